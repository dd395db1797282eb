package com.ixriza.sdk.im.base;

import android.support.v4.app.Fragment;

/**
 * Empty subclass that adds no members to Fragment.
 */
public class CompatFragment extends Fragment {
}
