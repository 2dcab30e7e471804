/*
 * Builds a header and a WebView from two fragment arguments and loads the given address when the
 * view is created.
 */
package com.alnelix.bba.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alnelix.bba.R;

/**
 * Shows the page at the "url" argument in a WebView, under the "page_name" argument as header.
 */
public class Study_Material_Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_material, container, false);
        TextView tv_header = (TextView) view.findViewById(R.id.tv_header);
        // getArguments must be non-null and hold "page_name" and "url"; a missing key gives null
        // text and a null URL.
        tv_header.setText(getArguments().getString("page_name"));
        WebView web_view = (WebView) view.findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getArguments().getString("url"));
        return view;
    }
}
