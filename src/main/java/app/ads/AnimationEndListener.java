/*
 * Watches an animator on an AdHost: a normal end calls AdHost.closeSplash, while a cancel only
 * raises the host's cancelled flag, which the following end callback clears instead of closing the
 * splash.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter
{

    final AdHost owner;

    AnimationEndListener(AdHost host)
    {
        owner = host;
    }

    public void onAnimationCancel(Animator animator)
    {
        owner.cancelled = true;
    }

    public void onAnimationEnd(Animator animator)
    {
        // A cancelled animation also ends; skip the finish handling once in that case.
        if (owner.cancelled)
        {
            owner.cancelled = false;
            return;
        } else
        {
            AdHost.closeSplash(owner);
            return;
        }
    }

    public void onAnimationStart(Animator animator)
    {
    }
}
