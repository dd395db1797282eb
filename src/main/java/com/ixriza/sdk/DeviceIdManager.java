/*
 * Keeps one device id per app install in the private "deviceid_info" preferences and holds its
 * decoded form in memory for the rest of the process. loadExistsDeviceIdToMemory first calls
 * createDeviceId, which writes a new id only when none is stored, then reads the stored value back
 * and decodes it with DesUtil. A new id is the MD5 of IMEI, MAC and SIM serial joined together, or
 * of a random UUID when that join is empty, and it is stored DES-encoded. When the read or decode
 * fails, retryLoadDeviceId clears the stored id and loads again, up to five times before throwing.
 */
package com.ixriza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixriza.sdk.base.utils.EncryptUtil;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.dao.DeviceDBDao;
import com.ixriza.sdk.common.utils.DesUtil;

import java.util.UUID;

public class DeviceIdManager {
    private static final String TAG = DeviceIdManager.class.getName();
    /**
     * Decoded id set by loadExistsDeviceIdToMemory; it stays null until a load succeeds.
     */
    private String currentDeviceId;
    private static final String KEY_DEVICE_ID = "DeviceId";
    private static volatile DeviceIdManager deviceIdManager = null;

    /**
     * Counts the clear-and-reload attempts in the current load chain; it is reset to 0 only on
     * success.
     */
    private int retryLoadDeviceIdTimes = 0;

    public static DeviceIdManager getInstance(){
        if(null == deviceIdManager){
            deviceIdManager = new DeviceIdManager();
        }

        return deviceIdManager;
    }

    /**
     * Reads the id back even right after createDeviceId wrote it, so a fresh id and an existing
     * one go through the same decode path. An empty stored value or any exception leads to
     * retryLoadDeviceId, which calls this method again.
     */
    public void loadExistsDeviceIdToMemory(Activity activity){
        try{
            createDeviceId(activity);
            SharedPreferences preferences = activity.getSharedPreferences("deviceid_info", Context.MODE_PRIVATE);
            String deviceId = preferences.getString(KEY_DEVICE_ID, "");
            if (!TextUtils.isEmpty(deviceId)) {
                deviceId = DesUtil.decode(deviceId);
                currentDeviceId = deviceId;
                retryLoadDeviceIdTimes = 0;
                LogUtil.v(TAG, "加载已存在DeviceId为:" + deviceId);
            }else{
                retryLoadDeviceId(activity);
            }
        }catch (Exception e){
            retryLoadDeviceId(activity);
            e.printStackTrace();
        }
    }

    /**
     * Each retry wipes the stored id in preferences and through DeviceDBDao, so the next load
     * builds a new id. Example: five failures raise the count from 1 to 5; a sixth failure throws
     * RuntimeException, and because every retry path then throws again, it reaches the caller of
     * the first load.
     */
    private void retryLoadDeviceId(Activity activity){
        if(retryLoadDeviceIdTimes < 5){
            retryLoadDeviceIdTimes++;
            LogUtil.v(TAG, "获取DeviceId发生异常，尝试重新生成，第" + retryLoadDeviceIdTimes + "次重试");
            clearOldDeviceId(activity);
            loadExistsDeviceIdToMemory(activity);
        }else{
            throw new RuntimeException("Unable to createByUrl DeviceId!");
        }
    }

    /**
     * Joins MAC and SIM serial with no separator and no hashing; unlike the device id, this value
     * is not stored.
     */
    public String getAuthId(Context context){
        String mac = TelephoneUtil.getMacAddress(context);
        String serialNumber = TelephoneUtil.getSimSerialNumber();
        return mac + serialNumber;
    }

    public String getCurrentDeviceId(){
        return currentDeviceId;
    }

    /**
     * Only checks whether a value is present; a null activity counts as no id.
     */
    private boolean isDeviceIdExists(Activity activity){
        String deviceId = null;
        if(activity != null){
            SharedPreferences preference = activity.getSharedPreferences("deviceid_info", Context.MODE_PRIVATE);
            deviceId = preference.getString(KEY_DEVICE_ID, "");
        }

        if(TextUtils.isEmpty(deviceId)){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Does nothing when an id is already stored. The order imei, mac, serial fixes the hash input,
     * so changing it changes the ids that new installs get.
     */
    private void createDeviceId(Activity activity) throws Exception{
        StringBuilder deviceIdBuilder = new StringBuilder();

        boolean isDeviceIdExists = isDeviceIdExists(activity);
        if (!isDeviceIdExists) {
            LogUtil.v(TAG, "缓存中没有已存在DeviceId, 重新生成DeviceId");
            String mac = TelephoneUtil.getMacAddress(activity);
            String imei = TelephoneUtil.getIMEI(activity);
            String serialNumber = TelephoneUtil.getSimSerialNumber();

            deviceIdBuilder.append(imei);
            deviceIdBuilder.append(mac);
            deviceIdBuilder.append(serialNumber);

            String deviceId = null;
            String originDeviceId = null;
            // The random UUID is used only when all three values join to an empty string, so such
            // a device gets a new, unrelated id each time the stored one is cleared.
            if (!deviceIdBuilder.toString().isEmpty()) {
                originDeviceId = EncryptUtil.md5(deviceIdBuilder.toString());
                deviceId = DesUtil.encode(originDeviceId);
            } else {
                LogUtil.v(TAG, "取不到设备的3个唯一信息, 用UUID生成新的DeviceId");
                originDeviceId = EncryptUtil.md5(UUID.randomUUID().toString());
                deviceId = DesUtil.encode(originDeviceId);
            }

            SharedPreferences preferences = activity.getSharedPreferences("deviceid_info", Context.MODE_PRIVATE);
            // commit writes synchronously, so the read in loadExistsDeviceIdToMemory that follows
            // sees the new value.
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).commit();
            LogUtil.v(TAG, "新建的DeviceId为(未加密):" + originDeviceId);
            LogUtil.v(TAG, "新建的DeviceId为(已加密):" + deviceId);
        }
    }

    private void clearOldDeviceId(Activity activity){
        SharedPreferences preference = activity.getSharedPreferences("deviceid_info", Context.MODE_PRIVATE);
        // Putting null removes the key, so isDeviceIdExists reports no id and the next load
        // creates one.
        preference.edit().putString(KEY_DEVICE_ID, null).commit();
        DeviceDBDao.getInstance(activity).deleteDeviceId();
    }
}
