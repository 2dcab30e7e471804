/*
 * Binds support-ticket rows into a RecyclerView. Each row shows the ticket id, the creation time
 * and the status name, and any value equal to "null" is shown as empty. Tapping a row puts a
 * Support_Ticket_R_To_B_Fragment, given the ticket id under "id", in place of whatever is in the
 * nav_fra container. The list, activity, typeface and fragment manager come from the caller and
 * are shared by every row; the list is read directly, so the caller has to notify the adapter
 * after changing it.
 */
package com.alnelix.bba.account;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnelix.bba.Crash_Handle.My_ExceptionHandler;
import com.alnelix.bba.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class My_S_T_Adapter extends RecyclerView.Adapter<My_S_T_Adapter.MyViewHolder> {

    List<My_S_T_bean> beanList;
    Activity activity;
    Typeface MontReg;
    FragmentManager fragmentManager;

    public My_S_T_Adapter(List<My_S_T_bean> beanList, Activity activity, Typeface MontReg, final FragmentManager fragmentManager) {
        this.beanList = beanList;
        this.activity = activity;
        this.MontReg = MontReg;
        this.fragmentManager = fragmentManager;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_status, tv_support_ticket_number, tv_date, tv_statusid;
        RelativeLayout rl_onclick;

        public MyViewHolder(View view) {
            super(view);
            // Each new holder installs a new default uncaught-exception handler for the given
            // activity, replacing whichever one was set before.
            Thread.setDefaultUncaughtExceptionHandler(new My_ExceptionHandler(activity));
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_support_ticket_number = (TextView) view.findViewById(R.id.tv_support_ticket_number);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_statusid = (TextView) view.findViewById(R.id.tv_statusid);
            rl_onclick = (RelativeLayout) view.findViewById(R.id.rl_onclick);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.support_ticket_lay, parent, false);

        return new MyViewHolder(itemView);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final My_S_T_bean bean = beanList.get(position);
        // Binding is wrapped so that any exception, such as a null field on the bean, is only
        // logged and leaves that row partly bound.
        try {
            // The Light face is loaded from assets on every bind, while MontReg is supplied by the
            // caller.
            Typeface MontLight = Typeface.createFromAsset(activity.getApplication().getAssets(), "Montserrat-Light.otf");

            // The comparison trims the value and ignores case, so " NULL " is also blanked.
            if (bean.getId().trim().equalsIgnoreCase("null")) {
                holder.tv_support_ticket_number.setText("");
            } else {
                holder.tv_support_ticket_number.setText(bean.getId());
            }
            if (bean.getSysdate().trim().equalsIgnoreCase("null")) {
                holder.tv_date.setText("");
            } else {
                SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Shown on two lines: the date, then the HH:mm time. An unparseable sysdate is
                // shown as it came, so the rest of the row is still bound.
                SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy\nHH:mm");
                Date date = null;
                try {
                    date = originalFormat.parse(bean.getSysdate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String formattedDate = date == null ? bean.getSysdate() : targetFormat.format(date);
                System.out.println("response_support_ticket_postmsg_show=" + formattedDate);

                holder.tv_date.setText(formattedDate);
            }

            holder.tv_statusid.setTypeface(MontReg);
            holder.tv_date.setTypeface(MontLight);
            holder.tv_support_ticket_number.setTypeface(MontLight);

            if (bean.getStatus_name().trim().equalsIgnoreCase("null")) {
                holder.tv_statusid.setText("");
            } else {
                holder.tv_statusid.setText(bean.getStatus_name());
            }
            // The listener captures this row's bean and is replaced on every bind, so a recycled
            // holder never opens an earlier ticket. The transaction is committed without
            // addToBackStack.
            holder.rl_onclick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Support_Ticket_R_To_B_Fragment rofrag = new Support_Ticket_R_To_B_Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    rofrag.setArguments(bundle);
                    fragmentManager.beginTransaction().replace(R.id.nav_fra, rofrag).commit();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }
}
