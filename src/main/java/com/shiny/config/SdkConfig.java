/*
 * Static ids, key and server base hosts for the SDK's server requests; because they are plain
 * statics, they can be changed at run time before a request.
 */
package com.shiny.config;

/**
 * The SDK's ids for the config server, and the server addresses, read when a request is made.
 */
public class SdkConfig {
    public static int APP_ID = 1001;
    public static int CHANNEL_ID = 1;
    public static String APP_KEY = "app-key-0001";
    public static String[] NATIVE_AD_ID = {"native-pos-id"};

    public static String LOGIN_HOST = "https://gameserver.vendor.example";
    public static String CONFIG_HOST = "https://gamecenter.vendor.example";
    public static String MARKETING_HOST = "https://marketing-api.vivo.com.cn";
}
