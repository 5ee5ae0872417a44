/*
 * Holds one static PaymentInfo for the whole process, and Settings reads every value from it.
 * configure must run before any Settings getter, or the getters throw NullPointerException.
 * onCreate hands the application to SdkUtils.init after the framework's own setup.
 */
package payment;

import android.app.Application;

/**
 * Base application: keeps the configuration handed to configure and starts SdkUtils in onCreate.
 */
public class CountryCurrency extends Application {

    /**
     * Shared by the whole process; the last configure call wins.
     */
    public static PaymentInfo paymentInfo;

    public static void configure(PaymentInfo info) {
        paymentInfo = info;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkUtils.init(this);
    }

    /**
     * The configured values, by the string resources PMaxiApplication read them from.
     */
    public static class Settings {

        /** The partner channel's pay SDK, used for orders whose channelType is "LianYun". */
        public static final String SDK_CLASS = "lianyun.sdk.PaySdk";

        public static String getChannelId() {
            return paymentInfo.channelId;
        }

        /**
         * Returns channelId, the same value as getChannelId.
         */
        public static String getChannelCode() {
            return paymentInfo.channelId;
        }

        public static String getChannelName() {
            return paymentInfo.channelName;
        }

        public static String getSubChannelId() {
            return paymentInfo.subChannelId;
        }

        public static String getServiceHost() {
            return paymentInfo.serviceHost;
        }

        public static String getAppsFlyerKey() {
            return paymentInfo.appsFlyerKey;
        }

        public static String getAppKey() {
            // The app key is the appId text.
            return paymentInfo.appId;
        }

        /** app_id as a number, or null when it is not one. */
        public static Long getAppIdLong() {
            try {
                // "12345" gives 12345L; "abc" and a null appId both make Long.valueOf throw
                // NumberFormatException, so both give null.
                return Long.valueOf(paymentInfo.appId);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        public static String getPayKey() {
            // The pay key is the partnerId.
            return paymentInfo.partnerId;
        }

        public static Class<?> getSdkClass() throws ClassNotFoundException {
            // Throws ClassNotFoundException when that class is not on the classpath; callers must
            // handle it.
            return Class.forName(SDK_CLASS);
        }
    }
}
