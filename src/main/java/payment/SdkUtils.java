/*
 * Static helpers shared by the payment code. They keep the Application, start AppsFlyer
 * attribution, read the advertising id through a direct binder call, hash the signing certificate,
 * build device and tracking JSON, show one modal loading dialog, and form server URLs from
 * Settings. State is held in static fields: application set by init, extraParams replaced by
 * attribution callbacks and merged into tracking params, and loadingDialog. init must run before
 * the certificate helpers, which read the stored Application. queryAdvertisingId blocks and needs
 * a worker thread, which saveAdvertisingId provides.
 */
package payment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.LocaleList;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.unity3d.player.R;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

import payment.CountryCurrency.Settings;
import app.social.Preferences;

public class SdkUtils {
    public static Application application;
    public static final Long sdkVersionHigh = 1000200200000000L;
    public static final Long sdkVersionLow = 1000200100000000L;

    /**
     * Must run before getApkSignMd5 or getApkKeyHash, which read the Application stored here.
     */
    public static void init(Application application) {
        SdkUtils.application = application;
        initAppsFlyer(application);
    }

    public static void initAppsFlyer(final Context context) {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> attributionData) {
                // Conversion data replaces extraParams as a whole, so keys from an earlier
                // attribution callback are dropped.
                SdkUtils.setAttributionData(attributionData);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                // Copies the String map into a raw Map so it can become extraParams, which
                // buildTrackingParams later merges.
                Map params = new HashMap();
                for(String key : attributionData.keySet()) {
                    params.put(key, attributionData.get(key));
                }
                SdkUtils.setAttributionData(params);
                JSONObject obj = new JSONObject(attributionData);
                try {
                    obj.put("appsFlyerUID", AppsFlyerLib.getInstance().getAppsFlyerUID(context));
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        };

        String key = Settings.getAppsFlyerKey();
        String channel = Settings.getChannelId();
        // When the AppsFlyer key equals the channel id, AppsFlyer is never started, so no
        // attribution callback fires and extraParams keeps its current contents.
        if(key.equals(channel)) {
            return;
        }

        AppsFlyerLib.getInstance().init(key, conversionListener, context);
        AppsFlyerLib.getInstance().start(context);
    }

    /**
     * Collects the names of interfaces that are up and returns true if tun0 or ppp0 is among them.
     * If enumeration throws, only the names gathered so far are checked.
     */
    public static boolean isVpnConnected() {
        List<String> names = new ArrayList<>();
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!networkInterface.isUp()) {
                    continue;
                }
                names.add(networkInterface.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names.contains("tun0") || names.contains("ppp0");
    }

    public static Map<String, Object> extraParams = new HashMap<>();

    /**
     * Stores the caller's map itself rather than merging into it, and returns that same map.
     */
    public static Map setAttributionData(Map params) {
        extraParams = params;
        return extraParams;
    }

    /**
     * One shared dialog, reused for as long as it stays owned by the same activity.
     */
    public static Dialog loadingDialog = null;

    /**
     * Minimal binder proxy for the Google Play services advertising id service, called through a
     * raw transaction.
     */
    public static final class AdvertisingIdInterface implements IInterface {
        public IBinder binder;

        public AdvertisingIdInterface(IBinder pBinder) {
            binder = pBinder;
        }

        public IBinder asBinder() {
            return binder;
        }

