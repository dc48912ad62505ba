/*
 * Plain holder for four login strings: a type, an openid, and the device brand and model.
 */
package com.teldavel.data;

public class LoginBody {
    public String itype;
    public String openid;
    public String brand;
    public String model;
    
    public LoginBody(String itype, String openid, String brand, String model) {
        this.itype = itype;
        this.openid = openid;
        this.brand = brand;
        this.model = model;
    }
}
