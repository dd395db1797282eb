/*
 * Sign-in providers whose link state UserApi.isLoginTypeLinked can check.
 */
package com.ixriza.sdk.user;

public enum LoginType {

    EMAIL,

    GOOGLE,

    FACEBOOK,

    INSTAGRAM,

    HUAWEI
}
