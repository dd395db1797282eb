/*
 * Holds a mutable pair of key and value strings; both are set unchecked by the constructor and
 * each can be read or replaced afterwards.
 */
package com.ixriza.sdk.component.event;

public class StringPair {

    private String key;
    private String value;

    public StringPair(String key, String value){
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
