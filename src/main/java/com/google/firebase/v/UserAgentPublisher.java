/*
 * Implementations hand out the string from getUserAgent; nothing here builds it.
 */
package com.google.firebase.v;

/**
 * Publishes the user agent string.
 */
public interface UserAgentPublisher {
    String getUserAgent();
}
