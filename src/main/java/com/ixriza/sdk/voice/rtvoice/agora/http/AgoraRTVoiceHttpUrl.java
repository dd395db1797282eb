/*
 * Chooses the voice service base URL once, from the server mode, and lets a system property
 * override it. useServer can also replace the URL at any time afterwards.
 */
package com.ixriza.sdk.voice.rtvoice.agora.http;

/**
 * Http请求接口url管理，根据不同的 HTTP_SERVER_MODE 指向不同的基础url
 */

public class AgoraRTVoiceHttpUrl {

    public static String BASE_VOICE_URL;

    static {
        // A null mode, the state before any setter runs, falls to the else branch and gets the
        // release URL.
        if (AgoraRTVoiceHttpServerModeManager.HTTP_SERVER_MODE == AgoraRTVoiceHttpServerModeManager.HttpServerMode.DEV) {
            BASE_VOICE_URL = "http://10.0.0.210:6080/";
        } else if (AgoraRTVoiceHttpServerModeManager.HTTP_SERVER_MODE == AgoraRTVoiceHttpServerModeManager.HttpServerMode.DEBUG) {
            BASE_VOICE_URL = "https://voicedebug.example/";
        } else if (AgoraRTVoiceHttpServerModeManager.HTTP_SERVER_MODE == AgoraRTVoiceHttpServerModeManager.HttpServerMode.BETA) {
            BASE_VOICE_URL = "https://voicebeta.example/";
        } else {
            BASE_VOICE_URL = "https://voice.example/";
        }
        // Setting -Dixriza.server=<base url> points the voice host at that one server.
        String server = System.getProperty("ixriza.server");
        if (server != null) {
            useServer(server);
        }
    }

    public static void useServer(String base) {
        // The suffix is appended as is, so a base ending in a slash, like "X/", gives "X/voice/".
        BASE_VOICE_URL = base + "voice/";
    }
}
