// Stand-in for Google Play services' availability check (the Play services host is absent here): the
// stand-in location client needs only the framework LocationManager.
package playservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class PlayServicesChecker {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    /** SUCCESS (0) when the location service exists, SERVICE_MISSING otherwise. */
    public static int checkAvailability(Context context) {
        return context.getSystemService(Context.LOCATION_SERVICE) != null ? SUCCESS : SERVICE_MISSING;
    }

    /**
     * A dialog naming the error. There is no screen here to resolve it, so requestCode is unused.
     */
    public static Dialog errorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Location services are unavailable (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
