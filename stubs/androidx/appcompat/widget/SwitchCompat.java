// Stand-in for androidx.appcompat.widget.SwitchCompat: the support library's SwitchCompat
// (appcompat-v7) does the work.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SwitchCompat extends android.support.v7.widget.SwitchCompat {

    public SwitchCompat(Context context) {
        super(context);
    }

    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
