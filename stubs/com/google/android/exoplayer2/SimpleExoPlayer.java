// Stand-in for the ExoPlayer library (early 2.x API, not served), written for this app; playback goes to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Plays one source at a time through a MediaPlayer. prepare() loads the source asynchronously and
 * starts it once prepared if play-when-ready is set; a failure reaches every listener's
 * onPlayerError later on the main thread, as the player's events do.
 */
public class SimpleExoPlayer implements Player {
    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private boolean prepared;

    SimpleExoPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) {
                mp.start();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            notifyError(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra, null));
            return true;
        });
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(ExtractorMediaSource source) {
        prepared = false;
        mediaPlayer.reset();
        Map<String, String> headers = source.dataSourceFactory instanceof DefaultDataSourceFactory
                ? Collections.singletonMap("User-Agent", ((DefaultDataSourceFactory) source.dataSourceFactory).userAgent)
                : null;
        try {
            mediaPlayer.setDataSource(context, source.uri, headers);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            handler.post(() -> notifyError(new ExoPlaybackException("Cannot open " + source.uri, e)));
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) {
            return;
        }
        if (playWhenReady) {
            mediaPlayer.start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Stops playback; the source plays again only through a new prepare(). */
    public void stop() {
        if (prepared) {
            mediaPlayer.stop();
        }
        prepared = false;
    }

    /** Frees the MediaPlayer; later calls on this player change nothing. */
    public void release() {
        prepared = false;
        mediaPlayer.release();
    }

    private void notifyError(ExoPlaybackException error) {
        for (Player.EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }
}
