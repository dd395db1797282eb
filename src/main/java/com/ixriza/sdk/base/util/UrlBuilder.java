/*
 * Builds a URL string step by step, adding query parameters with the right separator.
 */
package com.ixriza.sdk.base.util;

public class UrlBuilder {
    private StringBuilder builder;

    public UrlBuilder(String s) {
        this.builder = new StringBuilder(s);
    }

    public UrlBuilder() {
        this("");
    }

    public UrlBuilder append(String s) {
        this.builder.append(s);
        return this;
    }

    public UrlBuilder appendParam(String key, String value) {
        // Any '?' already in the text makes the next separator '&'. Starting from "/p",
        // appendParam("a", "x y") gives "/p?a=x%20y". Only the value is encoded, not the key.
        int indexQuery = this.builder.indexOf("?");
        this.builder.append(indexQuery >= 0?"&":"?").append(key).append("=").append(UrlUtils.encodeUrl(value));
        return this;
    }

    public UrlBuilder clear() {
        this.builder.delete(0, this.builder.length());
        return this;
    }

    @Override
    public String toString() {
        return this.builder.toString();
    }
}
