/*
 * A HistoryStore that keeps nothing: setHistory ignores its argument and getHistory always returns
 * null.
 */
package com.ixriza.sdk.component.history;

import java.io.Serializable;

public class NullHistory implements HistoryStore, Serializable{

    private static final String NAME = "History";

    @Override
    public void setHistory(History history) {
    }

    @Override
    public History getHistory() {
        return null;
    }
}
