package br.com.belvizo.jacarelvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import billing.Store;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private HttpServer contentServer;
    private MainActivity home;

    @Before
    public void setUp() {
        // Reset must run before setPaid and buy, because reset sets paid back to false and clears
        // the owned set; in the other order it would undo the purchase.
        Store.reset();
        Store.setPaid(true);
        // Bought before setupActivity so the home screen is built with the first collection
        // already owned.
        ZUProductManager.getInstance().buy("br.com.belvizo.jacarelvis.collection1", null);
        home = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        // Null when a test never started the server, as in the failure test.
        if (contentServer != null) {
            // A zero delay stops the server at once, so the next test can bind the same host and
            // port.
            contentServer.stop(0);
        }
    }

    /** The content server's stand-in: stubs/content at the URL of the settings. */
    private void startContentServer() throws Exception {
        // Host and port come from the app's own content_server_url string, so the app's requests
        // reach this server without any change to the app.
        URI url = URI.create(home.getString(R.string.content_server_url));
        contentServer = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        contentServer.createContext("/", exchange -> {
            // The request path is joined under stubs/content, so a request for /clip01.mp4 reads
            // stubs/content/clip01.mp4.
            Path file = Paths.get("stubs/content", exchange.getRequestURI().getPath());
            if (Files.isRegularFile(file)) {
                // The exact file size is sent as the content length; the success test later checks
                // that the saved file has this same length.
                exchange.sendResponseHeaders(200, Files.size(file));
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file, out);
                }
            } else {
                // A length of -1 means no body, so a missing file gets an empty 404.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        contentServer.start();
    }

    /** Runs the main thread's tasks until the download ends, noting the progress shown on the way. */
    private ArrayList<Integer> tapAndDownload(View thumbnail) throws Exception {
        View thumb = thumbnail.findViewById(R.id.product_view_thumb);
        ProgressBar progressBar = thumbnail.findViewById(R.id.download_progressbar);
        thumb.performClick();
        ArrayList<Integer> shown = new ArrayList<>();
        // Ten-second wall-clock deadline. The loop ends as soon as the progress bar leaves
        // VISIBLE, which is how the end of the download is detected.
        for (long end = System.currentTimeMillis() + 10000; progressBar.getVisibility() == View.VISIBLE; ) {
            // While the bar shows, the thumbnail must refuse taps, so a second tap cannot start a
            // second download.
            assertFalse(thumb.isClickable());
            // An idle looper has nothing queued yet, so the test sleeps briefly instead of
            // spinning and fails once the deadline passes.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                assertTrue("download did not end", System.currentTimeMillis() < end);
                Thread.sleep(5);
            } else {
                // One task at a time, so each progress value set on the main thread can be sampled
                // before the next; zero is skipped, so a download that never progresses yields an
                // empty list.
                shadowOf(Looper.getMainLooper()).runOneTask();
                if (progressBar.getProgress() > 0) {
                    shown.add(progressBar.getProgress());
                }
            }
        }
        // Once the bar is hidden, taps must be enabled again.
        assertTrue(thumb.isClickable());
        return shown;
    }

    @Test
    public void purchasedThumbnailDownloadsWithProgressThenOpensTheVideo() throws Exception {
        startContentServer();
        View thumbnail = ShopFragmentTest.thumbnail(home, 0);
        ArrayList<Integer> shown = tapAndDownload(thumbnail);

        // More than one sample shows progress arrived in steps and not only at the end; the last
        // value must be 100.
        assertTrue(shown.size() > 1);
        assertEquals(100, (int) shown.get(shown.size() - 1));
        File video = new File(home.getFilesDir(), "clip01.mp4");
        // The saved file's byte count must equal the served file's.
        assertEquals(Files.size(Paths.get("stubs/content/clip01.mp4")), video.length());

        // After the download, the same tap opens VideoActivity instead of downloading again.
        thumbnail.findViewById(R.id.product_view_thumb).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedDownloadKeepsNothingAndGivesTheThumbnailBack() throws Exception {
        // With no content server started, the download fails and no positive progress is ever
        // shown.
        assertTrue(tapAndDownload(ShopFragmentTest.thumbnail(home, 0)).isEmpty());
        // The files directory must be empty, so no partial file is left behind.
        assertEquals(0, home.getFilesDir().list().length);
        // With no file on disk, the purchased product is not playable.
        assertTrue(ZUProductManager.getInstance().playableProducts().isEmpty());
    }
}
