package task;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvivan.media.callerid.number.location.llc.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reports the app name to the app-list server (the server_url string resource) in the background:
 * a POST whose body is the name. A failed report is only logged.
 */
public class AppNameTask extends AsyncTask<String, Void, Void> {

    private final String url;

    public AppNameTask(Context context) {
        // Resolved in the constructor, so the task keeps the URL and not the context.
        url = context.getString(R.string.server_url);
    }

    @Override
    protected Void doInBackground(String... appNames) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                // Only the first argument is sent; execute needs at least one name.
                out.write(appNames[0].getBytes(StandardCharsets.UTF_8));
            }
            // Reading the response code completes the request; the status itself is not checked.
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
