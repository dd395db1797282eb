/*
 * Empty class with no fields or methods.
 */
package com.ixriza.sdk.common;

public class BaseFragment {

}
