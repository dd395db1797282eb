package com.ixriza.sdk.im.base.condition;

/**
 * A condition that is evaluated on demand and takes no arguments.
 */
public interface Predicate {
    boolean check() ;
}
