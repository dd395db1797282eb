/*
 * Wraps an Android Application in a public field so it can be passed around as one object.
 */
package com.ixriza.sdk.component.event;

import android.app.Application;

public class ApplicationHolder {

    public Application application;

    public ApplicationHolder(Application application){
        this.application = application;
    }
}
