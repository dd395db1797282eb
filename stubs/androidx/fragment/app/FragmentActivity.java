// Stand-in for androidx.fragment.app.FragmentActivity: the support library's FragmentActivity
// does the work.
package androidx.fragment.app;

public class FragmentActivity extends android.support.v4.app.FragmentActivity {
}
