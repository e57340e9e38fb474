package com.google.firebase.v;

/**
 * Publishes the user agent string.
 */
public interface i {
    String a();
}
