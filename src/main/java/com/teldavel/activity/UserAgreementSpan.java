package com.teldavel.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.agent.lib.R;

/**
 * Link over the user agreement text. It hides rather than dismisses the dialog so the close button
 * can show it again.
 */
class UserAgreementSpan extends ClickableSpan {

    final PrivacyActivity activity;

    UserAgreementSpan(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        activity.dialog.hide();
        PrivacyActivity.loadWebPage(activity, "file:///android_asset/userAgreement.html", activity.findViewById(R.id.privacyWebView));
        activity.closeButton.setVisibility(View.VISIBLE);
        activity.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        super.updateDrawState(paint);
        // Link drawn in the primary color without an underline.
        paint.setColor(activity.getResources().getColor(R.color.colorPrimary));
        paint.setUnderlineText(false);
    }
}
