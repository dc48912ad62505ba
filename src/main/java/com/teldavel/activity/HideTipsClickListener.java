package com.teldavel.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * Close handler for the age tips page. It hides the page and this same close button.
 */
class HideTipsClickListener implements View.OnClickListener {

    final WebView webView;
    final ImageView imageView;

    HideTipsClickListener(PrivacyActivity activity, WebView webView, ImageView imageView) {
        this.webView = webView;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        webView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.INVISIBLE);
    }
}
