/*
 * Runs the app under Robolectric from a script of calls. It starts the local game server, gives
 * the app's package the fixed signature and launches MainActivity with a MAIN or VIEW intent. It
 * then replays the calls file one line at a time: a line either invokes a static one-String method
 * of MainActivity by reflection or delivers a result to the activity last started for a result.
 * After every line the main looper is drained, each started activity is printed through describe,
 * and the newest for-result intent is kept for the next "result" line. The server is stopped in a
 * finally block, even when a line throws.
 */
package com.pellevex.jytt.ghil.guo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import gameserver.GameServer;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import payment.SdkUtils;

/**
 * Does what the Unity engine does for this app, and no more: starts it as Android does (the
 * Application, then MainActivity, with the VIEW link of -Dlink), then reads the calls file of
 * -Dcalls, one line a call: "Method {json}" calls MainActivity's static bridge method, as the
 * game's scripts do; "result <code> {extras}" answers the last activity started for a result, as
 * the Facebook app or the image picker would (a "data" key is the answer's data URI). The app's
 * package is signed with CERTIFICATE, as an installed APK is. The game server stand-in runs on
 * the port of srv_host. Each activity started is printed; Unity's messages print themselves.
 * Run: mvn -q test -Dtest=UnityHost -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    /** A self-signed certificate made for this host, as the one an installed APK is signed with. */
    private static final String CERTIFICATE =
            "308201543081fba003020102020837f81ff5e9f1ee96300a06082a8648ce3d040302301e311c301a06035504" +
            "03131350656c6c6576657820556e69747920686f73743020170d3236313231343137343931375a180f323132" +
            "36313132303137343931375a301e311c301a0603550403131350656c6c6576657820556e69747920686f7374" +
            "3059301306072a8648ce3d020106082a8648ce3d030107034200041f400356b4474d3042149a5c285ebc5527" +
            "d93bcf78388c5687092511e8988942a7a2effb32e6d4e11e25c8214f2bf10a849de09fa18b3e80019e418a4d" +
            "9c8a4fa321301f301d0603551d0e04160414018450bc4da076ad6a7f48d78ece362956aab8a1300a06082a86" +
            "48ce3d040302034800304502202677fa809769eb9a6fd2806961f7d836c19d7e67f35ca36cdfbe3a1b348b56" +
            "5f022100b91e89b43bdc8ed62abca5a45cf73865f8e34c754df3bbb3cb3e4adea7c065f4";

    @Test
    public void run() throws Exception {
        // The port is taken from the service host URL; URL.getPort returns -1 when that URL names
        // no explicit port.
        GameServer server = GameServer.start(new URL(SdkUtils.getServiceHost()).getPort());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Set before MainActivity is built, so code run while the activity is created already
            // reads this signature.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[] {new Signature(CERTIFICATE)};
            // An absent or empty link property launches with ACTION_MAIN and no data; any other
            // value becomes the VIEW intent's data URI.
            String link = System.getProperty("link", "");
            Intent launch = link.isEmpty() ? new Intent(Intent.ACTION_MAIN)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // setup() takes the activity through create, start, postCreate, resume and visible, so
            // it is fully resumed before the first call line runs.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            // Stays null until some activity is started for a result; a "result" line before that
            // passes null to receiveResult.
            Intent forResult = null;
            // The calls path defaults to example/calls.txt, and all lines are read up front before
            // the first one runs.
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
                line = line.trim();
                // Blank lines and lines starting with # are skipped without being printed.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                // Splits at the first space only, so the JSON may hold spaces: "Login {\"a\": 1}"
                // gives the name "Login" and the argument "{\"a\": 1}". A line of one word gets
                // "{}".
                String[] words = line.split(" ", 2);
                String json = words.length > 1 ? words[1] : "{}";
                if (words[0].equals("result")) {
                    String[] result = json.split(" ", 2);
                    Intent data = new Intent();
                    JSONObject extras = new JSONObject(result.length > 1 ? result[1] : "{}");
                    for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Only the "data" key becomes the intent's data URI; every other value is
                        // stored as a String extra through toString, so 42 arrives as "42".
                        if (key.equals("data")) {
                            data.setData(Uri.parse(extras.getString(key)));
                        } else {
                            data.putExtra(key, extras.get(key).toString());
                        }
                    }
                    // Delivers the code and data as the answer to the activity that was started
                    // with forResult.
                    shadowOf(activity).receiveResult(forResult, Integer.parseInt(result[0]), data);
                } else {
                    // getMethod finds only public methods taking one String; any other name throws
                    // NoSuchMethodException and ends the loop. Calling invoke with a null receiver
                    // needs the method to be static.
                    MainActivity.class.getMethod(words[0], String.class).invoke(null, json);
                }
                // Forty rounds of idling the main looper with 25 ms sleeps give about one second
                // for work posted from other threads to reach the main thread and run there.
                for (int i = 0; i < 40; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(25);
                }
                // Drains every plain started intent, so each one is printed once and not again
                // after a later line.
                for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    System.out.println("started: " + describe(started));
                }
                // Only the last intent started for a result in this round is kept, so the next
                // "result" line answers the newest one.
                for (ShadowActivity.IntentForResult started;
                        (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                    forResult = started.intent;
                }
            }
        } finally {
            // Runs whatever happens in the loop, including a reflective call that throws.
            server.stop();
        }
    }

    /**
     * Renders an intent as one line of action, data, type, package and extras in the Bundle's key
     * order. EXTRA_INTENT is left out of the extras and, when present, is described recursively
     * after " chooser of: ". The recursion ends at the first intent with no EXTRA_INTENT.
     */
    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder("action=" + intent.getAction() + " data=" + intent.getData()
                + " type=" + intent.getType() + " package=" + intent.getPackage() + " extras={");
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                if (!key.equals(Intent.EXTRA_INTENT)) {
                    text.append(' ').append(key).append('=').append(intent.getExtras().get(key));
                }
            }
        }
        text.append(" }");
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return inner == null ? text.toString() : text + " chooser of: " + describe(inner);
    }
}
