/*
 * Process-wide set of library records that any code can add to and read, guarded by the instance
 * lock.
 */
package com.google.firebase.v;

import java.util.HashSet;
import java.util.Set;

/**
 * Registrar of the library records that are registered at run time.
 */
public final class GlobalLibraryVersionRegistrar {
    private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();

    /**
     * LibraryVersion keeps Object's equality, so only the same instance is merged; registering
     * equal name and version twice gives two entries.
     */
    private final Set<LibraryVersion> records = new HashSet<>();

    private GlobalLibraryVersionRegistrar() {
    }

    public static GlobalLibraryVersionRegistrar getInstance() {
        return INSTANCE;
    }

    public synchronized void registerVersion(LibraryVersion record) {
        records.add(record);
    }

    public synchronized Set<LibraryVersion> getRegisteredVersions() {
        // Returns a copy, so callers iterate without the lock and later registrations leave it
        // unchanged.
        return new HashSet<>(records);
    }
}
