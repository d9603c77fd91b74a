/*
 * Tests the System usage tile's battery and uptime display. openSystemUsage posts a sticky
 * battery-changed broadcast before opening the tile, so the fragment finds it when it registers.
 * battery builds that intent with scale fixed at 100, technology Li-ion and voltage 4100. Other
 * tests reach into the fragment's batteryIntent, uptimeText and getters to check each mapping and
 * the uptime format, moving the test clock with uptimeAt.
 */
package com.ralvivan.media.callerid.number.location.llc.AppContent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.ralvivan.media.callerid.number.location.llc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoFragmentTest {

    static Intent battery(int level, int plugged, int temperature, int health) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // A scale of 100 makes the level read directly as a percent: 45 of 100 shows as 45.0.
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature).putExtra(BatteryManager.EXTRA_VOLTAGE, 4100);
        return intent.putExtra(BatteryManager.EXTRA_HEALTH, health);
    }

    /** The System usage tile, opened from the home screen with a sticky battery broadcast. */
    static ActivityController<TestActivity> openSystemUsage() {
        // Sent as sticky so the intent is handed to any receiver registered later, such as the
        // fragment's.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                battery(45, BatteryManager.BATTERY_PLUGGED_USB, 312, BatteryManager.BATTERY_HEALTH_GOOD));
        Intent intent = Main2ActivityTest.click(Main2ActivityTest.startHome(), R.id.systemusage);
        return Robolectric.buildActivity(TestActivity.class, intent).setup();
    }

    static String text(TestActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void systemUsageTileShowsBattery() {
        TestActivity activity = openSystemUsage().get();
        assertEquals("45.0", text(activity, R.id.batt_level_value));
        assertEquals("USB Charging", text(activity, R.id.batt_status_val));
        assertEquals("Li-ion", text(activity, R.id.batt_tech_val));
        assertEquals("4100", text(activity, R.id.batt_voltage_val));
        // Temperature arrives in tenths of a degree: 312 is shown as 31.2.
        assertEquals("31.2 *C", text(activity, R.id.batt_temp_val));
        assertEquals("Good", text(activity, R.id.batt_health_val));
    }

    @Test
    public void uptimeText() {
        SystemInfoFragment fragment = fragment();
        // Blank until refreshViews first fills it.
        assertEquals("", fragment.uptimeText.getText().toString());
        // 24 h minus 0.5 s is 86,399,500 ms. The half second is dropped, giving 23 h 59 min 59 s.
        assertEquals("23 hours 59 min. 59 sec.", uptimeAt(fragment, 24 * 60 * 60 * 1000 - 500));
        // units left exactly whole still show
        assertEquals("1 days ", uptimeAt(fragment, 24 * 60 * 60 * 1000));
        // 90,061,000 ms is 86,400,000 + 3,600,000 + 60,000 + 1,000, which is one of each unit.
        assertEquals("1 days 1 hours 1 min. 1 sec.", uptimeAt(fragment, 90_061_000));
    }

    /**
     * Moves the clock to the given time since boot and returns the uptime text shown right after,
     * before the ad SDK's threads can move the test clock on.
     */
    static String uptimeAt(SystemInfoFragment fragment, long millis) {
        // advanceBy takes the difference from the current elapsed time, so the clock lands exactly
        // on millis. The calls in uptimeText use rising times, so each difference is positive.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis - SystemClock.elapsedRealtime()));
        fragment.refreshViews();
        return fragment.uptimeText.getText().toString();
    }

    static SystemInfoFragment fragment() {
        // Finds the fragment hosted in fragment_container of the screen opened by the tile.
        return (SystemInfoFragment) openSystemUsage().get()
                .getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void batteryMappings() {
        SystemInfoFragment fragment = fragment();
        // A level of 3 out of 100 gives 3 percent, and -5 tenths gives -0.5 degrees.
        fragment.batteryIntent = battery(3, BatteryManager.BATTERY_PLUGGED_AC, -5, BatteryManager.BATTERY_HEALTH_DEAD);
        assertEquals(3.0f, fragment.getBatteryLevelPercent(), 0.001f);
        assertEquals("AC Charging", fragment.getPlugStatus());
        assertEquals("-0.5 *C", fragment.getTemperatureText());
        assertEquals("Dead", fragment.getHealthStatus());
        fragment.batteryIntent = battery(-1, BatteryManager.BATTERY_PLUGGED_WIRELESS, 0, BatteryManager.BATTERY_HEALTH_OVERHEAT);
        // A level of -1 reads as 50 percent, not as -1.
        assertEquals(50.0f, fragment.getBatteryLevelPercent(), 0.001f);
        assertEquals("WIRELESS Charging", fragment.getPlugStatus());
        assertEquals("Over Heat", fragment.getHealthStatus());
        fragment.batteryIntent = battery(1, 0, 0, BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE);
        // A plug value of 0 maps to NOT Charging.
        assertEquals("NOT Charging", fragment.getPlugStatus());
        assertEquals("Over Voltage", fragment.getHealthStatus());
        // putExtra on the same intent replaces only the health extra and keeps the rest.
        fragment.batteryIntent.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE);
        assertEquals("Unspecified Failure", fragment.getHealthStatus());
        fragment.batteryIntent.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_COLD);
        // Health values with no mapping, such as cold here, fall back to Unknown.
        assertEquals("Unknown", fragment.getHealthStatus());
    }
}
