/*
 * Turns one page of raw string data into a PageDataWrapper.
 */
package com.ixriza.sdk.gamco.base.recyclerview;

public interface IPageDataParser<T> {
    public PageDataWrapper getPageWrapper(String data);
}
