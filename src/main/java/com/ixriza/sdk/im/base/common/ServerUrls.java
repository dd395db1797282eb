package com.ixriza.sdk.im.base.common;

public class ServerUrls {
    // 上传接口
    public static String fileUploadUrl;
    // 个人接口
    public static String avatarUrl;
    // 经验等级
    public static String expUrl;
    // RTVoice
    public static String rtVoiceUrl;

    static {
        // These are chosen once, when this class first loads. Changing Environment2.current
        // afterwards leaves the URLs as they were. Any type other than DEBUG or BETA gets the last
        // set.
        if (Environment2.current == Environment2.EnvironmentType.DEBUG) {
            fileUploadUrl = "https://upload.example/";
            avatarUrl = "http://10.0.0.52:8103/";
            expUrl = "http://203.0.113.10:9794/";
            rtVoiceUrl = "http://10.0.0.59:9093/";
        } else if (Environment2.current == Environment2.EnvironmentType.BETA) {
            fileUploadUrl = "https://upload-beta.example/";
            avatarUrl = "http://profile-beta.example/";
            expUrl = "http://level-beta.example/";
            rtVoiceUrl = "http://audio-beta.example/";
        } else {
            fileUploadUrl = "https://upload.example/";
            avatarUrl = "http://profile.example/";
            expUrl = "http://level.example/";
            rtVoiceUrl = "http://audio.example/";
        }
        // Setting -Dixriza.server=<base url> points every host at that one server.
        String server = System.getProperty("ixriza.server");
        if (server != null) {
            useServer(server);
        }
    }

    /**
     * Points each host at a path of one server: base + "upload/", "avatar/", ... (base ends in "/").
     */
    public static void useServer(String base) {
        fileUploadUrl = base + "upload/";
        avatarUrl = base + "avatar/";
        expUrl = base + "level/";
        rtVoiceUrl = base + "audio/";
    }
}
