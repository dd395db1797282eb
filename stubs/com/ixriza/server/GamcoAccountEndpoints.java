// Stand-in for the user centre server of the older SDK generation (gamco accounts): guest, email,
// Facebook and Google accounts (uc/visitor/*, uc/user/*). Accounts live in PlatformServer state.
package com.ixriza.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class GamcoAccountEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    private GamcoAccountEndpoints() {
    }

    /** Accounts by user id: userid, name, usertype ("01" guest, "02" normal), sessionid, email, fbname, ggname. */
    public static Map<String, JsonObject> accounts() {
        return PlatformServer.state("gamcoAccounts", ConcurrentHashMap::new);
    }

    /** Passwords (as the client sends them, already hashed) by user id. */
    private static Map<String, String> passwords() {
        return PlatformServer.state("gamcoPasswords", ConcurrentHashMap::new);
    }

    /** The verification code last mailed to each address (uc/user/getEmailVc). */
    public static Map<String, String> emailCodes() {
        return PlatformServer.state("gamcoEmailCodes", ConcurrentHashMap::new);
    }

    private static JsonObject byField(String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject account : accounts().values()) {
            if (account.has(field) && value.equalsIgnoreCase(account.get(field).getAsString())) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject newAccount(String userid, String usertype, String name) {
        JsonObject account = new JsonObject();
        account.addProperty("userid", userid);
        account.addProperty("usertype", usertype);
        account.addProperty("name", name == null ? "" : name);
        account.addProperty("email", name == null ? "" : name);
        accounts().put(userid, account);
        return account;
    }

    private static String nextUserId() {
        return String.valueOf(PlatformServer.state("gamcoUserIds", () -> new AtomicLong(2000000)).incrementAndGet());
    }

    /** A new session: the reply is a copy of the account with its new session id. */
    private static JsonObject login(JsonObject account) {
        account.addProperty("sessionid", UUID.randomUUID().toString().replace("-", ""));
        return account.deepCopy();
    }

    private static JsonObject require(PlatformServer.Call call, String userIdParam) throws PlatformServer.Failure {
        JsonObject account = accounts().get(String.valueOf(call.param(userIdParam)));
        if (account == null) {
            throw new PlatformServer.Failure("BUSINESS_USER_NOTEXIST", "no such user");
        }
        return account;
    }

    private static void notEmpty(String value, String name) throws PlatformServer.Failure {
        if (value == null || value.isEmpty()) {
            throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", name + " is empty");
        }
    }

    /** The third-party id a sign-in stand-in's token stands for (the token itself). */
    private static JsonObject thirdParty(String field, String token, String deviceid, boolean create) throws PlatformServer.Failure {
        notEmpty(token, field);
        JsonObject account = byField(field, token);
        if (account == null && create) {
            account = newAccount(nextUserId(), "02", "");
            account.addProperty(field, token);
            // The name the sign-in service gives for the player.
            account.addProperty(field.equals("fbid") ? "fbname" : "ggname", field.equals("fbid") ? "Facebook user" : "Google player");
        }
        if (account == null) {
            throw new PlatformServer.Failure("BUSINESS_USER_NOTEXIST", "not registered");
        }
        return login(account);
    }

    /** Google's exchange of a Play Games server auth code ("4/<id>.<nonce>") for the player's id. */
    private static String googleId(String code) {
        return code != null && code.startsWith("4/") && code.indexOf('.') > 2 ? code.substring(2, code.indexOf('.')) : code;
    }

    /**
     * uc/visitor/bindFB and bindGG of this generation (the guest's "userid" and a Facebook token or
     * Google auth code); the newer user centre answers the same paths and hands such calls on here.
     */
    public static JsonObject bindVisitor(PlatformServer.Call call) throws PlatformServer.Failure {
        JsonObject account = require(call, "userid");
        boolean facebook = call.param("fbaccesstoken") != null;
        account.addProperty(facebook ? "fbid" : "ggid", facebook ? call.param("fbaccesstoken") : googleId(call.param("ggauthcode")));
        account.addProperty(facebook ? "fbname" : "ggname", facebook ? "Facebook user" : "Google player");
        account.addProperty("usertype", "02");
        return account.deepCopy();
    }

    public static void register() {
        // A guest keeps the user id the client made from its device id.
        PlatformServer.handle("uc/visitor/reg", call -> {
            String deviceid = call.param("deviceid");
            notEmpty(deviceid, "deviceid");
            JsonObject account = accounts().get(deviceid);
            return login(account != null ? account : newAccount(deviceid, "01", ""));
        });
        PlatformServer.handle("uc/visitor/login", call -> {
            String userid = call.param("userid");
            notEmpty(userid, "userid");
            JsonObject account = accounts().get(userid);
            return login(account != null ? account : newAccount(userid, "01", ""));
        });
        // A guest becomes a normal (email) account.
        PlatformServer.handle("uc/visitor/bind", call -> {
            JsonObject account = require(call, "userid");
            String name = call.param("name");
            notEmpty(name, "name");
            if (byField("name", name) != null) {
                throw new PlatformServer.Failure("BUSINESS_EMAIL_ISEXIST", "email exists");
            }
            account.addProperty("usertype", "02");
            account.addProperty("name", name);
            account.addProperty("email", name);
            passwords().put(account.get("userid").getAsString(), call.param("password"));
            return account.deepCopy();
        });
        PlatformServer.handle("uc/user/reg", call -> {
            String name = call.param("name");
            notEmpty(name, "name");
            if (byField("name", name) != null) {
                throw new PlatformServer.Failure("BUSINESS_USER_ISEXIST", "user exists");
            }
            JsonObject account = newAccount(nextUserId(), "02", name);
            passwords().put(account.get("userid").getAsString(), call.param("password"));
            return login(account);
        });
        PlatformServer.handle("uc/user/login", call -> {
            JsonObject account = byField("name", call.param("name"));
            if (account == null) {
                throw new PlatformServer.Failure("BUSINESS_USER_NOTEXIST", "no such user");
            }
            String password = passwords().get(account.get("userid").getAsString());
            if (password == null || !password.equals(call.param("password"))) {
                throw new PlatformServer.Failure("BUSINESS_PASSWORD_INCORRECT", "wrong password");
            }
            return login(account);
        });
        // Session check: the session id is the request's own.
        PlatformServer.handle("uc/user/getInfo", call -> {
            JsonObject account = require(call, "userid");
            String session = call.param("sessionid");
            if (!account.has("sessionid") || !account.get("sessionid").getAsString().equals(session)) {
                throw new PlatformServer.Failure("INVALID_AUTHFAIL", "session expired");
            }
            return account.deepCopy();
        });
        PlatformServer.handle("uc/user/modifyPassword", call -> {
            JsonObject account = require(call, "userid");
            String userid = account.get("userid").getAsString();
            if (!String.valueOf(passwords().get(userid)).equals(call.param("oldpassword"))) {
                throw new PlatformServer.Failure("BUSINESS_PASSWORD_INCORRECT", "wrong password");
            }
            passwords().put(userid, call.param("password"));
            return login(account);
        });
        PlatformServer.handle("uc/user/emailBind", call -> {
            JsonObject account = require(call, "userid");
            account.addProperty("email", call.param("email"));
            return account.deepCopy();
        });
        PlatformServer.handle("uc/user/getEmailVc", call -> {
            String email = call.param("email");
            if (byField("name", email) == null) {
                throw new PlatformServer.Failure("BUSINESS_EMAIL_NOTEXIST", "no such email");
            }
            emailCodes().put(email.toLowerCase(), String.valueOf(100000 + RANDOM.nextInt(900000)));
            return new JsonObject();
        });
        PlatformServer.handle("uc/user/resetPassword", call -> {
            String email = String.valueOf(call.param("email")).toLowerCase();
            String code = emailCodes().get(email);
            if (code == null) {
                throw new PlatformServer.Failure("BUSINESS_EMAILVC_NOTEXIST", "no code sent");
            }
            if (!code.equals(call.param("emailvc"))) {
                throw new PlatformServer.Failure("BUSINESS_EMAILVC_INCORRECT", "wrong code");
            }
            emailCodes().remove(email);
            JsonObject account = byField("name", email);
            passwords().put(account.get("userid").getAsString(), call.param("password"));
            return login(account);
        });
        PlatformServer.handle("uc/user/removeLatestLogin", call -> new JsonObject());
        PlatformServer.handle("uc/visitor/bindFB", GamcoAccountEndpoints::bindVisitor);
        PlatformServer.handle("uc/user/regFB", call -> thirdParty("fbid", call.param("fbaccesstoken"), call.param("deviceid"), true));
        PlatformServer.handle("uc/user/loginFB", call -> thirdParty("fbid", call.param("fbaccesstoken"), call.param("deviceid"), true));
        PlatformServer.handle("uc/visitor/bindGG", GamcoAccountEndpoints::bindVisitor);
        PlatformServer.handle("uc/user/regGG", call -> thirdParty("ggid", googleId(call.param("ggauthcode")), call.param("deviceid"), true));
        PlatformServer.handle("uc/user/loginGG", call -> thirdParty("ggid", googleId(call.param("ggauthcode")), call.param("deviceid"), true));
        // Binds the Google account to the user unless another account already has it.
        PlatformServer.handle("uc/user/regGGOrBind", call -> {
            String code = googleId(call.param("ggauthcode"));
            JsonObject owner = byField("ggid", code);
            if (owner != null) {
                return login(owner);
            }
            JsonObject account = require(call, "userid");
            account.addProperty("ggid", code);
            account.addProperty("ggname", "Google player");
            return account.deepCopy();
        });
        // The Facebook users known to this server who play (every other account with a Facebook id).
        PlatformServer.handle("uc/user/getFBAppFriends", call -> {
            String token = call.param("fbaccesstoken");
            com.google.gson.JsonArray users = new com.google.gson.JsonArray();
            for (JsonObject account : accounts().values()) {
                if (account.has("fbid") && !account.get("fbid").getAsString().equals(token)) {
                    JsonObject friend = new JsonObject();
                    friend.add("userid", account.get("userid"));
                    friend.add("fbid", account.get("fbid"));
                    friend.add("fbname", account.get("fbname"));
                    friend.addProperty("fbavatar", "");
                    users.add(friend);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("users", users);
            answer.add("notUsers", new com.google.gson.JsonArray());
            return answer;
        });
    }
}
