/*
 * Wraps the system AudioManager taken from the given context so the app can release audio focus
 * and mute or restore seven fixed volume streams. abandonFocus chooses how to release focus by API
 * level. On Android 8.0 (API 26) and later it uses the stored AudioFocusRequest, and before that
 * the stored focus listener. It clears what it used, so a repeated call does nothing. applyMute
 * walks VOLUME_STREAMS and, when unmuting, uses an index saved in savedVolumes in place of a plain
 * unmute adjustment.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

public final class AudioFocusController {
    /**
     * Seven stream types. The loop bound of 7 in applyMute must match this array's length.
     */
    public static final Integer[] VOLUME_STREAMS;
    public final Handler handler;
    public final CallbackInvoker primaryStore;
    public final CallbackInvoker secondaryStore;
    public final AudioManager audioManager;
    public AudioFocusRequest focusRequest;
    public AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Maps a boxed stream type to a volume index. applyMute(false) restores that index with
     * setStreamVolume instead of adjusting the stream.
     */
    public final HashMap savedVolumes;
    public boolean focusPaused;
    public int focusState;

    static {
        VOLUME_STREAMS = new Integer[]{Integer.valueOf(AudioManager.STREAM_ALARM), Integer.valueOf(AudioManager.STREAM_DTMF), Integer.valueOf(AudioManager.STREAM_MUSIC), Integer.valueOf(AudioManager.STREAM_NOTIFICATION), Integer.valueOf(AudioManager.STREAM_RING), Integer.valueOf(AudioManager.STREAM_SYSTEM), Integer.valueOf(AudioManager.STREAM_VOICE_CALL)};
    }

    public AudioFocusController(Context context, Handler handler, CallbackInvoker primaryStore, CallbackInvoker secondaryStore) {
        super();
        // getClass() here only forces a NullPointerException if context or handler is null.
        context.getClass();
        handler.getClass();
        this.handler = handler;
        this.primaryStore = primaryStore;
        this.secondaryStore = secondaryStore;
        // "audio" is Context.AUDIO_SERVICE. The result is null-checked and then cast to
        // AudioManager.
        Object service = context.getSystemService("audio");
        service.getClass();
        this.audioManager = (AudioManager)service;
        this.savedVolumes = new HashMap();
    }

    public final void abandonFocus() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest request = this.focusRequest;
            if(request != null) {
                AudioApiHelper.abandonFocusRequest(this.audioManager, request);
                // Clearing the request makes any later call skip the release.
                this.focusRequest = null;
            }
        }
        else {
            AudioManager.OnAudioFocusChangeListener listener = this.focusListener;
            if(listener != null) {
                this.audioManager.abandonAudioFocus(listener);
            }
        }

        // Cleared on both paths, so before API 26 a second call finds no listener and does
        // nothing.
        this.focusListener = null;
    }

    public final void applyMute(boolean muted) {
        int index;
        for(index = 0; index < 7; ++index) {
            int stream = AudioFocusController.VOLUME_STREAMS[index].intValue();
            // Muting adjusts every stream by ADJUST_MUTE (-100). Unmuting restores the saved index,
            // or adjusts by ADJUST_UNMUTE (100) when none was saved for that stream.
            int volume = AudioManager.ADJUST_UNMUTE;
            Integer saved = null;
            if(muted) {
                volume = AudioManager.ADJUST_MUTE;
            }
            else {
                saved = (Integer)this.savedVolumes.get(stream);
                if(saved != null) {
                    volume = saved.intValue();
                }
            }

            try {
                // A saved index is an absolute level, so it goes through setStreamVolume. The mute
                // and unmute constants are directions for adjustStreamVolume. For example,
                // unmuting a stream saved at 5 sets it to 5, while a stream with no saved entry is
                // adjusted by ADJUST_UNMUTE.
                if(saved != null) {
                    this.audioManager.setStreamVolume(stream, volume, 0);
                }
                else {
                    this.audioManager.adjustStreamVolume(stream, volume, 0);
                }
            }
            catch(SecurityException e) {
                // A stream the app may not change only logs a warning, and the loop goes on to the
                // next stream.
                Log.w("bg", "Cannot change volume of stream " + stream + ": " + e.getMessage());
            }
        }
    }
}
