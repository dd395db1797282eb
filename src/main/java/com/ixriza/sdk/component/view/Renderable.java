/*
 * Contract for a drawable unit tied to one item, with update, reset and release.
 */
package com.ixriza.sdk.component.view;

import java.util.List;

public interface Renderable<T> {

    void update(List<T> process);

    public boolean isRunning() ;

    void reset();

    void release() ;

    T getItem();

}
