package android.binder.aidl;

// The device firmware's second system service, as this library calls it.
interface ISystemAPI2 {
    int syncTime();
    void syncTimeZone(String zone);
    int setAutoRebootTime(int hour, int minute, int onOff);
    int setAutoRebootTimeEx(int hour, int minute, int onOff, int mode);
    int updateNTPSetting(String serverName, String serverPort, boolean stat, int day);
    int autoUpdateTimeSetting(String timeServer, String timeServerPort, boolean enable, int syncTimeDuration);
    int setNavigationbar(boolean onOff);
    int setNavBarIcon(boolean showHome, boolean showBack, boolean showSearch);
    int simSelect(int simIndex);
    int setStatusBar(int disable);
    void setDefaultApp(String defaultApp);
    String getDefaultApp();
}
