package com.shiny.base;

import com.teldavel.jni.CompletionHandler;

/**
 * The game's handler for the current reward video; it gets 0 when rewarded and 1 when not.
 */
public class AdCallbackHolder {
    public static CompletionHandler videoHandler;
}
