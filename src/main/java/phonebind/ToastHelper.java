/*
 * Holds toast settings in static fields shared by the whole process; setters overwrite them with
 * no checks.
 */
package phonebind;

/**
 * Toast settings, kept in static fields.
 */
public class ToastHelper {

    /**
     * All four fields are 0 until set.
     */
    public static int style;

    public static int duration;

    public static int offset;

    public static int position;

    /**
     * Instances carry no state; everything lives in the static fields.
     */
    public ToastHelper() {
    }

    public static void setStyle(int style) {
        ToastHelper.style = style;
    }

    public static void setDuration(int duration) {
        ToastHelper.duration = duration;
    }

    public static void setOffset(int offset) {
        ToastHelper.offset = offset;
    }

    public static void setPosition(int position) {
        ToastHelper.position = position;
    }
}
