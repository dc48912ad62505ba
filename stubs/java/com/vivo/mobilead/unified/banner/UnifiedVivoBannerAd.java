// Stand-in for the vivo ad SDK's UnifiedVivoBannerAd: loads answer a placeholder view on the main looper.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStubView;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private AdStubView view;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        // Unlike the real SDK, no ad is requested: any non-empty position id gets a placeholder,
        // and it never refreshes.
        AdStubView.answerLoad(params, () -> {
            view = new AdStubView(activity) {
                @Override
                protected void onShown() {
                    listener.onAdShow();
                }

                @Override
                protected void onAdViewClick() {
                    listener.onAdClick();
                }

                @Override
                protected void onCloseMark() {
                    listener.onAdClose();
                }
            };
            listener.onAdReady(view);
        }, listener::onAdFailed);
    }

    public void destroy() {
        if (view != null) {
            view.removeSelf();
        }
    }
}
