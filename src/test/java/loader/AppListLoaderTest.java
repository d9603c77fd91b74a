/*
 * Tests AppListLoader against AppListServer serving a temporary folder, where each list name is a
 * file and "missing" has none. The load helper hands a Screen callback to the loader and pumps the
 * main looper until it answers. The assertions then read what Common stored and its static links,
 * which carry over from one load to the next, so the order of loads matters.
 */
package loader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.AppItem;
import server.AppListServer;
import util.Common;

@RunWith(RobolectricTestRunner.class)
public class AppListLoaderTest {

    /**
     * Two apps, the first with no icon; the empty privacy_link is expected to leave
     * Common.privacyLink as it was set before.
     */
    private static final String OK = "{\"status\":true,\"ac_link\":\"acc\",\"privacy_link\":\"\",\"data\":["
            + "{\"name\":\"A\",\"link\":\"la\"},{\"name\":\"B\",\"icon\":\"i\",\"link\":\"lb\"}]}";
    /**
     * Its ac_link "other" must not replace the "acc" taken from OK.
     */
    private static final String FALSE = "{\"status\":false,\"ac_link\":\"other\",\"data\":[{}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * fromExit stays null until the callback runs, so load uses it as the called flag; apps may
     * arrive null.
     */
    static class Screen extends ContextWrapper implements AppListLoader.Callback {
        ArrayList<AppItem> apps;
        Boolean fromExit;

        Screen(Context base) {
            super(base);
        }

        @Override
        public void onAppsLoaded(ArrayList<AppItem> apps, boolean fromExitScreen) {
            this.apps = apps;
            fromExit = fromExitScreen;
        }
    }

    private Screen load(String name, boolean fromExit) throws InterruptedException {
        Screen screen = new Screen(app);
        new AppListLoader().load(screen, name, fromExit);
        // About 10 s at most; with no callback, fromExit stays null and the assertEquals below
        // fails.
        for (int i = 0; i < 500 && screen.fromExit == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(fromExit, screen.fromExit);
        return screen;
    }

    @Test
    public void storesEachJsonReceivedAndParsesOnlyStatusTrue() throws Exception {
        for (String[] file : new String[][]{{"ok", OK}, {"false", FALSE}, {"bad", "<html>"}}) {
            Files.writeString(folder.newFile(file[0]).toPath(), file[1]);
        }
        // The fixed port means this server and the one in StartApp cannot run at the same time.
        HttpServer server = AppListServer.start(folder.getRoot().toPath(), AppListServer.DEFAULT_PORT);
        try {
            Common.privacyLink = "old";
            // The flag picks the store key: true stores under exit_json (checked below) and false
            // under splash_json.
            Screen screen = load("ok", true);
            assertEquals(2, screen.apps.size());
            assertEquals("lb", screen.apps.get(1).getLink());
            assertEquals(OK, Common.getString(app, "exit_json"));
            assertEquals("acc", Common.accountLink);
            assertEquals("old", Common.privacyLink);

            assertNull(load("false", false).apps);
            assertEquals(FALSE, Common.getString(app, "splash_json"));
            assertEquals("acc", Common.accountLink);

            // A failed load (no such list, not JSON) calls back with null and keeps the stored JSON.
            Common.putString(app, "splash_json", OK);
            assertNull(load("missing", false).apps);
            assertNull(load("bad", false).apps);
            assertEquals(OK, Common.getString(app, "splash_json"));
        } finally {
            server.stop(0);
        }
    }
}
