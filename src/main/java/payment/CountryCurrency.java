package payment;

import android.app.Application;

/**
 * Base application: keeps the configuration handed to configure and starts SdkUtils in onCreate.
 */
public class CountryCurrency extends Application {

    public static PaymentInfo paymentInfo;

    public static void configure(PaymentInfo info) {
        paymentInfo = info;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkUtils.init2(this);
    }

    /**
     * The configured values, by the string resources PMaxiApplication read them from.
     */
    public static class Settings {

        /** The partner channel's pay SDK, used for orders whose channelType is "LianYun". */
        public static final String SDK_CLASS = "lianyun.sdk.PaySdk";

        public static String getChannelId() {
            return paymentInfo.appId;
        }

        public static String getChannelCode() {
            return paymentInfo.appId;
        }

        public static String getChannelName() {
            return paymentInfo.extInfo;
        }

        public static String getSubChannelId() {
            return paymentInfo.productId;
        }

        public static String getServiceHost() {
            return paymentInfo.payerId;
        }

        public static String getAppsFlyerKey() {
            return paymentInfo.tradeName;
        }

        public static String getAppKey() {
            return paymentInfo.requestUrl;
        }

        /** app_id as a number, or null when it is not one. */
        public static Long getAppIdLong() {
            try {
                return Long.valueOf(paymentInfo.requestUrl);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        public static String getPayKey() {
            return paymentInfo.notifyUrl;
        }

        public static Class<?> getSdkClass() throws ClassNotFoundException {
            return Class.forName(SDK_CLASS);
        }
    }
}
