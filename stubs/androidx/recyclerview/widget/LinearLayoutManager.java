// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: the support library's
// LinearLayoutManager (recyclerview-v7) does the work.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
