package com.ixriza.sdk.voice.rtvoice.agora;

public final class R {

    public static final class string {

        public static final int app_name = 0x7f0b001f;
    }

}
