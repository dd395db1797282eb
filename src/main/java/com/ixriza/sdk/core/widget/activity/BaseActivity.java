package com.ixriza.sdk.core.widget.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.ixriza.sdk.component.app.ActivityManager2;
import com.ixriza.sdk.gamecore.GameConfig;

/**
 * Screen of the newer SDK parts: takes the game's per-activity set-up (GameConfig.init), then
 * hands creation to onCreateActivity. It stays on ActivityManager2's list while it lives, so a
 * game reload closes it with the SDK's other screens.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameConfig.init(this);
        ActivityManager2.getInstance().addActivity(this);
        onCreateActivity(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager2.getInstance().removeActivity(this);
    }

    protected abstract void onCreateActivity(Bundle savedInstanceState);
}
