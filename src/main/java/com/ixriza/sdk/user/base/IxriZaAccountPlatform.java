package com.ixriza.sdk.user.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int naming the platform an account was bound to (0 email, 1 mobile, 10 Google).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface IxriZaAccountPlatform {
}
