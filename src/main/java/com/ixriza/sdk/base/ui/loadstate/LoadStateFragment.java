/*
 * Fragment subclass in the load-state package that declares no members of its own.
 */
package com.ixriza.sdk.base.ui.loadstate;

import android.support.v4.app.Fragment;

public class LoadStateFragment extends Fragment {

}
