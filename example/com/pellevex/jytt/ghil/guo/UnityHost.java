package com.pellevex.jytt.ghil.guo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowActivity;

import payment.SdkUtils;

/**
 * Does what the Unity engine does for this app, and no more: starts it as Android does (the
 * Application, then MainActivity, with the VIEW link of -Dlink), then reads the calls file of
 * -Dcalls, one line a call: "Method {json}" calls MainActivity's static bridge method, as the
 * game's scripts do; "result <code> {extras}" answers the last activity started for a result, as
 * the Facebook app would. The game server stand-in runs on the port of srv_host. Each activity
 * started is printed; Unity's messages print themselves.
 * Run: mvn -q test -Dtest=UnityHost -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        GameServer server = GameServer.start(new URL(SdkUtils.getServiceHost()).getPort());
        try {
            String link = System.getProperty("link", "");
            Intent launch = link.isEmpty() ? new Intent(Intent.ACTION_MAIN)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            Intent forResult = null;
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                String[] words = line.split(" ", 2);
                String json = words.length > 1 ? words[1] : "{}";
                if (words[0].equals("result")) {
                    String[] result = json.split(" ", 2);
                    Intent data = new Intent();
                    JSONObject extras = new JSONObject(result.length > 1 ? result[1] : "{}");
                    for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        data.putExtra(key, extras.get(key).toString());
                    }
                    shadowOf(activity).receiveResult(forResult, Integer.parseInt(result[0]), data);
                } else {
                    MainActivity.class.getMethod(words[0], String.class).invoke(null, json);
                }
                for (int i = 0; i < 40; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(25);
                }
                for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    System.out.println("started: " + describe(started));
                }
                for (ShadowActivity.IntentForResult started;
                        (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                    forResult = started.intent;
                }
            }
        } finally {
            server.stop();
        }
    }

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
