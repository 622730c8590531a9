package CTOS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example: an app's use of CtSystem, with the stand-in device services registered.
 * Run it with: mvn -q test -Dtest=CtSystemExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class CtSystemExample {

    @Test
    public void run() throws CtSystemException {
        DeviceSystemService device = new DeviceSystemService();
        device.moduleVersions.put(1, "1.0.3");
        DeviceSystemService.register(device, new DeviceSystemService2());

        CtSystem system = new CtSystem();
        System.out.println("setFactorySN: " + system.setFactorySN("SN20241205".getBytes()));
        // The factory serial comes back as a 16-byte buffer padded with zero bytes, and trim
        // strips that padding.
        System.out.println("getFactorySN: " + new String(system.getFactorySN()).trim());
        system.setDefaultApp("com.example.pos");
        System.out.println("getDefaultApp: " + system.getDefaultApp());
        System.out.println("getModuleVersion(1): " + system.getModuleVersion(1));
        System.out.println("setSystemTime(2024, 12, 5, 9, 30, 0): " + system.setSystemTime(2024, 12, 5, 9, 30, 0));
        // Hour 24 is past its bound, so this prints the 0x601 status, and no service call is made.
        System.out.println("setSystemTime with hour 24: 0x"
                + Integer.toHexString(system.setSystemTime(2024, 12, 5, 24, 30, 0)));
    }
}
