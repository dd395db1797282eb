package com.ixriza.sdk.common.dao;

import android.content.Context;

import com.ixriza.sdk.base.utils.LogUtil;

public class DeviceDBDao extends BaseDBDao {

    private static DeviceDBDao mDeviceDBDao;

    public static DeviceDBDao getInstance(Context context) {
        if (mDeviceDBDao == null) {
            mDeviceDBDao = new DeviceDBDao(context);
        }
        return mDeviceDBDao;
    }

    private DeviceDBDao(Context context) {
        super(context, DeviceDBStaticValues.TABLE_NAME, DeviceDBStaticValues.TAG);
    }

    public void deleteDeviceId() {
        try {
            getWriteDB().delete(mTableName, null, null);
        } catch (Exception e) {
            LogUtil.e(mTag, "删除DeviceId异常");
            e.printStackTrace();
        }
    }
}
