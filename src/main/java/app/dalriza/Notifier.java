/*
 * Static helpers that write debug logs under a single tag and show short snackbars. The snackbar's
 * dismiss action uses a listener that does nothing, and the Snackbar hides itself when that action
 * is clicked.
 */
package app.dalriza;

import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class Notifier {
    public static View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    public static void log(String string) {
        Log.d("payam", string);
    }

    public static void showSnackbar(String message, View anchorView) {
        Snackbar snackbar = Snackbar.make(anchorView, message, Snackbar.LENGTH_SHORT);
        snackbar.setAction("dismiss", listener);
        snackbar.show();
    }
}
