/*
 * Moves the template splash through its stages: on load it asks AdHost to show it, on show it
 * starts the skip countdown, and on any status it removes the splash view and stops the countdown.
 */
package app.ads;

import android.util.Log;

class SplashAdListener implements AdBase.AdCallback
{
    final AdHost manager;

    SplashAdListener(AdHost manager)
    {
        this.manager = manager;
    }

    @Override
    public void onLoad(boolean loaded, String plcId)
    {
        if (loaded)
        {
            AdHost.showSplash(manager);
        }
    }

    @Override
    public void onShow(boolean shown, String plcId)
    {
        if (shown)
        {
            AdHost.startCountdown(manager);
        }
    }

    @Override
    public void onStatus(int status)
    {
        Log.d("splash", "native close");
        manager.removeView(manager.splashView);
        if (null != manager.countdownAnimator)
        {
            manager.countdownAnimator.cancel();
            manager.countdownAnimator = null;
        }
        // Dropping the callback stops this listener from reacting to later events of the same ad.
        manager.splashAd.callback = null;
    }
}
