#!/usr/bin/env python3
"""Stand-in for the BBA app's PHP backend: answers the .php calls that the app makes, computed
from data.json beside this file. Changes (new password, OTP, language) are kept in memory while
it runs. Usage: python3 stubs/server.py [port]  (listens on 127.0.0.1, port 8080 by default)."""
import email
import html
import json
import os
import random
import sys
from datetime import date
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
NO_PHOTO = "https://shop.example/bba_profile_img/"
OTPS = {}  # mobile -> [otp, verified]


def seller(key, value):
    return next((s for s in DATA["sellers"] if value and s[key] == value), None)


def answer(message, result):
    return {"message": message, "result": result}


def read_body(headers, raw):
    """The request's fields, whatever its Content-Type says: JSON, multipart or a form."""
    ctype = headers.get("Content-Type", "")
    if ctype.startswith("multipart/"):
        msg = email.message_from_bytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + raw)
        return {p.get_param("name", header="content-disposition"): p.get_payload(decode=True).decode()
                for p in msg.get_payload()}
    text = raw.decode("utf-8", "replace").strip()
    try:
        return json.loads(text)
    except ValueError:
        return {k: v[0] for k, v in parse_qs(text).items()}


def constant(body, host):
    return answer("Success", json.dumps([{"version": DATA["version"]}]))


def profile(body, host):
    s = seller("user_id", body.get("user_id"))
    if not s:
        return answer("Not found", "No such user")
    img = "http://%s/bba_profile_img/%s" % (host, s["photo"]) if s["photo"] else NO_PHOTO
    return answer("Success", [{"Username": s["name"], "email": s["email"], "profile_img": img, "mobile": s["mobile"]}])


def count(body, host):
    s = seller("user_id", body.get("user_id"))
    if not s:
        return answer("Not found", "No such user")
    leads, today = s["leads"], date.today().isoformat()
    earned = sum(s["earnings"])
    return answer("Success", [{
        "total_follow_up": str(sum(1 for l in leads if l["follow_up"])),
        "today_follow_up": str(sum(1 for l in leads if l["follow_up"] == today)),
        "my_leads": str(len(leads)),
        "hot_lead": str(sum(1 for l in leads if l["hot"])),
        "total_earnings": str(earned),
        "closed_deal": str(sum(1 for l in leads if l["status"] == "Closed")),
        "balance": str(earned - s["withdrawn"]),
    }])


def language(body, host):
    s = seller("bbaid", body.get("bbaid"))
    if not s:
        return answer("Not found", "No such seller")
    s["language"] = body.get("language", "en")
    return answer("Success", "Language saved: " + s["language"])


def plan(body, host):
    s = seller("bbaid", body.get("bbaid"))
    if not s or not s["plan"]:
        return answer("Not found", "No plan")
    return answer("Success", s["plan"])


def forget_pass(body, host):
    mobile, kind = body.get("mobile"), str(body.get("type"))
    s = seller("mobile", mobile)
    if not s:
        return answer("Not found", "Mobile number is not registered")
    if kind == "1":
        otp = "%06d" % random.randint(0, 999999)
        OTPS[mobile] = [otp, False]
        print("OTP for %s: %s" % (mobile, otp), flush=True)
        return answer("Success", "OTP sent to " + mobile)
    sent = OTPS.get(mobile)
    if kind == "2":
        if sent and body.get("otp_to_verify") == sent[0]:
            sent[1] = True
            return answer("Success", "OTP verified")
        return answer("Failed", "Wrong OTP")
    if kind == "3":
        if not (sent and sent[1]):
            return answer("Failed", "Verify the OTP first")
        if not body.get("confirm_password") or body.get("confirm_password") != body.get("repeat_password"):
            return answer("Failed", "Passwords do not match")
        s["password"] = body["confirm_password"]
        del OTPS[mobile]
        return answer("Success", "Password changed")
    return answer("Failed", "Unknown type")


def login(body, host):
    s = seller("mobile", body.get("mobile"))
    if not s or s["password"] != body.get("password"):
        return answer("Failed", "Wrong mobile number or password")
    return answer("Success", {k: s[k] for k in ("user_id", "bbaid", "type", "name")})


def packages(body, host):
    return answer("Success", DATA["packages"])


def tickets(body, host):
    s = seller("user_id", body.get("user_id"))
    if not s or not s["tickets"]:
        return answer("Not found", "No support tickets")
    return answer("Success", s["tickets"])


def page(title, items):
    rows = "".join("<h2>%s</h2><p>%s</p>" % (html.escape(i["title"]), html.escape(i["text"])) for i in items)
    return "<html><body><h1>%s</h1>%s</body></html>" % (title, rows)


API = {"constant.php": constant, "bba_profile.php": profile, "bba_count.php": count,
       "language_settings.php": language, "configure_store.php": plan, "bba_forget_pass.php": forget_pass,
       "bba_login.php": login, "bba_packages.php": packages, "bba_support_ticket.php": tickets}
PAGES = {"bba_study_materials.php": ("Study Material", "study_materials"), "bba_plan.php": ("BBA Plans", "bba_plans")}


class Handler(BaseHTTPRequestHandler):
    def send(self, code, ctype, data):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        name = self.path.split("?")[0].lstrip("/")
        if name in PAGES:
            title, key = PAGES[name]
            return self.send(200, "text/html; charset=utf-8", page(title, DATA[key]).encode())
        photo = os.path.join(HERE, "bba_profile_img", os.path.basename(name))
        if name.startswith("bba_profile_img/") and os.path.isfile(photo):
            with open(photo, "rb") as f:
                return self.send(200, "image/png", f.read())
        self.do_POST()

    def do_POST(self):
        name = self.path.split("?")[0].lstrip("/")
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if name in PAGES:
            return self.do_GET()
        if name not in API:
            return self.send(404, "application/json", json.dumps(answer("Not found", "No such page")).encode())
        body = read_body(self.headers, raw)
        print(name, body, flush=True)
        reply = API[name](body, self.headers.get("Host", "127.0.0.1"))
        self.send(200, "application/json; charset=utf-8", json.dumps(reply, ensure_ascii=False).encode())


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print("BBA stand-in server on http://127.0.0.1:%d/" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
