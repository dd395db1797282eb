// Stand-in for the user-center server (host "uc/"): v3 device login with visitor registration,
// Facebook/Google binding of the logged-in account and its security password. Accounts,
// sessions and device visitors are kept in the server state; every answer comes from what the
// request sent.
package com.ixriza.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class UserEndpoints {
    private UserEndpoints() {
    }

    /** Accounts by user id, in the shape the SDK parses (userid, sessionid, usertype, name, ...). */
    public static Map<String, JsonObject> accounts() {
        return PlatformServer.state("uc.accounts", ConcurrentHashMap::new);
    }

    /** User id of each live session. */
    public static Map<String, String> sessions() {
        return PlatformServer.state("uc.sessions", ConcurrentHashMap::new);
    }

    /** Visitor user id of each device. */
    public static Map<String, String> deviceVisitors() {
        return PlatformServer.state("uc.devices", ConcurrentHashMap::new);
    }

    private static AtomicLong ids() {
        return PlatformServer.state("uc.ids", () -> new AtomicLong(10000000L));
    }

    private static JsonObject newSession(JsonObject account) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions().put(sessionId, account.get("userid").getAsString());
        account.addProperty("sessionid", sessionId);
        account.addProperty("lastlogintime", System.currentTimeMillis());
        return account.deepCopy();
    }

    /** The account of the request's session; a missing or unknown session fails. */
    private static JsonObject sessionAccount(PlatformServer.Call call) throws PlatformServer.Failure {
        String sessionId = call.param("sessionid");
        String userId = sessionId == null ? null : sessions().get(sessionId);
        if (userId == null) {
            throw new PlatformServer.Failure("INVALID_AUTHFAIL", "session expired");
        }
        return accounts().get(userId);
    }

    private static String required(PlatformServer.Call call, String name) throws PlatformServer.Failure {
        String value = call.param(name);
        if (value == null || value.isEmpty()) {
            throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", name + " is empty");
        }
        return value;
    }

    public static void register() {
        // Log in with the sent session, or as the device's visitor (registered on first use).
        PlatformServer.handle("uc/v3/core/login", call -> {
            String sessionId = call.param("sessionid");
            if (sessionId != null && !sessionId.isEmpty()) {
                return newSession(sessionAccount(call));
            }
            String deviceId = required(call, "deviceid");
            String userId = deviceVisitors().computeIfAbsent(deviceId, d -> {
                JsonObject visitor = new JsonObject();
                String id = String.valueOf(ids().incrementAndGet());
                visitor.addProperty("userid", id);
                visitor.addProperty("usertype", "01");
                accounts().put(id, visitor);
                return id;
            });
            return newSession(accounts().get(userId));
        });
        PlatformServer.handle("uc/safePass/getUserSafePassStatus", call -> {
            JsonObject account = sessionAccount(call);
            JsonObject status = new JsonObject();
            status.addProperty("status", account.has("safepass") ? "enable" : "disable");
            return status;
        });
        securityPassword();
        bindPlatform("uc/visitor/bindFB", "fbaccesstoken", "fbname");
        bindPlatform("uc/visitor/bindGG", "ggauthcode", "ggname");
    }

    /**
     * The session account's security password (kept as the client sends it, already digested):
     * set, check (answers a one-time sptoken), modify with the old one, close with it or with the
     * code the email verification request produced.
     */
    private static void securityPassword() {
        PlatformServer.handle("uc/safePass/setUserSafePass", call -> {
            JsonObject account = sessionAccount(call);
            account.addProperty("safepass", required(call, "safepassword"));
            return new JsonObject();
        });
        PlatformServer.handle("uc/safePass/checkSafePassword", call -> {
            JsonObject account = checkSafePass(sessionAccount(call), required(call, "safepassword"));
            String token = UUID.randomUUID().toString().replace("-", "");
            account.addProperty("sptoken", token);
            JsonObject answer = new JsonObject();
            answer.addProperty("sptoken", token);
            return answer;
        });
        PlatformServer.handle("uc/safePass/modifySafePassword", call -> {
            JsonObject account = checkSafePass(sessionAccount(call), required(call, "oldpassword"));
            account.addProperty("safepass", required(call, "newpassword"));
            return new JsonObject();
        });
        PlatformServer.handle("uc/safePass/closeBySafePass", call -> {
            checkSafePass(sessionAccount(call), required(call, "safepassword")).remove("safepass");
            return new JsonObject();
        });
        PlatformServer.handle("uc/safePass/getEmailVc", call -> {
            JsonObject account = sessionAccount(call);
            account.addProperty("emailvc", String.format("%06d", new java.util.Random().nextInt(1000000)));
            return new JsonObject();
        });
        PlatformServer.handle("uc/safePass/closeByEmailVc", call -> {
            JsonObject account = sessionAccount(call);
            if (!account.has("emailvc") || !account.get("emailvc").getAsString().equals(required(call, "emailvc"))) {
                throw new PlatformServer.Failure("BUSINESS_VERIFY_CODE_INCORRECT", "wrong verification code");
            }
            account.remove("emailvc");
            account.remove("safepass");
            return new JsonObject();
        });
    }

    private static JsonObject checkSafePass(JsonObject account, String safePassword) throws PlatformServer.Failure {
        if (!account.has("safepass")) {
            throw new PlatformServer.Failure("BUSINESS_SAFE_PASS_NOT_SET", "no security password");
        }
        if (!account.get("safepass").getAsString().equals(safePassword)) {
            throw new PlatformServer.Failure("BUSINESS_SAFE_PASS_INCORRECT", "wrong security password");
        }
        return account;
    }

    /**
     * Binds the sent platform account to the session's account, which becomes a normal user; an
     * account already bound elsewhere is refused.
     */
    private static void bindPlatform(String path, final String tokenParam, final String nameField) {
        PlatformServer.handle(path, call -> {
            if (!sessions().containsKey(String.valueOf(call.param("sessionid"))) && call.param("userid") != null) {
                return GamcoAccountEndpoints.bindVisitor(call); // the older generation's guest bind
            }
            JsonObject account = sessionAccount(call);
            String platformName = required(call, tokenParam);
            for (JsonObject other : accounts().values()) {
                if (other != account && other.has(nameField + "key") && other.get(nameField + "key").getAsString().equals(platformName)) {
                    throw new PlatformServer.Failure("BUSINESS_USER_BOND", "already bound to another account");
                }
            }
            account.addProperty(nameField + "key", platformName);
            account.addProperty(nameField, nameField + "-" + account.get("userid").getAsString());
            account.addProperty("usertype", "02");
            return account.deepCopy();
        });
    }
}
