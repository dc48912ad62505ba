/*
 * Click handler on the splash skip label that closes the splash early through AdHost.closeSplash.
 */
package app.ads;

import android.view.View;

class SplashCloseListener implements View.OnClickListener
{
    final AdHost manager;

    SplashCloseListener(AdHost manager)
    {
        this.manager = manager;
    }

    @Override
    public void onClick(View v)
    {
        AdHost.closeSplash(manager);
    }
}
