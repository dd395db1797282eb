/*
 * Holds the process-wide server mode that AgoraRTVoiceHttpUrl reads to pick its base URL; the mode
 * stays null until a setter runs.
 */
package com.ixriza.sdk.voice.rtvoice.agora.http;

public class AgoraRTVoiceHttpServerModeManager {

    /**
     * Read only once, when AgoraRTVoiceHttpUrl is first loaded, so later changes here do not
     * change BASE_VOICE_URL.
     */
    public static HttpServerMode HTTP_SERVER_MODE;

    public static void setHttpServerMode(HttpServerMode httpServerMode) {
        HTTP_SERVER_MODE = httpServerMode;
    }

    public static void setBetaHttpServerMode(boolean enable) {
        // Passing false resets to RELEASE whatever mode was set before; for example,
        // setDevHttpServerMode(true) followed by setBetaHttpServerMode(false) leaves RELEASE.
        if (enable) {
            HTTP_SERVER_MODE = HttpServerMode.BETA;
        } else {
            HTTP_SERVER_MODE = HttpServerMode.RELEASE;
        }
    }

    public static void setDebugHttpServerMode(boolean enable) {
        if (enable) {
            HTTP_SERVER_MODE = HttpServerMode.DEBUG;
        } else {
            HTTP_SERVER_MODE = HttpServerMode.RELEASE;
        }
    }

    public static void setDevHttpServerMode(boolean enable) {
        if (enable) {
            HTTP_SERVER_MODE = HttpServerMode.DEV;
        } else {
            HTTP_SERVER_MODE = HttpServerMode.RELEASE;
        }
    }

    public enum HttpServerMode {
        DEV,
        DEBUG,
        BETA,
        RELEASE
    }
}
