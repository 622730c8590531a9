// Stand-in for the device firmware's second system service (SERVICE2_NAME); the real one runs on the device.
package CTOS;

import android.binder.aidl.ISystemAPI2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

class DeviceSystemService2 extends ISystemAPI2.Stub {
    /** What reached the device through calls that give no value back, one line a call. */
    final List<String> calls = new ArrayList<>();
    String defaultApp = "";

    private int log(Object... parts) {
        calls.add(Arrays.stream(parts).map(String::valueOf).collect(Collectors.joining(" ")));
        return 0;
    }

    @Override public int syncTime() {
        return log("syncTime");
    }

    @Override public void syncTimeZone(String zone) {
        log("syncTimeZone", zone);
    }

    @Override public int setAutoRebootTime(int hour, int minute, int onOff) {
        return log("setAutoRebootTime", hour, minute, onOff);
    }

    @Override public int setAutoRebootTimeEx(int hour, int minute, int onOff, int mode) {
        return log("setAutoRebootTimeEx", hour, minute, onOff, mode);
    }

    @Override public int updateNTPSetting(String serverName, String serverPort, boolean stat, int day) {
        return log("updateNTPSetting", serverName, serverPort, stat, day);
    }

    @Override public int autoUpdateTimeSetting(String timeServer, String timeServerPort, boolean enable, int syncTimeDuration) {
        return log("autoUpdateTimeSetting", timeServer, timeServerPort, enable, syncTimeDuration);
    }

    @Override public int setNavigationbar(boolean onOff) {
        return log("setNavigationbar", onOff);
    }

    @Override public int setNavBarIcon(boolean showHome, boolean showBack, boolean showSearch) {
        return log("setNavBarIcon", showHome, showBack, showSearch);
    }

    @Override public int simSelect(int simIndex) {
        return log("simSelect", simIndex);
    }

    @Override public int setStatusBar(int disable) {
        return log("setStatusBar", disable);
    }

    @Override public void setDefaultApp(String defaultApp) {
        this.defaultApp = defaultApp;
    }

    @Override public String getDefaultApp() {
        return defaultApp;
    }
}
