// Stand-in for the push server (push/device/register, push/message/open): keeps each user's
// device token and each reported message open.
package com.ixriza.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushEndpoints {
    private PushEndpoints() {
    }

    /** Device token registered per user id. */
    public static Map<String, String> devices() {
        return PlatformServer.state("pushDevices", ConcurrentHashMap::new);
    }

    /** The message opens reported so far, as sent (userid, deviceid, devicetoken, msginfo). */
    public static List<JsonObject> opens() {
        return PlatformServer.state("pushOpens", CopyOnWriteArrayList::new);
    }

    public static void register() {
        PlatformServer.handle("push/device/register", call -> {
            String userId = call.param("userid");
            String token = call.param("devicetoken");
            if (userId == null || token == null) {
                throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", "userid or devicetoken is empty");
            }
            devices().put(userId, token);
            return new JsonObject();
        });
        PlatformServer.handle("push/message/open", call -> {
            if (call.param("msginfo") == null) {
                throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", "msginfo is empty");
            }
            opens().add(call.data.deepCopy());
            return new JsonObject();
        });
    }
}
