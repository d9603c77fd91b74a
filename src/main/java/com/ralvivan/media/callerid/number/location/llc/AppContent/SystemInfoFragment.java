/*
 * Shows a battery and uptime summary by reading the sticky battery-changed broadcast into
 * batteryIntent once, when the view is created, and turning its extras into display strings.
 * onCreateView inflates the layout, looks up the text views and progress bar, captures the intent
 * and calls refreshViews, and onResume calls refreshViews again. Each getter reads from the stored
 * intent, so battery values stay those of the capture moment while the uptime text is recomputed
 * on every refresh.
 */
package com.ralvivan.media.callerid.number.location.llc.AppContent;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvivan.media.callerid.number.location.llc.R;

public class SystemInfoFragment extends Fragment {
    TextView healthText;
    ProgressBar progressBar;
    TextView levelText;
    TextView statusText;
    TextView technologyText;
    TextView temperatureText;
    TextView voltageText;
    TextView uptimeText;
    /**
     * Set only in onCreateView; registering a null receiver for ACTION_BATTERY_CHANGED returns the
     * last sticky broadcast without subscribing to later updates.
     */
    Intent batteryIntent;
    View rootView;

    /**
     * Splits the time since boot, deep sleep included, into whole days, hours, minutes and
     * seconds, skipping any unit that is zero when its step is reached and dropping leftover
     * milliseconds.
     */
    private String formatUptime() {
        long uptimeMillis = SystemClock.elapsedRealtime();
        StringBuffer sb = new StringBuffer("");
        // 90,061,000 ms gives "1 days 1 hours 1 min. 1 sec.". Under one second the result is an
        // empty string.
        if (uptimeMillis >= 24 * 60 * 60 * 1000) {
            sb.append(uptimeMillis / (24 * 60 * 60 * 1000));
            sb.append(" days ");
            uptimeMillis %= (24 * 60 * 60 * 1000);
        }
        if (uptimeMillis >= 60 * 60 * 1000) {
            sb.append(uptimeMillis / (60 * 60 * 1000));
            sb.append(" hours ");
            uptimeMillis %= (60 * 60 * 1000);
        }
        if (uptimeMillis >= 60 * 1000) {
            sb.append(uptimeMillis / (60 * 1000));
            sb.append(" min. ");
            uptimeMillis %= (60 * 1000);
        }
        if (uptimeMillis >= 1 * 1000) {
            sb.append(uptimeMillis / (1 * 1000));
            sb.append(" sec.");
            uptimeMillis %= (1 * 1000);
        }
       return sb.toString();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Also runs right after onCreateView on first display, so the views are filled twice; the
        // second pass changes only the uptime text, because the battery values come from the same
        // stored intent.
        refreshViews();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_system_info_page1, container, false);

        batteryIntent = getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        levelText = rootView.findViewById(R.id.batt_level_value);
        statusText = rootView.findViewById(R.id.batt_status_val);
        technologyText = rootView.findViewById(R.id.batt_tech_val);
        voltageText = rootView.findViewById(R.id.batt_voltage_val);
        temperatureText = rootView.findViewById(R.id.batt_temp_val);
        healthText = rootView.findViewById(R.id.batt_health_val);
        progressBar = rootView.findViewById(R.id.progressBar);
        uptimeText = rootView.findViewById(R.id.system_up_time);

        // The views and the intent must already be assigned here, since every getter reads
        // batteryIntent.
        refreshViews();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Maps the EXTRA_HEALTH code to a label; the default and any code not matched below both give
     * "Unknown".
     */
    public String getHealthStatus() {
        // HEALTH
        int health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        String healthStr = "Unknown";
        if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
            healthStr = "Dead";
        } else if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
            healthStr = "Good";
        } else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            healthStr = "Over Voltage";
        } else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            healthStr = "Over Heat";
        } else if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
            healthStr = "Unspecified Failure";
        }
        return healthStr;
    }

    /**
     * Computes level over scale as a percentage, so level 45 with scale 100 gives 45.0, which
     * refreshViews shows as "45.0"; as a side effect it moves the progress bar to the raw level.
     */
    public float getBatteryLevelPercent(){
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level != -1 && scale != -1) {
            progressBar.setProgress(level);
            return ((float) level / (float) scale) * 100.0f;
        }
        // Reached when either extra is missing and read as -1, leaving the progress bar unchanged.
        return 50.0f;
    }

    public String getPlugStatus() {
        // A missing extra (-1), zero for running on battery, or any other source code falls
        // through to "NOT Charging".
        int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        String plugStr = "NOT Charging";
        if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
            plugStr = "AC Charging";
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
            plugStr = "USB Charging";
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
            plugStr = "WIRELESS Charging";
        }
        return plugStr;
    }

    public String getTechnology(){
        return batteryIntent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
    }

    public String getTemperatureText() {
        // The extra is in tenths of a degree Celsius, so 285 becomes 28.5 and shows as "28.5 *C";
        // a missing extra shows as "-0.1 *C".
        float temperature = (float) (batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)) / 10f;
        return String.valueOf(temperature) + " *C";
    }

    /**
     * Returns the millivolt reading as bare digits with no unit, or "-1" when the extra is
     * missing.
     */
    public String getVoltageText(){
        return String.valueOf(batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1));
    }

    /**
     * Each null check also keeps the getters, which dereference batteryIntent, from running before
     * onCreateView has assigned both the views and the intent.
     */
    public void refreshViews(){
        if (levelText != null)
            levelText.setText(String.valueOf(getBatteryLevelPercent()));
        if (statusText != null)
            statusText.setText(getPlugStatus());
        if (technologyText != null)
            technologyText.setText(getTechnology());
        if (voltageText != null)
            voltageText.setText(getVoltageText());
        if (temperatureText != null)
            temperatureText.setText(getTemperatureText());
        if (healthText != null)
            healthText.setText(getHealthStatus());
        if (uptimeText != null)
            uptimeText.setText(formatUptime());
    }
}
