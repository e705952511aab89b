// Stand-in for the ExoPlayer library (early 2.x API, not served), written for this app; playback goes to android.media.MediaPlayer.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
