/*
 * A named event that also keeps the MotionEvent reference given at construction; it has a getter
 * but no setter, so it is fixed once built.
 */
package com.ixriza.sdk.component.event;

import android.view.MotionEvent;

public class TouchEvent extends NamedEvent{

    private MotionEvent motionEvent;

    public TouchEvent(MotionEvent event, String name){
        super(name);
        this.motionEvent = event;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }

}
