/*
 * Supplies a list of strings to an adapter-backed widget: the row count is the list size, and each
 * row is a simple_spinner_item layout whose text view shows the string at that position in the
 * given typeface.
 */
package com.alnelix.bba.account;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnelix.bba.R;

import java.util.ArrayList;

public class Country_Adapter extends BaseAdapter {

    Context context;
    ArrayList<String> country_list;
    LayoutInflater inflter;
    Typeface MontReg;

    public Country_Adapter(Context applicationContext, ArrayList<String> country_array, Typeface fonts) {
        this.context = applicationContext;
        this.country_list = country_array;
        this.MontReg = fonts;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return country_list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.simple_spinner_item, null);
        final TextView tv_month_name = (TextView) view.findViewById(R.id.tv_month_name);
        tv_month_name.setText(country_list.get(i));
       tv_month_name.setTypeface(MontReg);
        return view;
    }
}
