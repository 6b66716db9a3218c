/*
 * Stand-in for the push service's instance id (see FirebaseMessaging): the token is made here,
 * once, and no server knows it.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    public static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    /**
     * Local random UUID, unlike Firebase's server-issued token.
     */
    public final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
