/*
 * Forwards flush requests to a static callback, and does nothing while no callback is set.
 */
package app.logging.hook;

public class LogFlushHook {
    private static FlushCallback callback;

    public static void flush() {
        if(callback != null) {
            callback.flush();
        }
    }

    public static interface FlushCallback {
        void flush();
    }
}
