/*
 * Binds one membership package per row. Each row shows one of four detail panels chosen by the
 * package name, along with a title, GST, validity and price, and its apply button opens
 * Payment_Package_Activity with that package's amount, id, currency and country. The list and the
 * activity are kept as given, and the row count is the list size. The activity is used both to
 * start the payment screen and by the crash handler that each holder installs.
 */
package com.alnelix.bba.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnelix.bba.Crash_Handle.My_ExceptionHandler;
import com.alnelix.bba.R;

import java.util.List;

public class    Membership_Adapter extends RecyclerView.Adapter<Membership_Adapter.Holds> {
    List<Membership_Bean> beanList;
    Activity activity;

    public Membership_Adapter(List<Membership_Bean> beanList, Activity activity) {
        this.beanList = beanList;
        this.activity = activity;
    }

    @Override
    public Holds onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_member, parent, false);
        return new Holds(view);
    }

    @Override
    public void onBindViewHolder(final Holds holds, int position) {
        // Names are compared trimmed and ignoring case: Diamond, Platinum and Gold each show their
        // own panel, and any other name falls to the free panel. Every branch sets all four
        // visibilities because holders are reused across positions, and one left out would keep a
        // panel from an earlier row.
        final Membership_Bean bean = beanList.get(position);
        System.out.println("21212_beanList="+beanList.size());
        if(bean.getPackage_name().trim().equalsIgnoreCase("Diamond")) {
            holds.cv_free_detail.setVisibility(View.GONE);
            holds.cv_gold_detail.setVisibility(View.GONE);
            holds.cv_platinum_detail.setVisibility(View.GONE);
            holds.cv_diamond_detail.setVisibility(View.VISIBLE);
        } else  if(bean.getPackage_name().trim().equalsIgnoreCase("Platinum")){
            holds.cv_free_detail.setVisibility(View.GONE);
            holds.cv_gold_detail.setVisibility(View.GONE);
            holds.cv_platinum_detail.setVisibility(View.VISIBLE);
            holds.cv_diamond_detail.setVisibility(View.GONE);
        } else  if(bean.getPackage_name().trim().equalsIgnoreCase("Gold")){
            holds.cv_gold_detail.setVisibility(View.VISIBLE);
            holds.cv_platinum_detail.setVisibility(View.GONE);
            holds.cv_diamond_detail.setVisibility(View.GONE);
            holds.cv_free_detail.setVisibility(View.GONE);
        }else {
            holds.cv_gold_detail.setVisibility(View.GONE);
            holds.cv_platinum_detail.setVisibility(View.GONE);
            holds.cv_diamond_detail.setVisibility(View.GONE);
            holds.cv_free_detail.setVisibility(View.VISIBLE);
        }
        // Example: name Gold, gst 18 and validity 12 give Gold Package, + GST : 18% and valid for
        // 12 Month.
        holds.tv_gold_plan_title.setText(""+bean.getPackage_name()+" "+"Package");
        holds.tv_gst_gold.setText("+ GST : "+bean.getGst()+"%");
        holds.tv_month_gold.setText("valid for "+bean.getValidity()+" "+"Month");

        // Only INR and USD are handled: INR gets a currency-sign prefix, USD gets $, and both
        // attach the same click handler. Any other currency sets neither the price nor the
        // listener in this call, so a reused holder keeps what an earlier row gave it.
        if (bean.getCurrency().trim().equalsIgnoreCase("INR")){
            holds.tv_price_gold.setText("\u20B9" +""+bean.getAmount());
            holds.bt_gold_apply_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // bean is final and captured here, so the click sends the values of the row
                    // this holder was bound to in this call.
                    Intent intent = new Intent(activity, Payment_Package_Activity.class);
                    intent.putExtra("total_price", bean.getAmount());
                    intent.putExtra("package_id", bean.getPackage_id());
                    intent.putExtra("currency", bean.getCurrency());
                    intent.putExtra("country", bean.getCountry());
                    activity.startActivity(intent);

                }
            });
        }else if (bean.getCurrency().trim().equalsIgnoreCase("USD")){
            holds.tv_price_gold.setText("$" +""+bean.getAmount());
            holds.bt_gold_apply_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, Payment_Package_Activity.class);
                    intent.putExtra("total_price", bean.getAmount());
                    intent.putExtra("package_id", bean.getPackage_id());
                    intent.putExtra("currency", bean.getCurrency());
                    intent.putExtra("country", bean.getCountry());
                    activity.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public class Holds extends RecyclerView.ViewHolder {
        TextView tv_gold_plan_title, tv_gst_gold, tv_month_gold, tv_price_gold;
        Button bt_gold_apply_now;
        RelativeLayout cv_gold_detail, cv_platinum_detail, cv_diamond_detail, cv_free_detail;

        public Holds(View itemView) {
            super(itemView);
            // Runs for every holder created and replaces the process-wide default handler with one
            // tied to the adapter's activity.
            Thread.setDefaultUncaughtExceptionHandler(new My_ExceptionHandler(activity));
            tv_gold_plan_title = (TextView) itemView.findViewById(R.id.tv_gold_plan_title);
            tv_gst_gold = (TextView) itemView.findViewById(R.id.tv_gst_gold);
            tv_month_gold = (TextView) itemView.findViewById(R.id.tv_month_gold);
            tv_price_gold = (TextView) itemView.findViewById(R.id.tv_price_gold);
            bt_gold_apply_now = (Button) itemView.findViewById(R.id.bt_gold_apply_now);
            cv_diamond_detail = (RelativeLayout) itemView.findViewById(R.id.cv_diamond_detail);
            cv_platinum_detail = (RelativeLayout) itemView.findViewById(R.id.cv_platinum_detail);
            cv_gold_detail = (RelativeLayout) itemView.findViewById(R.id.cv_gold_detail);
            cv_free_detail = (RelativeLayout) itemView.findViewById(R.id.cv_free_detail);

        }
    }
}
