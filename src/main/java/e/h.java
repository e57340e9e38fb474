package e;

import java.io.Serializable;

/**
 * Runs the initializer once, on the first getValue, and caches the result. value holds k.a until
 * then.
 */
final class h<T> implements c_2<T>, Serializable {
    private e.p.b.a_2<? extends T> initializer;
    /**
     * Volatile so the unlocked read in getValue sees a result fully published by another thread.
     */
    private volatile Object value;
    private final Object lock;

    @Override
    public T getValue() {
        Object current = this.value;
        if (current != k.a) {
            return (T) current;
        } else {
            synchronized (this.lock) {
                // Read again under the lock because another thread may have run the initializer
                // while this one waited.
                current = this.value;
                if (current == k.a) {
                    e.p.b.a_2<? extends T> init = this.initializer;
                    if (init == null) {
                        e.p.c.g.g();
                    }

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

    public boolean a() {
        return this.value != k.a;
    }

    public String toString() {
        return this.a() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    public h(e.p.b.a_2<? extends T> initializer, Object lock) {
        this.initializer = initializer;
        this.value = k.a;
        // Without a caller lock, the instance locks on itself.
        this.lock = lock != null ? lock : this;
    }

    // Bit 2 of the mask marks the lock argument as omitted.
    public h(e.p.b.a_2 initializer, Object lock, int mask, e.p.c.e_2 marker) {
        this(initializer, (mask & 2) != 0 ? null : lock);
    }
}
