package com.qk.plugin.customservice;

/**
 * Stand-in for QuickSDK's customer-service user info (com.qk.plugin.customservice): what the
 * app tells the chat about the user. Setters keep the SDK's short names; each field is named from
 * the value the app passes.
 */
public class CustomServiceBean {
    private String avatarUrl;
    private String productCode;
    private String balance;
    private String uid;
    private String roleName;
    private String tgid;
    private String channelTgid;
    private String deviceId;
    private String userName;
    private String balanceValue;

    public void B(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void D(String productCode) {
        this.productCode = productCode;
    }

    public void E(String balance) {
        this.balance = balance;
    }

    public void F(String uid) {
        this.uid = uid;
    }

    public void G(String roleName) {
        this.roleName = roleName;
    }

    public void H(String tgid) {
        this.tgid = tgid;
    }

    public void I(String channelTgid) {
        this.channelTgid = channelTgid;
    }

    public void J(String deviceId) {
        this.deviceId = deviceId;
    }

    public void K(String userName) {
        this.userName = userName;
    }

    public void L(String balanceValue) {
        this.balanceValue = balanceValue;
    }

    public String getUserName() {
        return userName;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
