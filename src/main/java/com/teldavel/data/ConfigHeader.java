/*
 * Plain holder for app and platform ids; the constructor leaves version unset.
 */
package com.teldavel.data;

public class ConfigHeader {
    public int appid;
    public int platid;
    public String version;

    public ConfigHeader(int appid, int platid) {
        this.appid = appid;
        this.platid = platid;
    }
}
