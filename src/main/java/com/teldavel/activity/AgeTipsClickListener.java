package com.teldavel.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * Opens ageTips.html in the tips overlay's web view. It also reveals the close button that
 * HideTipsClickListener hides again.
 */
class AgeTipsClickListener implements View.OnClickListener {

    final WebView webView;
    final ImageView imageView;
    final PrivacyActivity activity;

    AgeTipsClickListener(PrivacyActivity activity, WebView webView, ImageView imageView) {
        this.webView = webView;
        this.imageView = imageView;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyActivity.loadWebPage(activity, "file:///android_asset/ageTips.html", webView);
        webView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }
}
