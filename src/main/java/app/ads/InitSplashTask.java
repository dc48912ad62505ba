/*
 * Posts AdHost.initTemplateSplash onto the main thread so view inflation and window work happen on
 * the UI looper.
 */
package app.ads;

class InitSplashTask implements Runnable
{
    final AdHost manager;

    InitSplashTask(AdHost manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        AdHost.initTemplateSplash(manager);
    }
}
