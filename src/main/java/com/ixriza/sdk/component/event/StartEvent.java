/*
 * A named event that adds nothing beyond the name it passes up.
 */
package com.ixriza.sdk.component.event;

public class StartEvent extends NamedEvent{

    public StartEvent(String name){
        super(name);
    }

}
