/*
 * Drives the star button on the Radio page's rows and reads back the Favorite page, using the row
 * and idle helpers shared with PlaybackTest. Each test starts from a newly built activity. Every
 * tap is followed by a run of the main looper, so toasts and list updates land before the asserts.
 * Favourites are checked in the default shared preferences, keyed by station name.
 */
package com.prisatra.radiorom.radioromania;

import static com.prisatra.radiorom.radioromania.PlaybackTest.idle;
import static com.prisatra.radiorom.radioromania.PlaybackTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The star on each row and the Favorite page that lists the starred stations. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private MainActivity activity;
    private RadioFragment radio;
    private FavFragment favourites;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so both pager pages exist
        // before the fragments are fetched by index.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        radio = MainActivityTest.radio(activity);
        favourites = MainActivityTest.favourites(activity);
    }

    private ImageView star(int position) {
        return row(radio, position).findViewById(R.id.favButton);
    }

    /**
     * Idling after the click runs work the click posted to the main looper, such as the toast read
     * right after.
     */
    private void tapStar(int position) {
        star(position).performClick();
        idle();
    }

    private String favourite(int position) {
        return ((TextView) row(favourites, position).findViewById(R.id.item)).getText().toString();
    }

    private int favouriteCount() {
        return ((RecyclerView) favourites.getView().findViewById(R.id.listRadio)).getAdapter().getItemCount();
    }

    @Test
    public void tappingTheStarAddsAndRemovesAFavourite() {
        tapStar(1);
        // The default false makes this pass only when the key is stored as true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("Radio Traditional", false));
        assertEquals(R.drawable.ic_star_y, shadowOf(star(1).getDrawable()).getCreatedFromResId());
        assertEquals("Radio Traditional a fost adaugat la favorite!", ShadowToast.getTextOfLatestToast());

        tapStar(1);
        // The default true makes this pass only when the key is written as false; a removed key
        // would read back true.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("Radio Traditional", true));
        assertEquals(R.drawable.ic_star_white, shadowOf(star(1).getDrawable()).getCreatedFromResId());
        assertEquals("Radio Traditional a fost sters de la favorite!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFavoritePageFollowsTheStarsInStationOrder() {
        tapStar(2);
        tapStar(0);
        // The stars were tapped row 2 first, then row 0. Yet Radio Funky (row 0) is listed before
        // Radio Hit (row 2), so the page follows station order, not tap order.
        assertEquals(2, favouriteCount());
        assertEquals("Radio Funky", favourite(0));
        assertEquals("Radio Hit", favourite(1));

        // Unstarring row 0 must drop it from the list and leave Radio Hit as the only row.
        tapStar(0);
        assertEquals(1, favouriteCount());
        assertEquals("Radio Hit", favourite(0));
    }

    @Test
    public void anEmptyFavoritePageSaysHowToFillIt() {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Turning to page 1 with nothing starred must show the hint toast; the idle lets it
        // appear.
        idle();
        assertEquals("Lista de Favorite este goala, adauga statiile radio preferate.", ShadowToast.getTextOfLatestToast());
    }
}
