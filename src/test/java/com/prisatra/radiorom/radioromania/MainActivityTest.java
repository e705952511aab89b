/*
 * Checks the activity as setup() leaves it: the two page titles and the 23 rows of the Radio page.
 * It checks the first row's name, genre, icon and unstarred star, a switch to the Favorite page,
 * and that LocalService is started. The second test taps a station and builds that service from
 * the recorded start intent. It then checks the foreground notification and channel, and that
 * removing the task clears every notification. The static helpers fetch the two page fragments and
 * are reused by FavouritesTest and PlaybackTest.
 */
package com.prisatra.radiorom.radioromania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher does; also covers LocalService, which MainActivity starts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Relies on the pager adding page 0 before page 1, so index 0 of the fragment manager's list
     * is the RadioFragment; with another order the cast fails.
     */
    static RadioFragment radio(MainActivity activity) {
        return (RadioFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    static FavFragment favourites(MainActivity activity) {
        return (FavFragment) activity.getSupportFragmentManager().getFragments().get(1);
    }

    @Test
    public void startListsTheStationsAndStartsTheService() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("Radio", pager.getAdapter().getPageTitle(0));
        assertEquals("Favorite", pager.getAdapter().getPageTitle(1));

        RecyclerView list = radio(activity).getView().findViewById(R.id.listRadio);
        assertEquals(23, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Radio Funky", ((TextView) row.findViewById(R.id.item)).getText().toString());
        assertEquals("Manele", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        assertEquals(R.drawable.funky, shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_star_white, shadowOf(((ImageView) row.findViewById(R.id.favButton)).getDrawable()).getCreatedFromResId());

        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());

        // isShown requires the Favorite page's view and all its parents to be visible after the
        // page change.
        assertTrue(favourites(activity).getView().isShown());

        // getNextStartedService returns and removes the oldest intent passed to startService;
        // Robolectric does not create the service from it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocalService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void localServiceRunsInTheForegroundAndClearsNotificationsWhenTheTaskIsRemoved() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlaybackTest.tap(radio(activity), 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The test builds the service itself from the recorded intent, running onCreate and then
        // onStartCommand with flags 0 and start id 1.
        LocalService service = Robolectric.buildService(LocalService.class, started).create().startCommand(0, 1).get();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertNotNull(notifications.getNotificationChannel("my_service_channelid"));
        // Two notifications: the playing station's one from the tap and the service's foreground
        // one.
        assertEquals(2, shadowOf(notifications).size());

        service.onTaskRemoved(started);
        // onTaskRemoved must cancel both, not only the service's own.
        assertEquals(0, shadowOf(notifications).size());
    }
}
