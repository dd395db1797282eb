/*
 * Contract for a view that shows, updates, removes and tears down items.
 */
package com.ixriza.sdk.component.view;

import java.util.List;

public interface ItemContainer<T> {

    void reset();

    void update(List<T> list);

    void startEffect();

    void remove(T[] t);

    void reload();

    void destroy() ;

}
