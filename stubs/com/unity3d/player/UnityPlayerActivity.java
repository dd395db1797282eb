// Stand-in for Unity's UnityPlayerActivity: the activity that creates the player (so that
// UnityPlayer.currentActivity is this activity). Nothing is rendered. As the game's player activity,
// it hands permission and activity results on to the plugins attached to it as fragments.
package com.unity3d.player;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment plugin : getFragmentManager().getFragments()) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment plugin : getFragmentManager().getFragments()) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
