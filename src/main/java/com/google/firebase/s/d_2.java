/*
 * Decides which heartbeat kind to report for a tag, using due-checks that HeartBeatInfoStorage
 * answers. component() registers the class for the f interface and requires a Context and a set of
 * HeartBeatConsumer; its factory calls the private constructor. That constructor wraps storage
 * creation in a Lazy, so the storage instance is only looked up when getHeartBeatCode first needs
 * it.
 */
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
 * Heartbeat controller: getHeartBeatCode() reports, per call, whether a tag-scoped heartbeat, a
 * global one, both or neither is due.
 */
public class d_2 implements f {

    /**
     * In the private constructor this is a Lazy, so HeartBeatInfoStorage.getInstance(context) runs
     * on the first get() rather than at construction.
     */
    private Provider<HeartBeatInfoStorage> storageProvider;

    private static final ThreadFactory THREAD_FACTORY = (Runnable r) -> new Thread(r, "heartbeat-information-executor");

    private d_2(final Context context, Set<HeartBeatConsumer> consumers) {
        this(new Lazy<>(() -> HeartBeatInfoStorage.getInstance(context)), consumers, new ThreadPoolExecutor(0, 1 /* Max thread pool size */,
                30 /* Time to keep an idle thread */, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>() /* Work Queue */, THREAD_FACTORY));
    }

    // The consumers and the executor are accepted but not used.
    d_2(Provider<HeartBeatInfoStorage> storageProvider, Set<HeartBeatConsumer> consumers,
                        Executor executor) {
        this.storageProvider = storageProvider;
    }

    public static Component<f> component() {
        Component.Builder<f> builder = Component.builder(f.class);
        builder.add(Dependency.required(Context.class));
        builder.add(Dependency.setOf(HeartBeatConsumer.class));
        builder.factory(container -> new d_2(
                container.get(Context.class),
                container.setOf(HeartBeatConsumer.class)
                )
        );

        return builder.build();
    }

    @Override
    public f.HeartBeat getHeartBeatCode(String tag) {
        // Both checks receive this one timestamp, so they judge the same instant.
        long millis = System.currentTimeMillis();
        boolean sdkShouldSendHeartBeat = storageProvider.get().shouldSendSdkHeartBeat(tag, millis);
        boolean globalShouldSendHeartBeat = storageProvider.get().shouldSendGlobalHeartBeat(millis);

        // The both-due case is tested first. For example, SDK due and global not due gives SDK;
        // neither due falls through to NONE.
        if (sdkShouldSendHeartBeat && globalShouldSendHeartBeat) {
            return f.HeartBeat.COMBINED;
        } else if (globalShouldSendHeartBeat) {
            return f.HeartBeat.GLOBAL;
        } else if (sdkShouldSendHeartBeat) {
            return f.HeartBeat.SDK;
        }

        return f.HeartBeat.NONE;
    }

}
