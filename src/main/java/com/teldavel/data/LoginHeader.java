/*
 * Holds the app id, platform id and secret for a login, all set through the constructor.
 */
package com.teldavel.data;

public class  LoginHeader {
    public int appid;
    public int platid;
    public String secret;

    public LoginHeader(int appid, int platid, String secret) {
        this.appid = appid;
        this.platid = platid;
        this.secret = secret;
    }
}
