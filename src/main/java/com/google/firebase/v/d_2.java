/*
 * Builds a user agent string from library name/version records. component() passes the registered
 * LibraryVersion set and the global registrar into the constructor. The constructor joins that set
 * once, and getUserAgent() appends whatever the registrar holds at the time of the call.
 */
package com.google.firebase.v;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * Builds a user agent string from the registered name/version records.
 */
public class d_2 implements UserAgentPublisher {
    private final String userAgent;
    private final GlobalLibraryVersionRegistrar registrar;

    d_2(
            Set<LibraryVersion> records,
            GlobalLibraryVersionRegistrar runtimeRecords) {
        // Registered records are joined once here. Runtime records are re-read on every
        // getUserAgent() call.
        this.userAgent = toUserAgent(records);
        this.registrar = runtimeRecords;
    }

    public static Component<UserAgentPublisher> component() {
        Component.Builder<UserAgentPublisher> builder = Component.builder(UserAgentPublisher.class);
        builder.add(Dependency.setOf(LibraryVersion.class));
        builder.factory(container -> new d_2(container.setOf(LibraryVersion.class),
                GlobalLibraryVersionRegistrar.getInstance()));
        return builder.build();
    }

    /**
     * Writes each record as name/version, with single spaces between records and none at the end.
     * For example, records a 1.0 and b 2.0 give "a/1.0 b/2.0" in the set's iteration order, and an
     * empty set gives an empty string.
     */
    private static String toUserAgent(Set<LibraryVersion> records) {
        StringBuilder userAgent = new StringBuilder();
        Iterator<LibraryVersion> it = records.iterator();
        while (it.hasNext()) {
            LibraryVersion val = it.next();
            userAgent.append(val.getLibraryName()).append('/').append(val.getVersion());
            if (it.hasNext()) {
                userAgent.append(' ');
            }
        }
        return userAgent.toString();
    }

    @Override
    public String getUserAgent() {
        // When the registrar holds no versions, the string cached at construction is returned
        // unchanged. Otherwise a space and the runtime records, joined the same way, are appended
        // to it.
        if (registrar.getRegisteredVersions().isEmpty()) {
            return this.userAgent;
        }
        return userAgent + " " + toUserAgent(registrar.getRegisteredVersions());
    }
}
