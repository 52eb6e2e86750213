/*
 * LogPrinter that writes to Android's Log. It drops levels below a minimum, which is INFO by
 * default. It builds each line from an optional thread-name prefix, an optional caller
 * "method:line" prefix, the formatted message and any stack trace. The default constructor turns
 * method info off and thread name on.
 */
package app.logging;

import android.util.Log;

import app.logging.Logger.LogLevel;
import app.logging.Logger.LogPrinter;

public class AndroidLogPrinter implements LogPrinter {
    private final boolean showMethodInfo;
    private final boolean showThreadName;

    /**
     * Compared by enum ordinal, so setting WARN drops VERBOSE, DEBUG and INFO.
     */
    private Logger.LogLevel minLevel = Logger.LogLevel.INFO;

    public AndroidLogPrinter() {
        this(false, true);
    }

    public AndroidLogPrinter(boolean showMethodInfo) {
        this(showMethodInfo, true);
    }

    public AndroidLogPrinter(boolean showMethodInfo, boolean showThreadName) {
        this.showMethodInfo = showMethodInfo;
        this.showThreadName = showThreadName;
    }

    /**
     * Returns the first stack frame after the frames of Logger, which is the code that called the
     * logger. It returns null when no Logger frame is on the stack, for example when print is
     * called directly.
     */
    private StackTraceElement findCallerElement() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();

        boolean loggerJumped = false;
        StackTraceElement callerElement = null;

        for (StackTraceElement element : elements) {
            if (element.getClassName().equals(Logger.class.getName())) {
                loggerJumped = true;
                continue;
            }
            if (loggerJumped) {
                callerElement = element;
                break;
            }
        }

        return callerElement;
    }

    public void setMinLevel(Logger.LogLevel level) {
        this.minLevel = level;
    }

    @Override
    public void print(Class<?> clazz, LogLevel level, Throwable throwable, String message, Object... args) {
        // Filtering happens first, so dropped messages cost no formatting or stack walk.
        if(level.ordinal() < minLevel.ordinal())
            return;

        int androidPriority;
        String tag = clazz.getName();
        // Android log tags were long limited to 23 characters, so "app.location.LocationTracker"
        // (28 characters) becomes "LocationTracker".
        if (tag.length() > 23) {
            tag = clazz.getSimpleName();
        }

        // Formats only when args are given, so a message containing % but no args is printed as
        // written.
        if (args != null && args.length > 0) {
            message = String.format(message, args);
        }
        StringBuilder builder = new StringBuilder();

        if(showThreadName) {
            builder.append("[");
            builder.append(Thread.currentThread().getName());
            builder.append("]");
        }

        if (showMethodInfo) {
            StackTraceElement callerElement = findCallerElement();
            if(callerElement != null) {
                builder.append("[");
                builder.append(callerElement.getMethodName());
                builder.append(":");
                builder.append(callerElement.getLineNumber());
                // With both prefixes enabled, the line looks like "[main][onCreate:42] message".
                builder.append("] ");
            }
        }

        builder.append(message);
        if (throwable != null) {
            builder.append(" ");
            // May append an empty string, since stackTraceToString returns "" for traces that
            // involve UnknownHostException.
            builder.append(Logger.stackTraceToString(throwable));
        }

        switch (level) {
            case VERBOSE:
                androidPriority = Log.VERBOSE;
                break;
            case DEBUG:
                androidPriority = Log.DEBUG;
                break;
            case INFO:
                androidPriority = Log.INFO;
                break;
            case WARN:
                androidPriority = Log.WARN;
                break;
            case ERROR:
                androidPriority = Log.ERROR;
                break;
            case ASSERT:
                androidPriority = Log.ASSERT;
                break;
            default:
                // Any level not listed above is logged as VERBOSE.
                androidPriority = Log.VERBOSE;
        }

        Log.println(androidPriority, tag, builder.toString());
    }
}
