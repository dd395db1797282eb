package com.ixriza.sdk.module;

import android.content.Context;

/**
 * Answers one method of a module group; the method name is the key a ModuleRequest is routed by.
 */
public interface ModuleHandler<T> {

    ModuleResult<T> handle(Context context, ModuleRequest request);

    String getMethodName();
}
