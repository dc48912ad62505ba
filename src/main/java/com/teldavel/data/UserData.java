/*
 * Device and user fields that default to empty strings, with flag starting at 1.
 */
package com.teldavel.data;

public class UserData {
    public String brand = "", model = "", uid = "", prov = "";
    public int flag = 1;
    public String city = "";
}
