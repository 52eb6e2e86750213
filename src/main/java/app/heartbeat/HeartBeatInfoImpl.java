package app.heartbeat;

import com.google.firebase.components.d;
import com.google.firebase.components.e;
import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

public class HeartBeatInfoImpl implements HeartBeatInfo {
    private final String agentString;
    private final HeartBeatController controller;

    HeartBeatInfoImpl(Set<LibraryVersion> versions, HeartBeatController controller) {
        this.agentString = formatUserAgents(versions);
        this.controller = controller;
    }

    static HeartBeatInfo create(e container) {
        return new HeartBeatInfoImpl(container.c(LibraryVersion.class), HeartBeatController.getInstance());
    }

    /**
     * Joins entries as "name/version" separated by single spaces, e.g. libraries a 1.0 and b 2.3
     * give "a/1.0 b/2.3"; an empty set gives "". Order follows the set's iterator.
     */
    private static String formatUserAgents(Set<LibraryVersion> versions) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> i = versions.iterator();

        while(i.hasNext()) {
            LibraryVersion v = i.next();
            sb.append(v.getLibraryName());
            sb.append('/');
            sb.append(v.getVersion());
            if(i.hasNext()) {
                sb.append(' ');
            }
        }

        return sb.toString();
    }

    public static d<HeartBeatInfo> component() {
        d.b_2<HeartBeatInfo> builder = d.a(HeartBeatInfo.class);
        builder.a(n.b(LibraryVersion.class));
        builder.a(HeartBeatInfoImpl::create);
        return builder.b();
    }

    @Override
    public String getUserAgent() {
        // The constructor's string is fixed; controller versions are read on every call and
        // appended after one space.
        if(this.controller.getRegisteredVersions().isEmpty()) {
            return this.agentString;
        } else {
            return this.agentString + " " + formatUserAgents(this.controller.getRegisteredVersions());
        }
    }
}
