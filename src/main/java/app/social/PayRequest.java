/*
 * Mutable holder of payment inputs that RequestPayReq fills and hands to PayHelper; fields are
 * public, values are stored as given and nothing is validated.
 */
package app.social;

import android.app.Activity;

public class PayRequest {

    /**
     * RequestPayReq sets this to the static UnitySocialActivity.APP.
     */
    public Activity activity;

    public String signature;

    public String productId;

    public String deviceId;

    /**
     * Boxed Long, so it is null until set; RequestPayReq always sets it from one of the SdkUtils
     * values.
     */
    public Long amount;

    public String extInfo;

    public String roleId;

    /**
     * RequestPayReq copies the caller's url parameter here.
     */
    public String notifyUrl;

    public String payMode;

    public String uid;

    /**
     * Has a getter but no setter, so it stays null unless the public field is written directly.
     */
    public String payType;

    /**
     * Separate from payMode; RequestPayReq fills each from its own key.
     */
    public String mode;

    public String channelId;

    /**
     * Kept as the caller's string, not parsed as a number.
     */
    public String rmb;

    /**
     * Defaults to 1; RequestPayReq passes 2 only when the caller's spType is exactly 2, and 1
     * otherwise.
     */
    public String spType = "1";

    /**
     * RequestPayReq fills both subject and tradeName from the same trade_name value.
     */
    public String subject;

    public String tradeName;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public void setSpType(String spType) {
        this.spType = spType;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getSignature() {
        return signature;
    }

    public String getProductId() {
        return productId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Long getAmount() {
        return amount;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getUid() {
        return uid;
    }

    public String getMode() {
        return mode;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getRmb() {
        return rmb;
    }

    public String getSpType() {
        return spType;
    }

    public String getSubject() {
        return subject;
    }

    public String getTradeName() {
        return tradeName;
    }

    public String getPayType() {
        return payType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setReserved(String reserved) {

    }
}
