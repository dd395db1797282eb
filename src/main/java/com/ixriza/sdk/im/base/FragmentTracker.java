package com.ixriza.sdk.im.base;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of live fragments. The single instance is created lazily by the holder class
 * on the first getInstance call.
 */
public class FragmentTracker {

    private List<Fragment> fragments = new ArrayList<>();

    private ChangeListener listener;

    public static FragmentTracker getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final FragmentTracker INSTANCE = new FragmentTracker();
    }

    public void addFragment(Fragment fragment) {
        // Duplicates are ignored, and the listener fires only when the list really changes.
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);

            if (listener != null) {
                listener.onFragmentsChanged(fragments);
            }
        }
    }

    public void removeFragment(Fragment fragment) {
        if (fragments.contains(fragment)) {
            fragments.remove(fragment);

            if (listener != null) {
                listener.onFragmentsChanged(fragments);
            }
        }
    }

    public List<Fragment> getFragments() {
        // Returns the live list, not a copy. Changes made through it bypass the listener.
        return fragments;
    }

    public void setListener(ChangeListener listener) {
        // Only one listener is kept. A new one replaces the old, and null stops notifications.
        this.listener = listener;
    }

    public interface ChangeListener {
        void onFragmentsChanged(List<Fragment> fragments);
    }

}
