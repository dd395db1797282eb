// Stand-in for androidx.fragment.app.Fragment (androidx is not served): the support library's
// Fragment does the work.
package androidx.fragment.app;

public class Fragment extends android.support.v4.app.Fragment {
}
