/* Stand-in for Firebase Authentication: accounts kept in memory, no server, no mail sent. */
package com.google.firebase.auth;

/**
 * Only getUser here; the real interface also has getCredential.
 */
public interface AuthResult {
    FirebaseUser getUser();
}
