package com.google.firebase.s;

/**
 * A consumer of heartbeats.
 */
public interface HeartBeatConsumer {
}
