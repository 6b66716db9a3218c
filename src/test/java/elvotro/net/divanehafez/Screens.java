/*
 * Helpers shared by the app's tests, each standing for a user action. They set the device offline,
 * open the screen that another screen started, open a ghazal with the same extras that the lists
 * send, tap an action bar item, and read a TextView's text. openStarted consumes the
 * started-intent queue of the activity it is given, so callers read it in the order of their
 * clicks.
 */
package elvotro.net.divanehafez;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.dalriza.PoemRepository;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests do as a user does: open a screen, tap a menu item, read a text. */
class Screens {

    static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, InternetChecker.isOnline gives false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Opens the activity that the given one started last. */
    static <T extends Activity> T openStarted(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails fast when the next started screen is of another class. If nothing was started,
        // intent is null and the next line throws.
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens ghazal number index + 1 as the lists do. */
    static Showghazal openGhazal(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Showghazal.class);
        // Showghazal turns this title back into the index with PoemRepository.indexOfTitle.
        intent.putExtra("itemtitle", new PoemRepository().getItemTitle(index));
        intent.putExtra("state", "dalriza");
        return Robolectric.buildActivity(Showghazal.class, intent).setup().get();
    }

    /** Taps an item of the action bar's menu. */
    static void clickMenu(Activity activity, int id) {
        // Pending main-thread work runs first, so that anything posted to fill the toolbar's menu
        // has run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        // Triggers the item with flags 0, as a tap on it does.
        bar.getMenu().performIdentifierAction(id, 0);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
