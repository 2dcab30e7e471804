/*
 * Holds seven dashboard figures, all kept as strings, and moves them through an Android Parcel:
 * writeToParcel flattens them in a fixed order and CREATOR rebuilds an instance by reading them
 * back in that same order. Values stay unparsed text, so any numeric handling belongs to callers.
 */
package com.alnelix.bba.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeEntity implements Parcelable {

    /**
     * Adding a field means adding it at the same position in both the Parcel constructor and
     * writeToParcel, or every later value is read into the wrong field.
     */
    private String
            total_follow_up,
            today_follow_up,
            my_leads,
            hot_lead,
            total_earnings,
            balance,
            closed_deal;

    public String getTotal_follow_up() {
        return total_follow_up;
    }

    public void setTotal_follow_up(String total_follow_up) {
        this.total_follow_up = total_follow_up;
    }

    public String getToday_follow_up() {
        return today_follow_up;
    }

    public void setToday_follow_up(String today_follow_up) {
        this.today_follow_up = today_follow_up;
    }

    public String getMy_leads() {
        return my_leads;
    }

    public void setMy_leads(String my_leads) {
        this.my_leads = my_leads;
    }

    public String getHot_lead() {
        return hot_lead;
    }

    public void setHot_lead(String hot_lead) {
        this.hot_lead = hot_lead;
    }

    public String getTotal_earnings() {
        return total_earnings;
    }

    public void setTotal_earnings(String total_earnings) {
        this.total_earnings = total_earnings;
    }

    public String getClosed_deal() {
        return closed_deal;
    }

    public void setClosed_deal(String closed_deal) {
        this.closed_deal = closed_deal;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }


    /**
     * Reads positionally: moving one read here without the matching change in writeToParcel would,
     * for example, put the balance text into total_earnings. Null strings survive, since
     * Parcel.writeString and readString carry null.
     */
    protected HomeEntity(Parcel in) {
        total_follow_up = in.readString();
        today_follow_up = in.readString();
        my_leads = in.readString();
        hot_lead = in.readString();
        total_earnings = in.readString();
        balance = in.readString();
        closed_deal = in.readString();
    }


    /**
     * Zero flags that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(total_follow_up);
        dest.writeString(today_follow_up);
        dest.writeString(my_leads);
        dest.writeString(hot_lead);
        dest.writeString(total_earnings);
        dest.writeString(balance);
        dest.writeString(closed_deal);
    }

    public static final Creator<HomeEntity> CREATOR = new Creator<HomeEntity>() {
        @Override
        public HomeEntity createFromParcel(Parcel in) {
            return new HomeEntity(in);
        }

        @Override
        public HomeEntity[] newArray(int size) {
            return new HomeEntity[size];
        }
    };
}
