/*
 * Base of the ad host. It adds ad views to the game activity's window manager, removes a view from
 * whichever owner holds it, and keeps the callback that the reward video's results are relayed to.
 */
package com.shiny.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.teldavel.jni.CompletionHandler;

/**
 * Puts ad views on screen as windows of the game activity and takes them down again.
 */
public class BaseAd {
    /**
     * Protected, so subclasses set it and AdCallbackHolder, in the same package, reads it; while
     * it is null, results are dropped.
     */
    protected CompletionHandler callback;

    public void addView(Activity activity, View view, WindowManager.LayoutParams params) {
        activity.getWindowManager().addView(view, params);
    }

    /**
     * Takes the view out of its parent group, or out of the window manager when it is a window of
     * its own. Does nothing for null or a view that is on no screen.
     */
    public void removeView(View view) {
        if (view == null || view.getParent() == null) {
            return;
        }
        // A view added as its own window has the window's view root as parent, which is not a
        // ViewGroup, so it is removed through the window manager; removeViewImmediate detaches it
        // before returning.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        } else {
            ((WindowManager) view.getContext().getSystemService(android.content.Context.WINDOW_SERVICE)).removeViewImmediate(view);
        }
    }
}
