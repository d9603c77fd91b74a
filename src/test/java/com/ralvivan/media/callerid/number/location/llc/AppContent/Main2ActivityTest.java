/*
 * Checks how the home screen starts up and what its tiles open, under Robolectric. startHome
 * grants the listed permissions, builds the activity and drains every screen it asks for at start.
 * That way click, which performs a tile click and takes the next started intent, sees only that
 * tile's intent. SimFragmentTest and SystemInfoFragmentTest reuse both helpers. The remaining
 * tests cover a denied permission closing the screen, the overlay dialog's positive button, and
 * startup with Build.VERSION.SDK_INT forced to 25 and then 22, restored in a finally block.
 */
package com.ralvivan.media.callerid.number.location.llc.AppContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvivan.media.callerid.number.location.llc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    /** Starts the home screen with every permission granted, as a returning user has it. */
    static Main2Activity startHome() {
        // Granted before setup because the activity checks these while it starts. With all of them
        // granted, the permission request made in deniedRequiredPermissionClosesHome does not
        // occur.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ANSWER_PHONE_CALLS",
                "android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS",
                "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION");
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // getNextStartedActivity pops from a queue, so the empty loop body discards every intent
        // started during setup until it returns null.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop the settings screens asked for at start
        }
        return home;
    }

    /** Clicks a tile and returns the screen it starts. */
    static Intent click(Activity activity, int id) {
        // Returns null if the click started nothing, in which case a caller's getComponent call
        // throws.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void toolTilesStartTheirScreensWithNoInterstitialLoaded() {
        Main2Activity home = startHome();
        assertFalse(home.isFinishing());
        // The data-usage tile opens a system settings class by name, while the other three tiles
        // open this app's own screens.
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                click(home, R.id.datausage).getComponent().getClassName());
        assertEquals(LocationDetails.class.getName(), click(home, R.id.location).getComponent().getClassName());
        assertEquals(Epic_PINCode_Activity.class.getName(), click(home, R.id.pincode).getComponent().getClassName());
        assertEquals(Epic_VehicleCode_Activity.class.getName(),
                click(home, R.id.vehiclecode).getComponent().getClassName());
    }

    @Test
    public void deniedRequiredPermissionClosesHome() {
        // Built with no grants, so setup requests permissions, with request code 1.
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // The grant results 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED. Only the second
        // requested permission is denied, and the toast names it.
        home.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, -1});
        assertEquals("Required permission 'android.permission.WRITE_EXTERNAL_STORAGE' not granted, exiting",
                ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void overlayDialogAllowOpensOverlaySettings() {
        Main2Activity home = startHome();
        // The overlay permission dialog is the latest dialog shown during startHome's setup.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", intent.getAction());
        // The settings intent points at this app's own package through a package: URI.
        assertEquals("package:" + home.getPackageName(), intent.getDataString());
    }

    @Test
    public void olderAndroidVersionsStartWithoutMissingScreensOrPermissions() {
        // Saved because SDK_INT is a static field; it must be restored in finally or later tests
        // in the same JVM would see 25 or 22.
        int sdk = Build.VERSION.SDK_INT;
        try {
            // API 25 has no ANSWER_PHONE_CALLS; with the other six granted, nothing is asked.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                    "android.permission.READ_CONTACTS", "android.permission.CAMERA",
                    "android.permission.ACCESS_FINE_LOCATION");
            Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
            assertNull(shadowOf(home).getLastRequestedPermission());
            assertFalse(home.isFinishing());

            // API 22 with no notification-access screen: the main Settings screen opens instead.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
            // checkActivities(true) makes startActivity fail for any intent that nothing resolves.
            // So the notification-access screen cannot open, and only the registered
            // ACTION_SETTINGS entry can.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            ResolveInfo settings = new ResolveInfo();
            settings.activityInfo = new ActivityInfo();
            settings.activityInfo.packageName = "com.android.settings";
            settings.activityInfo.name = "com.android.settings.Settings";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Settings.ACTION_SETTINGS), settings);
            // The grants from the API-25 part still apply, so this second build tests only the
            // settings fallback.
            home = Robolectric.buildActivity(Main2Activity.class).setup().get();
            assertEquals(Settings.ACTION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
