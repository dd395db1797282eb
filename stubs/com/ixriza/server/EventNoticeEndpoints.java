// Stand-in for the game-support (event notice) server: event/notice/unreadCount answers how many
// of the event notices the server holds the user has not read.
package com.ixriza.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventNoticeEndpoints {
    private EventNoticeEndpoints() {
    }

    /** The event notices (ids) the server holds. */
    public static List<String> notices() {
        return PlatformServer.state("eventNotices", CopyOnWriteArrayList::new);
    }

    /** The notice ids each user (userid) has read. */
    public static Map<String, Set<String>> read() {
        return PlatformServer.state("eventNoticesRead", ConcurrentHashMap::new);
    }

    public static void register() {
        PlatformServer.handle("event/notice/unreadCount", call -> {
            String userId = call.param("userid");
            if (userId == null) {
                throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", "userid is empty");
            }
            Set<String> seen = read().get(userId);
            int count = 0;
            for (String id : notices()) {
                if (seen == null || !seen.contains(id)) {
                    count++;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", count);
            return answer;
        });
    }
}
