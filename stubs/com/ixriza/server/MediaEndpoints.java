// Stand-in for the platform's file service (upload/file/upload, upload/file/download and the file
// URLs it hands out), its avatar service (avatar/avatar/upload|submit|report|getFrozenTime) and the
// real-time voice token service (rtvoice/getToken): keeps uploaded files, each user's avatar state
// and reported avatars.
package com.ixriza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaEndpoints {
    /** Seconds a user must wait between two avatar submissions. */
    public static final long AVATAR_FROZEN_SECONDS = 600;
    /** Audit status of a submitted avatar (waiting for review). */
    public static final long AVATAR_STATUS_IN_REVIEW = 10;

    private MediaEndpoints() {
    }

    /** Uploaded files by file id. */
    public static Map<String, byte[]> files() {
        return PlatformServer.state("mediaFiles", ConcurrentHashMap::new);
    }

    /** Avatar state per user id: uploadTime, frozenTimes, status, picture. */
    public static Map<String, JsonObject> avatars() {
        return PlatformServer.state("mediaAvatars", ConcurrentHashMap::new);
    }

    /** Reported avatar URLs, as sent. */
    public static List<String> reports() {
        return PlatformServer.state("mediaAvatarReports", CopyOnWriteArrayList::new);
    }

    /** Voice tokens handed out, by "channelName/voiceId". */
    public static Map<String, String> voiceTokens() {
        return PlatformServer.state("mediaVoiceTokens", ConcurrentHashMap::new);
    }

    public static void register() {
        PlatformServer.handle("upload/file/upload", call -> {
            requireSigned(call);
            byte[] content = parts(call).get("mFile");
            if (content == null || content.length == 0) {
                throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", "mFile is empty");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("fileid", store(content));
            return answer;
        });
        PlatformServer.handle("upload/file/download", call -> {
            requireSigned(call);
            String fileId = call.param("fileid");
            if (fileId == null || !files().containsKey(fileId)) {
                throw new PlatformServer.Failure("FILE_NOT_EXIST", "no file " + fileId);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("url", PlatformServer.url() + "upload/files/" + fileId);
            return answer;
        });
        PlatformServer.handle("avatar/avatar/upload", call -> {
            byte[] media = parts(call).get("media");
            if (media == null || media.length == 0) {
                throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", "media is empty");
            }
            final String id = store(media);
            PlatformServer.handle("images/avatar/" + id + ".png", c -> new PlatformServer.Raw(200, "image/png", files().get(id)));
            JsonArray names = new JsonArray();
            names.add("/avatar/" + id + ".png");
            JsonObject answer = new JsonObject();
            answer.add("fileName", names);
            return answer;
        });
        PlatformServer.handle("avatar/avatar/submit", call -> {
            String user = requireUser(call);
            String picture = call.param("picture");
            if (picture == null || picture.isEmpty()) {
                throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", "picture is empty");
            }
            long now = System.currentTimeMillis() / 1000;
            JsonObject state = avatars().get(user);
            if (state != null && now - state.get("uploadTime").getAsLong() < state.get("frozenTimes").getAsLong()) {
                throw new PlatformServer.Failure("AVATAR_FROZEN", "avatar changes are frozen");
            }
            state = new JsonObject();
            state.addProperty("uploadTime", now);
            state.addProperty("frozenTimes", AVATAR_FROZEN_SECONDS);
            state.addProperty("status", AVATAR_STATUS_IN_REVIEW);
            state.addProperty("picture", picture);
            avatars().put(user, state);
            return state;
        });
        PlatformServer.handle("avatar/avatar/getFrozenTime", call -> {
            JsonObject state = avatars().get(requireUser(call));
            if (state == null) {
                state = new JsonObject();
                state.addProperty("uploadTime", 0);
                state.addProperty("frozenTimes", 0);
                state.addProperty("status", 0);
            }
            return state;
        });
        PlatformServer.handle("avatar/avatar/report", call -> {
            requireUser(call);
            String url = call.param("avatarUrl");
            if (url == null || url.isEmpty()) {
                throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", "avatarUrl is empty");
            }
            reports().add(url);
            return new JsonObject();
        });
        PlatformServer.handle("sdkCommon/rtvoice/getToken", call -> {
            String channel = call.param("channelName");
            String voiceId = call.param("voiceId");
            if (channel == null || channel.isEmpty() || voiceId == null || voiceId.isEmpty()) {
                throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", "channelName or voiceId is empty");
            }
            String token = UUID.randomUUID().toString();
            voiceTokens().put(channel + "/" + voiceId, token);
            JsonObject answer = new JsonObject();
            answer.addProperty("token", token);
            return answer;
        });
    }

    private static String store(byte[] content) {
        final String id = UUID.randomUUID().toString().replace("-", "");
        files().put(id, content);
        PlatformServer.handle("upload/files/" + id, c -> new PlatformServer.Raw(200, "application/octet-stream", files().get(id)));
        return id;
    }

    /**
     * The query's sign must be the md5 of "appid=<appid>&timestamp=<timestamp>" (the query's) and the
     * app key the SDK holds.
     */
    private static void requireSigned(PlatformServer.Call call) throws PlatformServer.Failure {
        String appId = query(call, "appid");
        String timestamp = query(call, "timestamp");
        String key = com.ixriza.sdk.gamecore.GameConfig.appKey;
        if (timestamp == null || timestamp.isEmpty()) {
            throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", "timestamp is empty");
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(("appid=" + (appId == null ? "" : appId)
                    + "&timestamp=" + timestamp + (key == null ? "" : key)).getBytes(StandardCharsets.UTF_8));
            if (!String.format("%032x", new java.math.BigInteger(1, digest)).equalsIgnoreCase(query(call, "sign"))) {
                throw new PlatformServer.Failure("SIGN_ERROR", "wrong sign");
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A field of the URL's query (a signed body may carry other values under the same names). */
    private static String query(PlatformServer.Call call, String name) {
        for (String pair : (call.query == null ? "" : call.query).split("&")) {
            if (pair.startsWith(name + "=")) {
                return java.net.URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String requireUser(PlatformServer.Call call) throws PlatformServer.Failure {
        String user = call.param("userId");
        if (user == null || user.isEmpty()) {
            throw new PlatformServer.Failure("SESSION_INVALID", "not signed in");
        }
        return user;
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> parts(PlatformServer.Call call) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = null;
        for (Map.Entry<String, List<String>> h : call.headers.entrySet()) {
            if ("content-type".equalsIgnoreCase(h.getKey()) && !h.getValue().isEmpty()) {
                type = h.getValue().get(0);
            }
        }
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = call.body;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                content.write(body, headerEnd + 4, Math.max(0, next - 2 - (headerEnd + 4)));
                parts.put(name, content.toByteArray());
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
