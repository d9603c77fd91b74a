/*
 * Shows one SIM or network detail. The intent's "pos" index picks a label from planets_array,
 * readDetail maps that label to a TelephonyManager call, and the label and its value fill the two
 * text views. A null or empty value shows as "Not available". Without a "pos" extra the index is
 * 0, the array's first item.
 */
package com.ralvivan.media.callerid.number.location.llc.AppContent;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvivan.media.callerid.number.location.llc.R;

/**
 * Shows the SIM detail named by the planets_array item at the grid position in extra "pos",
 * read from TelephonyManager.
 */
public class SIM_Info extends AppCompatActivity {
    /**
     * Indexed by the int that getSimState returns; for example, 5 gives "Ready".
     */
    private static final String[] SIM_STATES = {"Unknown", "Absent", "PIN required", "PUK required",
            "Network locked", "Ready", "Not ready", "Disabled", "Card error", "Card restricted"};
    /**
     * Indexed by the int that getPhoneType returns: 1 gives "GSM" and 3 gives "SIP".
     */
    private static final String[] PHONE_TYPES = {"None", "GSM", "CDMA", "SIP"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_info);
        String name = getResources().getStringArray(R.array.planets_array)[getIntent().getIntExtra("pos", 0)];
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String value = readDetail(telephonyManager, name);
        ((TextView) findViewById(R.id.sim_detail_name)).setText(name);
        ((TextView) findViewById(R.id.sim_detail_value)).setText(value == null || value.isEmpty() ? "Not available" : value);
    }

    /** The value of the detail a planets_array item names. */
    private String readDetail(TelephonyManager tm, String name) {
        // The case strings must match planets_array items exactly. A label with no case falls to
        // default and shows "Not available".
        switch (name) {
            case "SIM State":
                int state = tm.getSimState();
                // A state past the table's end, for example 12, shows "Unknown" instead of
                // indexing out of bounds.
                return state < SIM_STATES.length ? SIM_STATES[state] : SIM_STATES[0];
            case "SIM Operator Code":
                return tm.getSimOperator();
            case "SIM Operator Name":
                return tm.getSimOperatorName();
            case "SIM Country":
                return tm.getSimCountryIso();
            case "Network Operator":
                return tm.getNetworkOperatorName();
            case "Network Country":
                return tm.getNetworkCountryIso();
            case "Phone Type":
                int type = tm.getPhoneType();
                // An unlisted type returns null, which onCreate shows as "Not available".
                return type < PHONE_TYPES.length ? PHONE_TYPES[type] : null;
            case "Roaming":
                return tm.isNetworkRoaming() ? "Yes" : "No";
            default:
                return null;
        }
    }
}
