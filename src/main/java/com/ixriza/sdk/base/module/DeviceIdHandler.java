/*
 * Answers the "GetDeviceId" module method by reading the device id synchronously from the
 * identifier singleton bound to the SDK context.
 */
package com.ixriza.sdk.base.module;

import android.content.Context;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

public class DeviceIdHandler implements ModuleHandler<String> {
    @Override
    public ModuleResult<String> handle(Context context, ModuleRequest request) {
        ModuleResult<String> result = new ModuleResult<>();
            // The passed context and request are not used; the SDK-wide context is used instead.
            result.setData(IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        return result;
    }

    @Override
    public String getMethodName() {
        return "GetDeviceId";
    }

}
