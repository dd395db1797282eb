/*
 * Gives one process-wide instance that forwards every History call to a ListHistory made in its
 * private constructor, so rules such as skipping nulls and duplicates come from that list. After
 * add, addAll, remove and clear it passes the inner history to setHistory, a HistoryStore hook
 * whose body is empty here; removeAll does not make that call. getInstance returns the single
 * instance kept in a nested holder class, which the JVM initializes on first use, so it is created
 * lazily without explicit locking.
 */
package com.ixriza.sdk.component.history;

import java.util.List;

public class HistoryManager<T> implements History<T>, HistoryStore {

    private History<T> history;

    private HistoryManager(){
        history = new ListHistory<>();
    }

    @Override
    public void addAll(List<T> allItems) {
        history.addAll(allItems);
        setHistory(history);
    }

    @Override
    public void add(T items) {
        history.add(items);
        setHistory(history);
    }

    @Override
    public List<T> getItems(){
        return history.getItems();
    }

    @Override
    public void remove(T items) {
        history.remove(items);
        setHistory(history);
    }

    @Override
    public void removeAll(List<T> process) {
        history.removeAll(process);
    }

    @Override
    public void clear() {
        history.clear();
        setHistory(history);
    }


    @Override
    public void setHistory(History history) {
    }

    @Override
    public History getHistory() {
        if(null == history.getItems() || history.getItems().isEmpty()){

        }
        return history;
    }

    public static HistoryManager getInstance(){
        return SingletonHolder.instance;
    }

    private static class SingletonHolder{
        private static HistoryManager instance = new HistoryManager();
    }
}
