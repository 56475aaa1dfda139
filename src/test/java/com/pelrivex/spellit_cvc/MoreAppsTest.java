/*
 * Robolectric tests of ActivityMoreApps. One serves a JSON list and two PNG tiles from a local
 * MoreAppsServer and checks the grid's titles, images and store intents; the others check the
 * no-network alert and that the progress dialog closes once the request to the built-in address
 * fails. Volley answers from its own threads, so the tests poll with waitFor rather than idling
 * the looper once.
 */
package com.pelrivex.spellit_cvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import moreapps.MoreAppsServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms make the ten seconds; each round advances the main looper's clock so
        // posted responses get delivered, and sleeps in real time so network threads can progress.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Checking once more after the loop turns a timeout into a failed test.
        assertTrue(condition.getAsBoolean());
    }

    static ActivityMoreApps open(String url) {
        ActivityController<ActivityMoreApps> controller = Robolectric.buildActivity(ActivityMoreApps.class);
        // The URL is set after construction but before setup() drives the lifecycle, so it is in
        // place when the screen starts; null keeps the activity's own value.
        if (url != null) controller.get().encryptedUrl = url;
        return controller.setup().get();
    }

    @Test
    public void showsTheServersAppsAndOpensTheirStoreLinks() throws Exception {
        Path folder = Files.createTempDirectory("moreapps");
        // Port 0 lets the system choose a free port, read back from the server's address.
        HttpServer server = MoreAppsServer.start(0, folder);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Files.copy(Paths.get("src/main/res/drawable/tile_long_a.png"), folder.resolve("a.png"));
        Files.copy(Paths.get("src/main/res/drawable/tile_short_a.png"), folder.resolve("b.png"));
        Files.write(folder.resolve("list.json"), ("[{\"img\":\"" + base + "a.png\",\"title\":\"Words A\",\"playstore\":\"market://details?id=a\"},"
                + "{\"img\":\"" + base + "b.png\",\"title\":\"Words B\",\"playstore\":\"market://details?id=b\"}]").getBytes());
        try {
            ActivityMoreApps screen = open(base + "list.json");
            GridView grid = screen.findViewById(R.id.gridView);
            // Waiting for the second cell's drawable as well covers the image loads, which finish
            // after the list arrives.
            waitFor(() -> grid.getChildCount() == 2
                    && ((CustomNetworkImageView) grid.getChildAt(1).findViewById(R.id.image)).getDrawable() != null);
            assertEquals("Words A", ((TextView) grid.getChildAt(0).findViewById(R.id.text)).getText().toString());
            assertEquals("Words B", ((TextView) grid.getChildAt(1).findViewById(R.id.text)).getText().toString());
            assertNotNull(((CustomNetworkImageView) grid.getChildAt(0).findViewById(R.id.image)).getDrawable());

            // Position 1 must open the second item's playstore link in an ACTION_VIEW intent.
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            Intent store = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=b", store.getDataString());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void noNetworkShowsNoInternet() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(null);
        Dialog alert = ShadowDialog.getShownDialogs().get(0);
        assertEquals("No Internet", shadowOf((android.app.AlertDialog) alert).getTitle().toString());
    }

    @Test
    public void theShippedAddressFailsAndTheProgressIsHidden() throws Exception {
        open(null);
        // The latest dialog shown is the progress.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof android.app.ProgressDialog);
        waitFor(() -> !progress.isShowing());
    }
}
