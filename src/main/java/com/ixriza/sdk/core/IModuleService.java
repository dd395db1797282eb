package com.ixriza.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.core.config.SDKConfig;

/**
 * A part of the SDK that the core starts: init when the app starts, initModule when the game's
 * activity sets the SDK up.
 */
public interface IModuleService {
    void init(Context context);

    void initModule(Activity activity, SDKConfig config);
}
