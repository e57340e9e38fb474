package com.google.firebase.v;

import java.util.HashSet;
import java.util.Set;

/**
 * Registrar of the library records that are registered at run time.
 */
public final class e_2 {
    private static final e_2 INSTANCE = new e_2();

    private final Set<g> records = new HashSet<>();

    private e_2() {
    }

    public static e_2 a() {
        return INSTANCE;
    }

    public synchronized void c(g record) {
        records.add(record);
    }

    public synchronized Set<g> b() {
        return new HashSet<>(records);
    }
}
