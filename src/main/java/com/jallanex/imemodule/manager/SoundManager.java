package com.jallanex.imemodule.manager;

import android.content.Context;
import android.media.AudioManager;

/**
 * Plays the key-press click through the system sound effects.
 */
public class SoundManager {
    private static SoundManager instance;
    private AudioManager audioManager;

    private SoundManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager(context);
        }
        return instance;
    }

    public void playKeyDown(float volume) {
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, volume);
        }
    }
}
