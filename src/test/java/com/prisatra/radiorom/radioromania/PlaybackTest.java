/*
 * Plays stations from both pages against Robolectric's shadow MediaPlayer. It checks player
 * states, the shown station name and controls, the PlayingRad and PlayingFav preferences and the
 * posted notification. Each MediaPlayer created is recorded so a stream's state can be looked up
 * by its link. Taps go through row views and are followed by a short run of the main looper, which
 * delivers prepared and error callbacks.
 */
package com.prisatra.radiorom.radioromania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Playing, stopping and interrupting stations, from both pages. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Filled by the create listener in setUp, in creation order; it is the only way the test
     * reaches the players.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RadioFragment radio;
    private FavFragment favourites;
    private SharedPreferences preferences;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // Set before the activity is built, so players created during setup are recorded too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        radio = MainActivityTest.radio(activity);
        favourites = MainActivityTest.favourites(activity);
        for (String link : radio.links) {
            // Each link gets a 600000 ms (ten-minute) duration and a preparation delay of 0, so a
            // prepare completes on the next looper run.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static void idle() {
        // Advances the main looper's clock by 100 ms and runs the tasks due by then, such as
        // prepared callbacks and errors the player posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static View row(Fragment fragment, int position) {
        RecyclerView list = fragment.getView().findViewById(R.id.listRadio);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(Fragment fragment, int position) {
        row(fragment, position).performClick();
        idle();
    }

    /** The state of the player whose source is link, or null when no player holds it. */
    private State state(String link) {
        for (MediaPlayer player : players) {
            // Compared as DataSource values, the form the shadow keeps for a player's source; the
            // first matching player wins.
            if (DataSource.toDataSource(link).equals(shadowOf(player).getDataSource())) {
                return shadowOf(player).getState();
            }
        }
        return null;
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static boolean shown(Fragment fragment, int id) {
        return fragment.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String notificationTitle() {
        // Reads only the first notification the shadow holds.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    /** Stars the third station, Radio Hit, and turns to the Favorite page, where it is row 0. */
    private void starRadioHitAndShowFavourites() {
        // No idle here; the idle after the page change also runs what the star click posted.
        row(radio, 2).findViewById(R.id.favButton).performClick();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
    }

    @Test
    public void tappingAStationOnTheRadioPagePlaysIt() {
        tap(radio, 0);
        assertEquals(State.STARTED, state(radio.links[0]));
        assertEquals("Asculti Radio Funky", text(radio, R.id.radioName));
        assertTrue(shown(radio, R.id.controlLayout));
        assertTrue(preferences.getBoolean("PlayingRad", false));
        assertFalse(preferences.getBoolean("PlayingFav", true));
        // The title starts with the page that plays: Radio here, Favorite in
        // onlyOnePagePlaysAtATime.
        assertEquals("Radio : Asculti Radio Funky", notificationTitle());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        tap(radio, 1);
        assertEquals(State.STARTED, state(radio.links[1]));
        // Null, not a stopped state: after the second tap no recorded player has link 0 as its
        // source any more.
        assertNull(state(radio.links[0]));
        assertEquals("Radio : Asculti Radio Traditional", notificationTitle());
    }

    @Test
    public void withoutANetworkATapPlaysNothing() {
        starRadioHitAndShowFavourites();
        // With no active network the app must treat the device as offline, so neither tap below
        // may open a stream.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(radio, 0);
        assertNull(state(radio.links[0]));
        assertEquals("Ai nevoie de o conexiune internet!", ShadowToast.getTextOfLatestToast());
        tap(favourites, 0);
        assertNull(state(radio.links[2]));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void stopPausesTheStationAndClearsItsNotification() {
        tap(radio, 0);
        radio.getView().findViewById(R.id.stopTrigger).performClick();
        idle();
        // PAUSED rather than STOPPED. In SimpleExoPlayer, setPlayWhenReady(false) on a prepared
        // stream pauses the MediaPlayer, while stop() would leave it STOPPED.
        assertEquals(State.PAUSED, state(radio.links[0]));
        assertFalse(shown(radio, R.id.controlLayout));
        assertFalse(shown(radio, R.id.radioName));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void closingTheAppReleasesBothPlayersAndClearsTheNotification() {
        starRadioHitAndShowFavourites();
        tap(radio, 0);
        tap(favourites, 0);
        // Runs the rest of the activity lifecycle. END is the shadow's state after release(),
        // expected for the players of both pages.
        controller.pause().stop().destroy();
        assertEquals(State.END, state(radio.links[0]));
        assertEquals(State.END, state(radio.links[2]));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void theSeekBarSetsTheMusicVolume() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Guards against a volume that already equals 3, which would let the next assert pass
        // without the seek bar.
        assertNotEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        ((SeekBar) radio.getView().findViewById(R.id.seekBar2)).setProgress(3);
        // setProgress from code still reaches the seek bar's listener, and the music stream must
        // follow it.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void onlyOnePagePlaysAtATime() {
        starRadioHitAndShowFavourites();
        tap(radio, 0);

        // Tapping a favourite while the Radio page plays must pause that player, hide its controls
        // and clear PlayingRad.
        tap(favourites, 0);
        assertEquals(State.STARTED, state(radio.links[2]));
        assertEquals("Asculti Radio Hit", text(favourites, R.id.radioName));
        assertEquals("Favorite : Asculti Radio Hit", notificationTitle());
        assertEquals(State.PAUSED, state(radio.links[0]));
        assertFalse(shown(radio, R.id.controlLayout));
        assertFalse(preferences.getBoolean("PlayingRad", true));

        // The reverse case: a Radio page tap pauses the favourite and hides the Favorite page's
        // controls.
        tap(radio, 1);
        assertEquals(State.PAUSED, state(radio.links[2]));
        assertFalse(shown(favourites, R.id.controlLayout));
    }

    @Test
    public void aRingingOrOffHookCallStopsTheStation() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        tap(radio, 0);
        // The shadow calls call-state listeners at once, so no idle is needed. STOPPED is what
        // SimpleExoPlayer.stop() leaves on a prepared MediaPlayer.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "0700000000");
        assertEquals(State.STOPPED, state(radio.links[0]));
        assertEquals("", text(radio, R.id.radioName));

        // A stopped stream plays again only through a new prepare, which this tap starts.
        tap(radio, 1);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "0700000000");
        assertEquals(State.STOPPED, state(radio.links[1]));
        assertEquals("", text(radio, R.id.radioName));
    }

    @Test
    public void aFailingStreamShowsAnError() {
        // setDataSource now throws for this link. SimpleExoPlayer catches the exception and posts
        // it as onPlayerError, and the idle in tap delivers it before the text is read.
        ShadowMediaPlayer.addException(DataSource.toDataSource(radio.links[0]), new IOException("unreachable"));
        tap(radio, 0);
        assertEquals("Eroare!", text(radio, R.id.radioName));
    }
}
