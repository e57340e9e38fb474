/*
 * Holds two values of any types, read either by name or by position for Kotlin destructuring.
 * Text, hashing and equality are all defined from both components.
 */
package e;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable pair in which component1 and getFirst both return the first value, and component2
 * and getSecond the second.
 */
public final class Pair<A, B> implements Serializable {

    /**
     * Final fields set once; serializing succeeds only when both components can themselves be
     * serialized.
     */
    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public final A component1() {
        return this.first;
    }

    public final B component2() {
        return this.second;
    }

    public final A getFirst() {
        return this.first;
    }

    public final B getSecond() {
        return this.second;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append('(');
        // A null component appends as null, so Pair(1, null) prints (1, null).
        builder.append(this.first);
        builder.append(", ");
        builder.append(this.second);
        builder.append(')');
        return builder.toString();
    }

    /**
     * Null components hash as 0. The first is weighted by 31, so (x, y) and (y, x) usually hash
     * differently.
     */
    public int hashCode() {
        A first = this.first;
        int result = first != null ? first.hashCode() : 0;
        B second = this.second;
        // With Integer components, Pair(1, 2) hashes to 1 * 31 + 2 = 33 and Pair(2, 1) to 2 * 31 +
        // 1 = 63.
        return result * 31 + (second != null ? second.hashCode() : 0);
    }

    public boolean equals(Object other) {
        // The same instance is equal at once. Otherwise the other object must be a Pair whose
        // components both match, whatever its type arguments.
        if (this != other) {
            if (other instanceof Pair) {
                Pair<?, ?> that = (Pair<?, ?>) other;
                // areEqual compares nulls without calling equals on them, so (null, 1) equals
                // (null, 1).
                return Intrinsics.areEqual(this.first, that.first) && Intrinsics.areEqual(this.second, that.second);
            }

            return false;
        } else {
            return true;
        }
    }
}
