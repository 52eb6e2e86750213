package app.logging;

import app.logging.Logger.LogPrinter;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class LogManager {
    /**
     * Weak references let loggers be collected; updateLoggers skips cleared entries, though the
     * list keeps them.
     */
    private static LinkedList<WeakReference<Logger>> loggers = new LinkedList<>();
    private static LogPrinter handler;

    private LogManager() {
    }

    /**
     * Creates a new logger for the given class.
     *
     * When no log handler is set use {@link LogManager#setHandler(LogPrinter)} before or
     * you use the {@link AndroidLogPrinter}
     */
    public static synchronized Logger getLogger(Class<?> clazz) {
        // The first call without a handler installs an AndroidLogPrinter, and later loggers share
        // it until setHandler replaces it.
        if (handler == null) {
            handler = new AndroidLogPrinter();
            handler.print(LogManager.class, Logger.LogLevel.INFO, null, "No logger set use LogModuleAndroid!");
        }
        Logger logger = new Logger(handler, clazz);
        loggers.add(new WeakReference<>(logger));
        return logger;
    }

    /**
     * Set the log handler. Overrides always the old handler!
     */
    public static synchronized void setHandler(LogPrinter newHandler) {
        handler = newHandler;

        handler.print(LogManager.class, Logger.LogLevel.INFO, null, "Set new log module!");
        // Loggers created earlier are switched as well, not only future ones.
        updateLoggers(newHandler);
    }

    private static void updateLoggers(LogPrinter newHandler) {
        for (WeakReference<Logger> logger_ref : loggers) {
            if (logger_ref.get() != null)
                logger_ref.get().setPrinter(newHandler);
        }
    }
}
