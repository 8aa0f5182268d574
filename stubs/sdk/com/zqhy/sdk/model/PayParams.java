package com.zqhy.sdk.model;

/** Stand-in for the channel SDK. */
public class PayParams {
    public String extendsinfo;
    public String username;
    public String token;
    public String serverid;
    public int amount;
}
