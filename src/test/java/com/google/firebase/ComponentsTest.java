/*
 * Builds a fresh ComponentRuntime for each test from the listed components plus the application
 * Context. It checks heartbeat types across repeated tags, the user-agent string built from
 * registered libraries, and the reported Kotlin version.
 */
package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.heartbeatinfo.HeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.platforminfo.KotlinVersionHelper;
import com.google.firebase.platforminfo.LibraryComponents;
import com.google.firebase.platforminfo.LibraryInfoImpl;
import com.google.firebase.platforminfo.UserAgentPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    /**
     * Appends the Robolectric application as the Context component, so components that ask for a
     * Context can resolve it. Runnable::run runs work on the calling thread, and the empty
     * registrar list limits the runtime to the components given.
     */
    private static ComponentRuntime runtime(Component<?>... components) {
        Component<?>[] all = Arrays.copyOf(components, components.length + 1);
        all[components.length] = Component.of(RuntimeEnvironment.getApplication(), Context.class);
        return new ComponentRuntime(Runnable::run, Collections.<ComponentRegistrar>emptyList(), all);
    }

    /**
     * The types follow from the shared per-tag storage. The first "fire-a" finds both its SDK tag
     * and the global tag due.
     */
    @Test
    public void heartBeatTypeIsCombinedThenNoneThenSdkForANewTag() {
        HeartBeatInfo heartBeat = runtime(HeartBeatController.component()).get(HeartBeatInfo.class);
        assertEquals(HeartBeatInfo.Type.COMBINED, heartBeat.getType("fire-a"));
        // Within the same day both tags are recorded, so nothing is due.
        assertEquals(HeartBeatInfo.Type.NONE, heartBeat.getType("fire-a"));
        // The new tag is due but the global tag was already claimed, so only SDK is reported.
        assertEquals(HeartBeatInfo.Type.SDK, heartBeat.getType("fire-b"));
    }

    @Test
    public void userAgentJoinsRegisteredLibraries() {
        UserAgentPublisher publisher = runtime(LibraryInfoImpl.component(),
                LibraryComponents.registerLibrary("a", "1"),
                LibraryComponents.registerLibraryWithContext("b", Context::getPackageName))
                .get(UserAgentPublisher.class);
        String agent = publisher.getUserAgent();
        // Compared as sets split on spaces, so the order of libraries in the string does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList("a/1", "b/" + RuntimeEnvironment.getApplication().getPackageName())),
                new HashSet<>(Arrays.asList(agent.split(" "))));
        // Requires no leading or trailing space around the joined entries.
        assertEquals(agent.trim(), agent);
    }

    @Test
    public void kotlinVersionIsTheRuntimes() {
        String version = KotlinVersionHelper.getVersion();
        // The version is the failure message, so a mismatch shows the value that was returned.
        assertTrue(version, version.matches("\\d+\\.\\d+\\.\\d+"));
        assertEquals(kotlin.KotlinVersion.CURRENT.toString(), version);
    }
}
