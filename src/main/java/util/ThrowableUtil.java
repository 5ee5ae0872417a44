/*
 * Static wrapper that adds a suppressed exception to a target Throwable.
 */
package util;

public final class ThrowableUtil
{
    /**
     * Attaches the suppressed exception to the target, as try-with-resources does.
     */
    public static void addSuppressed(Throwable target, Throwable suppressed)
    {
        // Throwable.addSuppressed throws IllegalArgumentException when both arguments are the same
        // object and NullPointerException when suppressed is null.
        target.addSuppressed(suppressed);
    }
}
