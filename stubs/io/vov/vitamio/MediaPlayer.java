// Stand-in for Vitamio's MediaPlayer: only its listener types; Android's own MediaPlayer plays.
package io.vov.vitamio;

public class MediaPlayer {

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}
}
