/*
 * Hosts the Unity player and bridges game requests to Android and Facebook features. Most static
 * methods ending in Req parse a JSON string with a param object and act through the static APP
 * activity, so none may run before onCreate has set APP. Replies go back through
 * SendMessageToUnity, which wraps a method name and payload for GameManager.CallBack. Shared
 * static state links the steps: shareParam holds a deep-link payload until GetShareParamReq
 * consumes it, mCallbackManager receives every activity result for Facebook login, and PICK_IMAGE
 * ties StartPictureChooseReq to onActivityResult.
 */
package app.social;

import android.app.Activity;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import payment.LoginHelper;
import payment.PayHelper;
import payment.SdkUtils;

public class UnitySocialActivity extends UnityPlayerActivity {

    /**
     * Set in onCreate and read by the static entry points; it points at the most recently created
     * instance.
     */
    public static Activity APP;

    /**
     * Raw param query value of the last VIEW intent; GetShareParamReq sends it once and then
     * clears it to an empty string.
     */
    public static String shareParam;
    public static String TAG = "BaseActivity";
    /**
     * Created in onCreate; FacebookLoginHandler registers on it and onActivityResult feeds it
     * every result.
     */
    public static CallbackManager mCallbackManager;
    /**
     * Request code that marks the image-picker result in onActivityResult.
     */
    public static final int PICK_IMAGE = 1001;

