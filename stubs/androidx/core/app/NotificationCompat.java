// Stand-in for androidx.core.app.NotificationCompat: hands on to the support library's NotificationCompat;
// its Builder is the support Builder (setters and build() inherited).
package androidx.core.app;

import android.content.Context;

public class NotificationCompat extends android.support.v4.app.NotificationCompat {
    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {
        public Builder(Context context, String channelId) {
            super(context, channelId);
        }

        @Deprecated
        public Builder(Context context) {
            super(context);
        }
    }
}
