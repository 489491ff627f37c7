/*
 * Stand-in for Firebase's instance ID. The service is not rebuilt here: the token is a random id
 * made once per process, in place of the one the service would issue.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null; Firebase's is null until issued.
     */
    public String getToken() {
        return token;
    }
}
