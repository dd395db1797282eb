package com.ixriza.sdk.voice.rtvoice.agora.http;

import com.ixriza.sdk.http.HttpResponse;

/**
 * The voice server's reply: the platform's reply shape (rtncode, rtnmsg, URL-encoded rspdata).
 */
public class AgoraRTVoiceHttpResult extends HttpResponse {
}
