/*
 * Banner callback for an AdHost: any status clears adShowing and removes the host's banner view
 * from the manager, and a load with an activity set marks it showing and re-adds it.
 */
package app.ads;

import com.teldavel.jni.TeldaVelSdkManager;

/**
 * 广告事件回调★
 */
class AdCallbackListener implements AdBase.AdCallback {
    final AdHost owner;

    AdCallbackListener(AdHost owner) {
        this.owner = owner;
    }

    @Override
    public void onStatus(int status) {
        owner.adShowing = false;
        TeldaVelSdkManager.getInstance().GameAdSdk().removeView(owner.bannerView);
    }

    @Override
    public void onLoad(boolean result, String msg) {
        if (owner.activity != null) {
            owner.adShowing = true;
            // Removing first keeps a repeated load from adding the same view twice.
            TeldaVelSdkManager.getInstance().GameAdSdk().removeView(owner.bannerView);
            TeldaVelSdkManager.getInstance().GameAdSdk().addView(owner.activity, owner.bannerView, owner.bannerParams);
        }
    }

    @Override
    public void onShow(boolean result, String msg) {

    }
}
