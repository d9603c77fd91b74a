/*
 * Robolectric tests for LocationDetails, run with a shadow Geocoder whose answer each test sets.
 * setUp grants fine location and turns the GPS provider on. start() builds and resumes the screen
 * and drains the main looper. fix() delivers a simulated GPS location. The tests cover the
 * coordinate and address fields, the address text format, the GPS-off dialog, the hand-off to
 * MapDetails and the hiding of the ad card.
 */
package com.ralvivan.media.callerid.number.location.llc.AppContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralvivan.media.callerid.number.location.llc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationDetailsTest.KnownGeocoder.class)
public class LocationDetailsTest {

    /** LocationDetails makes a new Geocoder for every fix: each one answers with this list. */
    @Implements(Geocoder.class)
    public static class KnownGeocoder {
        /**
         * The list is static so that every shadow instance reads the same answer; setUp resets it
         * so one test's answer cannot leak into the next.
         */
        static List<Address> answer = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int maxResults) {
            // Returns a copy of at most maxResults entries; for example, two addresses with
            // maxResults 1 give only the first, and an empty answer gives an empty list.
            return new ArrayList<>(answer.subList(0, Math.min(maxResults, answer.size())));
        }
    }

    private LocationManager locationManager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS disabled the screen opens its GPS-off dialog, which only
        // gpsOffDialogEnablesOrCloses wants, so every test starts with the provider on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        KnownGeocoder.answer = new ArrayList<>();
    }

    private static Address address(String city, String state, String... lines) {
        Address address = new Address(Locale.ENGLISH);
        address.setLocality(city);
        address.setAdminArea(state);
        address.setCountryName("India");
        for (int i = 0; i < lines.length; i++) {
            address.setAddressLine(i, lines[i]);
        }
        return address;
    }

    /** A fix a minute after the last one: the screen asks for one update a minute. */
    private void fix(double lat, double lng) {
        // The clock moves a minute before each fix, so the new location passes the screen's
        // one-update-a-minute request instead of being held back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        // Idling runs the location callback and the UI work it posts before the test reads the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private LocationDetails start() {
        LocationDetails activity = Robolectric.buildActivity(LocationDetails.class).setup().get();
        // The extra idle runs work posted during creation and resume before the test inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void fixesShowCoordinatesAndAddress() {
        KnownGeocoder.answer = Arrays.asList(address("Kolkata", "West Bengal",
                "12 Park Street", "Kolkata 700016", "West Bengal", "India"));
        LocationDetails activity = start();
        fix(12.9716, 77.5946);
        assertEquals("12.9716", text(activity, R.id.latitude));
        assertEquals("77.5946", text(activity, R.id.longitude));
        assertEquals("Kolkata", text(activity, R.id.fieldCity));
        assertEquals("West Bengal", text(activity, R.id.fieldState));
        assertEquals("India", text(activity, R.id.fieldCountry));
        assertEquals("12 Park Street\nKolkata 700016 [West Bengal].",
                text(activity, R.id.fieldAddressLine));

        KnownGeocoder.answer = Arrays.asList(address("Mumbai", "Maharashtra", "Fort", "Mumbai 400001"));
        fix(18.9316, 72.8335);
        assertEquals("18.9316", text(activity, R.id.latitude));
        assertEquals("Mumbai", text(activity, R.id.fieldCity));
        assertEquals("Fort\nMumbai 400001 [null].", text(activity, R.id.fieldAddressLine));

        // a fix the geocoder finds nothing for leaves the last values on screen
        KnownGeocoder.answer = new ArrayList<>();
        fix(0.5, 0.5);
        // Latitude still shows the previous fix, so an update with no address changes no field at
        // all.
        assertEquals("18.9316", text(activity, R.id.latitude));
    }

    @Test
    public void addressTextRule() {
        LocationDetails activity = start();
        // Before any fix the addresses are unset and getAddressText returns null.
        assertNull(activity.getAddressText(activity));
        activity.addresses = Arrays.asList(address("c", "s", "Park Street, Kolkata 700016, India"));
        assertEquals("Park Street, Kolkata 700016, India\nnull [null].", activity.getAddressText(activity));
    }

    @Test
    public void gpsOffDialogEnablesOrCloses() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        LocationDetails activity = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button starts the location source settings screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        // The fab shows the dialog again, and its negative button finishes the activity.
        activity.findViewById(R.id.fab).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showMapMarksLastKnownLocation() {
        LocationDetails activity = start();
        fix(12.9716, 77.5946);
        activity.findViewById(R.id.showMap).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapDetails.class.getName(), intent.getComponent().getClassName());
        // MapDetails is built from the intent the click started. The shadow manager's last GPS
        // location is the fix above, so the marker lands at its coordinates.
        MapDetails map = Robolectric.buildActivity(MapDetails.class, intent).setup().get();
        assertTrue(text(map, R.id.map).contains("Marker \"You are here\" at 12.9716, 77.5946"));
    }

    @Test
    public void adCardHidesOnAudienceNetworkError() {
        LocationDetails activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_native_ad).getVisibility());
        // Audience Network's error is posted about half a second after the load starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second of looper time, the failed ad load has set the card to GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.cv_native_ad).getVisibility());
    }
}
