/*
 * Resolves every service address once, when the class is first loaded. A static block reads
 * BuildEnvironment.environment and fills the public static fields from one of three host sets; a
 * system property can then replace them with paths on a single server. Callers read the fields
 * directly and they stay mutable, so useServer can also repoint them later. Url fields end in a
 * slash, and formUrl ends in form?, so callers append a path or query directly; Host fields have
 * no trailing slash.
 */
package com.ixriza.sdk.base.config;

public class ServerUrls {
    public static String packageName;
    public static String pushUrl;
    public static String reportUrl;
    public static String adUrl;
    public static String avatarUrl;
    public static String cosUrl;
    public static String cssUrl;
    public static String formUrl;
    public static String ucUrl;
    public static String rechargeUrl;
    public static String payUrl;
    public static String cosHost;
    public static String cssHost;
    public static String eventUrl;

    static {
        // The static block runs only once, so the build type must be set before any code first
        // touches ServerUrls; a later setBetaMode or setDebugMode does not reload these values. If
        // the environment is still null, neither test matches and the release set is used.
        if(BuildEnvironment.environment == BuildType.DEBUG){
            packageName = "com.ixriza.gamco.debug";
            pushUrl = "https://apipushdebug.platform.example/";
            reportUrl = "https://datareporttest.sdkvendor.example/";
            adUrl = "https://addebug.sdkvendor.example/";
            avatarUrl = "https://avatarapibeta.platform-co.example/";
            cosUrl = "https://apicosdkdebug.sdkvendor.example/";
            cssUrl = "https://apicssdkdebug.sdkvendor.example/";
            formUrl = "https://formdebug.sdkvendor.example/form?";
            ucUrl = "https://apiucdebug.platform.example/";
            rechargeUrl = "https://rechargetest.sdkvendor.example/pay/payment/recharge";
            payUrl = "https://rechargetest.sdkvendor.example/";
            cosHost = "https://apicosdkdebug.sdkvendor.example";
            cssHost = "https://apicssdkdebug.sdkvendor.example";
            eventUrl="https://eventtest.sdkvendor.example/";
        }else if (BuildEnvironment.environment == BuildType.BETA){
            // Beta keeps the debug package name and the same report, avatar, recharge, pay and
            // event hosts as debug; only the other hosts switch to their beta names.
            packageName = "com.ixriza.gamco.debug";
            pushUrl = "https://apipushbeta.platform.example/";
            reportUrl = "https://datareporttest.sdkvendor.example/";
            adUrl = "https://adbeta.sdkvendor.example/";
            avatarUrl = "https://avatarapibeta.platform-co.example/";
            cosUrl = "https://apicosdkbeta.sdkvendor.example/";
            cssUrl = "https://apicssdkbeta.sdkvendor.example/";
            formUrl = "https://formbeta.sdkvendor.example/form?";
            ucUrl = "https://apiucbeta.platform.example/";
            rechargeUrl = "https://rechargetest.sdkvendor.example/pay/payment/recharge";
            payUrl = "https://rechargetest.sdkvendor.example/";
            cosHost = "https://apicosdkbeta.sdkvendor.example";
            cssHost = "https://apicssdkbeta.sdkvendor.example";
            eventUrl="https://eventtest.sdkvendor.example/";
        } else {
            packageName = "com.ixriza.gamco";
            pushUrl = "https://api.push.platform.example/";
            reportUrl = "https://datareport.sdkvendor.example/";
            adUrl = "https://adapi.sdkvendor.example/";
            avatarUrl = "https://avatarapi.platform.example/";
            cosUrl = "https://apicosdk.sdkvendor.example/";
            // Only the release css URL carries a v2/ path, while cssHost stays the bare host in
            // every set.
            cssUrl = "https://apicssdk.sdkvendor.example/v2/";
            formUrl = "https://forms.platform.example/form?";
            ucUrl = "https://apiuc.platform.example/";
            rechargeUrl = "https://pay.sdkvendor.example/pay/payment/recharge";
            payUrl = "https://pay.sdkvendor.example/";
            cosHost = "https://apicosdk.sdkvendor.example";
            cssHost = "https://apicssdk.sdkvendor.example";
            eventUrl = "https://eventnotice.sdkvendor.example/";
        }
        // Setting -Dixriza.server=<base url> points every host at that one server.
        String server = System.getProperty("ixriza.server");
        // The property is read after a host set has been chosen, so it overrides every field
        // except packageName, which useServer never touches.
        if (server != null) {
            useServer(server);
        }
    }

    /**
     * Points each host at a path of one server: base + "cos/", "css/", ... (base ends in "/").
     */
    public static void useServer(String base) {
        // No separator is added, so for a base B/, cosUrl becomes B/cos/ and cosHost becomes
        // B/cos. rechargeUrl becomes B/pay/pay/payment/recharge, which is payUrl followed by
        // pay/payment/recharge.
        pushUrl = base + "push/";
        reportUrl = base + "report/";
        adUrl = base + "ad/";
        avatarUrl = base + "avatar/";
        cosUrl = base + "cos/";
        cssUrl = base + "css/";
        formUrl = base + "form/form?";
        ucUrl = base + "uc/";
        rechargeUrl = base + "pay/pay/payment/recharge";
        payUrl = base + "pay/";
        cosHost = base + "cos";
        cssHost = base + "css";
        eventUrl = base + "event/";
    }
}
