/*
 * TextView for the splash skip countdown. It registers its status-bar inset listener at
 * construction, so the adjustment runs on every attach, re-attaches included.
 */
package com.teldavel.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The splash skip text; it keeps itself below the status bar when it attaches.
 */
public class CountdownView extends TextView {
    public CountdownView(Context context) {
        // Construction in code goes through the attribute constructor, so both paths register the
        // listener exactly once.
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnAttachStateChangeListener(new StatusBarInsetListener(this, context));
    }
}
