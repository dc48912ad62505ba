/*
 * Mutable static settings that the ad code reads; the tests overwrite and restore several of them,
 * so none is final.
 */
package com.shiny.config;

/**
 * This game's settings: app ids, ad position ids, the age level and the tips texts.
 */
public class GameConfig {
    public static String appId = "105000001";
    public static String mediaId = "media-id-0001";
    public static String channel = "vivo";
    public static String srcId = "src-id-0001";

    public static String bannerId = "banner-pos-id";
    /**
     * The tests show that when this is empty, showVivoBannerIfDue falls back to the template
     * banner.
     */
    public static String videoId = "video-banner-pos-id";
    public static String iconId = "icon-pos-id";
    public static String interstitialId = "interstitial-pos-id";
    public static String rewardId = "insert-video-pos-id";
    public static String rewardVideoId = "reward-video-pos-id";
    public static String splashId = "splash-pos-id";
    public static String templateSplashId = "template-splash-pos-id";
    /** Template insert ids, each "adId#mode" with mode 1, 2 or 3. */
    public static String insertIds = "insert-pos-id1#1,insert-pos-id2#2,insert-pos-id3#3";
    /**
     * The tests expect 0 to centre the template insert vertically and any other value to align it
     * to the bottom with a 150 dp margin.
     */
    public static int insertLayout = 0;

    public static int ageLevel = 12;
    public static String gameTips5 = "抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。";
    public static String gameTips6 = "适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。";
}
