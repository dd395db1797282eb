/*
 * Contract for reading and writing a whole raw-typed History object.
 */
package com.ixriza.sdk.component.history;

public interface HistoryStore {

    void setHistory(History history);

    History getHistory();

}
