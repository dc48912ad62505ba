/*
 * Pairs a login header with a login body; both stay null until assigned.
 */
package com.teldavel.data;

public class UrlData {
    public LoginHeader header;
    public LoginBody body;
    
}
