/*
 * Robolectric tests of the ghazal screen, Showghazal, and of the screens that open it. They cover
 * reading and stepping through the divan, the font toggle, likes and the favourites list fed by
 * LikeStore, and the fal screen that opens a random ghazal. All run offline so that no recitation
 * is fetched. Ghazal numbers shown are the zero-based index plus 1.
 */
package elvotro.net.divanehafez;

import static elvotro.net.divanehafez.Screens.openGhazal;
import static elvotro.net.divanehafez.Screens.openStarted;
import static elvotro.net.divanehafez.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.dalriza.LikeStore;
import app.dalriza.PoemRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class ShowghazalTest {
    private final PoemRepository poems = new PoemRepository();

    @Before
    public void noRecitation() {
        Screens.offline();
    }

    private static String font(Showghazal ghazal) {
        TextView text = ghazal.findViewById(R.id.textDalriza);
        // Robolectric's legacy typeface shadow names the font by its asset path, so the checks
        // match only the file name at its end.
        return ((ShadowLegacyTypeface) Shadow.extract(text.getTypeface())).getFontDescription().getFamilyName();
    }

    @Test
    public void readsAGhazalAndWalksTheDivanToItsEnds() {
        Showghazal first = openGhazal(0);
        assertEquals("غزل شماره 1", text(first.rootLayout, R.id.ghazalnum));
        assertEquals(poems.getPoemText(0), text(first.rootLayout, R.id.textDalriza));
        // The first ghazal hides Previous with INVISIBLE, so the layout keeps its space.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.previous).getVisibility());
        first.findViewById(R.id.nextDalriza).performClick();
        // Next finishes the current screen and starts the following ghazal in a new one.
        assertTrue(first.isFinishing());
        Showghazal second = openStarted(first, Showghazal.class);
        assertEquals(poems.getPoemText(1), text(second.rootLayout, R.id.textDalriza));
        assertEquals(View.VISIBLE, second.findViewById(R.id.previous).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.nextDalriza).getVisibility());

        Showghazal last = openGhazal(poems.getCount() - 1);
        assertEquals(View.INVISIBLE, last.findViewById(R.id.nextDalriza).getVisibility());
        last.findViewById(R.id.previous).performClick();
        Showghazal beforeLast = openStarted(last, Showghazal.class);
        // Previous from the last ghazal shows number count - 1. With 10 ghazals, index 9 is number
        // 10, and its Previous shows "غزل شماره 9".
        assertEquals("غزل شماره " + (poems.getCount() - 1), text(beforeLast.rootLayout, R.id.ghazalnum));

        shadowOf(beforeLast).clickMenuItem(android.R.id.home);
        assertTrue(beforeLast.isFinishing());
    }

    @Test
    public void fontToggleSwitchesBetweenTheTwoFonts() {
        Showghazal ghazal = openGhazal(0);
        assertTrue(font(ghazal).endsWith("IranNastaliq.ttf"));
        // Each tap switches to the other font, so two taps bring back the first.
        Screens.clickMenu(ghazal, R.id.acttion_changeFont);
        assertTrue(font(ghazal).endsWith("nassim-regular.ttf"));
        Screens.clickMenu(ghazal, R.id.acttion_changeFont);
        assertTrue(font(ghazal).endsWith("IranNastaliq.ttf"));
    }

    private static void tapHeart(Showghazal ghazal, int icon, String snackbar) {
        ImageView heart = ghazal.findViewById(R.id.image_isFav);
        heart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(icon, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // The snackbar is attached to the window's root and not to rootLayout, so the lookup
        // starts from getRootView.
        assertEquals(snackbar, text(ghazal.rootLayout.getRootView(), com.google.android.material.R.id.snackbar_text));
        // RESULT_OK is set on every heart tap, which is what tells the favourites screen to
        // reload.
        assertEquals(Activity.RESULT_OK, shadowOf(ghazal).getResultCode());
    }

    @Test
    public void likedGhazalsAreListedInFavouritesUntilUnliked() {
        // Index 4 is ghazal number 5.
        tapHeart(openGhazal(4), R.drawable.liked, "غزل به لیست علاقه مندی های شما اضافه گردید");

        ActivityController<Activity_Favoraties> favourites = Robolectric.buildActivity(Activity_Favoraties.class).setup();
        ListView list = favourites.get().findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Favourites opens the ghazal for a result, so the intent is taken from the for-result
        // queue.
        Intent open = shadowOf(favourites.get()).getNextStartedActivityForResult().intent;
        Showghazal ghazal = Robolectric.buildActivity(Showghazal.class, open).setup().get();
        assertEquals("غزل شماره 5", text(ghazal.rootLayout, R.id.ghazalnum));
        assertEquals(R.drawable.liked, shadowOf(((ImageView) ghazal.findViewById(R.id.image_isFav)).getDrawable()).getCreatedFromResId());

        tapHeart(ghazal, R.drawable.notliked, "غزل از لیست علاقه مندی های شما حذف گردید");
        // Hands the result back as the finished ghazal would, which makes favourites reload its
        // list.
        shadowOf(favourites.get()).receiveResult(open, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        list = favourites.get().findViewById(R.id.listview);
        // With no likes left, the list has no adapter at all, not an empty one.
        assertNull(list.getAdapter());
    }

    @Test
    public void likeStoreKeepsEachGhazalOnce() {
        LikeStore store = new LikeStore(Robolectric.buildActivity(Activity_Favoraties.class).get().getApplicationContext());
        assertTrue(store.addLike(3));
        // A second add of the same index gives false, and removing one that is absent also gives
        // false, so each ghazal is kept once.
        assertFalse(store.addLike(3));
        assertTrue(store.isLiked(3));
        assertTrue(store.removeLike(3));
        assertFalse(store.removeLike(3));
        assertFalse(store.isLiked(3));
    }

    @Test
    public void falOpensARandomGhazalWithItsInterpretationToShare() {
        FalMain fal = Robolectric.buildActivity(FalMain.class).setup().get();
        fal.findViewById(R.id.imageView19).performClick();
        Showghazal ghazal = openStarted(fal, Showghazal.class);
        // The fal picks at random, so the index is read back from the opened screen's title.
        int index = poems.indexOfTitle(ghazal.itemTitle);
        assertEquals(poems.getPoemText(index), text(ghazal.rootLayout, R.id.textDalriza));
        assertEquals(poems.getInterpretation(index), text(ghazal.rootLayout, R.id.textTabir));
        // In fal mode the ghazal number is hidden with GONE.
        assertEquals(View.GONE, ghazal.findViewById(R.id.ghazalnum).getVisibility());

        ghazal.findViewById(R.id.sharebtn).performClick();
        Intent share = shadowOf(ghazal).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(poems.getInterpretation(index)));
    }
}
