/*
 * Captures everything printed to System.out from class load onward, still echoing it to the
 * console, and parses the lines that carry callbacks to the game. launch() clears the capture and
 * starts MainActivity, messages() and message() pick callback params by method name, and await,
 * awaitMessage and idle let tests wait for work that ends on other threads or on the main looper.
 */
package com.pellevex.jytt.ghil.guo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Test helper: what the Unity side sees. Unity's messages are read back from the stdout lines the
 * UnityPlayer stand-in prints.
 */
public final class Game {
    /**
     * Written by any printing thread and read by the tests, so every access locks on it.
     */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    static {
        final PrintStream console = System.out;
        // Copying System.out byte by byte keeps the console output, and the true flag flushes on
        // each println.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true));
    }

    public static MainActivity launch(Intent intent) {
        synchronized (printed) {
            // The reset comes before the activity is built, so messages printed during its
            // start-up count for this launch.
            printed.reset();
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The params of the messages sent to Unity for the method, since the launch. */
    public static List<JSONObject> messages(String method) throws Exception {
        String text;
        synchronized (printed) {
            text = printed.toString(StandardCharsets.UTF_8.name());
        }
        // Only whole lines: another thread may be printing one.
        text = text.substring(0, text.lastIndexOf('\n') + 1);
        List<JSONObject> found = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (line.startsWith("UnitySendMessage GameManager CallBack ")) {
                // The JSON starts at the first brace; a line that is not valid JSON or lacks
                // method throws JSONException and fails the caller.
                JSONObject json = new JSONObject(line.substring(line.indexOf('{')));
                if (method.equals(json.getString("method"))) {
                    found.add(json.getJSONObject("param"));
                }
            }
        }
        return found;
    }

    /** The param of the last message sent to Unity for the method, or null. */
    public static JSONObject message(String method) throws Exception {
        List<JSONObject> found = messages(method);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    public static JSONObject awaitMessage(String method) throws Exception {
        // Polls up to 500 times with 20 ms sleeps, about ten seconds plus looper work, and gives
        // null if no message arrived.
        for (int i = 0; i < 500 && message(method) == null; i++) {
            idle(20);
        }
        return message(method);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(20);
        }
        return condition.getAsBoolean();
    }

    public static void idle(long millis) throws InterruptedException {
        // The looper runs before and after the sleep, so work posted by background threads during
        // the pause is delivered before returning.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
