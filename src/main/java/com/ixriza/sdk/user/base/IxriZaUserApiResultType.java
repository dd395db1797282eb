package com.ixriza.sdk.user.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int result type of a user action (0 success, 1 failure).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface IxriZaUserApiResultType {
}
