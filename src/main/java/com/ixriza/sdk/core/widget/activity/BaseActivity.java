package com.ixriza.sdk.core.widget.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.ixriza.sdk.gamecore.GameConfig;

/**
 * Screen of the newer SDK parts: takes the game's per-activity set-up (GameConfig.init), then
 * hands creation to onCreateActivity.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameConfig.init(this);
        onCreateActivity(savedInstanceState);
    }

    protected abstract void onCreateActivity(Bundle savedInstanceState);
}
