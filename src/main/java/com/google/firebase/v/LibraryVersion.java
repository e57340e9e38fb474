/*
 * Immutable pair of strings set once in the constructor; equality stays Object's identity, so two
 * records with the same text differ.
 */
package com.google.firebase.v;

/**
 * A library record: its name and version.
 */
public final class LibraryVersion {
    private final String name;
    private final String version;

    public LibraryVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getLibraryName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
