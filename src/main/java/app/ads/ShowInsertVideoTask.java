/*
 * Loads AdHost's shared insert video ad and shows it as soon as loading reports back, then
 * completes the caller's handler with 0 when the ad reports a status. It must run on the main
 * thread and installs a new callback on each run.
 */
package app.ads;

import com.teldavel.jni.CompletionHandler;

class ShowInsertVideoTask implements Runnable
{
    final AdHost manager;
    final CompletionHandler callback;

    ShowInsertVideoTask(final AdHost manager, final CompletionHandler callback)
    {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // Replaces any earlier insertVideoAd callback, so only the latest caller is completed.
        manager.insertVideoAd.callback = new AdBase.AdCallback()
        {
            @Override
            public void onLoad(boolean loaded, String plcId)
            {
                // Shows without checking the loaded flag.
                manager.insertVideoAd.showAd(manager.activity);
            }

            @Override
            public void onShow(boolean shown, String plcId)
            {
            }

            @Override
            public void onStatus(int status)
            {
                // The handler may be null, for example from the timer or onEndEvent; every status
                // reports 0.
                if (null != callback)
                {
                    callback.complete(0);
                }
                manager.insertVideoAd.callback = null;
            }
        };
        manager.insertVideoAd.loadAd(manager.activity);
    }
}
