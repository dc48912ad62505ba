/*
 * Runnable that logs and then shows the host's reward video ad.
 */
package app.ads;

import app.log.Logger;

class VideoAdTask implements Runnable {

    final AdHost owner;

    VideoAdTask(AdHost host) { owner = host; }

    public void run()
    {
        Logger.logDebug("showVideoAd");
        owner.rewardVideo.showAd();
    }
}
