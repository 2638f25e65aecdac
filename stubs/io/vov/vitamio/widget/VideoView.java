// Stand-in for Vitamio's VideoView: Android's own VideoView plays the stream, Vitamio's listeners are adapted to it.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {
	public static final int VIDEO_LAYOUT_ZOOM = 3;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Android's VideoView sizes the picture to fit by itself; a new layout pass is all that is asked here.
	public void setVideoLayout(int layout, float aspectRatio) {
		requestLayout();
	}

	/**
	 * Both listeners get a new empty MediaPlayer, not the playing one, unlike Vitamio, which
	 * passes its own player.
	 */
	public void setOnErrorListener(final MediaPlayer.OnErrorListener listener) {
		super.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				return listener.onError(new MediaPlayer(), what, extra);
			}
		});
	}

	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				listener.onPrepared(new MediaPlayer());
			}
		});
	}
}
