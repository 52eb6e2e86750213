/*
 * Holds the one process-wide Tracker that event code reports to, falling back to a tracker that
 * only writes events to the debug log. setTracker must run before the first getTracker call. Once
 * getTracker has filled the slot with the fallback, setTracker throws.
 */
package app.analytics;

import app.logging.LogManager;
import app.logging.Logger;

public class Analytics {

    private static final Logger logger = LogManager.getLogger(Analytics.class);
    private static Tracker tracker;
    // Fallback used when no tracker was set; it only logs the events.
    private static Tracker noOpTracker = new Tracker() {

        private boolean optOut = false;

        @Override
        public void setOptOut(boolean optOut) {
            logger.debug("optOut:" + optOut);
            this.optOut = optOut;
        }

        @Override
        public void sendEvents(Param[] params) {
            logger.debug("sendEvent :");
            for (Param param : params) {
                logger.debug("   " + param.key + " : " + param.value);
            }

        }

        @Override
        public boolean isOptOut() {
            return optOut;
        }
    };

    public static void setTracker(Tracker tracker) {
        // A second call throws, whether the earlier value came from setTracker or from
        // getTracker's fallback.
        if (Analytics.tracker != null) {
            throw new RuntimeException("Tracker already set!");
        }
        Analytics.tracker = tracker;
    }

    public static Tracker getTracker() {
        if (tracker == null) {
            tracker = noOpTracker;
        }
        return tracker;
    }
}
