/*
 * Tests the vehicle-code and PIN-code lookup screens under Robolectric. Each test opens a screen
 * through open and checks that typing a short prefix brings up the suggestion popup. It then uses
 * search to set a code, click the button and read the result fields. Blank input must show a toast
 * and keep the previous result, while an unknown code must empty the fields. The window-visibility
 * property that open sets is JVM-wide, so tearDown clears it after every test.
 */
package com.ralvivan.media.callerid.number.location.llc.AppContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.ralvivan.media.callerid.number.location.llc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LookupActivitiesTest {

    /** As on a phone, the screen's window is shown and focused (Robolectric's default: neither). */
    private static Activity open(Class<? extends Activity> screen) {
        // Set before the activity is built, because the suggestion popup only shows in a window
        // that is visible and has focus.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        return Robolectric.buildActivity(screen).setup().windowFocusChanged(true).get();
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.areWindowsMarkedVisible");
    }

    /** Types into the field and waits for the filter thread's suggestions; returns the field. */
    private static AutoCompleteTextView type(Activity a, int field, String text) throws Exception {
        AutoCompleteTextView view = a.findViewById(field);
        view.requestFocus();
        view.setText(text);
        // Filtering runs off the main thread, so this polls: up to 100 rounds of a 20 ms sleep
        // followed by idling the main looper to deliver results, about 2 s at most. It returns
        // either way, and the caller asserts that the popup is showing.
        for (int i = 0; i < 100 && !view.isPopupShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly rather than through type, so it skips the popup wait. The asserts
     * that follow read the fields with no idling, so the click handler must fill them before
     * returning.
     */
    private static void search(Activity a, int field, int button, String text) throws Exception {
        ((TextView) a.findViewById(field)).setText(text);
        a.findViewById(button).performClick();
    }

    @Test
    public void vehicleCodeLookup() throws Exception {
        Activity a = open(Epic_VehicleCode_Activity.class);
        assertTrue(type(a, R.id.searchRTO, "KA").isPopupShowing());
        search(a, R.id.searchRTO, R.id.btnSearchRTO, "KA01");
        assertEquals("Bangalore Central (Koramangala)", text(a, R.id.txtCityName));
        assertEquals("KA01", text(a, R.id.txtRTO));

        // blank input: toast, and no query (the last result stays)
        search(a, R.id.searchRTO, R.id.btnSearchRTO, "   ");
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertEquals("KA01", text(a, R.id.txtRTO));

        // An unknown code clears both fields instead of keeping the KA01 result.
        search(a, R.id.searchRTO, R.id.btnSearchRTO, "ZZ99");
        assertEquals("", text(a, R.id.txtCityName));
        assertEquals("", text(a, R.id.txtRTO));
    }

    @Test
    public void vehicleAdCardHiddenOnAudienceNetworkError() {
        Activity a = open(Epic_VehicleCode_Activity.class);
        // Idles one second of main-looper time so the queued ad callback runs; the ad card is
        // expected to be gone afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, a.findViewById(R.id.cv_native_ad).getVisibility());
    }

    @Test
    public void pinCodeLookup() throws Exception {
        Activity a = open(Epic_PINCode_Activity.class);
        assertTrue(type(a, R.id.searchPin, "56").isPopupShowing());
        search(a, R.id.searchPin, R.id.btnSearchPin, "560001");
        assertEquals("Bangalore G.P.O.", text(a, R.id.txtPostOffice));
        assertEquals("Bangalore", text(a, R.id.txtDistrict));
        assertEquals("Karnataka", text(a, R.id.txtState));

        // An empty string is rejected just like the whitespace-only input in the vehicle test.
        search(a, R.id.searchPin, R.id.btnSearchPin, "");
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertEquals("Karnataka", text(a, R.id.txtState));

        search(a, R.id.searchPin, R.id.btnSearchPin, "999999");
        assertEquals("", text(a, R.id.txtPostOffice));
        assertEquals("", text(a, R.id.txtDistrict));
        assertEquals("", text(a, R.id.txtState));
    }
}
