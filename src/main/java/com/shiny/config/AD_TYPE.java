/*
 * The two banner kinds that the manager's showBannerAd maps to different AdHost calls.
 */
package com.shiny.config;

public enum AD_TYPE {
    BANNER_AD,
    NATIVE_BANNER
}
