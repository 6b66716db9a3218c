/*
 * Robolectric tests of the ghazal list screen, Ghazals_main. They build real row views from the
 * list's adapter and tap rows the way a user would, then open the Showghazal that the tap started
 * through Screens.openStarted. The first test checks what a row shows, its alternating colour and
 * which ghazal it opens. The second test toggles the search box from the action bar and checks how
 * filtering changes the adapter count.
 */
package elvotro.net.divanehafez;

import static elvotro.net.divanehafez.Screens.openStarted;
import static elvotro.net.divanehafez.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import app.dalriza.PoemRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GhazalListTest {
    private Ghazals_main activity;
    private ListView list;

    @Before
    public void openList() {
        // The device is set offline before the activity is built, so the Showghazal that a tap
        // opens fetches no recitation.
        Screens.offline();
        activity = Robolectric.buildActivity(Ghazals_main.class).setup().get();
        list = activity.findViewById(R.id.listview);
    }

    private View row(int position) {
        // A null convertView makes the adapter inflate a fresh row on each call, so row(2) and
        // row(3) are separate views.
        return list.getAdapter().getView(position, null, list);
    }

    private void tap(int position) {
        // The id is passed as the position, and the list's item click listener fires just as for a
        // real tap.
        list.performItemClick(row(position), position, position);
    }

    @Test
    public void listsEveryGhazalNumberedWithItsFirstLineAndOpensTheTappedOne() {
        assertEquals(10, list.getAdapter().getCount());
        View row = row(2);
        assertEquals("غزل شماره 3 :", text(row, R.id.shomareghazal));
        assertEquals("اگر آن ترک شیرازی به دست آرد دل ما را", text(row, R.id.ghazaltitle));
        ImageView image = row.findViewById(R.id.imageView);
        assertEquals(R.drawable.hafezchehre, shadowOf(image.getDrawable()).getCreatedFromResId());
        int odd = activity.getResources().getColor(R.color.layoutlistoddcolor);
        int even = activity.getResources().getColor(R.color.layoutlistevencolor);
        // The colours follow the ghazal number, not the zero-based position. Row 2 is ghazal 3, so
        // it gets the odd colour, and row 3 is ghazal 4, so it gets the even colour.
        assertEquals(odd, ((ColorDrawable) row.findViewById(R.id.Rlayoutyes).getBackground()).getColor());
        assertEquals(even, ((ColorDrawable) row(3).findViewById(R.id.Rlayoutyes).getBackground()).getColor());

        tap(2);
        Showghazal ghazal = openStarted(activity, Showghazal.class);
        assertEquals(new PoemRepository().getPoemText(2), text(ghazal.rootLayout, R.id.textDalriza));
    }

    @Test
    public void searchKeepsTheMatchingGhazalsAndAnEmptyBoxListsAll() {
        EditText box = activity.findViewById(R.id.inputSearch);
        View button = activity.findViewById(R.id.jostjubtn);
        Screens.clickMenu(activity, R.id.search);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());

        // Only ghazal 3's first line holds this word, so a single row remains. Tapping row 0 of
        // the filtered list must still open ghazal 3, which shows that the tap follows the row's
        // title and not its position.
        box.setText("شیرازی");
        button.performClick();
        assertEquals(1, list.getAdapter().getCount());
        tap(0);
        Showghazal ghazal = openStarted(activity, Showghazal.class);
        assertEquals("غزل شماره 3", text(ghazal.rootLayout, R.id.ghazalnum));

        box.setText("نیست چنین سطری");
        button.performClick();
        assertEquals(0, list.getAdapter().getCount());
        // An empty query restores the full list of 10 rows rather than matching nothing.
        box.setText("");
        button.performClick();
        assertEquals(10, list.getAdapter().getCount());

        // The same menu item hides the box and the button again, so it works as a toggle.
        Screens.clickMenu(activity, R.id.search);
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(View.GONE, button.getVisibility());
    }
}
