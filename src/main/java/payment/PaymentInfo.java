/*
 * Holds the app's configuration strings, which CountryCurrency.Settings reads back.
 */
package payment;

/**
 * Plain holder of the app's configuration, filled by PMaxiApplication from string resources. Fields are
 * public and the setters do no checks.
 */
public class PaymentInfo {

    /**
     * Returned by Settings.getPayKey.
     */
    public String partnerId;

    /**
     * Kept as text; getAppKey returns it as it is, and getAppIdLong parses it.
     */
    public String appId;

    /**
     * Backs both getChannelId and getChannelCode.
     */
    public String channelId;

    public String channelName;

    public String subChannelId;

    /**
     * Read through Settings.getServiceHost.
     */
    public String serviceHost;

    public String appsFlyerKey;

    /**
     * Settings has no getter for this field.
     */
    public String facebookAppId;

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public void setServiceHost(String serviceHost) {
        this.serviceHost = serviceHost;
    }

    public void setAppsFlyerKey(String appsFlyerKey) {
        this.appsFlyerKey = appsFlyerKey;
    }

    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }
}
