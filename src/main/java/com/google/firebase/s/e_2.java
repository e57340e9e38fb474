package com.google.firebase.s;

/**
 * A consumer of heartbeats.
 */
public interface e_2 {
}