        /**
         * Reads the advertising id from Google's advertising id
         * service.
         *
         * @return GoogleAdvertisingId
         */
        public String getAdvertisingIdFromService() throws RemoteException {
            // Writes the service's interface token, sends the first transaction code, and reads
            // back one string. readException rethrows any error raised by the remote side before
            // the string is read. Both parcels are recycled in finally, even when an error occurs.
            String value;
            android.os.Parcel data = android.os.Parcel.obtain();
            android.os.Parcel reply = android.os.Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier" +
                        ".internal.IAdvertisingIdService");
                this.binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                value = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return value;
        }
    }

    /**
     * Passes the binder from the service-connected callback to the waiting worker thread through a
     * one-slot queue.
     */
    public static final class AdServiceConnection implements ServiceConnection {
        public boolean bound = false;
        public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

        public AdServiceConnection() {
        }

        /**
         * Can be called only once per connection; a second call throws IllegalStateException. take
         * blocks until onServiceConnected has delivered the binder.
         */
        public IBinder takeBinder() throws InterruptedException {
            if (bound) throw new IllegalStateException();
            bound = true;
            return binderQueue.take();
        }

        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // With capacity one, a second connect that arrives before the binder is taken
                // blocks here until the slot is free.
                binderQueue.put(binder);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    }

    public static String queryAdvertisingId(Context context
    ) throws PackageManager.NameNotFoundException, RemoteException, InterruptedException {
        // On the main thread it returns this message instead of an id, rather than throwing.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            return "Cannot call in the main thread, You must call in the other thread";
        }

        PackageManager pm = context.getPackageManager();
        // Throws NameNotFoundException when the Play Store package is absent, so the bind is never
        // attempted.
        pm.getPackageInfo("com.android.vending", 0);
        AdServiceConnection connection = new AdServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        boolean isBound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // A refused bind returns an empty string and needs no unbind.
        if (!isBound)
            return "";
        try {
            AdvertisingIdInterface adInterface = new AdvertisingIdInterface(connection.takeBinder());
            return adInterface.getAdvertisingIdFromService();
        } finally {
            // Unbinds whether reading the id succeeded or threw.
            context.unbindService(connection);
        }
    }

    /**
     * Each position is a letter or a digit with equal odds. A letter starts from 65 ('A') or 97
     * ('a') and adds 0 to 25; for example, 97 plus 2 gives 'c'. A length of zero gives an empty
     * string.
     */
    public static String randomString(int length) {
        Random r = new Random();
        String val = "";
        for (int i = 0; i < length; i++) {
            String charOrNum = r.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum)) {
                int choice = r.nextInt(2) % 2 == 0 ? 65 : 97;
                val += (char) (choice + r.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                val += String.valueOf(r.nextInt(10));
            }
        }
        return val;
    }

    /**
     * Fills the role with the current millis as text, four random characters and the timestamp
     * string. It fills the account with fifteen random characters, an account id from 0 to 6 and a
     * default id from 0 to 4.
     */
    public static void initSessionTokens() {
        AccountRoleInfo accountRoleInfo = new AccountRoleInfo();
        accountRoleInfo.setRole(System.currentTimeMillis() + "");
        accountRoleInfo.setRank(randomString(4));
        accountRoleInfo.setArea(timestamp());

        AccountNameMsg accountNameMsg = new AccountNameMsg();
        accountNameMsg.setAccount(randomString(15));
        accountNameMsg.setAccountId(new Random().nextInt(7));
        accountNameMsg.setDefaultId(new Random().nextInt(5));
        accountNameMsg.setAccountRoleInfoList(new ArrayList<AccountRoleInfo>());
    }

    /**
     * Gives 17 digits: four for the year, two each for month, day, hour, minute and second, then
     * three for milliseconds. The value is also logged at error level, and the result is empty
     * only if formatting throws.
     */
    public static String timestamp() {
        String msg = "";
        try {
            long currentTime = System.currentTimeMillis();
            Date date = new Date(currentTime);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            msg = formatter.format(date);
            Log.e("msg", msg);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Returns the MD5 of the first signing certificate as lowercase hex, or the text "null" if any
     * step throws. Masking with 0xff turns byte -1 into 255, which gives "ff", and a single digit
     * such as "a" is padded to "0a".
     */
    public static String getApkSignMd5() {
        String result = "null";

        try {
            PackageInfo packageInfo = getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sign = packageInfo.signatures[0];
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(sign.toByteArray());
            byte[] arr = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : arr) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                sb.append(hex);
            }

            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Base64 of the SHA digest of the first signing certificate, trimmed because Base64.DEFAULT
     * adds a trailing line break. The result is empty when there is no signature or the lookup
     * fails; other exceptions propagate.
     */
    public static String getApkKeyHash() {
        String key;
        try {
            PackageInfo packageInfo = getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;

            if (signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                key = new String(Base64.encode(messageDigest.digest(), Base64.DEFAULT)).trim();
            } else {
                key = "";
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            key = "";
        }
        return key;
    }

    /**
     * Hashes the UTF-8 bytes and returns 32 lowercase hex characters. Bytes below 0x10 get a
     * leading zero, so 0x05 becomes "05".
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public static void showLoading(Activity act) {
        // Builds a new dialog when none exists or the current one belongs to another activity. It
        // cannot be cancelled by the back key or by touching outside it.
        if (loadingDialog == null || loadingDialog.getOwnerActivity() != act) {
            loadingDialog = new Dialog(act, R.style.MaxLuoDialogStyle);
            loadingDialog.setOwnerActivity(act);
            loadingDialog.setContentView(R.layout.max_loading_dialog);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        // Dismissing before showing resets a dialog that may already be visible, so repeated calls
        // show it only once.
        dismissLoading();
        loadingDialog.show();
    }

    /**
     * Expects showLoading to have run at least once, since loadingDialog is dereferenced directly.
     */
    public static void dismissLoading() {
        loadingDialog.dismiss();
    }

    public static String getNotifyUrl() {
        return getServiceHost() + "/service/notify" + "/GP/" + getChannelId();
    }

    /**
     * Built like the notify URL, for example host + /service/fastProcess/ + channelId.
     */
    public static String getFastProcessUrl() {
        return getServiceHost() + "/service/fastProcess" + "/" + getChannelId();
    }

    public static String getServiceHost() {
        return Settings.getServiceHost();
    }

    public static Long getAppIdLong() {
        return Settings.getAppIdLong();
    }

    public static String getChannelId() {
        return Settings.getChannelId();
    }

    public static String getChannelCode() {
        return Settings.getChannelCode();
    }

    public static String getPayKey() {
        return Settings.getPayKey();
    }

    public static String getAppKey() {
        return Settings.getAppKey();
    }

    public static Application getApplication() {
        return application;
    }

    public static String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to this fixed name when the package lookup fails.
        return "AppName01";
    }

    public static long getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // From API 28 the long version code is used, which includes the major part; older
            // releases only have the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packageInfo.getLongVersionCode();
            } else {
                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static String getChannelName() {
        return Settings.getChannelName();
    }

    /**
     * If any put throws, filling stops and the partly filled object is returned. isSimulator is
     * always 0.
     */
    public static JSONObject buildDeviceInfo(Activity activity) {
        JSONObject params = new JSONObject();
        try {
            params.put("appName", getAppName(activity));
            params.put("packageName", activity.getPackageName());
            params.put("versionName", getVersionName(activity));
            params.put("versionCode", getVersionCode(activity));
            params.put("channelName", getChannelName());
            params.put("channelId", getChannelId());
            params.put("subChannelId", getSubChannelId());
            params.put("serviceHost", getServiceHost());
            params.put("phoneBrand", getPhoneBrand());
            params.put("phoneName", getPhoneModel());
            params.put("osVersion", getOsVersion());
            params.put("apkSignMD5", getApkSignMd5());
            params.put("apkKeyHash", getApkKeyHash());
            params.put("isSimulator", 0);
            params.put("language", getLanguage());
            params.put("osModel", "Android");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * The extraParams keys are merged last, so attribution data overwrites same-named keys such as
     * packageName. Advertising ids come from preferences and are empty strings until they are
     * saved.
     */
    public static JSONObject buildTrackingParams(Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("attributionType", "AppsFlyer");
            params.put("appsFlyerUID", AppsFlyerLib.getInstance().getAppsFlyerUID(context));
            params.put("attributionId", AppsFlyerLib.getInstance().getAttributionId(context));

            String googleAdId = Preferences.getPref("googleAdId", "");
            params.put("googleAdId", googleAdId);
            params.put("gaId", googleAdId);
            String oaid = Preferences.getPref("m_oaid", "");
            String vaid = Preferences.getPref("m_vaid", "");
            String aaid = Preferences.getPref("m_aaid", "");
            params.put("oaid", oaid);
            params.put("vaid", vaid);
            params.put("aaid", aaid);

            params.put("packageName", context.getPackageName());
            params.put("isVPNConnected", SdkUtils.isVpnConnected());

            Set<String> keys = extraParams.keySet();
            for(String key : keys) {
                params.put(key, extraParams.get(key));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public static String getSubChannelId() {
        return Settings.getSubChannelId();
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later the first entry of the user's locale list is used. The result
            // looks like "en-US", or "en-" when no country is set.
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * XORs each byte of the default-charset encoding with the low eight bits of key, then decodes
     * with the same charset. For example, 'A' (0x41) with key 1 becomes 0x40, which is '@'.
     */
    public static String xorEncode(String rawData, int key) {
        byte[] data = rawData.getBytes();
        byte[] binaryData = new byte[data.length];
        int index = 0;
        for (byte b : data) {
            binaryData[index++] = (byte) (b ^ key);
        }

        return new String(binaryData);
    }

    public static String getAdvertisingId(Context context
    ) throws PackageManager.NameNotFoundException, RemoteException, InterruptedException {
        return queryAdvertisingId(context);
    }

    /**
     * Returns 0 when the package has no string resource of that name.
     */
    public static int getStringResId(Context context, String name) {
        Resources res = context.getResources();
        return res.getIdentifier(name, "string", context.getPackageName());
    }

    public static void saveAdvertisingId(final Activity activity) {
        // Runs on its own worker thread because queryAdvertisingId refuses to work on the main
        // thread.
        ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
        singleExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String advertisingId = getAdvertisingId(activity.getApplicationContext());
                            String previous = Preferences.getPref("googleAdId", "");
                            // Saves the id only when none is stored yet, so the first id obtained
                            // is kept. Any exception is printed and swallowed.
                            if (!TextUtils.isEmpty(advertisingId) && TextUtils.isEmpty(previous)) {
                                Preferences.putPref("googleAdId", advertisingId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

    }
}
