package app.ads;

class RefreshTask implements Runnable
{
    final AdHost owner;

    RefreshTask(AdHost host) {
        owner = host;
    }

    /**
     * Does nothing while refreshData is null; otherwise loads, then applies.
     */
    public void run()
    {
        if (owner.refreshData != null) {
            owner.loadRefresh(owner.refreshKey);
            owner.applyRefresh(owner.refreshTarget, owner.refreshKey, owner.refreshValue);
        }
    }
}
