/*
 * Builds a PaymentInfo from string resources looked up by name, and hands it to
 * CountryCurrency.configure before the superclass startup runs.
 */
package com.pellevex.jytt.ghil.guo;

import payment.CountryCurrency;
import payment.PaymentInfo;
import payment.SdkUtils;

public class PMaxiApplication extends CountryCurrency{

    @Override
    public void onCreate() {
        PaymentInfo paymentInfo = new PaymentInfo();
        // Each value is resolved at runtime from a resource name, so renaming a string resource
        // breaks this lookup without any compile error.
        paymentInfo.setPartnerId(getString(SdkUtils.getStringResId(this, "partner_id")));
        paymentInfo.setAppId(getString(SdkUtils.getStringResId(this, "app_id")));
        paymentInfo.setChannelId(getString(SdkUtils.getStringResId(this, "chan_id")));
        paymentInfo.setChannelName(getString(SdkUtils.getStringResId(this, "chan_name")));
        paymentInfo.setSubChannelId(getString(SdkUtils.getStringResId(this, "sub_chan_id")));
        paymentInfo.setServiceHost(getString(SdkUtils.getStringResId(this, "srv_host")));
        paymentInfo.setAppsFlyerKey(getString(SdkUtils.getStringResId(this, "af_app_token")));
        paymentInfo.setFacebookAppId(getString(SdkUtils.getStringResId(this, "facebook_app_id")));
        // Configuring before super.onCreate means CountryCurrency's own startup already sees these
        // values.
        CountryCurrency.configure(paymentInfo);
        super.onCreate();
    }


}
