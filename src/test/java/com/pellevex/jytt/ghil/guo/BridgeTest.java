package com.pellevex.jytt.ghil.guo;

import static com.pellevex.jytt.ghil.guo.Game.launch;
import static com.pellevex.jytt.ghil.guo.Game.message;
import static com.pellevex.jytt.ghil.guo.Game.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;

import org.robolectric.RuntimeEnvironment;

import com.appsflyer.AppsFlyerLib;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.social.UnitySocialActivity;
import payment.CountryCurrency.Settings;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private static String call(String param) {
        // The argument must already be JSON text; it is not quoted here, so
        // call("{\"url\":\"u\"}") gives {"param":{"url":"u"}}.
        return "{\"param\":" + param + "}";
    }

    private static Intent started(Activity activity) {
        // Pops the oldest started intent, so each call consumes one, and gives null when nothing
        // was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent link(String param) {
        // Uri.encode escapes the JSON so braces, quotes and colons survive in the query, e.g.
        // {"room":7} becomes %7B%22room%22%3A7%7D.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("pellevex://share?param=" + Uri.encode(param)));
    }

    /** An image at a path the game could give. */
    private static String picture(Context context) throws Exception {
        // Writes an 8x6 PNG into the cache directory; a real file is needed because a photo share
        // of a missing path starts nothing.
        File file = new File(context.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static File shared(Context context) {
        // The JPEG copy that the photo-share test expects to find behind its content URI.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "external_files/test.jpg");
    }

    @Test
    public void appStartConfiguresSettingsAndAppsFlyer() {
        // No activity is launched in this test, so these Settings and AppsFlyer values must come
        // from application start-up alone.
        assertTrue(RuntimeEnvironment.getApplication() instanceof PMaxiApplication);
        assertEquals("googleplay", Settings.getChannelId());
        assertEquals("GooglePlay", Settings.getChannelName());
        assertEquals("http://localhost:18765", Settings.getServiceHost());
        assertEquals("pellevex-partner", Settings.getPayKey());
        assertEquals(Long.valueOf(1000200150000000L), Settings.getAppIdLong());
        assertEquals("pellevex-af-key", AppsFlyerLib.getInstance().devKey);
        assertTrue(AppsFlyerLib.getInstance().started);
    }

    @Test
    public void launchLinkIsSentThenDeliveredOnce() throws Exception {
        // The first launch sends the link's param to the game at once as ShareCallUnity.
        launch(link("{\"room\":7}"));
        assertEquals(7, message("ShareCallUnity").getInt("room"));

        // Called twice but answered once: the stored link param is handed over a single time.
        MainActivity.GetShareParam("{}");
        MainActivity.GetShareParam("{}");
        assertEquals(1, messages("GetShareParam").size());
        assertEquals(7, message("GetShareParam").getInt("room"));
    }

    @Test
    public void newIntentLinkReplacesTheStoredOne() throws Exception {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, link("{\"room\":1}")).setup();
        // The activity starts with room 1 and onNewIntent then delivers room 2; both the immediate
        // message and the stored param must hold the newer link.
        controller.newIntent(link("{\"room\":2}"));
        assertEquals(2, message("ShareCallUnity").getInt("room"));

        MainActivity.GetShareParam("{}");
        assertEquals(2, message("GetShareParam").getInt("room"));
    }

    @Test
    public void facebookLikeOpensTheAppOrThePage() {
        MainActivity activity = launch(new Intent());
        MainActivity.FacebookLike(call("{\"def\":\"pellevex\"}"));
        assertEquals(Uri.parse("https://www.facebook.com/pellevex/"), started(activity).getData());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        MainActivity.FacebookLike(call("{\"def\":\"pellevex\"}"));
        assertEquals(Uri.parse("fb://page/pellevex"), started(activity).getData());
    }

    @Test
    public void androidInfoCarriesAppAndAttribution() throws Exception {
        MainActivity activity = launch(new Intent());
        MainActivity.GetAndroidInfo("{}");
        JSONObject info = message("GetAndroidInfo");
        JSONObject appInfo = info.getJSONObject("appInfo");
        assertEquals("com.pellevex.jytt.ghil.guo", appInfo.getString("packageName"));
        assertEquals("Pellevex", appInfo.getString("appName"));
        assertEquals("googleplay", appInfo.getString("channelId"));
        assertEquals("0", appInfo.getString("subChannelId"));
        // The UID must match what the AppsFlyer library gives for the same activity.
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(activity),
                info.getJSONObject("attribution").getString("appsFlyerUID"));
    }

    @Test
    public void googlePlayRateOpensTheStoreOrSharesTheText() {
        MainActivity activity = launch(new Intent());
        // An empty def opens this package's store page, while a non-empty def is sent as share
        // text instead.
        MainActivity.GooglePlayRate(call("{\"def\":\"\"}"));
        assertEquals(Uri.parse("market://details?id=com.pellevex.jytt.ghil.guo"), started(activity).getData());

        MainActivity.GooglePlayRate(call("{\"def\":\"Play it\"}"));
        Intent share = started(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Play it", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void externalLikeAndGameUpdateOpenTheUrl() {
        MainActivity activity = launch(new Intent());
        MainActivity.OpenExternalLike(call("{\"url\":\"https://example.org/like\"}"));
        assertEquals(Uri.parse("https://example.org/like"), started(activity).getData());

        MainActivity.UpdateGameApk(call("{\"url\":\"https://example.org/game.apk\"}"));
        Intent update = started(activity);
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(Uri.parse("https://example.org/game.apk"), update.getData());
        // Besides ACTION_VIEW and the URL, the update intent must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((update.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void facebookSharesReachTheShareDialog() throws Exception {
        MainActivity activity = launch(new Intent());
        // The Facebook share is expected as an intent with ShareDialog.ACTION_SHARE whose extras
        // carry the link and quote, or the caption for a photo.
        MainActivity.ShareLinkToFacebook(call("{\"url\":\"https://example.org/r\",\"msg\":\"Join\"}"));
        Intent link = started(activity);
        assertEquals(ShareDialog.ACTION_SHARE, link.getAction());
        assertEquals("https://example.org/r", link.getStringExtra("link"));
        assertEquals("Join", link.getStringExtra("quote"));

        String path = picture(activity);
        MainActivity.SharePhotoToFacebook(call("{\"path\":\"" + path + "\",\"msg\":\"Look\"}"));
        assertEquals("Look", started(activity).getStringExtra("caption"));

        // A path that does not exist must start nothing, so started() gives null.
        MainActivity.SharePhotoToFacebook(call("{\"path\":\"" + path + ".missing\",\"msg\":\"Look\"}"));
        assertNull(started(activity));
    }

    @Test
    public void linkSharesGoThroughTheChooser() {
        MainActivity activity = launch(new Intent());
        MainActivity.ShareLinkToMore(call("{\"url\":\"u\",\"msg\":\"Hi\"}"));
        // The started intent is the chooser; the actual share intent sits inside it as
        // EXTRA_INTENT.
        Intent more = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        // Message and URL are joined as msg, blank line, url, blank line, so Hi and u give
        // Hi\n\nu\n\n.
        assertEquals("Hi\n\nu\n\n", more.getStringExtra(Intent.EXTRA_TEXT));
        // The generic share leaves the package unset, while the WhatsApp share targets
        // com.whatsapp with the same text.
        assertNull(more.getPackage());

        MainActivity.ShareLinkToWhatsApp(call("{\"url\":\"u\",\"msg\":\"Hi\"}"));
        Intent whatsApp = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("Hi\n\nu\n\n", whatsApp.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void photoSharesWriteAJpegAndOfferItsContentUri() throws Exception {
        MainActivity activity = launch(new Intent());
        String path = picture(activity);
        // Both photo shares copy the picture to one fixed file and offer it under the app's
        // FileProvider authority.
        Uri expected = Uri.parse("content://com.pellevex.jytt.ghil.guo.FileProvider/external_files/test.jpg");

        MainActivity.SharePhotoToMore(call("{\"path\":\"" + path + "\",\"msg\":\"Hi\"}"));
        Intent more = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(expected, more.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(shared(activity).length() > 0);

        // Deleting the copy first shows that the WhatsApp share writes it again rather than
        // reusing the earlier one.
        shared(activity).delete();
        MainActivity.SharePhotoToWhatsApp(call("{\"path\":\"" + path + "\",\"msg\":\"Hi\"}"));
        Intent whatsApp = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(expected, whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(shared(activity).length() > 0);
    }

    @Test
    public void pictureChooseAnswersThePathOrNothing() throws Exception {
        MainActivity activity = launch(new Intent());
        MainActivity.StartPictureChoose("{}");
        // The shadow keeps the intent with its request code, which receiveResult needs to route
        // the result back to the activity.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The pick returns a file URI, and the answer names a copy in an external_files folder,
        // not the source path.
        Intent picked = new Intent().setData(Uri.fromFile(new File(picture(activity))));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        File copy = new File(message("StartPictureChoose").getString("path"));
        assertEquals("external_files", copy.getParentFile().getName());
        assertTrue(copy.length() > 0);

        MainActivity.StartPictureChoose("{}");
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled pick still answers the game, with an empty path.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("", message("StartPictureChoose").getString("path"));
    }

    @Test
    public void vibrateLastsAHundredMilliseconds() {
        launch(new Intent());
        MainActivity.Vibrate("{}");
        // The shadow vibrator records the requested duration, which must be 100 ms.
        Vibrator vibrator = (Vibrator) UnitySocialActivity.APP.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void copyPasteCopiesTrimmedTextAndReadsItBack() throws Exception {
        MainActivity activity = launch(new Intent());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A non-empty msg is trimmed and copied, and the answer is a fixed confirmation; an empty
        // msg reads the clipboard back instead.
        MainActivity.copyPaste(call("{\"msg\":\"  code 42 \"}"));
        assertEquals("Copy successfully", message("copyPaste").getString("msg"));
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        MainActivity.copyPaste(call("{\"msg\":\"\"}"));
        assertEquals("code 42", message("copyPaste").getString("msg"));

        // A clip that holds only a URI has no text, so reading it back answers an empty string.
        clipboard.setPrimaryClip(ClipData.newRawUri("no text", Uri.parse("content://x/1")));
        MainActivity.copyPaste(call("{\"msg\":\"\"}"));
        assertEquals("", message("copyPaste").getString("msg"));
    }
}
