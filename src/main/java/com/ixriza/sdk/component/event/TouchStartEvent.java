/*
 * A touch event that keeps the MotionEvent and name, with no fields of its own.
 */
package com.ixriza.sdk.component.event;

import android.view.MotionEvent;

public class TouchStartEvent extends TouchEvent {

    public TouchStartEvent(MotionEvent event, String name){
        super(event, name);
    }

}
