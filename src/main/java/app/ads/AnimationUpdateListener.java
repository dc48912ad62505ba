/*
 * On each animation frame, copies the animator's current value into the host's skipRatio and asks
 * AdHost to refresh its skip text from it.
 */
package app.ads;

import android.animation.ValueAnimator;

class AnimationUpdateListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    final AdHost owner;

    AnimationUpdateListener(AdHost host)
    {
        owner = host;
    }

    public void onAnimationUpdate(ValueAnimator animator)
    {
        owner.skipRatio = (Float)animator.getAnimatedValue();
        AdHost.updateSkipText(owner);
    }
}
