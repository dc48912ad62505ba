/*
 * Runnable that destroys the host's banner ad when run.
 */
package app.ads;

/**
 * 广告释放任务
 */
class AdReleaseTask implements Runnable {
    final AdHost owner;

    AdReleaseTask(AdHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.bannerAd.destroyAd();
    }
}
