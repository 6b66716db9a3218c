package elvotro.net.divanehafez;

import static elvotro.net.divanehafez.Screens.openStarted;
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
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void buttonsOpenTheirScreensAndTheAppSubscribesToItsTopic() {
        FirebaseMessaging.getInstance().topics.clear();
        MainActivity activity = start();
        assertTrue(FirebaseMessaging.getInstance().topics.contains("divanhafez"));

        activity.findViewById(R.id.ghazaliat).performClick();
        openStarted(activity, Ghazals_main.class);
        activity.findViewById(R.id.falhafez).performClick();
        openStarted(activity, FalMain.class);
        activity.findViewById(R.id.btn_favoraties).performClick();
        openStarted(activity, Activity_Favoraties.class);
        activity.findViewById(R.id.biography).performClick();
        Biography biography = openStarted(activity, Biography.class);
        assertTrue(Screens.text(biography.getWindow().getDecorView(), R.id.textbiography).startsWith("خواجه شمس‌الدین محمد"));
        shadowOf(biography).clickMenuItem(android.R.id.home);
        assertTrue(biography.isFinishing());
    }

    @Test
    public void shareDialogSendsTheAppFileOrTheDownloadLink() {
        MainActivity activity = start();
        activity.findViewById(R.id.button_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.action_file).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent file = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", file.getType());
        assertEquals(Uri.parse("file://" + activity.getApplicationInfo().sourceDir), file.getParcelableExtra(Intent.EXTRA_STREAM));

        dialog.findViewById(R.id.action_link).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", link.getType());
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.poetry-app.example/download.apk"));

        Screens.clickMenu(activity, R.id.action_share);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
    }

    private AlertDialog pressBack(MainActivity activity) {
        int shown = ShadowDialog.getShownDialogs().size();
        activity.onBackPressed();
        if (ShadowDialog.getShownDialogs().size() == shown) {
            return null;
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void ratingPromptChoices() {
        SharedPreferences prefs = Robolectric.buildActivity(MainActivity.class).get()
                .getApplicationContext().getSharedPreferences("ratenum", Context.MODE_PRIVATE);

        // No: finishes, and Back asks again next time.
        MainActivity activity = start();
        AlertDialog dialog = pressBack(activity);
        assertTrue(Screens.text(dialog.getWindow().getDecorView(), android.R.id.message).startsWith("ممنون میشم"));
        assertEquals("نه", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(0, prefs.getInt("ratemode", 0));

        // Never: stores ratemode 1 and opens nothing; from then on Back just finishes.
        activity = start();
        dialog = pressBack(activity);
        assertEquals("هرگز", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(1, prefs.getInt("ratemode", 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity = start();
        assertNull(pressBack(activity));
        assertTrue(activity.isFinishing());

        // OK: stores ratemode 1 and opens the store page.
        prefs.edit().clear().commit();
        activity = start();
        dialog = pressBack(activity);
        assertEquals("باشه", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(1, prefs.getInt("ratemode", 0));
        assertEquals(Uri.parse("market://details?id=elvotro.net.divanehafez"), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(dialog.isShowing());
    }
}
