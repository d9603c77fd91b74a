// Stand-in for a Google Maps view (the Maps renderer cannot run here): it keeps the markers and the
// camera and draws them as plain text on a light placeholder.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The real MapView is a FrameLayout whose markers are set via GoogleMap, not a TextView.
 */
public class MapView extends TextView {
    private final List<String> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private float cameraZoom;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        setTextColor(Color.BLACK);
        redraw();
    }

    public void addMarker(LatLng position, String title) {
        markers.add("Marker \"" + title + "\" at " + position.latitude + ", " + position.longitude);
        redraw();
    }

    public void moveCamera(LatLng target, float zoom) {
        cameraTarget = target;
        cameraZoom = zoom;
        redraw();
    }

    private void redraw() {
        StringBuilder text = new StringBuilder("Map (placeholder)");
        if (cameraTarget != null) {
            text.append("\nCamera at ").append(cameraTarget.latitude).append(", ")
                    .append(cameraTarget.longitude).append(", zoom ").append(cameraZoom);
        }
        for (String marker : markers) {
            text.append('\n').append(marker);
        }
        setText(text);
    }
}
