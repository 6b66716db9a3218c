/*
 * Robolectric tests of the main screen. They cover its buttons and topic subscription, the share
 * dialog with its two choices, and the rating prompt that Back shows. The prompt's state lives in
 * the "ratenum" preferences under "ratemode": at 0 Back asks, and at 1 Back just finishes. Several
 * tests rely on getNextStartedActivity consuming the queue of started intents, so reading them in
 * the order of the clicks matters.
 */
package elvotro.net.divanehafez;

import static elvotro.net.divanehafez.Screens.openStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        // setup() drives the activity through create, start and resume, so onCreate's work, such
        // as the subscription, has already run.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void buttonsOpenTheirScreensAndTheAppSubscribesToItsTopic() {
        // Cleared first so that the check below sees only the subscription made by this start.
        FirebaseMessaging.getInstance().topics.clear();
        MainActivity activity = start();
        assertTrue(FirebaseMessaging.getInstance().topics.contains("divanhafez"));

        activity.findViewById(R.id.ghazaliat).performClick();
        // Each click queues one started intent, and openStarted takes the oldest. Every click is
        // therefore followed at once by its own openStarted.
        openStarted(activity, Ghazals_main.class);
        activity.findViewById(R.id.falhafez).performClick();
        openStarted(activity, FalMain.class);
        activity.findViewById(R.id.btn_favoraties).performClick();
        openStarted(activity, Activity_Favoraties.class);
        activity.findViewById(R.id.biography).performClick();
        Biography biography = openStarted(activity, Biography.class);
        assertTrue(Screens.text(biography.getWindow().getDecorView(), R.id.textbiography).startsWith("خواجه شمس‌الدین محمد"));
        // android.R.id.home is the action bar's Up arrow, which must finish the biography screen.
        shadowOf(biography).clickMenuItem(android.R.id.home);
        assertTrue(biography.isFinishing());
    }

    @Test
    public void shareDialogSendsTheAppFileOrTheDownloadLink() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.button_share).performClick();
        // Runs the work posted to the main thread, so the dialog is shown before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // As on Android 7 and later, a file: URI that leaves the app throws.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        dialog.findViewById(R.id.action_file).performClick();
        // Reaching this line with the StrictMode policy above in force shows that no file: URI
        // left the app.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent file = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", file.getType());
        // Without the read grant, the receiving app could not open the content URI it is handed.
        assertTrue((file.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = file.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The bytes read through the content URI must equal the installed package at sourceDir, so
        // the shared file is the app's own APK.
        assertArrayEquals(Files.readAllBytes(Paths.get(activity.getApplicationInfo().sourceDir)),
                activity.getContentResolver().openInputStream(stream).readAllBytes());

        dialog.findViewById(R.id.action_link).performClick();
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent link = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", link.getType());
        // endsWith is used because the shared text may carry words before the link.
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.poetry-app.example/download.apk"));

        Screens.clickMenu(activity, R.id.action_share);
        shadowOf(Looper.getMainLooper()).idle();
        // The menu item builds a new dialog rather than showing the earlier one again.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
    }

    private AlertDialog pressBack(MainActivity activity) {
        // Shown dialogs are counted before and after, because getLatestDialog would still return a
        // dialog from an earlier step when Back shows none.
        int shown = ShadowDialog.getShownDialogs().size();
        activity.onBackPressed();
        if (ShadowDialog.getShownDialogs().size() == shown) {
            return null;
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Presses Back on a new main screen and taps the rating prompt's button with that label. */
    private MainActivity answerPrompt(int button, String label) {
        MainActivity activity = start();
        AlertDialog dialog = pressBack(activity);
        assertTrue(Screens.text(dialog.getWindow().getDecorView(), android.R.id.message).startsWith("ممنون میشم"));
        assertEquals(label, dialog.getButton(button).getText().toString());
        dialog.getButton(button).performClick();
        // Lets the dismissal and finish that the button posted run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void ratingPromptChoices() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ratenum", Context.MODE_PRIVATE);

        // No: finishes, and Back asks again next time.
        answerPrompt(DialogInterface.BUTTON_NEUTRAL, "نه");
        assertEquals(0, prefs.getInt("ratemode", 0));

        // Never: stores ratemode 1 and opens nothing; from then on Back just finishes.
        MainActivity activity = answerPrompt(DialogInterface.BUTTON_NEGATIVE, "هرگز");
        assertEquals(1, prefs.getInt("ratemode", 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity = start();
        assertNull(pressBack(activity));
        assertTrue(activity.isFinishing());

        // OK: stores ratemode 1 and opens the store page.
        prefs.edit().clear().commit();
        // Clearing the preferences puts ratemode back to 0, so this start shows the prompt again.
        // commit writes at once, before the next start reads the value.
        activity = answerPrompt(DialogInterface.BUTTON_POSITIVE, "باشه");
        assertEquals(1, prefs.getInt("ratemode", 0));
        assertEquals(Uri.parse("market://details?id=elvotro.net.divanehafez"), shadowOf(activity).getNextStartedActivity().getData());

        // OK on a device with no app store: opens the store's web page.
        prefs.edit().clear().commit();
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The market: URI has no handler here, which drives the app to
        // its web fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=elvotro.net.divanehafez"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        // Registers a browser for the web URL only, so the fallback start succeeds while the
        // market: one still fails.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        activity = answerPrompt(DialogInterface.BUTTON_POSITIVE, "باشه");
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
