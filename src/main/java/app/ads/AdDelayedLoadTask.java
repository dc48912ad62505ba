/*
 * Runnable that loads the host's icon ad, first applying an offset when offsetX is positive, and
 * shows the ad when loading reports back.
 */
package app.ads;

/**
 * 广告延迟/定时加载任务
 */
class AdDelayedLoadTask implements Runnable {
    final AdHost owner;
    final int offsetX;
    final int offsetY;

    AdDelayedLoadTask(AdHost owner, int offsetX, int offsetY) {
        this.owner = owner;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void run() {
        // An offsetX of zero or less sets no offset, so one from an earlier call stays.
        if (offsetX > 0) {
            owner.iconAd.setOffset(offsetX, offsetY);
        }

        // Set before loadAd so the load result reaches it; onLoad calls showAd whatever the result
        // flag says.
        owner.iconAd.callback = new AdBase.AdCallback() {
            @Override
            public void onStatus(int status) {

            }

            @Override
            public void onLoad(boolean result, String msg) {
                owner.iconAd.showAd(owner.activity);
            }

            @Override
            public void onShow(boolean result, String msg) {

            }
        };

        owner.iconAd.loadAd(owner.activity);
    }
}
