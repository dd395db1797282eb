// Stand-in for the unidentified fragment library base class that base.ui.BaseFragment extends:
// a plain support-library Fragment (BaseFragment calls only Fragment's own members).
package com.lib.fragment.support.app;

import android.support.v4.app.Fragment;

public class SupportBaseFragment extends Fragment {
}
