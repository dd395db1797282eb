// Stand-in for the R class of the Agora RTC AAR: in the merged app its app_name is the app's own (pinned in res/values/public.xml).
package io.agora.rtc;

public final class R {

    public static final class string {

        public static final int app_name = 0x7f0b001f;
    }
}
