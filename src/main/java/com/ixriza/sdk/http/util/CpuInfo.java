package com.ixriza.sdk.http.util;

public class CpuInfo {
    public static int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
