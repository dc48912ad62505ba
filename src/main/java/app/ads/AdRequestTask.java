package app.ads;

/**
 * 广告加载请求任务
 */
class AdRequestTask implements Runnable {
    final AdHost owner;

    AdRequestTask(AdHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Set before loadAd so the first result reaches it. Any status, such as the banner's
        // close, clears adShowing. Success sets it and shows the banner.
        owner.vivoBanner.callback = new AdBase.AdCallback() {
            @Override
            public void onStatus(int status) {
                owner.adShowing = false;
            }

            @Override
            public void onLoad(boolean result, String msg) {
                if (result) {
                    owner.adShowing = true;
                    owner.vivoBanner.showAd(owner.activity);
                } else {
                    owner.onBannerLoadFailed();
                }
            }

            @Override
            public void onShow(boolean result, String msg) {

            }
        };

        owner.vivoBanner.loadAd(owner.activity);
    }
}
