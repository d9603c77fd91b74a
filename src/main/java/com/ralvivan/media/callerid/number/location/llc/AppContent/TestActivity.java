package com.ralvivan.media.callerid.number.location.llc.AppContent;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralvivan.media.callerid.number.location.llc.R;

/**
 * Hosts the fragment for the tile last picked on the home screen (Main2Activity.selectedFeature).
 * Names without a screen of their own show nothing.
 */
public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        Fragment fragment = null;
        // The constant comes first in equals, so a null selectedFeature gives no fragment and no
        // crash. Names are case-sensitive.
        if ("systemusage".equals(Main2Activity.selectedFeature)) {
            fragment = new SystemInfoFragment();
        } else if ("Sim".equals(Main2Activity.selectedFeature)) {
            fragment = new SimFragment();
        }
        // After a recreation the fragment manager puts the fragment back by itself.
        if (fragment != null && savedInstanceState == null) {
            // replace keeps at most one fragment in the container.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }
}
