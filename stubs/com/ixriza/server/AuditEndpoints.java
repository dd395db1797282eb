// Stand-in for the support server's action audit endpoint (css/user/actionaudit): keeps each
// reported user action.
package com.ixriza.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AuditEndpoints {
    private AuditEndpoints() {
    }

    /** The actions reported so far, as sent (userId, device, action, source, customParam). */
    public static List<JsonObject> actions() {
        return PlatformServer.state("actions", CopyOnWriteArrayList::new);
    }

    public static void register() {
        PlatformServer.handle("css/user/actionaudit", call -> {
            if (call.param("action") == null) {
                throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", "action is empty");
            }
            actions().add(call.data.deepCopy());
            return new JsonObject();
        });
    }
}
