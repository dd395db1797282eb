// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): one instance id per app
// install, and a registration token per sender id and scope built from it.
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** The token of this install for the sender; the same sender and scope give the same token. */
    public String getToken(String authorizedEntity, String scope) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        return id + ":" + scope + "-" + Integer.toHexString((authorizedEntity + "|" + scope).hashCode());
    }
}
