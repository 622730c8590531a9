package android.binder.aidl;

// The device firmware's first system service, as this library calls it.
// A method with an out int[] status returns its value and reports its status in status[0].
interface ISystemAPI {
    String getModuleVersion(int moduleName, out int[] status);
    int setAutoRebootTime(int hour, int minute, int onOff);
    int setSystemTime(int year, int month, int day, int hour, int minute, int second);
    int getSerialNumber(out byte[] sn);
    String getKeyHash(int index, out int[] status);
    int deviceModelGet(out byte[] model);
    int backLightSet(int index, int onOff);
    int setULDPassword(String password);
    String getULDPasswordHash(out int[] status);
    int setTimeZone(String timezone);
    int getFactorySN(out byte[] sn);
    int factoryReset();
    int keySound(int onOff);
    int setBatteryThreshold();
    int setActiveSecurityModule();
    int getSecurityModuleStatus(int activeIndex, out byte[] onBoard);
    int securityReboot();
    String getWholeVersion(out int[] status);
    String getSbl1Version();
    int setFactorySN(in byte[] sn);
    int getBurningSN(out byte[] sn);
    int setBurningSN(in byte[] sn);
    int systemMemoryStatus(out int[] diskSize);
    String getLKVersion();
    int killAPP(String pkgname);
    int simSelect(int simIndex);
    int BBL_Soft_Reset();
    int barcode_led(int onOff);
    int beep();
    int sound(int freq, int timeLen);
    int cl_led(int on);
    String getUldmsHash();
    int CleanData();
}
