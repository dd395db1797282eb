/*
 * Holds a mutable pair of key and value strings; the constructor sets both, neither is checked for
 * null, and each can be read or replaced later.
 */
package com.ixriza.sdk.component.event;

public class LabelPair {

    private String key;
    private String value;

    public LabelPair(String key, String value){
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
