/*
 * Receives two event types from the default EventBus on the main thread and asks the avatar
 * manager to refresh. It is active once AvatarApi.init has created it.
 */
package com.ixriza.sdk.avatar;

import android.text.TextUtils;

import com.ixriza.sdk.avatar.main.AvatarManager;
import com.ixriza.sdk.component.event.LabelPair;
import com.ixriza.sdk.component.event.StringPair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AvatarEventListener {

    AvatarEventListener() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringPair pair) {
        // A StringPair refreshes only when its value is non-empty.
        if (!TextUtils.isEmpty(pair.getValue())) {
            AvatarManager.getInstance().refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LabelPair label) {
        // A LabelPair does the opposite and refreshes only when its value is null or empty.
        if (TextUtils.isEmpty(label.getValue())) {
            AvatarManager.getInstance().refresh();
        }
    }

}
