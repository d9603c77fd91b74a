package loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralvivan.media.callerid.number.location.llc.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.AppItem;
import util.Common;

/**
 * Loads a promoted-app list from the app-list server (the server_url string resource) and hands it
 * to the Callback that asked, on the main thread.
 */
public class AppListLoader {

    public interface Callback {
        void onAppsLoaded(ArrayList<AppItem> apps, boolean fromExitScreen);
    }

    /**
     * Fetches server_url + address off the main thread. Any JSON object received is stored as
     * "exit_json" or "splash_json" for the offline paths; with "status" true its links are taken
     * and its "data" parsed. The callback gets null when the fetch fails, the JSON is bad or its
     * status is false.
     */
    public void load(final Context context, String address, final boolean fromExit) {
        // Preferences are written through the application context. The callback still goes to the
        // context passed in, which must implement Callback, or the cast throws on the main thread.
        final Context appContext = context.getApplicationContext();
        // The address is appended with no separator, so server_url must end where the address
        // begins.
        final String url = context.getString(R.string.server_url) + address;
        // Bound to the main looper so the callback runs on the UI thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppItem> apps = null;
                try {
                    String json = fetch(url);
                    // Parsed before saving, so only text that forms a JSON object is stored.
                    JSONObject jsonObject = new JSONObject(json);
                    Common.putString(appContext, fromExit ? "exit_json" : "splash_json", json);
                    // A missing or non-boolean "status" throws and leaves the result null.
                    if (jsonObject.getBoolean("status")) {
                        // Links are replaced only when the field is non-empty, so an empty field
                        // keeps the last value.
                        if (!TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                            Common.accountLink = jsonObject.optString("ac_link");
                        }
                        if (!TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                            Common.privacyLink = jsonObject.optString("privacy_link");
                        }
                        // A missing "data" array throws, so the callback gets null even though the
                        // links and the stored JSON are already updated.
                        apps = parseApps(jsonObject.getJSONArray("data"));
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the posted Runnable can capture it.
                final ArrayList<AppItem> result = apps;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((Callback) context).onAppsLoaded(result, fromExit);
                    }
                });
            }
        }).start();
    }

    /** One AppItem per object of the "data" array, from its name, icon and link fields. */
    public ArrayList<AppItem> parseApps(JSONArray data) throws JSONException {
        ArrayList<AppItem> apps = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            // An element that is not an object throws and fails the whole list.
            JSONObject app = data.getJSONObject(i);
            // optString turns a missing field into "", so a field missing from the JSON never
            // becomes a null in the item.
            apps.add(new AppItem(app.optString("name"), app.optString("icon"), app.optString("link")));
        }
        return apps;
    }

    private static String fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Connect and read each time out after 10 s; a timeout surfaces as an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status other than 200, even another 2xx, is treated as a failed fetch.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + address);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever the response header says.
            return out.toString("UTF-8");
        } finally {
            // In finally, so the failure paths disconnect too.
            connection.disconnect();
        }
    }
}
