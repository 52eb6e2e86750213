/*
 * Keeps one eagerly created instance whose set is handed out live rather than copied, so
 * registrations and clears by callers change it for everyone.
 */
package app.heartbeat;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide holder of library versions registered at run time.
 */
public class HeartBeatController {
    private static final HeartBeatController instance = new HeartBeatController();
    private final Set<LibraryVersion> registeredVersions = new HashSet<>();

    public static HeartBeatController getInstance() {
        return instance;
    }

    public Set<LibraryVersion> getRegisteredVersions() {
        return registeredVersions;
    }
}
