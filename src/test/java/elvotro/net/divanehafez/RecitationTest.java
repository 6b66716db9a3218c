/*
 * Robolectric tests of the ghazal recitation. Each test serves r1.mp3 from a temporary folder
 * through AudioHost, reached as the HTTP proxy. Ghazal 1's download is checked along with its size
 * record under "1.mp3" in the "cache" preferences, its reuse and its playback. Running AsyncTasks
 * inline makes the download finish inside onCreate, so the checks can follow open() directly.
 * Network properties are global and are reset after each test.
 */
package elvotro.net.divanehafez;

import static elvotro.net.divanehafez.Screens.openGhazal;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import audiohost.AudioHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RecitationTest {
    /**
     * 28 bytes. Their length is what a complete download records as the cached size.
     */
    private final byte[] audio = "r1: a recitation of ghazal 1".getBytes();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AudioHost host;

    @Before
    public void serveRecitations() throws Exception {
        Files.write(new File(folder.getRoot(), "r1.mp3").toPath(), audio);
        // Port 0 lets the system pick a free port, which is then read back from the server's
        // address.
        host = new AudioHost(folder.getRoot(), 0);
        // HttpURLConnection sends plain http requests through this proxy, so the app's own URL
        // reaches the local host unchanged.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + host.server.getAddress().getPort());
        // The download runs in onCreate; the host's MediaPlayer plays any file for a second.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stopHost() {
        // Clearing the properties keeps later tests from routing through a port that is now
        // closed.
        host.server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static Showghazal open() {
        Showghazal ghazal = openGhazal(0);
        // Runs what the download posted back to the main thread, including the start of playback.
        shadowOf(Looper.getMainLooper()).idle();
        return ghazal;
    }

    private static ShadowMediaPlayer.State player(Showghazal ghazal) {
        return shadowOf(ghazal.mediaPlayer).getState();
    }

    private static int cachedSize() {
        // -1 means no size was ever stored, so no complete download was recorded.
        return RuntimeEnvironment.getApplication().getSharedPreferences("cache", Context.MODE_PRIVATE).getInt("1.mp3", -1);
    }

    @Test
    public void downloadsIntoTheCachePlaysAndPausesAndPlaysAgain() throws Exception {
        Showghazal ghazal = open();
        assertEquals(1, host.requests.get());
        assertArrayEquals(audio, Files.readAllBytes(ghazal.cacheFile.toPath()));
        assertEquals(audio.length, cachedSize());
        assertEquals(ShadowMediaPlayer.State.STARTED, player(ghazal));

        Toolbar bar = ghazal.findViewById(androidx.appcompat.R.id.action_bar);
        MenuItem stop = bar.getMenu().findItem(R.id.action_stop);
        Screens.clickMenu(ghazal, R.id.action_stop);
        // The stop item's title shows the next action: "►" while paused and "||" while playing.
        assertEquals("►", stop.getTitle().toString());
        assertEquals(ShadowMediaPlayer.State.PAUSED, player(ghazal));
        Screens.clickMenu(ghazal, R.id.action_stop);
        assertEquals("||", stop.getTitle().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, player(ghazal));

        Screens.clickMenu(ghazal, R.id.action_playAgain);
        assertEquals(ShadowMediaPlayer.State.STARTED, player(ghazal));
        // Play again seeks back to position 0 and plays.
        assertEquals(0, shadowOf(ghazal.mediaPlayer).getCurrentPositionRaw());
    }

    @Test
    public void aCachedFileOfTheKeptSizePlaysAndOneOfAnotherSizeIsFetchedAgain() throws Exception {
        Showghazal first = open();
        first.finish();
        Showghazal again = open();
        // The count stays at 1, so the second open played the cached file without asking the host.
        assertEquals(1, host.requests.get());
        assertEquals(ShadowMediaPlayer.State.STARTED, player(again));
        again.finish();

        // "broken" is 6 bytes against the 28 that were recorded, so the size check fails and the
        // next open fetches again, which makes 2 requests.
        Files.write(again.cacheFile.toPath(), "broken".getBytes());
        Showghazal refetched = open();
        assertEquals(2, host.requests.get());
        assertArrayEquals(audio, Files.readAllBytes(refetched.cacheFile.toPath()));
        assertEquals(ShadowMediaPlayer.State.STARTED, player(refetched));
    }

    @Test
    public void aDownloadCutShortIsNotPlayedAndIsFetchedAgain() throws Exception {
        // A one-shot server on loopback that announces the full Content-Length but sends only the
        // first 5 bytes and then closes.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = cut.accept()) {
                    // Reads the request before replying, so the client has finished sending.
                    socket.getInputStream().read(new byte[4096]);
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + audio.length + "\r\n\r\nr1: a").getBytes());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).start();
            System.setProperty("http.proxyPort", "" + cut.getLocalPort());
            Showghazal cutShort = open();
            // Nothing is recorded and the player stays IDLE, so a short body is neither kept nor
            // played.
            assertEquals(-1, cachedSize());
            assertEquals(ShadowMediaPlayer.State.IDLE, player(cutShort));
            cutShort.finish();
        }
        System.setProperty("http.proxyPort", "" + host.server.getAddress().getPort());
        Showghazal again = open();
        // The fake server's request is not counted by host, so 1 here means this open fetched the
        // file afresh.
        assertEquals(1, host.requests.get());
        assertEquals(ShadowMediaPlayer.State.STARTED, player(again));
    }

    @Test
    public void aCachedFileThatCannotBePlayedLeavesNothingToPause() {
        open().finish();
        // Every file-descriptor data source is mapped to this one key, so the exception below hits
        // the cached file without its descriptor being known.
        DataSource.setFileDescriptorTransform((fd, offset) -> "the cached file");
        ShadowMediaPlayer.addException(DataSource.toDataSource("the cached file"), new IOException("cannot be prepared"));
        Showghazal ghazal = open();
        Screens.clickMenu(ghazal, R.id.action_stop);
        Toolbar bar = ghazal.findViewById(androidx.appcompat.R.id.action_bar);
        // The title stays "||" because a player that failed to prepare has nothing to pause.
        assertEquals("||", bar.getMenu().findItem(R.id.action_stop).getTitle().toString());
        ghazal.finish();
    }

    @Test
    public void offlineNothingIsFetched() {
        Screens.offline();
        Showghazal ghazal = open();
        assertEquals(0, host.requests.get());
        assertFalse(ghazal.cacheFile.exists());
        // Offline, playState stays at 0, and no request or cache file is made.
        assertEquals(0, ghazal.playState);
    }
}
