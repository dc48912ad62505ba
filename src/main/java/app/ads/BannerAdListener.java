/*
 * Listener for the template insert ads: it attaches AdHost's shared insert overlay when an ad
 * loads, reports shown and closed results through notifyResult, and removes the overlay again when
 * the ad ends.
 */
package app.ads;

import com.teldavel.jni.TeldaVelSdkManager;

class BannerAdListener implements AdBase.AdCallback
{
    final AdHost manager;

    BannerAdListener(AdHost manager)
    {
        this.manager = manager;
    }

    @Override
    public void onLoad(boolean loaded, String plcId)
    {
        if (null != manager.activity)
        {
            // Removing before adding keeps the shared insertView from being attached twice when a
            // second insert loads while one is still showing.
            TeldaVelSdkManager.getInstance().GameAdSdk().removeView(manager.insertView);
            TeldaVelSdkManager.getInstance().GameAdSdk().addView(manager.activity, manager.insertView, manager.insertParams);
        }
    }

    @Override
    public void onShow(boolean shown, String plcId)
    {
        manager.notifyResult(1);
        // Keeps a live splash view above the insert that was just added.
        if (null != manager.splashAd)
        {
            manager.splashView.bringToFront();
        }
    }

    @Override
    public void onStatus(int status)
    {
        manager.notifyResult(2);
        TeldaVelSdkManager.getInstance().GameAdSdk().removeView(manager.insertView);
    }
}
