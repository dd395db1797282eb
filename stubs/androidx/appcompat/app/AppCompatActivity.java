// Stand-in for androidx.appcompat.app.AppCompatActivity (androidx is not served): the support
// library's AppCompatActivity does the work; its fragment manager is handed out as the androidx
// FragmentManager stand-in.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends android.support.v7.app.AppCompatActivity {

    private FragmentManager fragmentManager;

    @Override
    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(super.getSupportFragmentManager());
        }
        return fragmentManager;
    }
}