    /**
     * Only VIEW intents with a data URI are handled. The param query value is stored before
     * parsing, so GetShareParamReq can send it later. Example: a URI ending ?param={"k":1} sends
     * ShareCallUnity with {"k":1}; a missing param leaves shareParam null and the parse throws,
     * which is only printed.
     */
    private void ShareCallUnity(Intent intent) {
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                shareParam = uri.getQueryParameter("param");
                try {
                    JSONObject json = new JSONObject(shareParam);
                    SendMessageToUnity("ShareCallUnity", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the envelope {"method": MethodName, "param": param} and sends its text to the
     * CallBack method of the GameManager object. Example: ("copyPaste", {"msg":""}) becomes
     * {"method":"copyPaste","param":{"msg":""}}. A JSONException is only printed and nothing is
     * sent.
     */
    public static void SendMessageToUnity(String MethodName, Object param) {
        try {
            JSONObject json = new JSONObject();
            json.put("method", MethodName);
            json.put("param", param);
            UnityPlayer.UnitySendMessage("GameManager", "CallBack", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //防截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);


        // Assigned first so saveAdvertisingId and the static Req methods have an activity to use.
        APP = this;
        SdkUtils.saveAdvertisingId(APP);

        // Handles a deep link that started the activity; links that arrive while it is running
        // come through onNewIntent.
        ShareCallUnity(getIntent());


        //Facebook相关管理
        mCallbackManager = CallbackManager.Factory.create();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            accessToken.isExpired();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick passes null, which makes sendPickedImage reply with an empty
        // path. The result is also forwarded to the Facebook callback manager, which runs for
        // every request code.
        if (requestCode == PICK_IMAGE) {
            sendPickedImage(resultCode == RESULT_OK ? data : null);
        }
        if(mCallbackManager != null){
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A later deep link overwrites shareParam, replacing any value not yet fetched.
        ShareCallUnity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens param.url, the new build's download page, in a new task.
     */
    public static void UpdateGameApkReq(String request) {
        try {
            JSONObject param = new JSONObject(request).getJSONObject("param");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param.getString("url")));
            // A missing param or url, or no app able to handle the intent, ends in a printed stack
            // trace.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            APP.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a PayRequest from the caller's param and starts PayHelper; no reply is sent to Unity,
     * and the callbacks only toggle the loading view and log failures. A missing key among payWay,
     * extInfo, url, uid, payMode, channelId, rmb, mode and trade_name makes getString throw, so
     * PayHelper never starts.
     */
    public static void RequestPayReq(String request) {

        try {
            JSONObject json = new JSONObject(request);
            JSONObject param = json.getJSONObject("param");
            // spType becomes 2 only when the caller sends exactly 2; an absent or other value
            // gives 1. Example: spType 3 becomes 1.
            String spType = "1";
            if (param.has("spType") && "2".equals(param.getString("spType"))) {
                spType = param.getString("spType");
            }

            // Later rules win: start from sdkVersionLow, replace it with getAppIdLong() when that
            // is not null, and use sdkVersionHigh whenever payWay is 2. Example: with
            // getAppIdLong() non-null and payWay 2, the amount is sdkVersionHigh.
            Long amount = SdkUtils.sdkVersionLow;

            if (SdkUtils.getAppIdLong() != null) {
                amount = SdkUtils.getAppIdLong();
            }
            if (param.getString("payWay").equals("2")) {
                amount = SdkUtils.sdkVersionHigh;
            }

            PayRequest req = new PayRequest();
            req.setActivity(APP);
            req.setProductId(SdkUtils.getChannelCode());
            req.setDeviceId(SdkUtils.getAppKey());
            req.setRoleId(SdkUtils.getPayKey());
            req.setReserved(SdkUtils.getServiceHost());
            req.setAmount(amount);
            req.setSignature(SdkUtils.getFastProcessUrl());
            req.setExtInfo(param.getString("extInfo"));
            req.setNotifyUrl(param.getString("url"));
            req.setUid(param.getString("uid"));
            req.setPayMode(param.getString("payMode"));
            req.setChannelId(param.getString("channelId"));
            req.setRmb(param.getString("rmb"));
            req.setMode(param.getString("mode"));
            req.setTradeName(param.getString("trade_name"));
            req.setSubject(param.getString("trade_name"));
            //设置支付的类别
            req.setSpType(spType);
            PayHelper.create(req).start(new PayCallback() {
                @Override
                public void onCancel() {
                    SdkUtils.dismissLoading();
                }

                @Override
                public void onVerify() {
                    SdkUtils.dismissLoading();
                }

                @Override
                public void onSuccess() {
                    SdkUtils.dismissLoading();
                }

                // Only onPending shows the loading view; each other outcome dismisses it.
                @Override
                public void onPending() {
                    SdkUtils.showLoading(APP);
                }


                @Override
                public void onFailure(String errMsg) {
                    SdkUtils.dismissLoading();
                    Log.e("Base", "Pay Failure errMsg:" + errMsg);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }


    /***** sdk Login *****/
    public static void LoginSDKReq(String str) {
        // Collects device, channel, version and tracking details as the login params; the caller's
        // param supplies url and ver.
        JSONObject json = new JSONObject();
        try {
            json.put("phonename", SdkUtils.getPhoneModel());
            json.put("phonenos", "Android");
            json.put("channel_id", SdkUtils.getChannelId());
            json.put("subchannel_id", SdkUtils.getSubChannelId());
            json.put("app_version", SdkUtils.getVersionName(APP));
            // 推广参数
            json.put("attribution", SdkUtils.buildTrackingParams(APP));
            json.put("appInfo", SdkUtils.buildDeviceInfo(APP));
            JSONObject param = new JSONObject(str).getJSONObject("param");
            LoginRequest req = new LoginRequest();
            req.setActivity(APP);
            req.setLoginType("FaceBookLogin");
            // url and ver are joined as url + ver= + ver with no separator added, so url must
            // already end in ? or &. Example: url a/login? and ver 3 give a/login?ver=3.
            req.setUrl(param.getString("url") + "ver=" + param.getString("ver"));
            req.setParams(json.toString());

            LoginHelper.create(req).start(new LoginCallback() {


                @Override
                public void onSuccess(String data) {
                    // Empty data is dropped without any reply to Unity.
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }

                    // Data is trimmed and passed through xorEncode with 15 before parsing; if the
                    // result is not JSON, the error is printed and Unity gets no reply.
                    String resStr = SdkUtils.xorEncode(data.trim(), 15);

                    try {
                        SendMessageToUnity("LoginSDK", new JSONObject(resStr));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String message) {
                    try {
                        JSONObject callbackJson = new JSONObject();
                        // Failure replies LoginSDK with ret -1 and the message, cancel replies
                        // with ret 2 and no message, and success forwards the decoded object as
                        // is.
                        callbackJson.put("ret", -1);
                        callbackJson.put("msg", message);
                        SendMessageToUnity("LoginSDK", callbackJson);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {

                    try {
                        JSONObject callbackJson = new JSONObject();
                        callbackJson.put("ret", 2);
                        SendMessageToUnity("LoginSDK", callbackJson);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            // Errors while building the request, such as a missing url or ver, are only printed,
            // and no callback fires.
            ex.printStackTrace();
        }
    }

    public static void GooglePlayRateReq(String str) {
        try {
            JSONObject json = new JSONObject(str);
            JSONObject param = json.getJSONObject("param");
            // def is required; getString throws when it is absent, and the whole request is
            // dropped.
            String msg = param.getString("def");

            //google market rate
            String url = "market://details?id=" + APP.getPackageName();
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            //发送消息
            if (!TextUtils.isEmpty(msg)) {
                // A non-empty def turns this into a text share; setType clears the market URI set
                // above, so only the def text is shared.
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_TEXT, msg);
            }
            APP.startActivity(intent);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static void OpenExternalLikeReq(String str) {
        try {
            JSONObject json = new JSONObject(str);
            JSONObject param = json.getJSONObject("param");
            String url = param.getString("url");
            // No NEW_TASK flag is added, since APP is an activity; a missing url or no handling
            // app ends in a printed trace.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            APP.startActivity(intent);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static void FacebookLikeReq(String str) {
        try {
            JSONObject json = new JSONObject(str);
            JSONObject param = json.getJSONObject("param");
            String def = param.getString("def");

            try {
                // getPackageInfo throws when the Facebook app is not installed; that, or a failure
                // to start the page intent, falls through to opening the web page built from def.
                APP.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                APP.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + def)));
            } catch (Exception e) {
                APP.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + def + "/")));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static void SharePhotoToFacebookReq(String str) {
        try {
            JSONObject json = new JSONObject(str);
            JSONObject param = json.getJSONObject("param");
            String imgPath = param.getString("path");
            String msg = param.getString("msg");
            // Nothing happens when the dialog cannot show photos or the file is missing; the image
            // is decoded into memory at full size and msg becomes its caption.
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                Bitmap image = null;
                File file = new File(imgPath);
                if (!file.exists()) {
                    return;
                }

                image = BitmapFactory.decodeFile(imgPath);

                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(image)
                        .setCaption(msg)
                        .build();
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();

                ShareDialog.show(APP, content);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static void ShareLinkToFacebookReq(String str) {

        try {
            JSONObject json = new JSONObject(str);
            JSONObject param = json.getJSONObject("param");
            String url = param.getString("url");
            String msg = param.getString("msg");
            // Without a usable link share dialog the call does nothing; msg is attached as the
            // quote.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url))
                        .setQuote(msg)
                        .build();

                ShareDialog.show(APP, content);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Re-encodes the image at path as a quality-100 JPEG into external_files/test.jpg, overwriting
     * it each call, and shares it with WhatsApp through a FileProvider content URI.
     */
    public static void SharePhotoToWhatsAppReq(String msgJson) {
        try {
            JSONObject json = new JSONObject(msgJson);
            JSONObject param = json.getJSONObject("param");
            String path = param.getString("path");
            String msg = param.getString("msg");
            File file = null;
            File imageFileFolder = APP.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            imageFileFolder = new File(imageFileFolder, "external_files");
            // mkdir creates only this last folder and returns false when it already exists, which
            // is ignored.
            imageFileFolder.mkdir();
            file = new File(imageFileFolder.getPath(), "test.jpg");

            // If the file cannot be decoded, bm is null and compress throws inside the try below,
            // which prints and returns before sharing.
            Bitmap bm = BitmapFactory.decodeFile(path);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // getUriForFile throws unless a FileProvider with this authority covers the file, and
            // the outer catch then drops the share.
            Uri photoURI = FileProvider.getUriForFile(APP, APP.getPackageName() + ".FileProvider",
                    file);
            Intent intent = new Intent();
            // setPackage limits the share to WhatsApp; if it is not installed, the chooser finds
            // no target.
            intent.setPackage("com.whatsapp");
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TITLE, "Title test");
            intent.putExtra(Intent.EXTRA_SUBJECT, msg);
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            intent.setType("image/*");
            APP.startActivity(Intent.createChooser(intent, "Share App"));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static void ShareLinkToWhatsAppReq(String msgJson) {
        try {
            JSONObject json = new JSONObject(msgJson);
            JSONObject param = json.getJSONObject("param");
            String url = param.getString("url");
            String msg = param.getString("msg");

            // Example: msg Play and url u give Play, a blank line, u, then a blank line.
            String text = msg + "\n\n" + url + "\n\n";

            Intent intent = new Intent();
            //指定分享App id
            intent.setPackage("com.whatsapp");
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TITLE, "Title test");
            intent.putExtra(Intent.EXTRA_SUBJECT, msg);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("text/plain");
            APP.startActivity(Intent.createChooser(intent, "Share App"));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same text as ShareLinkToWhatsAppReq, but open to any app that handles ACTION_SEND text.
     */
    public static void ShareLinkToMoreReq(String msgJson) {
        try {
            JSONObject json = new JSONObject(msgJson);
            JSONObject param = json.getJSONObject("param");
            String url = param.getString("url");
            String msg = param.getString("msg");

            String text = msg + "\n\n" + url + "\n\n";

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TITLE, "Title test");
            intent.putExtra(Intent.EXTRA_SUBJECT, msg);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("text/plain");
            APP.startActivity(Intent.createChooser(intent, "Share App"));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same steps as SharePhotoToWhatsAppReq without the package limit; both write the same
     * test.jpg, so a later share replaces the file an earlier one pointed at.
     */
    public static void SharePhotoToMoreReq(String msgJson) {
        try {
            JSONObject json = new JSONObject(msgJson);
            JSONObject param = json.getJSONObject("param");
            String path = param.getString("path");
            String msg = param.getString("msg");
            File file = null;
            File imageFileFolder = APP.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            imageFileFolder = new File(imageFileFolder, "external_files");
            imageFileFolder.mkdir();
            file = new File(imageFileFolder.getPath(), "test.jpg");

            Bitmap bm = BitmapFactory.decodeFile(path);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            Uri photoURI = FileProvider.getUriForFile(APP, APP.getPackageName() + ".FileProvider",
                    file);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TITLE, "Title test");
            intent.putExtra(Intent.EXTRA_SUBJECT, msg);
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            intent.setType("image/*");
            APP.startActivity(Intent.createChooser(intent, "Share App"));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The argument is ignored; each call vibrates once for 100 ms, and the platform requires the
     * VIBRATE permission for it.
     */
    public static void VibrateReq(String msgJson) {
        Vibrator vibrator = (Vibrator) APP.getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }

    public static void GetShareParamReq(String msgJson) {
        // Sends the stored deep-link payload at most once, since it is cleared only after a
        // successful send. A payload that fails to parse stays stored and fails again on each
        // call.
        if (!TextUtils.isEmpty(shareParam)) {
            try {
                JSONObject json = new JSONObject(shareParam);
                SendMessageToUnity("GetShareParam", json);
                shareParam = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 获取渠道信息
    public static void GetAndroidInfoReq(String msgJson) {
        // A JSONException while filling paramJson is only printed; whatever was already added is
        // still sent.
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("appInfo", SdkUtils.buildDeviceInfo(APP));
            paramJson.put("attribution", SdkUtils.buildTrackingParams(APP));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //进行返回结果;
        SendMessageToUnity("GetAndroidInfo", paramJson);
    }

    /**
     * An empty msg reads the clipboard and a non-empty msg writes it; every outcome, including an
     * exception, sends one copyPaste reply. Example: msg "  hi " stores hi and replies Copy
     * successfully.
     */
    public static void copyPasteReq(String msgJson) {
        ClipboardManager mClipboardManager = (ClipboardManager) APP.getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            JSONObject json = new JSONObject(msgJson);
            JSONObject param = json.getJSONObject("param");
            JSONObject paramJson = new JSONObject();
            if (TextUtils.isEmpty(param.getString("msg"))) {
                ClipData temp = mClipboardManager.getPrimaryClip();
                // getItemAt(0) throws on a clip with no items and getText is null for a non-text
                // item; either way the outer catch replies with an empty msg.
                if (temp != null && temp.getItemAt(0) != null) {
                    String msg = temp.getItemAt(0).getText().toString();
                    paramJson.put("msg", msg);
                } else {
                    paramJson.put("msg", "");

                }
            } else {

                String str = param.getString("msg").trim();
                ClipData mClipData = ClipData.newPlainText("games_text", str);
                // 将ClipData内容放到系统剪贴版里。
                mClipboardManager.setPrimaryClip(mClipData);
                paramJson.put("msg", "Copy successfully");
            }
            SendMessageToUnity("copyPaste", paramJson);
        } catch (Exception ex) {
            JSONObject paramJson = new JSONObject();
            try {
                paramJson.put("msg", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SendMessageToUnity("copyPaste", paramJson);
        }

    }

    /**
     * Opens the system image picker. onActivityResult answers StartPictureChoose with the path of
     * the picked image, or "" when the pick is cancelled.
     */
    public static void StartPictureChooseReq(String msgJson) {
        try {
            // The result returns to this activity's onActivityResult under PICK_IMAGE; a failure
            // to start the picker is only printed and Unity gets no reply.
            APP.startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the picked image as JPEG into external_files/picked.jpg, where the photo shares read
     * it, and sends its path.
     */
    private void sendPickedImage(Intent data) {
        JSONObject paramJson = new JSONObject();
        try {
            // path starts empty, so missing data, an unreadable stream or a non-image leaves it
            // empty; the reply is sent after the catch in every case.
            paramJson.put("path", "");
            if (data != null && data.getData() != null) {
                File imageFileFolder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "external_files");
                imageFileFolder.mkdir();
                // Each pick overwrites picked.jpg.
                File file = new File(imageFileFolder, "picked.jpg");
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     FileOutputStream out = new FileOutputStream(file)) {
                    // decodeStream returns null for data it cannot decode, and the
                    // NullPointerException from compress is caught below; both streams close
                    // before the path is added.
                    BitmapFactory.decodeStream(in).compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                paramJson.put("path", file.getPath());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        SendMessageToUnity("StartPictureChoose", paramJson);
    }

}
