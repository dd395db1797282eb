package com.ixriza.sdk.data.util;

import android.app.Fragment;

import com.adjust.sdk.Adjust;

/**
 * Added by AdjustTracker.init to the activity it is started from. That activity may already be
 * resumed when the lifecycle callbacks are registered, so this fragment hands its resume and pause
 * to Adjust.
 */
public class AdjustFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        Adjust.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Adjust.onPause();
    }
}
