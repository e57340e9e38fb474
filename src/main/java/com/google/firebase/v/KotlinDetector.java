/*
 * Reports the version built into KotlinVersion.CURRENT as text, which here is 1.3.72.
 */
package com.google.firebase.v;

import e.KotlinVersion;

public final class KotlinDetector {
    // Returns null when the version class is not available.
    public static String detectVersion() {
        // Only NoClassDefFoundError is caught. Any other failure propagates.
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
