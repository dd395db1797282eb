/*
 * Abstract base for events that carry a name string, set at construction and changeable later
 * through the setter.
 */
package com.ixriza.sdk.component.event;

public abstract class NamedEvent {

    private String name;

    public NamedEvent(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
