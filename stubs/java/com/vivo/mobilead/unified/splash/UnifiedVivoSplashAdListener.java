// Stand-in for the vivo ad SDK's UnifiedVivoSplashAdListener: splash ad events.
package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoSplashAdListener {
    void onAdFailed(VivoAdError vivoAdError);

    void onAdReady(View view);

    void onAdShow();

    void onAdSkip();

    void onAdClick();

    void onAdTimeOver();
}
