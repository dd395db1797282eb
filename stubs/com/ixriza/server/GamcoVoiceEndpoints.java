// Stand-in for the older generation's voice file host (common.http.HttpConstants.BASE_VOICE_URL,
// gamco.voice.VoiceManager): voice/file/upload and voice/file/download are the platform's file
// service, answered as under upload/ (MediaEndpoints).
package com.ixriza.server;

public final class GamcoVoiceEndpoints {
    private GamcoVoiceEndpoints() {
    }

    public static void register() {
        for (final String path : new String[]{"file/upload", "file/download"}) {
            PlatformServer.handle("voice/" + path, call -> PlatformServer.endpoint("upload/" + path).answer(call));
        }
    }
}
