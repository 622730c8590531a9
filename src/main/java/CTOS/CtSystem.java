package CTOS;

import android.binder.aidl.ISystemAPI;
import android.binder.aidl.ISystemAPI2;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

/**
 * Extended system API backed by the system binder services.
 */

public class CtSystem {
    private static final String TAG = "CtSystem SDK";
    private static final String _VERSION = "0.0.17";
    static final String SERVICE_NAME = "android.binder.system";
    static final String SERVICE2_NAME = "android.binder.CastlesSystem";
    private ISystemAPI mService;
    private ISystemAPI2 mService2;


    private final int INVALID_PARA = 0x601;
    // Returned, or thrown as the code, when a call to a service fails.
    private final int SERVICE_ERROR = -1;
    private String moduleVersion = "";
    private String keyHash = "";
    private String passwordHash = "";

    public CtSystem() {

        Log.d(TAG, "version : " + _VERSION);

        initialize();
    }

    // Blocks until both binder services are available.
    private void initialize() {
        // Both services must be found in the same pass. Because of short-circuiting, the second
        // lookup runs only once the first succeeds. The loop retries every 500 ms and never gives
        // up, so the constructor blocks until both services exist.
        while ((0 != getAPIService()) || (0 != getAPIService2())) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void timeUpdate() {
        try     // ask the second service to sync time now
        {
            mService2.syncTime();
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
        }
    }

    /**
     * @param zone time zone to pass to the second service for syncing
     */
    private void timeZoneUpdate(String zone) {
        try {
            mService2.syncTimeZone(zone);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
        }
    }

    /**
     * Get software module version.
     *
     * @param moduleName module name of software component name.
     * @return version
     */
    public String getModuleVersion(int moduleName) throws CtSystemException {

        int ret = 0;
        int[] status = new int[1];
        // Reset first, so a failed call cannot return the value from an earlier call.
        moduleVersion = "";

        try {
            moduleVersion = mService.getModuleVersion(moduleName, status);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            status[0] = SERVICE_ERROR;
        }
        // The service reports its status through status[0]. If the call throws, status[0] is
        // SERVICE_ERROR.
        ret = status[0];
        if (0 != ret) {
            // A nonzero status from the service becomes the exception code.
            throw new CtSystemException(ret);
        }
        return moduleVersion;
    }

    /**
     * Set auto reboot time.
     *
     * @param hour   0 ~ 23
     * @param minute 0 ~ 59
     * @param onOff  on/off
     * @return result code
     */
    public int setAutoRebootTime(int hour, int minute, boolean onOff) {
        int ret = 0;

        // Only upper bounds are checked here. Values below zero reach the services.
        if (hour > 23 || minute > 59) {
            return INVALID_PARA;
        }
        try {
            // The second service is updated first. If it throws, the first service is not called
            // and SERVICE_ERROR is returned.
            mService2.setAutoRebootTime(hour, minute, (onOff ? 1 : 0)); // pass the new auto-reboot time to the second service too
            // Only the first service's result is returned. The second service's result is ignored.
            ret = mService.setAutoRebootTime(hour, minute, (onOff ? 1 : 0));
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    // set auto reboot time with given mode
    public int setAutoRebootTimeEx(int hour, int minute, boolean onOff, int mode) {
        int ret = 0;

        if (hour > 23 || minute > 59) {
            return INVALID_PARA;
        }
        try {
            // The mode goes only to the second service. The first service gets the plain call
            // without a mode.
            mService2.setAutoRebootTimeEx(hour, minute, (onOff ? 1 : 0), mode); // pass the new auto-reboot time to the second service too
            ret = mService.setAutoRebootTime(hour, minute, (onOff ? 1 : 0));
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }


    /**
     * Set auto reboot time.
     *
     * @param hour   0 ~ 23, -1 to turn off
     * @param minute 0 ~ 59, -1 to turn off
     * @return result code
     */
    public int setAutoRebootTime(int hour, int minute) {
        int ret = 0;
        // -1 passes this check, so the turn-off case below can still be reached.
        if (hour > 23 || minute > 59) {
            return INVALID_PARA;
        }

        // Either field at -1 turns auto reboot off. The time is then sent as 0:00 with the switch
        // off.
        if ((hour == -1) || (minute == -1)) {
            ret = setAutoRebootTime(0, 0, false);
        } else {
            ret = setAutoRebootTime(hour, minute, true);
        }

        return ret;
    }

    /**
     * Set the system time.
     *
     * @param year   full year
     * @param month  month, at most 12
     * @param day    day of month
     * @param hour   0 ~ 23
     * @param minute 0 ~ 59
     * @param second 0 ~ 59
     * @return result code
     */
    public int setSystemTime(int year, int month, int day,
                             int hour, int minute, int second) {

        int ret = 0;
        // Only upper bounds are checked here.
        if (month > 12 || hour > 23 || minute > 59 || second > 59) {
            return INVALID_PARA;
        }

        try {
            // The service takes the year as an offset from 1900, so 2024 is sent as 124.
            ret = mService.setSystemTime(year - 1900, month, day, hour,
                    minute, second);
            // Time sync is requested only after the first service call returns without throwing.
            // Its result does not affect ret.
            timeUpdate();   // ask the second service to sync time now
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    /**
     * Set the system time.
     *
     * @param date {@link Date}
     * @return ret result code
     */
    public int setSystemTime(Date date) {

        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH is zero-based, so 1 is added to give 1 ~ 12 like the other form. The
        // fields come from the default time zone of Calendar.getInstance().
        return setSystemTime(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
                cal.get(Calendar.SECOND));
    }

    /**
     * Get print serial number.
     *
     * @param baSn buffer for the SN
     * @return ret result code
     */
    public int getSerialNumber(byte[] baSn) {

        int ret = 0;
        try {
            // The caller supplies the buffer and its size. If the call throws, SERVICE_ERROR is
            // returned and the buffer is left as it was.
            ret = mService.getSerialNumber(baSn);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }

        return ret;
    }

    /**
     * @param index key index
     * @return the hash of the downloading key.
     * @throws CtSystemException
     */
    public String getKeyHash(int index) throws CtSystemException {

        int ret = 0;
        int[] status = new int[1];
        // Reset first, so a failed call cannot return an earlier hash.
        keyHash = "";
        try {
            keyHash = mService.getKeyHash(index, status);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            status[0] = SERVICE_ERROR;
        }
        // The service reports its status in status[0]. If the call throws, it is SERVICE_ERROR.
        ret = status[0];
        if (0 != ret) {
            throw new CtSystemException(ret);
        }

        return keyHash;
    }

    /**
     * Get Device Model
     *
     * @throws CtSystemException
     */
    public int getDeviceModel() throws CtSystemException {

        int ret = 0;
        // The service writes the model into this one-byte buffer.
        byte[] model = new byte[1];
        try {
            ret = mService.deviceModelGet(model);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        // If the call throws, ret is SERVICE_ERROR.
        if (0 != ret) {
            throw new CtSystemException(ret);
        }

        // The byte is widened with its sign, so stored values above 127 come out negative.
        return model[0];
    }

    /**
     * Set back light
     *
     * @param onOff true: on, false: off
     * @return ret
     */
    public int setBackLight(boolean onOff) {

        int ret = 0;
        try {
            // The first argument is always 1. Only the on/off value varies.
            ret = mService.backLightSet(1, (onOff ? 1 : 0));
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }

        return ret;
    }

    /**
     * Set ULD Password
     *
     * @param password new password
     * @return ret
     */
    public int setULDPassword(String password) {

        int ret = 0;
        try {
            ret = mService.setULDPassword(password);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }

        return ret;
    }

    /**
     * Get ULD Password Hash
     *
     * @return password hash
     */
    public String getULDPasswordHash() throws CtSystemException {

        int ret = 0;
        int[] status = new int[1];
        // Reset first, so a failed call cannot return an earlier hash.
        passwordHash = "";
        try {
            passwordHash = mService.getULDPasswordHash(status);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            status[0] = SERVICE_ERROR;
        }
        // The service reports its status in status[0]. If the call throws, it is SERVICE_ERROR.
        ret = status[0];
        if (0 != ret) {
            throw new CtSystemException(ret);
        }
        return passwordHash;
    }

    /**
     * Set Time zone
     *
     * @param timezone time zone id
     * @return ret
     */
    public int setTimeZone(String timezone) {

        int ret = 0;
        try {
            // pass the updated time zone to the second service
            timeZoneUpdate(timezone);
            ret = mService.setTimeZone(timezone);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }

        return ret;
    }

    /**
     * set ntp server and time update interval
     */
    public int updateNTPSetting(String serverName, String serverPort, boolean stat, int day) {

        try {
            // The service result is discarded, so this method always returns 0.
            mService2.updateNTPSetting(serverName, serverPort, stat, day);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
        }

        return 0;
    }

    public int autoUpdateTimeSetting(String timeServer, String timeServerPort, boolean enable, int syncTimeDuration) {
        try {
            // The service result is discarded, so this method always returns 0.
            mService2.autoUpdateTimeSetting(timeServer, timeServerPort, enable, syncTimeDuration);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
        }

        return 0;
    }

    /**
     * Get factory serial number
     *
     * @return ret
     */
    public byte[] getFactorySN() throws CtSystemException {

        int ret = 0;
        // The service fills this fixed 16-byte buffer.
        byte[] baFactorySN = new byte[16];

        try {
            ret = mService.getFactorySN(baFactorySN);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        if (0 != ret) {
            throw new CtSystemException(ret);
        }
        return baFactorySN;
    }

    /**
     * Factory reset
     *
     * @return ret
     */
    public int securityChipFactoryReset() {

        int ret = 0;
        try {
            ret = mService.factoryReset();
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }

        return ret;
    }


    /**
     * State of alive about security chip
     *
     * @return ret
     */
    public int securityState() {

        int ret = 0;
        try {
            // This is the same call as setKeySound, with 2 instead of 0 or 1.
            ret = mService.keySound(2);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    /**
     * Set key sound
     *
     * @return ret
     */
    public int setKeySound(boolean onOff) {

        int ret = 0;
        try {
            // true sends 1 and false sends 0.
            ret = mService.keySound(onOff ? 1 : 0);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    /**
     * Set battery threshold
     *
     * @return ret
     */
    public int setBatteryThreshold() {

        int ret = 0;
        try {
            ret = mService.setBatteryThreshold();
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    /**
     * Set navigation bar
     *
     * @return ret
     */
    public int setNavigationbar(boolean onOff) {

        int ret = 0;
        try {
            // This call goes to the second service, not the first.
            ret = mService2.setNavigationbar(onOff);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    /**
     * Set navigation bar icons
     *
     * @return ret
     */
    public int setNavBarIcon(boolean showHome, boolean showBack, boolean showSearch) {

        int ret = 0;
        try {
            ret = mService2.setNavBarIcon(showHome, showBack, showSearch);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    public int setActiveSecurityModule() {
        int ret = 0;

        try {
            ret = mService.setActiveSecurityModule();
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }

        return ret;
    }

    public int getSecurityModuleStatus(int ivActiveIndex, byte[] baOnBoard) {
        int ret = 0;

        try {
            // baOnBoard is a caller-supplied buffer that the service fills.
            ret = mService.getSecurityModuleStatus(ivActiveIndex, baOnBoard);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }

        return ret;
    }

    /**
     * reboot securityChip
     *
     * @return ret
     */
    public int securityReboot() {
        int ret = 0;
        try {
            ret = mService.securityReboot();
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    /**
     * get redirector version
     *
     * @return ret
     */
    public String getRedirectVersion() throws CtSystemException {
        int ret = 0;
        int[] status = new int[1];
        String redirectVersion = "";

        try {
            // The service reports its status in status[0]. If the call throws, it is SERVICE_ERROR.
            redirectVersion = mService.getWholeVersion(status);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            status[0] = SERVICE_ERROR;
        }
        ret = status[0];
        if (0 != ret) {
            throw new CtSystemException(ret);
        }
        return redirectVersion;
    }

    /**
     * get SBL1 version
     *
     * @return ret
     */
    public String getSbl1Version() {
        String Sbl1Version = "";

        try {
            // If the call throws, an empty string is returned. The caller cannot tell this apart
            // from an empty version.
            Sbl1Version = mService.getSbl1Version();
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
        }

        return Sbl1Version;
    }

    /**
     * Set SN
     *
     * @return ret
     */
    public int setFactorySN(byte[] sn) {

        int ret = 0;
        try {
            // If the call throws, SERVICE_ERROR is returned.
            ret = mService.setFactorySN(sn);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    /**
     * Get burning SN
     *
     * @return ret
     */
    public int getBurningSN(byte[] sn) {

        int ret = 0;
        try {
            ret = mService.getBurningSN(sn);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    /**
     * Set burning SN
     *
     * @return ret
     */
    public int setBurningSN(byte[] sn) {

        int ret = 0;
        try {
            ret = mService.setBurningSN(sn);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    /**
     * Get system memory status
     *
     * @return ret
     */
    public int systemMemoryStatus(int[] diskSize) {

        int ret = 0;
        try {
            // diskSize is a caller-supplied array that the service fills.
            ret = mService.systemMemoryStatus(diskSize);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    /**
     * Get LK version
     *
     * @return ret
     */
    public String getLKVersion() {

        String LKVersion = "";
        try {
            // If the call throws, an empty string is returned.
            LKVersion = mService.getLKVersion();
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
        }
        return LKVersion;
    }

    /**
     * Kill APP
     *
     * @return ret
     */
    public int killAPP(String pkgname) {

        int ret = 0;
        try {
            ret = mService.killAPP(pkgname);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    /**
     * for switching multi-sim; the selection is passed to both services
     *
     * @return ret
     */
    public int simSelect(int simIndex) {

        int ret = 0;
        try {
            // Only the first service's result is returned. If it throws, the second service is not
            // told about the selection.
            ret = mService.simSelect(simIndex);
            mService2.simSelect(simIndex);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    /**
     * set statusbar state
     *
     * @param disable status bar setting
     * @return always 0
     */
    public int setStatusBar(int disable) {
        try {
            // The service result is discarded, so this method always returns 0.
            mService2.setStatusBar(disable);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
        }
        return 0;
    }

    /**
     * Soft reset
     *
     * @return ret
     */
    public int BBL_Soft_Reset() {

        int ret = 0;
        try {
            ret = mService.BBL_Soft_Reset();
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    /**
     * Barcode LED
     *
     * @param onOff LED setting
     * @return ret
     */
    public int barcode_led(int onOff) {

        int ret = 0;
        try {
            ret = mService.barcode_led(onOff);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    /**
     * Beep
     *
     * @return ret
     */
    public int beep() {

        int ret = 0;
        try {
            ret = mService.beep();
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    /**
     * Sound
     *
     * @param Freq    frequency
     * @param TimeLen duration
     * @return ret
     */
    public int sound(int Freq, int TimeLen) {

        int ret = 0;
        try {
            ret = mService.sound(Freq, TimeLen);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    /**
     * CL LED
     *
     * @param On LED setting
     * @return ret
     */
    public int cl_led(int On) {

        int ret = 0;
        try {
            ret = mService.cl_led(On);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    /**
     * get the hash of ULDM
     *
     * @return ULDM hash
     */
    public String getUldmsHash() {

        String UldmsHash = "";
        try {
            // If the call throws, an empty string is returned.
            UldmsHash = mService.getUldmsHash();
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
        }
        return UldmsHash;
    }

    // set default app
    public void setDefaultApp(String defaultApp) {
        try {
            // Failures are only logged. The caller gets no result.
            mService2.setDefaultApp(defaultApp);
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
        }
    }

    // get default app
    public String getDefaultApp() {
        String defaultApp = "";
        try {
            // If the call throws, an empty string is returned.
            defaultApp = mService2.getDefaultApp();
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
        }
        return defaultApp;
    }

    public int CleanData() {
        int ret = 0;
        try {
            ret = mService.CleanData();
        } catch (RemoteException ex) {
            Log.d(TAG, ex.toString());
            ret = SERVICE_ERROR;
        }
        return ret;
    }

    private int getAPIService() {
        IBinder service = null;
        Log.d(TAG, "getSystemAPIService");
        try {
            // ServiceManager is reached through reflection because it is not part of the public
            // SDK.
            Class<?> classType = Class.forName("android.os.ServiceManager");
            Method method = classType.getMethod("getService", String.class);
            // getService is static, so no receiver is passed. A missing service yields null.
            service = (IBinder) method.invoke(null, SERVICE_NAME);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }

        if (service != null) {
            // mService is assigned only on success, so after a failure it keeps its earlier value.
            mService = ISystemAPI.Stub.asInterface(service);
            Log.d(TAG, "Find System binder");
            return 0;
        } else {
            Log.d(TAG, "Service is null.");
            return -1;
        }
    }

    private int getAPIService2() {
        IBinder service = null;
        Log.d(TAG, "getSystemAPI2Service");

        try {
            // This is the same lookup as getAPIService, using the second service name.
            Class<?> classType = Class.forName("android.os.ServiceManager");
            Method method = classType.getMethod("getService", String.class);
            service = (IBinder) method.invoke(null, SERVICE2_NAME);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }

        if (service != null) {
            // mService2 is assigned only on success.
            mService2 = ISystemAPI2.Stub.asInterface(service);
            Log.d(TAG, "Find System2 binder");
            return 0;
        } else {
            Log.d(TAG, "Service is null.");
            return -1;
        }
    }
}
