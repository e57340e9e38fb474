package com.google.firebase.v;

import e.b_2;

public final class f {
    // Returns null when the version class is not available.
    public static String a() {
        // Only NoClassDefFoundError is caught. Any other failure propagates.
        try {
            return b_2.u.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
