/*
 * Per-class logger that forwards each call, tagged with its class, to a LogPrinter. The printer
 * can be swapped through setPrinter, and it falls back to an AndroidLogPrinter when null. The
 * debug, warn and error helpers all go through log, which always returns 0.
 */
package app.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {
    private Logger.LogPrinter printer;
    private Class<?> loggerClass;
    protected Logger(Logger.LogPrinter printer, Class<?> loggerClass) {
        this.printer = printer;
        this.loggerClass = loggerClass;
    }

    /**
     * Returns "" for null and for any throwable whose cause chain contains an
     * UnknownHostException. Otherwise it returns the full printed trace, causes included.
     */
    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null)
            return "";

        Throwable threw = throwable;
        while (threw != null) {
            if (threw instanceof java.net.UnknownHostException)
                return "";

            threw = threw.getCause();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public int log(LogLevel level, Throwable throwable, String message, Object... args) {
        // Lazily creates the default printer, so a logger built with a null printer still prints.
        if(printer == null)
            printer = new AndroidLogPrinter();
        this.printer.print(loggerClass, level, throwable, message, args);
        return 0;
    }

    public int debug(String message, Throwable throwable) {
        return this.log(Logger.LogLevel.DEBUG, throwable, message);
    }

    public int debug(String message, Object... args) {
        return this.log(Logger.LogLevel.DEBUG, null, message, args);
    }

    public int error(Throwable throwable) {
        // The throwable's own message becomes the log text.
        return log(LogLevel.ERROR, throwable, throwable.getMessage());
    }

    protected void setPrinter(LogPrinter newHandler) {
        this.printer = newHandler;
    }

    public int error(String message, Throwable throwable) {
        return log(Logger.LogLevel.ERROR, throwable, message);
    }

    public int error(String message, Object... args) {
        return log(Logger.LogLevel.ERROR, null, message, args);
    }

    public int warn(String message, Throwable throwable) {
        return log(Logger.LogLevel.WARN, throwable, message);
    }

    public int warn(String message, Object... args) {
        return log(Logger.LogLevel.WARN, null, message, args);
    }

    /**
     * Declaration order sets the ordinals that printers compare when filtering by minimum level.
     */
    public enum LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR,
        ASSERT
    }

    public interface LogPrinter {
        void print(Class<?> clazz, LogLevel level, Throwable throwable, String message, Object... args);
    }
}
