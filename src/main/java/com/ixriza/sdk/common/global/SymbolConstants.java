package com.ixriza.sdk.common.global;

/**
 * This is the constants of all symbol
 * 
 */
public interface SymbolConstants {
  /**
   * Interface fields are implicitly public, static and final.
   */
  static final String SPACE = " ";
}
