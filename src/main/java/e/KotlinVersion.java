/*
 * Version value whose three components, each 0 to 255, are packed into one int. That int drives
 * comparing, equality and hashing, while toString prints the components.
 */
package e;

public final class KotlinVersion implements Comparable<KotlinVersion> {

    private final int code;

    private final int major;
    private final int minor;
    private final int patch;

    @Override
    public int compareTo(KotlinVersion other) {
        // Subtraction cannot overflow because every code lies between 0 and 16777215.
        return this.code - other.code;
    }

    private final int encode(int major, int minor, int patch) {
        // Each component must fit in a byte; 1.256.0 fails here, so no out-of-range version is
        // ever built.
        boolean inRange = major >= 0 && 255 >= major && minor >= 0 && 255 >= minor && patch >= 0 && 255 >= patch;
        if (!inRange) {
            String message = "Version components are out of range: " + major + '.' + minor + '.' + patch;

            throw new IllegalArgumentException(message.toString());
        } else {
            // Packs one byte per component, so 1.3.72 becomes 65536 + 768 + 72 = 66376. Codes
            // therefore order the same way as the versions.
            return (major << 16) + (minor << 8) + patch;
        }
    }

    /**
     * Built when the class loads; its toString is the text KotlinDetector returns.
     */
    public static final KotlinVersion CURRENT = new KotlinVersion(1, 3, 72);

    public KotlinVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        // code is set last, from the same arguments, so a constructor that throws leaves no
        // instance behind.
        this.code = encode(major, minor, patch);
    }
    /**
     * Null or another type gives false.
     */
    public boolean equals(Object other) {
        KotlinVersion version = (KotlinVersion)(other instanceof KotlinVersion ? other : null);
        return version != null ? code == version.code : false;
    }

    public int hashCode() {
        // Distinct in-range versions have distinct codes, so their hashes never collide.
        return this.code;
    }

    public String toString() {
        // Printed from the components without padding, so 1.3.72 stays 1.3.72.
        return this.major + "." + this.minor + "." + this.patch;
    }
}
