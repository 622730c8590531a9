package CTOS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CtSystemTest {
    /**
     * JUnit builds a new test instance for every test method, so both services and their calls
     * lists start empty in each test.
     */
    private final DeviceSystemService first = new DeviceSystemService();
    private final DeviceSystemService2 second = new DeviceSystemService2();
    private CtSystem system;

    @Before
    public void connect() {
        // Registration has to come before the constructor, which waits until both services are
        // available (see connectWaitsUntilBothServicesAreRegistered).
        DeviceSystemService.register(first, second);
        system = new CtSystem();
    }

    /**
     * Builds the expected call list; Arrays.asList compares equal to a stub's ArrayList when the
     * same lines appear in the same order.
     */
    private static List<String> calls(String... lines) {
        return Arrays.asList(lines);
    }

    // Jobs

    @Test
    public void connectWaitsUntilBothServicesAreRegistered() throws InterruptedException {
        // With the second service marked unavailable, the constructor should block; running it on
        // its own thread lets the bounded joins check that without hanging the test.
        ShadowServiceManager.setServiceAvailability(CtSystem.SERVICE2_NAME, false);
        Thread connecting = new Thread(CtSystem::new);
        connecting.start();
        // After 1200 ms the thread must still be alive; once availability is restored it has 3000
        // ms to finish.
        connecting.join(1200);
        assertTrue(connecting.isAlive());
        ShadowServiceManager.setServiceAvailability(CtSystem.SERVICE2_NAME, true);
        connecting.join(3000);
        assertFalse(connecting.isAlive());
    }

    @Test
    public void versionsComeFromTheDevice() throws CtSystemException {
        first.moduleVersions.put(3, "M3-1.2");
        first.wholeVersion = "R-2.0";
        first.sbl1Version = "SBL-1.1";
        first.lkVersion = "LK-0.9";
        assertEquals("M3-1.2", system.getModuleVersion(3));
        assertEquals("R-2.0", system.getRedirectVersion());
        assertEquals("SBL-1.1", system.getSbl1Version());
        assertEquals("LK-0.9", system.getLKVersion());
    }

    @Test
    public void autoRebootTimeReachesBothServices() {
        assertEquals(0, system.setAutoRebootTime(4, 30, true));
        assertEquals(calls("setAutoRebootTime 4 30 1"), first.calls);
        assertEquals(calls("setAutoRebootTime 4 30 1"), second.calls);
    }

    @Test
    public void systemTimeSendsYearSince1900ThenSyncs() {
        // The expected line shows the year sent as years since 1900 (2024 becomes 124) while month
        // 3 passes unchanged, followed by syncTime on the second service.
        assertEquals(0, system.setSystemTime(2024, 3, 5, 10, 20, 30));
        assertEquals(calls("setSystemTime 124 3 5 10 20 30"), first.calls);
        assertEquals(calls("syncTime"), second.calls);
    }

    @Test
    public void systemTimeFromDateSendsTheSameFieldsAsTheIntForm() {
        system.setSystemTime(2024, 12, 5, 10, 20, 30);
        // Calendar.DECEMBER is 11 because Calendar months start at 0, yet the Date form must reach
        // the device as month 12, just like the int call above it.
        system.setSystemTime(new GregorianCalendar(2024, Calendar.DECEMBER, 5, 10, 20, 30).getTime());
        assertEquals(calls("setSystemTime 124 12 5 10 20 30", "setSystemTime 124 12 5 10 20 30"), first.calls);
    }

    @Test
    public void timeZoneReachesBothServices() {
        assertEquals(0, system.setTimeZone("Asia/Taipei"));
        assertEquals(calls("setTimeZone Asia/Taipei"), first.calls);
        assertEquals(calls("syncTimeZone Asia/Taipei"), second.calls);
    }

    @Test
    public void networkTimeSettingsReachTheSecondService() {
        assertEquals(0, system.updateNTPSetting("ntp.example.org", "123", true, 7));
        assertEquals(0, system.autoUpdateTimeSetting("time.example.org", "124", false, 60));
        assertEquals(calls("updateNTPSetting ntp.example.org 123 true 7",
                "autoUpdateTimeSetting time.example.org 124 false 60"), second.calls);
    }

    @Test
    public void serialNumbersAreReadAndWritten() throws CtSystemException {
        first.serialNumber = "PSN-42".getBytes();
        byte[] printSn = new byte[6];
        assertEquals(0, system.getSerialNumber(printSn));
        assertArrayEquals("PSN-42".getBytes(), printSn);

        assertEquals(0, system.setFactorySN("FSN-0001".getBytes()));
        // getFactorySN gives 16 bytes: the 8 bytes of FSN-0001 followed by 8 zero bytes, because
        // the stub copies only as much as it holds.
        assertArrayEquals(Arrays.copyOf("FSN-0001".getBytes(), 16), system.getFactorySN());

        byte[] burning = new byte[8];
        assertEquals(0, system.setBurningSN("BSN-0002".getBytes()));
        assertEquals(0, system.getBurningSN(burning));
        assertArrayEquals("BSN-0002".getBytes(), burning);
    }

    @Test
    public void hashesAndUldPassword() throws CtSystemException {
        first.keyHashes.put(2, "ab12");
        first.uldmsHash = "cd34";
        assertEquals("ab12", system.getKeyHash(2));
        assertEquals("cd34", system.getUldmsHash());
        assertEquals(0, system.setULDPassword("1234"));
        // The expected value is what the stub returns: the SHA-256 digest of the stored password
        // as 64 lowercase hex digits, passed through unchanged.
        assertEquals("03ac674216f3e15c761ee1a5e255f067953623c8b388b4459e13f978d7c846f4",
                system.getULDPasswordHash());
    }

    @Test
    public void deviceModelIsTheDevicesByte() throws CtSystemException {
        first.deviceModel = 7;
        assertEquals(7, system.getDeviceModel());
    }

    @Test
    public void screenAndBars() {
        // backLightSet 1 0 shows false sent as index 1 with 0 for off; the three bar calls go only
        // to the second service.
        assertEquals(0, system.setBackLight(false));
        assertEquals(0, system.setNavigationbar(false));
        assertEquals(0, system.setNavBarIcon(true, false, true));
        assertEquals(0, system.setStatusBar(3));
        assertEquals(calls("backLightSet 1 0"), first.calls);
        assertEquals(calls("setNavigationbar false", "setNavBarIcon true false true", "setStatusBar 3"), second.calls);
    }

    @Test
    public void soundAndLeds() {
        system.setKeySound(true);
        system.beep();
        system.sound(2000, 150);
        system.barcode_led(1);
        system.cl_led(0);
        assertEquals(calls("keySound 1", "beep", "sound 2000 150", "barcode_led 1", "cl_led 0"), first.calls);
    }

    @Test
    public void securityChip() {
        first.securityModules = new byte[]{1, 0};
        byte[] onBoard = new byte[2];
        system.securityChipFactoryReset();
        // The expected list has securityState reaching the first service as keySound with argument
        // 2.
        system.securityState();
        system.setActiveSecurityModule();
        assertEquals(0, system.getSecurityModuleStatus(1, onBoard));
        system.securityReboot();
        system.BBL_Soft_Reset();
        assertArrayEquals(new byte[]{1, 0}, onBoard);
        assertEquals(calls("factoryReset", "keySound 2", "setActiveSecurityModule", "getSecurityModuleStatus 1",
                "securityReboot", "BBL_Soft_Reset"), first.calls);
    }

    @Test
    public void batteryThreshold() {
        assertEquals(0, system.setBatteryThreshold());
        assertEquals(calls("setBatteryThreshold"), first.calls);
    }

    @Test
    public void memoryStatusFillsTheCallersArray() {
        first.memory = new int[]{512, 128};
        int[] diskSize = new int[2];
        assertEquals(0, system.systemMemoryStatus(diskSize));
        assertArrayEquals(new int[]{512, 128}, diskSize);
    }

    @Test
    public void apps() {
        // The default app lives in the second service and leaves no line in first.calls; only
        // killAPP and CleanData are expected there.
        system.setDefaultApp("com.example.pos");
        assertEquals("com.example.pos", system.getDefaultApp());
        system.killAPP("com.example.old");
        system.CleanData();
        assertEquals(calls("killAPP com.example.old", "CleanData"), first.calls);
    }

    @Test
    public void simSelectReachesBothServices() {
        assertEquals(0, system.simSelect(1));
        assertEquals(calls("simSelect 1"), first.calls);
        assertEquals(calls("simSelect 1"), second.calls);
    }

    // Rules

    @Test
    public void valuesAboveTheirBoundsAreRefusedWithoutAServiceCall() {
        // Each call has one field one past its upper bound (month 13, hour 24, minute 60, second
        // 60) and must return 0x601; the empty logs prove the check runs before any service call.
        assertEquals(0x601, system.setSystemTime(2024, 13, 1, 0, 0, 0));
        assertEquals(0x601, system.setSystemTime(2024, 1, 1, 24, 0, 0));
        assertEquals(0x601, system.setSystemTime(2024, 1, 1, 0, 60, 0));
        assertEquals(0x601, system.setSystemTime(2024, 1, 1, 0, 0, 60));
        assertEquals(0x601, system.setAutoRebootTime(24, 0, true));
        assertEquals(0x601, system.setAutoRebootTime(0, 60));
        assertEquals(0x601, system.setAutoRebootTimeEx(24, 0, true, 1));
        assertTrue(first.calls.isEmpty());
        assertTrue(second.calls.isEmpty());
    }

    @Test
    public void autoRebootMinusOneSendsMidnightSwitchedOff() {
        // Hour -1 overrides the minute: both services get hour 0, minute 0 and 0 for off.
        system.setAutoRebootTime(-1, 15);
        assertEquals(calls("setAutoRebootTime 0 0 0"), first.calls);
        assertEquals(calls("setAutoRebootTime 0 0 0"), second.calls);
    }

    @Test
    public void autoRebootModeReachesOnlyTheSecondService() {
        // The first service gets the three-argument form without the mode; only the second
        // receives mode 2.
        system.setAutoRebootTimeEx(5, 45, true, 2);
        assertEquals(calls("setAutoRebootTime 5 45 1"), first.calls);
        assertEquals(calls("setAutoRebootTimeEx 5 45 1 2"), second.calls);
    }

    @Test
    public void nonzeroStatusBecomesExceptionWithItsCode() {
        // Module 9 and the factory serial were never set, so the stub reports NOT_FOUND; the
        // exception message carries that status in hex.
        String code = Integer.toHexString(DeviceSystemService.NOT_FOUND);
        try {
            system.getModuleVersion(9);
            // fail throws an AssertionError, which the catch below does not take, so the test
            // fails if no exception comes.
            fail();
        } catch (CtSystemException e) {
            assertTrue(e.getMessage().contains(code));
        }
        try {
            system.getFactorySN();
            fail();
        } catch (CtSystemException e) {
            assertTrue(e.getMessage().contains(code));
        }
    }
}
