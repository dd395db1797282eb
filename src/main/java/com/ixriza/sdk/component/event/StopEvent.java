package com.ixriza.sdk.component.event;

/**
 * A named event that adds nothing beyond the name it passes up.
 */
public class StopEvent extends NamedEvent{

    public StopEvent(String name){
        super(name);
    }

}
