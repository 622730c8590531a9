// Stand-in for the device firmware's first system service (SERVICE_NAME); the real one runs on the device.
package CTOS;

import android.binder.aidl.ISystemAPI;
import android.binder.aidl.ISystemAPI2;

import org.robolectric.shadows.ShadowServiceManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class DeviceSystemService extends ISystemAPI.Stub {
    /** Status for a module, key or value the device holds nothing for. */
    static final int NOT_FOUND = 0x6FF;

    /** What reached the device through calls that give no value back, one line a call. */
    final List<String> calls = new ArrayList<>();
    final Map<Integer, String> moduleVersions = new HashMap<>();
    final Map<Integer, String> keyHashes = new HashMap<>();
    String wholeVersion = "";
    String sbl1Version = "";
    String lkVersion = "";
    String uldmsHash = "";
    byte deviceModel;
    byte[] serialNumber = new byte[0];
    byte[] securityModules = new byte[0];
    int[] memory = new int[0];
    byte[] factorySN;
    byte[] burningSN;
    String uldPassword;

    /** The device's part: registers both services, as the firmware does at boot. */
    static void register(DeviceSystemService first, DeviceSystemService2 second) {
        ShadowServiceManager.addBinderService(CtSystem.SERVICE_NAME, ISystemAPI.class, first);
        ShadowServiceManager.addBinderService(CtSystem.SERVICE2_NAME, ISystemAPI2.class, second);
    }

    private int log(Object... parts) {
        calls.add(Arrays.stream(parts).map(String::valueOf).collect(Collectors.joining(" ")));
        return 0;
    }

    private static String found(String value, int[] status) {
        status[0] = (value == null) ? NOT_FOUND : 0;
        return value;
    }

    private static int copy(byte[] from, byte[] to) {
        if (from == null) {
            return NOT_FOUND;
        }
        System.arraycopy(from, 0, to, 0, Math.min(from.length, to.length));
        return 0;
    }

    @Override public String getModuleVersion(int moduleName, int[] status) {
        return found(moduleVersions.get(moduleName), status);
    }

    @Override public int setAutoRebootTime(int hour, int minute, int onOff) {
        return log("setAutoRebootTime", hour, minute, onOff);
    }

    @Override public int setSystemTime(int year, int month, int day, int hour, int minute, int second) {
        return log("setSystemTime", year, month, day, hour, minute, second);
    }

    @Override public int getSerialNumber(byte[] sn) {
        return copy(serialNumber, sn);
    }

    @Override public String getKeyHash(int index, int[] status) {
        return found(keyHashes.get(index), status);
    }

    @Override public int deviceModelGet(byte[] model) {
        model[0] = deviceModel;
        return 0;
    }

    @Override public int backLightSet(int index, int onOff) {
        return log("backLightSet", index, onOff);
    }

    @Override public int setULDPassword(String password) {
        uldPassword = password;
        return 0;
    }

    @Override public String getULDPasswordHash(int[] status) {
        if (uldPassword == null) {
            status[0] = NOT_FOUND;
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(uldPassword.getBytes(StandardCharsets.UTF_8));
            return found(String.format("%064x", new BigInteger(1, digest)), status);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override public int setTimeZone(String timezone) {
        return log("setTimeZone", timezone);
    }

    @Override public int getFactorySN(byte[] sn) {
        return copy(factorySN, sn);
    }

    @Override public int factoryReset() {
        return log("factoryReset");
    }

    @Override public int keySound(int onOff) {
        return log("keySound", onOff);
    }

    @Override public int setBatteryThreshold() {
        return log("setBatteryThreshold");
    }

    @Override public int setActiveSecurityModule() {
        return log("setActiveSecurityModule");
    }

    @Override public int getSecurityModuleStatus(int activeIndex, byte[] onBoard) {
        log("getSecurityModuleStatus", activeIndex);
        return copy(securityModules, onBoard);
    }

    @Override public int securityReboot() {
        return log("securityReboot");
    }

    @Override public String getWholeVersion(int[] status) {
        return found(wholeVersion, status);
    }

    @Override public String getSbl1Version() {
        return sbl1Version;
    }

    @Override public int setFactorySN(byte[] sn) {
        factorySN = sn.clone();
        return 0;
    }

    @Override public int getBurningSN(byte[] sn) {
        return copy(burningSN, sn);
    }

    @Override public int setBurningSN(byte[] sn) {
        burningSN = sn.clone();
        return 0;
    }

    @Override public int systemMemoryStatus(int[] diskSize) {
        System.arraycopy(memory, 0, diskSize, 0, Math.min(memory.length, diskSize.length));
        return 0;
    }

    @Override public String getLKVersion() {
        return lkVersion;
    }

    @Override public int killAPP(String pkgname) {
        return log("killAPP", pkgname);
    }

    @Override public int simSelect(int simIndex) {
        return log("simSelect", simIndex);
    }

    @Override public int BBL_Soft_Reset() {
        return log("BBL_Soft_Reset");
    }

    @Override public int barcode_led(int onOff) {
        return log("barcode_led", onOff);
    }

    @Override public int beep() {
        return log("beep");
    }

    @Override public int sound(int freq, int timeLen) {
        return log("sound", freq, timeLen);
    }

    @Override public int cl_led(int on) {
        return log("cl_led", on);
    }

    @Override public String getUldmsHash() {
        return uldmsHash;
    }

    @Override public int CleanData() {
        return log("CleanData");
    }
}
