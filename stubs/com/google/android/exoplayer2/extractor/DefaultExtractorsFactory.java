// Stand-in for the ExoPlayer library (early 2.x API, not served), written for this app; playback goes to android.media.MediaPlayer.
package com.google.android.exoplayer2.extractor;

/** MediaPlayer picks its own extractor for a stream, so this factory carries no settings. */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
