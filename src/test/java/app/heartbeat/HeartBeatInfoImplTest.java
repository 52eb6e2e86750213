/*
 * Tests HeartBeatInfoImpl.component(): its declared type, its single LibraryVersion dependency,
 * and the user agent its factory builds. That user agent comes from the container's version set
 * plus the versions registered in HeartBeatController, which are read anew on each call.
 */
package app.heartbeat;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The heartbeat component: user agent made from the container's library versions. */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatInfoImplTest {

    @After
    public void tearDown() {
        // The controller's set is process-wide and would otherwise carry into the next test.
        HeartBeatController.getInstance().getRegisteredVersions().clear();
    }

    private static HeartBeatInfo make(LibraryVersion... versions) {
        Component<HeartBeatInfo> component = HeartBeatInfoImpl.component();
        // LinkedHashSet keeps the given order, so the expected user agent is predictable.
        Set<LibraryVersion> set = new LinkedHashSet<>(Arrays.asList(versions));
        ComponentContainer container = new ComponentContainer() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> Set<T> setOf(Class<T> type) {
                assertEquals(LibraryVersion.class, type);
                return (Set<T>) set;
            }
        };
        // The private factory field is called directly with the fake container, so no component
        // runtime is needed.
        Component.Factory<HeartBeatInfo> factory = ReflectionHelpers.getField(component, "factory");
        return factory.create(container);
    }

    @Test
    public void componentMakesUserAgentFromContainerVersions() {
        Component<HeartBeatInfo> component = HeartBeatInfoImpl.component();
        assertEquals(HeartBeatInfo.class, ReflectionHelpers.getField(component, "type"));
        List<?> deps = ReflectionHelpers.getField(component, "dependencies");
        assertEquals(1, deps.size());
        assertEquals(LibraryVersion.class, ReflectionHelpers.getField(deps.get(0), "type"));

        // Each version reads as name/version, and entries are joined by one space.
        assertEquals("a/1.0 b/2.3",
                make(new LibraryVersion("a", "1.0"), new LibraryVersion("b", "2.3")).getUserAgent());
    }

    @Test
    public void runtimeVersionsFollowAfterOneSpace() {
        HeartBeatInfo info = make(new LibraryVersion("a", "1.0"));
        HeartBeatInfo none = make();
        // No versions anywhere gives the empty string.
        assertEquals("", none.getUserAgent());
        // registered later, read on each call
        HeartBeatController.getInstance().getRegisteredVersions().add(new LibraryVersion("c", "3"));
        assertEquals("a/1.0 c/3", info.getUserAgent());
        // Trace: the container part is empty, then comes one space, then c/3, which gives a
        // leading space.
        assertEquals(" c/3", none.getUserAgent());
    }
}
