package com.teldavel.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.agent.lib.R;

/**
 * Link over the privacy policy text. It hides the dialog so the close button can bring it back.
 */
class PrivacyPolicySpan extends ClickableSpan {

    final PrivacyActivity activity;

    PrivacyPolicySpan(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // hide() keeps the dialog instance alive. dismiss() here would leave nothing for
        // closeButton's dialog.show().
        this.activity.dialog.hide();
        PrivacyActivity.loadWebPage(this.activity, "file:///android_asset/privacy.html", this.activity.findViewById(R.id.privacyWebView));
        this.activity.closeButton.setVisibility(View.VISIBLE);
        this.activity.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(this.activity.getResources().getColor(R.color.colorPrimary));
        paint.setUnderlineText(false);
    }
}
