/*
 * Runnable that destroys the host's icon ad when run.
 */
package app.ads;

/**
 * 清除定时加载任务
 */
class AdCleanupTask implements Runnable {
    final AdHost owner;

    AdCleanupTask(AdHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.iconAd.destroy();
    }
}
