/*
 * Opens the SIM tile from the home screen and builds the grid screen from the tile's intent. It
 * then clicks one grid position and builds the detail screen from the intent that click starts,
 * and reads the name and value it shows. Telephony values are set on the shadow TelephonyManager
 * before openDetail because the detail screen reads them when it is built.
 */
package com.ralvivan.media.callerid.number.location.llc.AppContent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvivan.media.callerid.number.location.llc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class SimFragmentTest {

    static ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
    }

    /** Opens the SIM tile and clicks the grid item at position; returns the detail screen. */
    static SIM_Info openDetail(int position) {
        Intent intent = Main2ActivityTest.click(Main2ActivityTest.startHome(), R.id.sim);
        TestActivity grid = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        GridView gridView = grid.findViewById(R.id.gridView);
        // The grid has no child views in Robolectric until populateItems creates them from its
        // adapter; without this, getChildAt would return null.
        shadowOf(gridView).populateItems();
        // The position doubles as the row id. Grid order decides which detail opens: in these
        // tests position 0 is the SIM state, 2 the operator name and 4 the network operator name.
        gridView.performItemClick(gridView.getChildAt(position), position, position);
        Intent detail = shadowOf(grid).getNextStartedActivity();
        return Robolectric.buildActivity(SIM_Info.class, detail).setup().get();
    }

    static String text(SIM_Info activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void simTileGridOpensTheClickedDetail() {
        telephony().setSimOperatorName("Airtel");
        SIM_Info info = openDetail(2);
        assertEquals("SIM Operator Name", text(info, R.id.sim_detail_name));
        assertEquals("Airtel", text(info, R.id.sim_detail_value));
    }

    @Test
    public void simStateAndMissingValues() {
        telephony().setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("Absent", text(openDetail(0), R.id.sim_detail_value));
        // An empty network operator name is shown as Not available.
        telephony().setNetworkOperatorName("");
        assertEquals("Not available", text(openDetail(4), R.id.sim_detail_value));
    }
}
