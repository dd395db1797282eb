package com.ixriza.sdk.im.base;

import android.support.v4.app.m;

/**
 * Empty subclass that adds no members to m.
 */
public class CompatFragment extends m {
}
