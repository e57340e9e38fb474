package com.google.firebase.s;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Heartbeat controller: a() reports, per call, whether a tag-scoped heartbeat, a global one, both
 * or neither is due.
 */
public class d_2 implements f {

    private Provider<g> a;

    private static final ThreadFactory b = (Runnable r) -> new Thread(r, "heartbeat-information-executor");

    private d_2(final Context context, Set<e_2> consumers) {
        // Core size 0 with an unbounded queue gives at most one worker thread, which exits after
        // 30 idle seconds.
        this(new Lazy<>(() -> g.a(context)), consumers, new ThreadPoolExecutor(0, 1 /* Max thread pool size */,
                30 /* Time to keep an idle thread */, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>() /* Work Queue */, b));
    }

    // The consumers and the executor are accepted but not used.
    d_2(Provider<g> storageProvider, Set<e_2> consumers,
                        Executor executor) {
        this.a = storageProvider;
    }

    public static Component<f> b() {
        Component.Builder<f> builder = Component.builder(f.class);
        builder.add(Dependency.required(Context.class));
        builder.add(Dependency.setOf(e_2.class));
        builder.factory(container -> new d_2(
                container.get(Context.class),
                container.setOf(e_2.class)
                )
        );

        return builder.build();
    }

    @Override
    public f.a_2 a(String tag) {
        // One timestamp is read so both checks below judge the same instant.
        long millis = System.currentTimeMillis();
        boolean sdkShouldSendHeartBeat = a.get().d(tag, millis);
        boolean globalShouldSendHeartBeat = a.get().c(millis);

        // Both checks have already run. When both are due, COMBINED wins. Otherwise GLOBAL is
        // checked before SDK.
        if (sdkShouldSendHeartBeat && globalShouldSendHeartBeat) {
            return f.a_2.COMBINED;
        } else if (globalShouldSendHeartBeat) {
            return f.a_2.GLOBAL;
        } else if (sdkShouldSendHeartBeat) {
            return f.a_2.SDK;
        }

        return f.a_2.NONE;
    }

}
