/*
 * Shows a list of 23 radio stations and plays the tapped one's stream through a single ExoPlayer,
 * with a stop bar, volume slider, ads and an ongoing notification. onCreateView fills three
 * parallel lists (names, descriptions, images) and the links array, all index-aligned, then builds
 * the row models and one media source per link. It then runs checkConnection, playerEvents, ads,
 * volumeControl and setUpFadeAnimation. Playback state is shared through the default
 * SharedPreferences keys "PlayingRad" and "PlayingFav". This fragment writes them when a stream
 * starts or stops, and onSharedPreferenceChanged pauses the player whenever "PlayingRad" reads
 * false. A call-state listener stops the player during calls.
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

public class RadioFragment extends Fragment implements R_Adapter.onOptionButtonClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Row models for the adapter. They are rebuilt in onCreateView and on every preference change,
     * always from the i-th entries of Radio_Name, Radio_description and Radio_ID, so row i matches
     * stream i.
     */
    private ArrayList<Radio_Data> Radio_Data;
    RecyclerView listView;
    private R_Adapter Adapter;
    private SimpleExoPlayer player;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private BandwidthMeter bandwidthMeter;
    private ExtractorsFactory extractorsFactory;
    /**
     * One media source per entry of links, in the same order, filled by addRadio in onCreateView.
     * radios.get(position) is therefore the stream for adapter row position.
     */
    private List<ExtractorMediaSource> radios;
    private Button stop;
    private DefaultBandwidthMeter defaultBandwidthMeter;
    private DataSource.Factory dataSourceFactory;
    private NotificationManager mNM;
    private SharedPreferences mSharedPreference;
    TelephonyManager mTelephonyManager;
    private TextView radioName;
    private RelativeLayout controlLayout;
    /**
     * Static counters, so every instance of this fragment shares them. clicks counts station taps
     * since the last Stop press and limits the control bar fade-in to the first tap. click counts
     * taps toward the interstitial; an online tap checks it for 2 and resets it to 0.
     */
    static int clicks, click;
    /**
     * Parallel lists indexed by station position. Their order must match links, because one index
     * selects the name, image, description and stream together.
     */
    ArrayList<String> Radio_Name, Radio_description;
    ArrayList<Integer> Radio_ID;

    /**
     * Stream URLs in row order, 23 entries, matching the 23 entries of each parallel list. Index i
     * becomes radios.get(i), so inserting or reordering a link means doing the same in Radio_Name,
     * Radio_ID and Radio_description.
     */
    String[] links = {
            "http://live.radiofunky.ro:8888", "http://asculta.radiotraditional.ro:7000/",
            "http://asculta.radiohitfm.net:8340", "http://live.radiotaraf.ro:8181",
            "http://manele.radiopopular.ro:8000", "http://live.radiogangsta.ro:8800",
            "http://manele.radioliberty.ro:1989/", "http://radiofan.radiofanro.ro:3750",
            "http://dibiradio.net:8080/", "http://live.radiotequila.ro:7000",
            "http://a.fmradiomanele.ro:8054/", "http://asculta.radio-fun.ro:8698/",
            "http://asculti.radiobeep.ro:8000/stream", "http://live.radiomanelefm.ro",
            "http://radio1manele.no-ip.org:8000/", "http://radiopromanele.zapto.org:8000/",
            "http://radiovip.servemp3.com:8000/", "http://89.39.189.61:8300",
            "http://radiosky.zapto.org:8100/", "http://live1.radioexpert.ro:8889",
            "http://live.radiomynele.ro:8000/", "http://emisie.radio69romania.ro:7500/",
            "http://92.222.204.35:8317/"
    };

    private SeekBar volumeSeekbar = null;
    private AudioManager audioManager = null;

    private NotificationManager notifManager;
    /**
     * A string resource id used as the notification id. notify in onButtonClicked and cancel in
     * onDestroy use this same number, so they address the same notification.
     */
    private int NOTIFICATION = R.string.local_service_started;
    /**
     * Set after a notification is posted. The Stop button cancels notifications only when this is
     * true.
     */
    private boolean notiIsShowing = false;

    private AdView mAdView;
    private boolean adLoaded = false;
    private InterstitialAd mInterstitialAd;

    /**
     * Set true on every station tap. phoneStateListener stops the player only when this is true;
     * isInterrupted records that a call did so.
     */
    boolean isPlaying = false;
    boolean isInterrupted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment framework adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.radio, container, false);


        Radio_Name = new ArrayList<String>();
        Radio_ID = new ArrayList<Integer>();
        Radio_description = new ArrayList<String>();

        // Drawable ids for the row images, in the same station order as Radio_Name below.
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


        // Every station gets the same description text, one entry per station so index access
        // stays in range.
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


        Radio_Data = new ArrayList<>();
        radios = new ArrayList<>();

        // Row i is built from the i-th entry of each list. If any list had fewer than 23 entries,
        // this would throw IndexOutOfBoundsException.
        Radio_Data.add(new Radio_Data(Radio_Name.get(0), Radio_description.get(0), Radio_ID.get(0)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(1), Radio_description.get(1), Radio_ID.get(1)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(2), Radio_description.get(2), Radio_ID.get(2)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(3), Radio_description.get(3), Radio_ID.get(3)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(4), Radio_description.get(4), Radio_ID.get(4)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(5), Radio_description.get(5), Radio_ID.get(5)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(6), Radio_description.get(6), Radio_ID.get(6)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(7), Radio_description.get(7), Radio_ID.get(7)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(8), Radio_description.get(8), Radio_ID.get(8)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(9), Radio_description.get(9), Radio_ID.get(9)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(10), Radio_description.get(10), Radio_ID.get(10)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(11), Radio_description.get(11), Radio_ID.get(11)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(12), Radio_description.get(12), Radio_ID.get(12)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(13), Radio_description.get(13), Radio_ID.get(13)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(14), Radio_description.get(14), Radio_ID.get(14)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(15), Radio_description.get(15), Radio_ID.get(15)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(16), Radio_description.get(16), Radio_ID.get(16)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(17), Radio_description.get(17), Radio_ID.get(17)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(18), Radio_description.get(18), Radio_ID.get(18)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(19), Radio_description.get(19), Radio_ID.get(19)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(20), Radio_description.get(20), Radio_ID.get(20)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(21), Radio_description.get(21), Radio_ID.get(21)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(22), Radio_description.get(22), Radio_ID.get(22)));

        // The adapter calls back onButtonClicked with the tapped position, because this fragment
        // registers itself as its listener two lines below.
        Adapter = new R_Adapter(getActivity(), Radio_Data, "Radio");
        listView = view.findViewById(R.id.listRadio);
        listView.setAdapter(Adapter);
        Adapter.setOnOptionButtonClickListener(this);

        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

    // player setup
        bandwidthMeter = new DefaultBandwidthMeter();
        extractorsFactory = new DefaultExtractorsFactory();
        stop = view.findViewById(R.id.stopTrigger);

        // AdaptiveTrackSelection chooses tracks from bandwidthMeter's estimates. The selector is
        // fixed into the player when newSimpleInstance creates it.
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        volumeSeekbar = view.findViewById(R.id.seekBar2);
        defaultBandwidthMeter = new DefaultBandwidthMeter();
        // A separate bandwidth meter feeds the HTTP data source factory. The user agent is derived
        // from the app's name plus the given label.
        dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "mediaPlayerSample"), defaultBandwidthMeter);
        // One player serves all stations. Switching stations re-prepares it with another source
        // instead of creating a new player.
        player = ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
        mNM = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        // Each link becomes an ExtractorMediaSource at the matching index of radios. Nothing is
        // fetched until the player prepares one.
        for (String link : links) {
            addRadio(radios, dataSourceFactory, extractorsFactory, link);
        }

        // Registering here means this fragment's own commits, such as the Stop button's, may also
        // invoke onSharedPreferenceChanged.
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mSharedPreference.registerOnSharedPreferenceChangeListener(this);

        final Animation layoutAnimOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);

        radioName = view.findViewById(R.id.radioName);
        // Stop pauses rather than stops: setPlayWhenReady(false) keeps the current source
        // prepared. It then hides the name, publishes state to preferences and collapses the
        // control bar.
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.setPlayWhenReady(false);
                radioName.setVisibility(View.GONE);

                // PlayingRad is written true, so if this commit triggers
                // onSharedPreferenceChanged, that method does not take its pause-and-hide branch.
                SharedPreferences.Editor mEditor = mSharedPreference.edit();
                mEditor.putBoolean("PlayingFav", false);
                mEditor.putBoolean("PlayingRad", true);
                mEditor.commit();

                controlLayout.startAnimation(layoutAnimOut);
                controlLayout.setVisibility(View.GONE);
                if (notiIsShowing) {
                    mNM.cancelAll();
                }
                // Resetting clicks makes the next station tap fade the control bar in again.
                clicks = 0;
            }
        });

        mAdView = view.findViewById(R.id.adView);

        // controlLayout is assigned after the Stop listener is created. The listener reads the
        // field only when clicked, and by then it has been set.
        controlLayout = view.findViewById(R.id.controlLayout);


        // Listening to call state lets phoneStateListener stop the stream on ringing or an active
        // call. The null check skips this where no telephony service exists.
        mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // The boolean result is discarded; the call here only shows the offline message in
        // radioName when there is no active network at startup.
        checkConnection(getContext());
        // These calls depend on views found above: ads uses mAdView, volumeControl uses
        // volumeSeekbar, and setUpFadeAnimation uses radioName.
        playerEvents();
        ads();
        volumeControl();
        setUpFadeAnimation();

        return view;
    }



    /**
     * Makes radioName pulse forever. fadeOut's end starts fadeIn, and fadeIn's end starts fadeOut.
     * Each phase waits a 1000 ms offset and then animates for 1000 ms, so one
     * opaque-to-clear-to-opaque cycle takes 4000 ms. Only alpha is animated, so visibility set
     * elsewhere still decides whether the text shows.
     */
    public void setUpFadeAnimation() {
        final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);
        fadeIn.setStartOffset(1000);

        final Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1000);
        fadeOut.setStartOffset(1000);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                radioName.startAnimation(fadeOut);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                radioName.startAnimation(fadeIn);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        radioName.startAnimation(fadeOut);
    }

    /**
     * Binds the seek bar to the media stream volume. The bar's maximum is the device's top volume
     * index and its start is the current index. For example, with a maximum of 15 and a current
     * level of 7, the bar starts at 7/15, and dragging to 10 sets the volume index to 10. Any
     * exception is printed and swallowed, which leaves the bar unbound.
     */
    public void volumeControl(){
        try{
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE );
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            // The listener is attached after setProgress, so the initial setProgress does not
            // write the volume back. Later changes write the volume whether or not the user made
            // them.
            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Flag 0 changes the volume without showing the system volume UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The banner listener only records adLoaded; the banner request itself is made in
     * onButtonClicked. The interstitial is loaded once here, and loaded again after every failure
     * and every close. That keeps an ad requested for the next show() call in onButtonClicked.
     */
    public void ads() {
//for banner on the bottom

        mAdView.setAdListener(new AdListener() {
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


//for intersistial
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int error) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }


            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }
        });

    }

    /**
     * Returns true only when there is an active Wi-Fi or mobile network. An active network of
     * another type returns false without a message. No active network (getActiveNetworkInfo gives
     * null) shows the offline text in radioName and returns false.
     */
    public boolean checkConnection(Context context) {
        ConnectivityManager conmanager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = conmanager.getActiveNetworkInfo();
        if (netinfo != null) {
            if (netinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
            else if (netinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        else {
            radioName.setVisibility(View.VISIBLE);
            radioName.setText("Conecteaza-te la internet!");
        }
        return false;
    }

    /**
     * Only the error callback acts: any playback error, such as a stream that cannot be reached,
     * shows "Eroare!" in radioName. The other callbacks are empty.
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
     * Undoes the registrations made in onCreateView and onResume: the preference listener and the
     * call-state listener. It then clears play-when-ready and removes the station notification by
     * its fixed id.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSharedPreference.unregisterOnSharedPreferenceChangeListener(this);
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        player.setPlayWhenReady(false);
        mNM.cancel(NOTIFICATION);
    }

    /**
     * Wraps one URL in an ExtractorMediaSource with no event handler or listener (the two nulls).
     * List order is the caller's loop order, which keeps index alignment with links.
     */
    private void addRadio(List<ExtractorMediaSource> list, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory, String link) {
        list.add(new ExtractorMediaSource(Uri.parse(link), dataSourceFactory, extractorsFactory, null, null));
    }

    /**
     * Called by the adapter with the row position, which indexes radios and Radio_Name directly.
     * Offline, it shows a toast instead of playing and posts no notification, but the counters and
     * control bar still advance.
     */
    @Override
    public void onButtonClicked(int position) {

        // This fade-in runs only when clicks reaches 1, the first tap since the last Stop press.
        final Animation animTrans = AnimationUtils.loadAnimation(getActivity(),
                R.anim.fade_in);
        isPlaying = true;
        click++;
        clicks++;
        controlLayout.setVisibility(View.VISIBLE);
        if (clicks == 1){
            controlLayout.startAnimation(animTrans);
        }
        if (checkConnection(getContext())) {
            // Prepare replaces whatever source was loaded with the one at this position. Audio
            // starts once setPlayWhenReady(true) below is set and the stream has buffered.
            player.prepare(radios.get(position));
            radioName.setVisibility(View.VISIBLE);

            // Committing PlayingRad true before playback means onSharedPreferenceChanged, if
            // triggered, does not pause the stream just prepared.
            SharedPreferences.Editor mEditor = mSharedPreference.edit();
            mEditor.putBoolean("PlayingFav", false);
            mEditor.putBoolean("PlayingRad", true);
            mEditor.commit();

            player.setPlayWhenReady(true);
            radioName.setText("Asculti " + Radio_Name.get(position));
            adLoaded = true;
            // A banner is requested on every online tap and shown below the list.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("my_test_device_id").build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            mAdView.isShown();

            // Example: the first online tap leaves click at 1 and shows no ad. The second makes it
            // 2, shows the interstitial and resets it to 0. The third tap brings it back to 1.
            if (click == 2) {
                mEditor.putBoolean("PlayingFav", false);
                mEditor.putBoolean("PlayingRad", true);
                mEditor.commit();
                mInterstitialAd.show();
                click = 0;
            }

        }else {
            Toast.makeText(getActivity(), "Ai nevoie de o conexiune internet!", Toast.LENGTH_LONG).show();
            // Returning here skips the notification, so an offline tap never updates or posts it.
            return;

        }

        CharSequence name = getActivity().getString(R.string.channel_name);
        String description = getActivity().getString(R.string.channel_description);


        // The manager is fetched once and reused on later taps.
        if (notifManager == null) {
            notifManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder builder;
        // From Android 8.0 on, a notification needs a channel. The channel id is the channel_name
        // string. It is created once with high importance and vibration, and later taps reuse it.
        // Below 8.0, setPriority supplies the high priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notifManager.getNotificationChannel(name.toString()) == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(name.toString(), description, importance);
                mChannel.enableVibration(true);
                notifManager.createNotificationChannel(mChannel);
            }
            builder = new NotificationCompat.Builder(getActivity(), name.toString());
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
            // stacking a new one when the notification is tapped.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent, 0);
            // The second setContentTitle overrides the first, so the shown title names the current
            // station. setOngoing keeps the notification from being swiped away; only a cancel
            // removes it.
            builder.setContentTitle("Radio Manele Noi")
                    .setSmallIcon(android.R.drawable.ic_media_play)
                    .setContentTitle("Radio : Asculti " + Radio_Name.get(position))
                    .setContentText("Apasa pentru a merge la aplicatie.")
                    .setContentIntent(pendingIntent)
                    .setOngoing(true);
        }else {
            builder = new NotificationCompat.Builder(getActivity(), name.toString());
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent, 0);

            builder.setContentTitle("Radio Manele Noi")
                    .setSmallIcon(R.drawable.radiomanelenoi)
                    .setContentTitle("Radio : Asculti " + Radio_Name.get(position))
                    .setContentText("Apasa pentru a merge la aplicatie.")
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        Notification notification = builder.build();
        // A fixed id, NOTIFICATION, so each play replaces the same notification instead of adding
        // one, and onDestroy cancels it.
        notifManager.notify(NOTIFICATION, notification);
        notiIsShowing = true;

    }

    /**
     * Ringing or an active/held call stops the player, which drops the loaded stream, and clears
     * the station text. Nothing handles the idle state, so playback does not resume after the
     * call; the user must tap a station again.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                //Incoming call: Pause music
                if (isPlaying){
                    isInterrupted = true;
                    player.stop();
                    radioName.setText("");
                }

            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                //A call is dialing, active or on hold
                if (isPlaying){
                    isInterrupted = true;
                    player.stop();
                    radioName.setText("");
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Registers the preference listener again after onCreateView; it is unregistered only in
     * onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        mSharedPreference.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Runs for a change to any key. When PlayingRad is false or absent (default false), it pauses
     * the player and hides the name and control bar. Example: a commit elsewhere of PlayingRad
     * false stops this fragment's stream.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (!sharedPreferences.getBoolean("PlayingRad", false)){
            player.setPlayWhenReady(false);
            radioName.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
        }

        // Every call rebuilds all 23 rows from the parallel lists, whatever key changed, then
        // tells the adapter to redraw.
        Radio_Data.clear();
        Radio_Data.add(new Radio_Data(Radio_Name.get(0), Radio_description.get(0), Radio_ID.get(0)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(1), Radio_description.get(1), Radio_ID.get(1)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(2), Radio_description.get(2), Radio_ID.get(2)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(3), Radio_description.get(3), Radio_ID.get(3)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(4), Radio_description.get(4), Radio_ID.get(4)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(5), Radio_description.get(5), Radio_ID.get(5)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(6), Radio_description.get(6), Radio_ID.get(6)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(7), Radio_description.get(7), Radio_ID.get(7)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(8), Radio_description.get(8), Radio_ID.get(8)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(9), Radio_description.get(9), Radio_ID.get(9)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(10), Radio_description.get(10), Radio_ID.get(10)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(11), Radio_description.get(11), Radio_ID.get(11)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(12), Radio_description.get(12), Radio_ID.get(12)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(13), Radio_description.get(13), Radio_ID.get(13)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(14), Radio_description.get(14), Radio_ID.get(14)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(15), Radio_description.get(15), Radio_ID.get(15)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(16), Radio_description.get(16), Radio_ID.get(16)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(17), Radio_description.get(17), Radio_ID.get(17)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(18), Radio_description.get(18), Radio_ID.get(18)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(19), Radio_description.get(19), Radio_ID.get(19)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(20), Radio_description.get(20), Radio_ID.get(20)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(21), Radio_description.get(21), Radio_ID.get(21)));
        Radio_Data.add(new Radio_Data(Radio_Name.get(22), Radio_description.get(22), Radio_ID.get(22)));
        Adapter.notifyDataSetChanged();
    }
}
