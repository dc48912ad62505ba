package app.ads;

class RefreshTask implements Runnable
{
    final AdHost owner;

    RefreshTask(AdHost host) {
        owner = host;
    }

    /**
     * Does nothing while splashView is null; otherwise takes it down, then shows it again.
     */
    public void run()
    {
        if (owner.splashView != null) {
            owner.removeView(owner.splashView);
            owner.addView(owner.activity, owner.splashView, owner.splashParams);
        }
    }
}
