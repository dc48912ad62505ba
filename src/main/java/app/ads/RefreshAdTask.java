/*
 * Destroys both banner ads on the main thread before showVivoBannerIfDue or markShown request new
 * ones.
 */
package app.ads;

class RefreshAdTask implements Runnable
{
    final AdHost owner;

    RefreshAdTask(AdHost owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.vivoBanner.destroyAd();
        owner.bannerAd.destroyAd();
    }
}
