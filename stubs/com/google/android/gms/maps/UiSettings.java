/* Stand-in for the Google Maps SDK: no tiles are drawn; the map keeps what is done to it. */
package com.google.android.gms.maps;

/** Keeps the flags the app sets, by the letters it calls. */
public final class UiSettings {
    private final boolean[] flags = new boolean[5];

    UiSettings() {
    }

    public void b(boolean enabled) {
        flags[0] = enabled;
    }

    public void c(boolean enabled) {
        flags[1] = enabled;
    }

    public void d(boolean enabled) {
        flags[2] = enabled;
    }

    public void e(boolean enabled) {
        flags[3] = enabled;
    }

    public void f(boolean enabled) {
        flags[4] = enabled;
    }

    /** The flags set through b to f, in that order. */
    public boolean[] getFlags() {
        return flags.clone();
    }
}
