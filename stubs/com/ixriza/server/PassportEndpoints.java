// Stand-in for the user center's passport server (host "uc/", paths "passport/..."): email,
// mobile and third-party ("gg", ...) passports: register, login with a password or a saved
// session, bind to the logged-in account, verification codes, password change and reset, address
// check, user info. Passports are accounts of UserEndpoints' account table; names, numbers, codes
// and passwords (as the client sends them, already digested) are kept in the server state; every
// answer comes from what the request sent.
package com.ixriza.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class PassportEndpoints {
    private PassportEndpoints() {
    }

    /** User id of each passport name (email address). */
    public static Map<String, String> names() {
        return PlatformServer.state("uc.passport.names", ConcurrentHashMap::new);
    }

    /** The last verification code sent for "<identify id>/<purpose>". */
    public static Map<String, String> codes() {
        return PlatformServer.state("uc.passport.codes", ConcurrentHashMap::new);
    }

    /** The code last sent to this address for this purpose (passport_bind, reset_pwd), or null. */
    public static String code(String identifyId, String purpose) {
        return codes().get(identifyId + "/" + purpose);
    }

    /** Password of each passport account (as the client sends it, already digested). */
    public static Map<String, String> passwords() {
        return PlatformServer.state("uc.passport.passwords", ConcurrentHashMap::new);
    }

    private static AtomicLong ids() {
        return PlatformServer.state("uc.passport.ids", () -> new AtomicLong(20000000L));
    }

    private static String required(PlatformServer.Call call, String name) throws PlatformServer.Failure {
        String value = call.param(name);
        if (value == null || value.isEmpty()) {
            throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", name + " is empty");
        }
        return value;
    }

    private static JsonObject answer(JsonObject account) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        UserEndpoints.sessions().put(sessionId, account.get("userid").getAsString());
        account.addProperty("sessionid", sessionId);
        account.addProperty("lastlogintime", System.currentTimeMillis());
        return account.deepCopy();
    }

    private static JsonObject passport(String name) throws PlatformServer.Failure {
        String userId = names().get(name);
        if (userId == null) {
            throw new PlatformServer.Failure("BUSINESS_PASSPORT_NOT_EXIST", "no account for " + name);
        }
        return UserEndpoints.accounts().get(userId);
    }

    /** An optional code must be the one last sent for this purpose; it is used up. */
    private static void checkCode(String identifyId, String purpose, String code, boolean required) throws PlatformServer.Failure {
        if ((code == null || code.isEmpty()) && !required) {
            return;
        }
        if (code == null || !code.equals(codes().get(identifyId + "/" + purpose))) {
            throw new PlatformServer.Failure("BUSINESS_VERIFY_CODE_INCORRECT", "wrong verification code");
        }
        codes().remove(identifyId + "/" + purpose);
    }

    private static void setPassport(JsonObject account, String name, String password) {
        account.addProperty("name", name);
        account.addProperty("email", name);
        passwords().put(account.get("userid").getAsString(), password);
        account.addProperty("usertype", "02");
        names().put(name, account.get("userid").getAsString());
    }

    /** A third-party request (identifytype "gg", ...) names its platform account by "<type>authcode". */
    private static String platformKey(PlatformServer.Call call) throws PlatformServer.Failure {
        String type = call.param("identifytype");
        if (type == null || type.equals("email") || type.equals("mobile")) {
            return null;
        }
        return type + ":" + required(call, type + "authcode");
    }

    /** User id of each third-party platform account. */
    public static Map<String, String> platformAccounts() {
        return PlatformServer.state("uc.passport.platforms", ConcurrentHashMap::new);
    }

    /** User id of each mobile passport ("<areacode> <mobile>"). */
    public static Map<String, String> mobiles() {
        return PlatformServer.state("uc.passport.mobiles", ConcurrentHashMap::new);
    }

    /** The number a request names: typed ("mobile" + "areacode") or as its account's "encryptmobile". */
    private static String mobileKey(PlatformServer.Call call) throws PlatformServer.Failure {
        String mobile = call.param("mobile");
        if (mobile != null && !mobile.isEmpty()) {
            String areaCode = call.param("areacode");
            return (areaCode == null ? "" : areaCode) + " " + mobile;
        }
        String encrypted = required(call, "encryptmobile");
        for (Map.Entry<String, String> e : mobiles().entrySet()) {
            JsonObject account = UserEndpoints.accounts().get(e.getValue());
            if (account.has("encryptmobile") && account.get("encryptmobile").getAsString().equals(encrypted)) {
                return e.getKey();
            }
        }
        throw new PlatformServer.Failure("BUSINESS_PASSPORT_MOBILE_NOT_EXISTS", "no account for this number");
    }

    private static boolean isMobile(PlatformServer.Call call) {
        return "mobile".equals(call.param("identifytype")) || call.param("mobile") != null || call.param("encryptmobile") != null;
    }

    private static JsonObject mobilePassport(String key) throws PlatformServer.Failure {
        String userId = mobiles().get(key);
        if (userId == null) {
            throw new PlatformServer.Failure("BUSINESS_PASSPORT_MOBILE_NOT_EXISTS", "no account for this number");
        }
        return UserEndpoints.accounts().get(userId);
    }

    public static void register() {
        PlatformServer.handle("uc/passport/getEmailVc", call -> {
            String code = String.format("%06d", new Random().nextInt(1000000));
            codes().put(required(call, "identifyid") + "/" + required(call, "opttype"), code);
            return new JsonObject();
        });
        PlatformServer.handle("uc/passport/getMobileVc", call -> {
            String key = mobileKey(call);
            String purpose = required(call, "opttype");
            if (purpose.equals("reset_pwd")) {
                mobilePassport(key);
            }
            codes().put(key + "/" + purpose, String.format("%06d", new Random().nextInt(1000000)));
            return new JsonObject();
        });
        // Whether the code is the one last sent to the number for this purpose (it stays valid).
        PlatformServer.handle("uc/passport/checkVerifycode", call -> {
            String code = required(call, "mobilevc");
            if (!code.equals(codes().get(mobileKey(call) + "/" + required(call, "opttype")))) {
                throw new PlatformServer.Failure("BUSINESS_VERIFY_CODE_INCORRECT", "wrong verification code");
            }
            return new JsonObject();
        });
        // Whether the address has a passport, has it in this game, and may be used (valid).
        PlatformServer.handle("uc/passport/checkIdentifyId", call -> {
            String userId = names().get(required(call, "email"));
            JsonObject check = new JsonObject();
            check.addProperty("passportcreated", userId != null);
            check.addProperty("projectexisted", userId != null);
            check.addProperty("validflag", true);
            check.addProperty("bindflag", userId != null);
            return check;
        });
        PlatformServer.handle("uc/passport/register", call -> {
            String platform = platformKey(call);
            if (platform != null) {
                if (platformAccounts().containsKey(platform)) {
                    throw new PlatformServer.Failure("BUSINESS_USER_BOND", "already registered");
                }
                JsonObject account = new JsonObject();
                account.addProperty("userid", String.valueOf(ids().incrementAndGet()));
                account.addProperty("usertype", "02");
                UserEndpoints.accounts().put(account.get("userid").getAsString(), account);
                platformAccounts().put(platform, account.get("userid").getAsString());
                return answer(account);
            }
            if (isMobile(call)) {
                String key = mobileKey(call);
                if (mobiles().containsKey(key)) {
                    throw new PlatformServer.Failure("BUSINESS_MOBILE_REGISTERED", "the number is registered");
                }
                checkCode(key, "passport_bind", call.param("mobilevc"), true);
                JsonObject account = new JsonObject();
                String userId = String.valueOf(ids().incrementAndGet());
                account.addProperty("userid", userId);
                account.addProperty("usertype", "02");
                account.addProperty("mobile", required(call, "mobile"));
                account.addProperty("areacode", call.param("areacode"));
                account.addProperty("regioncode", call.param("regioncode"));
                account.addProperty("encryptmobile", UUID.randomUUID().toString().replace("-", ""));
                passwords().put(userId, required(call, "password"));
                UserEndpoints.accounts().put(userId, account);
                mobiles().put(key, userId);
                return answer(account);
            }
            String name = required(call, "name");
            if (names().containsKey(name)) {
                throw new PlatformServer.Failure("BUSINESS_EMAIL_REGISTERED", name + " is registered");
            }
            checkCode(name, "passport_bind", call.param("emailvc"), false);
            JsonObject account = new JsonObject();
            account.addProperty("userid", String.valueOf(ids().incrementAndGet()));
            setPassport(account, name, required(call, "password"));
            UserEndpoints.accounts().put(account.get("userid").getAsString(), account);
            return answer(account);
        });
        // With a password (or a platform's auth code), else with a saved session of the account
        // (named by name or identifyid).
        PlatformServer.handle("uc/passport/login", call -> {
            String sessionId = call.param("sessionid");
            if (call.param("password") == null && platformKey(call) == null) {
                String userId = sessionId == null ? null : UserEndpoints.sessions().get(sessionId);
                String name = call.param("name") != null ? call.param("name") : call.param("identifyid");
                if (userId == null || !userId.equals(names().get(name))) {
                    throw new PlatformServer.Failure("INVALID_AUTHFAIL", "session expired");
                }
                return answer(UserEndpoints.accounts().get(userId));
            }
            String platform = platformKey(call);
            if (platform != null) {
                String userId = platformAccounts().get(platform);
                if (userId == null) {
                    throw new PlatformServer.Failure("BUSINESS_PASSPORT_NOT_EXIST", "no account for this platform account");
                }
                return answer(UserEndpoints.accounts().get(userId));
            }
            JsonObject account = isMobile(call) ? mobilePassport(mobileKey(call)) : passport(required(call, "name"));
            if (!required(call, "password").equals(passwords().get(account.get("userid").getAsString()))) {
                throw new PlatformServer.Failure("BUSINESS_PASSWORD_INCORRECT", "wrong password");
            }
            return answer(account);
        });
        // Gives the logged-in account (userid) the email passport.
        PlatformServer.handle("uc/passport/bind", call -> {
            String platform = platformKey(call);
            if (platform != null) {
                String userId = required(call, "userid");
                if (platformAccounts().containsKey(platform) || !UserEndpoints.accounts().containsKey(userId)) {
                    throw new PlatformServer.Failure("BUSINESS_USER_BOND", "already bound to another account");
                }
                platformAccounts().put(platform, userId);
                UserEndpoints.accounts().get(userId).addProperty("usertype", "02");
                return answer(UserEndpoints.accounts().get(userId));
            }
            String name = required(call, "name");
            if (names().containsKey(name)) {
                throw new PlatformServer.Failure("BUSINESS_EMAIL_BINDED", name + " is bound to another account");
            }
            checkCode(name, "passport_bind", call.param("emailvc"), false);
            JsonObject account = UserEndpoints.accounts().get(required(call, "userid"));
            if (account == null) {
                throw new PlatformServer.Failure("BUSINESS_USER_NOT_EXIST", "no such user");
            }
            setPassport(account, name, required(call, "password"));
            return answer(account);
        });
        PlatformServer.handle("uc/passport/modifyPassword", call -> {
            JsonObject account = UserEndpoints.accounts().get(required(call, "userid"));
            if (account == null || !required(call, "oldpassword").equals(passwords().get(account.get("userid").getAsString()))) {
                throw new PlatformServer.Failure("BUSINESS_PASSWORD_INCORRECT", "wrong password");
            }
            passwords().put(account.get("userid").getAsString(), required(call, "password"));
            return answer(account);
        });
        // The account of a live session of this user (no new session).
        PlatformServer.handle("uc/passport/getUserInfo", call -> {
            String userId = required(call, "userid");
            if (!userId.equals(UserEndpoints.sessions().get(required(call, "sessionid")))) {
                throw new PlatformServer.Failure("INVALID_AUTHFAIL", "session expired");
            }
            return UserEndpoints.accounts().get(userId).deepCopy();
        });
        // A reset ends the account's sessions and answers a new one.
        PlatformServer.handle("uc/passport/resetPassword", call -> {
            JsonObject account;
            if (isMobile(call)) {
                String key = mobileKey(call);
                account = mobilePassport(key);
                checkCode(key, "reset_pwd", call.param("mobilevc"), true);
            } else {
                String email = required(call, "email");
                account = passport(email);
                checkCode(email, "reset_pwd", call.param("emailvc"), true);
            }
            passwords().put(account.get("userid").getAsString(), required(call, "password"));
            UserEndpoints.sessions().values().removeIf(account.get("userid").getAsString()::equals);
            return answer(account);
        });
    }
}
