/*
 * Reads a cached position from LocationManager and drops a "You are here" marker on the layout's
 * map, moving the camera there. No location update is requested, so the marker reflects only what
 * a provider already holds when the screen opens.
 */
package com.ralvivan.media.callerid.number.location.llc.AppContent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.ralvivan.media.callerid.number.location.llc.R;

/**
 * Marks the last known location on a map: the GPS fix, else the network one. Without a fix or
 * without the location permission the map stays unmarked.
 */
public class MapDetails extends AppCompatActivity {

    /**
     * The lint check is silenced because the permission test below guards both
     * getLastKnownLocation calls.
     */
    @Override
    @SuppressLint("MissingPermission")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_details);
        MapView map = findViewById(R.id.map);

        // Either permission is enough. Only when both fine and coarse are denied does the screen
        // return early, after the layout is set, so the bare map still shows.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last == null) {
            last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (last != null) {
            LatLng position = new LatLng(last.getLatitude(), last.getLongitude());
            map.addMarker(position, "You are here");
            map.moveCamera(position, 15);
        }
    }
}
