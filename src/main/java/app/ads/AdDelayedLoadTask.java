package app.ads;

/**
 * 广告延迟/定时加载任务
 */
class AdDelayedLoadTask implements Runnable {
    final AdHost owner;
    final int delayMs;
    final int intervalMs;

    AdDelayedLoadTask(AdHost owner, int delayMs, int intervalMs) {
        this.owner = owner;
        this.delayMs = delayMs;
        this.intervalMs = intervalMs;
    }

    @Override
    public void run() {
        // A delay of zero or less sets no schedule, so the ad is loaded only once, now.
        if (delayMs > 0) {
            owner.scheduledAd.setOffset(delayMs, intervalMs);
        }

        // Set before loadAd so the result is not missed. onLoad shows the ad even when result is
        // false.
        owner.scheduledAd.callback = new AdBase.AdCallback() {
            @Override
            public void onStatus(int status) {

            }

            @Override
            public void onLoad(boolean result, String msg) {
                owner.scheduledAd.showAd(owner.activity);
            }

            @Override
            public void onShow(boolean result, String msg) {

            }
        };

        owner.scheduledAd.loadAd(owner.activity);
    }
}
