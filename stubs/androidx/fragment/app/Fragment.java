// Stand-in for androidx.fragment.app.Fragment (androidx is not served): the support library's
// Fragment does the work.
package androidx.fragment.app;

import android.view.View;

public class Fragment extends android.support.v4.app.Fragment {

    /** The fragment's view; throws while there is none, as androidx's requireView does. */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }
}
