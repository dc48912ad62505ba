/*
 * Base for the exit flow; a subclass puts the whole sequence behind showExitAd.
 */
package com.shiny.base;

/**
 * The exit flow that the back key of the game starts.
 */
public abstract class ExitAdBase {
    public abstract void showExitAd();
}
