/*
 * Closes a resource for cleanup code: null is ignored, and with no pending cause a close failure
 * is thrown; otherwise it goes to ThrowableUtil.addSuppressed with that cause and is not rethrown.
 */
package app.io;

import java.io.Closeable;
import java.io.IOException;

import util.ThrowableUtil;

public final class Closeables
{
    public static final void closeWithSuppressed(Closeable closeable, Throwable cause)
            throws IOException
    {
        if (closeable == null) {
            return;
        }
        if (cause == null)
        {
            closeable.close();
            return;
        }
        try
        {
            closeable.close();
        }
        catch (Throwable closeException)
        {
            // keep the original exception and attach the close failure to it
            ThrowableUtil.addSuppressed(cause, closeException);
        }
    }
}
