/*
 * Adds a category string to the write-post strategy; subclasses send it as each request's category
 * field.
 */
package com.ixriza.sdk.gamco.support.cspost.strategy;

import com.ixriza.sdk.gamco.common.post.WritePostStrategy;

public abstract class SupportPostStrategy extends WritePostStrategy {
    
    protected String mCategory;
    
    public void setCategory(String category) {
        this.mCategory = category;
    }
    
}
