/*
 * Shows the stations the user has marked as favourites and plays the chosen one through a single
 * ExoPlayer instance. A fixed catalogue of 23 stations is held in parallel structures, the links
 * array plus the Radio_ID, Radio_Name and Radio_description lists, and is filtered by boolean
 * preferences keyed by station name into three lists built in lockstep: Radio_Data for the
 * adapter, radios for the media sources and Radio_Fav for names. This lets one adapter position
 * index all three. Tapping a row plays that source, writes the PlayingFav and PlayingRad flags,
 * loads ads and posts an ongoing notification. Preference changes rebuild the lists, and phone
 * calls stop playback. onCreateView must run before any other method, because it creates the
 * player, lists and views they all use.
 */
package com.prisatra.radiorom.radioromania;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prisatra.radiorom.radioromania.Adapter.R_Adapter;
import com.prisatra.radiorom.radioromania.Model.Radio_Data;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's row-button listener and as a shared-preference listener, so both row taps
 * and preference writes come back into this fragment.
 */
public class FavFragment extends Fragment implements R_Adapter.onOptionButtonClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    RecyclerView listView;

    R_Adapter Adapter;

    /**
     * The same list instance is handed to R_Adapter, so it is cleared and refilled in place rather
     * than reassigned; otherwise the adapter would keep showing the old rows.
     */
    private ArrayList<Radio_Data> Radio_Data;

    /**
     * Names of the favourite stations in list order; position n gives the name used in the label
     * and notification for the stream radios.get(n).
     */
    ArrayList<String> Radio_Fav;
    ArrayList<String> Radio_Links;

    /**
     * Index i of these three lists describes the same station as links[i]; the filter loops rely
     * on that alignment.
     */
    ArrayList<Integer> Radio_ID;
    ArrayList<String> Radio_Name;
    ArrayList<String> Radio_description;

    /**
     * ExoPlayer building blocks created once per view in onCreateView and shared by every media
     * source built from them.
     */
    private BandwidthMeter bandwidthMeter;
    private DefaultBandwidthMeter defaultBandwidthMeter;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private SimpleExoPlayer player;
    /**
     * One unprepared media source per favourite, in the same order as Radio_Data, so an adapter
     * position selects the stream directly.
     */
    private List<ExtractorMediaSource> radios;
    private Button stop;
    private TextView radioName;
    private RelativeLayout controlLayout;

    private NotificationManager notifManager;
    private SharedPreferences mSharedPreference;

    private SeekBar volumeSeekbar = null;
    private AudioManager audioManager = null;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    private NotificationManager mNM;
    /**
     * A string resource id reused as a notification id; because it is fixed, notify replaces the
     * one notification and cancel in onDestroy matches it.
     */
    private int NOTIFICATION = R.string.local_service_started;
    /**
     * Becomes true after the first notification is posted; the stop button only cancels
     * notifications once this is set.
     */
    private boolean notificationIsShowing = false;
    private boolean adLoaded = false;
    /**
     * Static, so both counters are shared by every instance of this fragment and survive view
     * recreation. click drives the interstitial every second play, and clicks counts plays since
     * the last stop so that only the first play fades the control bar in.
     */
    static int click;
    static int clicks;
    /**
     * Set true once a station has been started; the phone listener only stops the player when it
     * is set. isInterrupted records that a call stopped playback.
     */
    boolean isPlaying = false;
    boolean isInterrupted = false;
    TelephonyManager mTelephonyManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stream URLs indexed like the catalogue lists in onCreateView. Both filter loops use a
     * literal bound of 23, so a new station needs an entry here, in all three lists and in both
     * loop bounds.
     */
    String[] links = {
            "http://live.radiofunky.ro:8888",
            "http://asculta.radiotraditional.ro:7000/",
            "http://asculta.radiohitfm.net:8340",
            "http://live.radiotaraf.ro:8181",
            "http://manele.radiopopular.ro:8000",
            "http://live.radiogangsta.ro:8800",
            "http://manele.radioliberty.ro:1989/",
            "http://radiofan.radiofanro.ro:3750",
            "http://dibiradio.net:8080/",
            "http://live.radiotequila.ro:7000",
            "http://a.fmradiomanele.ro:8054/",
            "http://asculta.radio-fun.ro:8698/",
            "http://asculti.radiobeep.ro:8000/stream",
            "http://live.radiomanelefm.ro",
            "http://radio1manele.no-ip.org:8000/",
            "http://radiopromanele.zapto.org:8000/",
            "http://radiovip.servemp3.com:8000/",
            "http://203.0.113.1:8300",
            "http://radiosky.zapto.org:8100/",
            "http://live1.radioexpert.ro:8889",
            "http://live.radiomynele.ro:8000/",
            "http://emisie.radio69romania.ro:7500/",
            "http://203.0.113.2:8317/",
    };

    /**
     * On ringing or off-hook it stops the player and clears the label if a station was started.
     * The idle state is not handled, so playback does not restart after the call ends.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override public void onCallStateChanged(int state, String incomingNumber) {
            if(state==TelephonyManager.CALL_STATE_RINGING){
                if(isPlaying){
                    isInterrupted = true;
                    player.stop();
                    radioName.setText("");
                }
            }
            else if(state==TelephonyManager.CALL_STATE_OFFHOOK){
                if(isPlaying){
                    isInterrupted = true;
                    player.stop();
                    radioName.setText("");
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.radio, container, false);

        // The catalogue lists are rebuilt from scratch every time the view is created, so they
        // never hold duplicates from an earlier view.
        Radio_Name = new ArrayList<>();
        Radio_ID = new ArrayList<>();
        Radio_description = new ArrayList<>();
        Radio_Links = new ArrayList<>();


        // Drawable per station in links order; several stations share a drawable, so an id does
        // not identify a station on its own.
        Radio_ID.add(R.drawable.funky);
        Radio_ID.add(R.drawable.radiotradi);
        Radio_ID.add(R.drawable.radiohit);
        Radio_ID.add(R.drawable.taraf);
        Radio_ID.add(R.drawable.radiopopular);
        Radio_ID.add(R.drawable.radiogang);
        Radio_ID.add(R.drawable.liberty);
        Radio_ID.add(R.drawable.radiofan);
        Radio_ID.add(R.drawable.dibiradio);
        Radio_ID.add(R.drawable.tequila);
        Radio_ID.add(R.drawable.fmradiomanele);
        Radio_ID.add(R.drawable.play);
        Radio_ID.add(R.drawable.beep);
        Radio_ID.add(R.drawable.fmradiomanele);
        Radio_ID.add(R.drawable.radio1manele);
        Radio_ID.add(R.drawable.promanele);
        Radio_ID.add(R.drawable.radiovip);
        Radio_ID.add(R.drawable.rommanele);
        Radio_ID.add(R.drawable.radiosky);
        Radio_ID.add(R.drawable.radioexpert);
        Radio_ID.add(R.drawable.radiomynele);
        Radio_ID.add(R.drawable.play);
        Radio_ID.add(R.drawable.play);


        // These names double as the preference keys for the favourite flag, so renaming a station
        // makes its saved favourite state read as false.
        Radio_Name.add("Radio Funky");
        Radio_Name.add("Radio Traditional");
        Radio_Name.add("Radio Hit");
        Radio_Name.add("Radio Taraf");
        Radio_Name.add("Popular Manele");
        Radio_Name.add("Radio Gangsta");
        Radio_Name.add("Radio Liberty");
        Radio_Name.add("Radio Fan");
        Radio_Name.add("DiBi Radio");
        Radio_Name.add("Radio Tequila");
        Radio_Name.add("FM Radio Manele");
        Radio_Name.add("Radio Fun");
        Radio_Name.add("Radio Beep");
        Radio_Name.add("Radio Manele FM");
        Radio_Name.add("Radio 1 Manele");
        Radio_Name.add("Radio Pro Manele");
        Radio_Name.add("Radio Vip");
        Radio_Name.add("Romanian Manele");
        Radio_Name.add("Radio Sky");
        Radio_Name.add("Radio Expert");
        Radio_Name.add("Radio Mynele");
        Radio_Name.add("Radio 69");
        Radio_Name.add("Radio Pro Plus");

        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");
        Radio_description.add("Manele");


        // The three filtered lists start empty and are filled together by the loop below, keeping
        // their positions aligned.
        Radio_Data = new ArrayList<Radio_Data>();
        radios = new ArrayList<ExtractorMediaSource>();
        Radio_Fav = new ArrayList<String>();



        // The adapter receives Radio_Data while it is still empty; rows appear because the loop
        // below fills the same instance before the list is shown.
        Adapter = new R_Adapter(getActivity(), Radio_Data, "Favourite");


        listView = rootView.findViewById(R.id.listRadio);

        // bandwidthMeter feeds adaptive track selection, while the separate defaultBandwidthMeter
        // is given to the data source factory below.
        bandwidthMeter = new DefaultBandwidthMeter();
        extractorsFactory = new DefaultExtractorsFactory();
        stop = rootView.findViewById(R.id.stopTrigger);
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        defaultBandwidthMeter = new DefaultBandwidthMeter();
        volumeSeekbar = rootView.findViewById(R.id.seekBar2);

        dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "mediaPlayerSample"), defaultBandwidthMeter);

        // A new player is created for each view, and onDestroyView releases it.
        player = ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
        mNM = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        // Show only the stations marked as favourite in the preferences
        for(int i=0;i<23;i++){
            // Stations that were never toggled have no key and default to false, so they are left
            // out.
            if(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(Radio_Name.get(i), false)){
                Radio_Data.add(new Radio_Data(Radio_Name.get(i), Radio_description.get(i), Radio_ID.get(i)));
                Radio_Links.add(links[i]);
                // Building the source does no network work; the stream is only opened when
                // onButtonClicked prepares it.
                addRadio(radios,dataSourceFactory,extractorsFactory, links[i]);
                Radio_Fav.add(Radio_Name.get(i));
            }
        }

        final Animation layoutAnimOut = AnimationUtils.loadAnimation(getActivity(),R.anim.fadeout);
        listView.setAdapter(Adapter);
        Adapter.setOnOptionButtonClickListener(this);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The stop button pauses with setPlayWhenReady(false) instead of stopping, so the prepared
        // source stays loaded until another station is prepared.
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.setPlayWhenReady(false);
                radioName.setVisibility(View.GONE);

                // mSharedPreference is assigned later in this method, but a click can only arrive
                // after onCreateView returns, so it is set by then. Writing the flags can fire
                // onSharedPreferenceChanged here, which rebuilds the list but keeps playback
                // settings alone because PlayingFav is true.
                SharedPreferences.Editor editor = mSharedPreference.edit();
                editor.putBoolean("PlayingFav", true);
                editor.putBoolean("PlayingRad", false);
                editor.commit();

                if(notificationIsShowing == true){
                    // cancelAll clears every notification this app has posted, not just
                    // NOTIFICATION.
                    mNM.cancelAll();
                }
                // Resetting clicks to 0 makes the next play count as the first, so the control bar
                // fades in again.
                clicks = 0;
                controlLayout.startAnimation(layoutAnimOut);
                controlLayout.setVisibility(View.GONE);
            }
        });

        // Registered here and again in onResume; the listener set is keyed by listener, so the
        // second call does not add a second entry.
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mSharedPreference.registerOnSharedPreferenceChangeListener(this);
        radioName = rootView.findViewById(R.id.radioName);
        mAdView = rootView.findViewById(R.id.adView);
        controlLayout = rootView.findViewById(R.id.controlLayout);

        mTelephonyManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if(mTelephonyManager != null) {
            mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // These helpers use the views and player looked up above, so they must run after those
        // findViewById calls.
        playerEvents();
        ads();
        volumeControl();
        checkConnection(getContext());
        setUpFadeAnimation();

        return rootView;
    }




    /**
     * Chains two alpha animations through their end listeners so the station label blinks for as
     * long as the view lives. Each waits 1000 ms and then animates for 1000 ms, so one full
     * fade-out and fade-in cycle takes 4 seconds, starting with the fade-out.
     */
    public void setUpFadeAnimation(){
        final Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(1000);
        fadeIn.setStartOffset(1000);

        final Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(1000);
        fadeOut.setStartOffset(1000);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                radioName.startAnimation(fadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                radioName.startAnimation(fadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        radioName.startAnimation(fadeOut);
    }

    /**
     * Sets a listener on the banner, initialises Mobile Ads and loads one interstitial up front.
     * After each close or failed load the interstitial is requested again, so one is ready for the
     * next show in onButtonClicked.
     */
    public void ads(){
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                adLoaded = true;
                System.out.println("ad loaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                System.out.println("ad failed to load");
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });

        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");


        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
    }



    /**
     * Returns true only when an active network exists and its type is Wi-Fi or mobile; no network,
     * or any other type, gives false. The network is not checked for being connected.
     */
    public boolean checkConnection(Context context) {
        final ConnectivityManager conMgr =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
            {
                return true;
            }
            else if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds the seek bar to the music stream: its range is the stream's maximum and its start
     * position the current volume. Any progress change sets the volume with flags 0, so no system
     * volume UI appears. If anything throws, the trace is printed and the bar is left unbound.
     */
    public void volumeControl(){

        try
        {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // For example, a maximum of 15 gives a bar from 0 to 15, and progress 7 sets volume
            // step 7 directly.
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {

                @Override
                public void onStopTrackingTouch(SeekBar arg0)
                {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2)
                {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Of all the player callbacks, only onPlayerError acts: it makes the label visible and shows
     * the error text in place of the station name.
     */
    public void playerEvents(){
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                radioName.setVisibility(View.VISIBLE);
                radioName.setText("Eroare!");

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView makes a new player each time, so this view's player is released with it.
        player.release();
    }

    /**
     * Removes the preference and phone listeners, pauses the player and cancels the notification
     * posted by onButtonClicked.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistered here because the preference and phone state listeners would otherwise keep
        // calling into a destroyed fragment's player and views.
        mSharedPreference.unregisterOnSharedPreferenceChangeListener(this);
        if(mTelephonyManager != null) {
            mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        player.setPlayWhenReady(false);
        mNM.cancel(NOTIFICATION);
    }

    /**
     * Wraps a URL in an extractor media source that uses the shared factories. The handler and
     * listener are null, so the source reports no events of its own.
     */
    private void addRadio(List<ExtractorMediaSource> list, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory, String uri) {
        list.add(new ExtractorMediaSource(Uri.parse(uri),
                dataSourceFactory, extractorsFactory, null, null));
    }

    /**
     * position is the adapter row, which is also the index into radios and Radio_Fav. Offline, it
     * shows a toast and returns before anything plays or any notification is posted. Online, it
     * prepares and plays the stream, writes the playing flags, loads the banner, may show the
     * interstitial and then posts the ongoing notification.
     */
    @Override
    public void onButtonClicked(int position) {
        final Animation animFadeIn = AnimationUtils.loadAnimation(getActivity(),R.anim.fade_in);

        // The control bar is shown even when the connection check below fails.
        controlLayout.setVisibility(View.VISIBLE);
        if (checkConnection(getContext())) {
            // Both counters advance only when the connection check passes, so offline taps do not
            // move the ad or fade-in counts.
            clicks++;
            click++;
            isPlaying = true;
            // Preparing a new source replaces the current one, so picking another station switches
            // streams without an explicit stop.
            player.prepare(radios.get(position));
            player.setPlayWhenReady(true);
            radioName.setVisibility(View.VISIBLE);

            // PlayingFav true keeps this fragment's own change handler from pausing playback. Any
            // listener that reads PlayingRad sees false.
            SharedPreferences.Editor editor = mSharedPreference.edit();
            editor.putBoolean("PlayingFav", true);
            editor.putBoolean("PlayingRad", false);
            editor.commit();

            // clicks is 1 only on the first play since launch or since the stop button reset it,
            // so later station switches do not replay the fade.
            if(clicks == 1){
                controlLayout.startAnimation(animFadeIn);
            }

            adLoaded = true;
            AdRequest adRequest = new AdRequest.Builder().
                    addTestDevice("my_test_device_id").build();
            // A fresh banner request is made on every successful play.
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            mAdView.isShown();

            radioName.setText("Asculti " + Radio_Fav.get(position));

            // Every second play shows the interstitial ad
            if (click == 2) {
                editor.putBoolean("PlayingFav", true);
                editor.putBoolean("PlayingRad", false);
                editor.commit();

                mInterstitialAd.show();
                click = 0;

            }
        } else {
            // Returning here skips the notification code below, so no notification is posted for a
            // play that never started.
            Toast.makeText(getActivity(), " Ai nevoie de o conexiune internet!", Toast.LENGTH_LONG).show();
            return;
        }




        // The channel name string is used as both the channel id and its display name; the
        // description string fills the display-name argument.
        final String channelName = getActivity().getString(R.string.channel_name);
        final String channelDescription = getActivity().getString(R.string.channel_description);
        NotificationCompat.Builder mBuilder = null;
        Notification mNotification = null;

        // Fetched lazily on the first play and kept for later plays; it is the same system service
        // as mNM.
        if(notifManager == null) {
            notifManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // From Android O a notification needs a channel, so one is created the first time, when
        // getNotificationChannel returns null, and reused after that.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = notifManager.getNotificationChannel(channelName);
            if(mChannel == null){
                mChannel = new NotificationChannel(channelName, channelDescription, importance);
                mChannel.enableVibration(true);
                notifManager.createNotificationChannel(mChannel);
            }

            mBuilder = new NotificationCompat.Builder(getActivity(), channelName);

            Intent resultIntent = new Intent(getActivity(), MainActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 and flags 0 each time, so the same pending intent is returned and it
            // reopens MainActivity over the existing one because of CLEAR_TOP and SINGLE_TOP.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(getActivity(), 0, resultIntent, 0);


            // The second setContentTitle overrides the first, so the visible title names the
            // current favourite station. setOngoing keeps the user from swiping the notification
            // away.
            mBuilder.setContentTitle("Radio Manele Noi")

                    .setSmallIcon(android.R.drawable.ic_media_play)  // required
                    .setContentTitle("Favorite : Asculti " + Radio_Fav.get(position))
                    .setContentText("Apasa pentru a merge la aplicatie.")
                    .setContentIntent(resultPendingIntent)
                    .setOngoing(true);

            mNotification = mBuilder.build();
        } else {
            // Below Android O the channel id is ignored, and high priority stands in for the
            // channel importance used above.
            mBuilder = new NotificationCompat.Builder(getActivity(), channelName);
            Intent resultIntent = new Intent(getActivity(), MainActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(getActivity(), 0, resultIntent, 0);

            mBuilder.setContentTitle("Radio Manele Noi")
                    .setSmallIcon(R.drawable.radiomanelenoi)  // required
                    .setContentTitle("Favorite : Asculti " + Radio_Fav.get(position))
                    .setContentText("Apasa pentru a merge la aplicatie.")
                    .setContentIntent(resultPendingIntent)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            mNotification = mBuilder.build();
        }
        // A fixed id, NOTIFICATION, means each new station replaces the single ongoing notification
        // instead of adding another, and onDestroy cancels it.
        notifManager.notify(NOTIFICATION, mNotification);
        // Lets the stop button know there is a notification to cancel.
        notificationIsShowing=true;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs for every preference write, including favourite toggles and the playing flags written
     * by this fragment. The parameter hides the field of the same name. When PlayingFav reads
     * false, playback is paused and the controls hidden before the list is rebuilt.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences mSharedPreference, String key) {

        if(mSharedPreference.getBoolean("PlayingFav", false) == false){
            player.setPlayWhenReady(false);
            radioName.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
        }
        // Rebuild the favourites list from the preferences
        Radio_Data.clear();
        radios.clear();
        Radio_Fav.clear();

        // Same filter as in onCreateView, so positions may shift after a toggle; a later tap
        // indexes the rebuilt radios and Radio_Fav, while the prepared source keeps playing.
        for(int i=0;i<23;i++){
            if(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(Radio_Name.get(i), false)){
                Radio_Data.add(new Radio_Data(Radio_Name.get(i), Radio_description.get(i), Radio_ID.get(i)));
                Radio_Links.add(links[i]);
                addRadio(radios,dataSourceFactory,extractorsFactory, links[i]);
                Radio_Fav.add(Radio_Name.get(i));
            }
        }
        // Tells the adapter that the whole list changed, because rows may have been added, removed
        // or reordered.
        Adapter.notifyDataSetChanged();
    }

    /**
     * Re-registers the preference listener each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        mSharedPreference.registerOnSharedPreferenceChangeListener(this);
    }
    /**
     * When the page becomes visible and no favourites are set, a toast asks the user to add
     * stations; a non-empty list shows nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            if(Radio_Data.isEmpty()) {
                Toast.makeText(getActivity(), "Lista de Favorite este goala, adauga statiile radio preferate.", Toast.LENGTH_LONG).show();
            }
        }
    }

}
