/*
 * Contract for a generic item collection: read it, add or remove single items or lists, and clear
 * it.
 */
package com.ixriza.sdk.component.history;

import java.util.List;

public interface History<T> {

    List<T> getItems();

    void add(T t);

    void addAll(List<T> list);

    void clear();

    void remove(T t);

    void removeAll(List<T> list);

}
