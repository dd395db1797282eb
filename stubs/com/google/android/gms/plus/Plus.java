// Stand-in for com.google.android.gms.plus.Plus (play-services-plus): the API and scope a client asks
// for, and the signed-in person (one Google account per device) of a connected client.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

import java.util.Random;

public final class Plus {
    public static final Api API = new Api("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final PeopleApi PeopleApi = new PeopleApi();

    private Plus() {
    }

    public static final class PeopleApi {
        private String accountId;

        /** The signed-in person of a connected client, else null. */
        public synchronized Person getCurrentPerson(GoogleApiClient client) {
            if (client == null || !client.isConnected()) {
                return null;
            }
            if (accountId == null) {
                accountId = "1" + String.format("%020d", Math.abs(new Random().nextLong()) % 100000000000000000L);
            }
            return new Person(accountId);
        }
    }
}
