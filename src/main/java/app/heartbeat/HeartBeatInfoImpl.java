/*
 * Builds a user-agent string of space-separated "name/version" pairs. The library versions
 * injected at construction are formatted once. getUserAgent then appends the versions registered
 * on the controller at the time of each call. component() registers the class with the component
 * framework, declaring a dependency on the set of LibraryVersion and using create as the factory.
 */
package app.heartbeat;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class HeartBeatInfoImpl implements HeartBeatInfo {
    private final String agentString;
    private final HeartBeatController controller;

    HeartBeatInfoImpl(Set<LibraryVersion> versions, HeartBeatController controller) {
        this.agentString = formatUserAgents(versions);
        this.controller = controller;
    }

    static HeartBeatInfo create(ComponentContainer container) {
        return new HeartBeatInfoImpl(container.setOf(LibraryVersion.class), HeartBeatController.getInstance());
    }

    /**
     * For versions {a 1.0, b 2.1} this yields "a/1.0 b/2.1", in the set's iteration order; an
     * empty set yields "".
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

    public static Component<HeartBeatInfo> component() {
        Component.Builder<HeartBeatInfo> builder = Component.builder(HeartBeatInfo.class);
        builder.add(Dependency.setOf(LibraryVersion.class));
        builder.factory(HeartBeatInfoImpl::create);
        return builder.build();
    }

    @Override
    public String getUserAgent() {
        // Skipping the empty case avoids a trailing space after the static part.
        if(this.controller.getRegisteredVersions().isEmpty()) {
            return this.agentString;
        } else {
            return this.agentString + " " + formatUserAgents(this.controller.getRegisteredVersions());
        }
    }
}
