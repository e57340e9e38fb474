/*
 * Gives thread-safe one-time initialization: the first getValue runs the initializer under a lock
 * and stores the result, and later calls return it without locking. The lock is either the
 * caller's object or the instance itself, so several lazies can share one monitor.
 */
package e;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs the initializer once, on the first getValue, and caches the result. value holds
 * UNINITIALIZED_VALUE until then.
 */
final class SynchronizedLazyImpl<T> implements Lazy<T>, Serializable {
    private Function0<? extends T> initializer;
    /**
     * Volatile so the unlocked read in getValue sees a result fully published by another thread.
     */
    private volatile Object value;
    private final Object lock;

    @Override
    public T getValue() {
        Object current = this.value;
        // Fast path: once value is set, it is returned with no locking.
        if (current != UNINITIALIZED_VALUE.INSTANCE) {
            return (T) current;
        } else {
            synchronized (this.lock) {
                // Read again under the lock because another thread may have run the initializer
                // while this one waited.
                current = this.value;
                if (current == UNINITIALIZED_VALUE.INSTANCE) {
                    Function0<? extends T> init = this.initializer;
                    if (init == null) {
                        // Reached only when the constructor got a null initializer, since
                        // initializer is cleared only after value is set.
                        Intrinsics.throwNpe();
                    }

                    // If invoke throws, value stays UNINITIALIZED_VALUE and initializer is kept,
                    // so the next getValue tries again.
                    current = init.invoke();
                    this.value = current;
                    // Dropped after use so whatever it references can be collected. The
                    // initializer never runs twice.
                    this.initializer = null;
                }

                return (T) current;
            }
        }
    }

    @Override
    public boolean isInitialized() {
        // Reads the volatile field without the lock and never runs the initializer.
        return this.value != UNINITIALIZED_VALUE.INSTANCE;
    }

    public String toString() {
        // Calls getValue only when the value is already set, so printing never triggers
        // initialization.
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    public SynchronizedLazyImpl(Function0<? extends T> initializer, Object lock) {
        this.initializer = initializer;
        this.value = UNINITIALIZED_VALUE.INSTANCE;
        // Without a caller lock, the instance locks on itself.
        this.lock = lock != null ? lock : this;
    }

    // Bit 2 of the mask marks the lock argument as omitted.
    public SynchronizedLazyImpl(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        // Mask 2 or 3 drops the lock argument because the masked value is 2, and the instance then
        // locks on itself; mask 0 or 1 keeps the given lock.
        this(initializer, (mask & 2) != 0 ? null : lock);
    }
}
