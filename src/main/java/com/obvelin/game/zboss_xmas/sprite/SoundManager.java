/*
 * Groups the game's audio and vibration. A SoundPool plays short effects looked up by small
 * integer ids, one looping MediaPlayer plays background music, and the system vibrator gives short
 * buzzes. Three flags gate the output: soundOn for music (off by default), effectsOn for effects
 * and vibrateOn for vibration. The music methods create and release the player as needed, and
 * release frees both the pool and the player.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import com.obvelin.game.zboss_xmas.R;

import java.util.HashMap;

public final class SoundManager {
    /**
     * The two background tracks, exposed as a public array of raw resource ids.
     */
    public static final int[] backgroundMusicIds = new int[]{R.raw.bg1, R.raw.bg2};
    private Context context;
    private int currentMusic;
    private boolean effectsOn = true;
    private MediaPlayer musicPlayer;
    private HashMap<Integer, Integer> soundIds;
    private SoundPool soundPool;
    private boolean soundOn = false;
    private boolean vibrateOn = true;
    private Vibrator vibrator = null;

    public SoundManager(Context context) {
        this.context = context;
        this.currentMusic = 0;
        // Up to 30 simultaneous streams.
        this.soundPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 100);
        this.soundIds = new HashMap<>();
        // Keys are the ids passed to playEffect, and values are the pool sample ids returned by
        // load. Ids 5 and 26 load the same clip as two separate samples. Loading is asynchronous,
        // so an effect requested very soon after construction may not play.
        this.soundIds.put(2, this.soundPool.load(this.context, R.raw.jump, 1));
        this.soundIds.put(3, this.soundPool.load(this.context, R.raw.fight1, 1));
        this.soundIds.put(4, this.soundPool.load(this.context, R.raw.hit, 1));
        this.soundIds.put(5, this.soundPool.load(this.context, R.raw.enemydead4, 1));
        this.soundIds.put(6, this.soundPool.load(this.context, R.raw.eat, 1));
        this.soundIds.put(7, this.soundPool.load(this.context, R.raw.hurt, 1));
        this.soundIds.put(8, this.soundPool.load(this.context, R.raw.manhurt, 1));
        this.soundIds.put(9, this.soundPool.load(this.context, R.raw.drop, 1));
        this.soundIds.put(10, this.soundPool.load(this.context, R.raw.nextlevel, 1));
        this.soundIds.put(11, this.soundPool.load(this.context, R.raw.enemydead, 1));
        this.soundIds.put(23, this.soundPool.load(this.context, R.raw.enemydead1, 1));
        this.soundIds.put(24, this.soundPool.load(this.context, R.raw.enemydead2, 1));
        this.soundIds.put(25, this.soundPool.load(this.context, R.raw.enemydead3, 1));
        this.soundIds.put(26, this.soundPool.load(this.context, R.raw.enemydead4, 1));
        this.soundIds.put(27, this.soundPool.load(this.context, R.raw.zombiesay1, 1));
        this.soundIds.put(28, this.soundPool.load(this.context, R.raw.zombiesay2, 1));
        this.soundIds.put(29, this.soundPool.load(this.context, R.raw.zombiesay3, 1));
        this.soundIds.put(30, this.soundPool.load(this.context, R.raw.zombiesay4, 1));
        this.soundIds.put(12, this.soundPool.load(this.context, R.raw.land, 1));
        this.soundIds.put(13, this.soundPool.load(this.context, R.raw.walk, 1));
        this.soundIds.put(17, this.soundPool.load(this.context, R.raw.enemydown, 1));
        this.soundIds.put(14, this.soundPool.load(this.context, R.raw.rotate, 1));
        this.soundIds.put(15, this.soundPool.load(this.context, R.raw.power_on, 1));
        this.soundIds.put(16, this.soundPool.load(this.context, R.raw.power_off, 1));
        this.soundIds.put(18, this.soundPool.load(this.context, R.raw.fly, 1));
        this.soundIds.put(19, this.soundPool.load(this.context, R.raw.laifu, 1));
        this.soundIds.put(20, this.soundPool.load(this.context, R.raw.jigun, 1));
        this.soundIds.put(21, this.soundPool.load(this.context, R.raw.laser, 1));
        this.soundIds.put(22, this.soundPool.load(this.context, R.raw.changegun, 1));
        this.soundIds.put(31, this.soundPool.load(this.context, R.raw.earth_create, 1));
        this.soundIds.put(32, this.soundPool.load(this.context, R.raw.boss_dead, 1));
        this.soundIds.put(33, this.soundPool.load(this.context, R.raw.callenemy, 1));
        this.soundIds.put(34, this.soundPool.load(this.context, R.raw.fireball, 1));
        this.soundIds.put(35, this.soundPool.load(this.context, R.raw.bomb, 1));
        this.soundIds.put(36, this.soundPool.load(this.context, R.raw.hbomb, 1));
        this.soundIds.put(37, this.soundPool.load(this.context, R.raw.eat_energy, 1));
        if (this.vibrator == null) {
            this.vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    /**
     * stopMusic releases and clears any existing player first, so the null test always passes and
     * a fresh player is created for resId. Looping is set after start.
     */
    private void startMusic(int resId) {
        stopMusic();
        if (this.musicPlayer == null) {
            this.musicPlayer = MediaPlayer.create(this.context, resId);
        }
        this.musicPlayer.start();
        this.musicPlayer.setLooping(true);
    }

    public final void vibrate() {
        if (this.vibrateOn && this.vibrator != null) {
            // Each vibration lasts 25 ms.
            this.vibrator.vibrate(25);
        }
    }

    public final void playEffect(int soundId) {
        try {
            if (this.effectsOn) {
                // An id with no entry returns null, and unboxing it throws. The catch logs that,
                // so unknown ids stay silent. The arguments are full left and right volume,
                // priority 1, no loop and normal rate.
                this.soundPool.play(this.soundIds.get(soundId), 1.0f, 1.0f, 1, 0, 1.0f);
            }
        } catch (Exception e) {
            Log.d("PlaySounds", e.toString());
        }
    }

    /**
     * Only stores the flag. It takes effect on the next playMusic or resumeMusic and does not
     * start or stop music already playing.
     */
    public final void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }

    public final void release() {
        // The pool and map are set to null after release, so repeated calls do nothing.
        if (this.soundPool != null) {
            this.soundPool.release();
            this.soundPool = null;
        }
        if (this.soundIds != null) {
            this.soundIds.clear();
            this.soundIds = null;
        }
        stopMusic();
    }

    public final void playMusic(int resId) {
        if (this.soundOn) {
            startMusic(resId);
        }
    }

    public final void setEffectsOn(boolean effectsOn) {
        this.effectsOn = effectsOn;
    }

    /**
     * Pausing keeps the player, so resumeMusic continues from the same position instead of
     * restarting.
     */
    public final void pauseMusic() {
        if (this.musicPlayer != null) {
            this.musicPlayer.pause();
        }
    }

    /**
     * If sound is off, any player is stopped and released. If it is on, an existing (paused)
     * player continues, and only when none exists is resId started from the beginning.
     */
    public final void resumeMusic(int resId) {
        if (!this.soundOn) {
            Log.v("SoundEffect", "resumeMusic(), mSoundOn = false");
            stopMusic();
        } else {
            Log.v("SoundEffect", "resumeMusic(), mSoundOn = true");
            if (this.musicPlayer != null) {
                this.musicPlayer.start();
            } else {
                startMusic(resId);
            }
        }
    }

    public final void setVibrateOn(boolean vibrateOn) {
        this.vibrateOn = vibrateOn;
    }

    /**
     * stop is called only on a playing player. The player is always released and set to null, so
     * the next start creates a new one.
     */
    public final void stopMusic() {
        if (this.musicPlayer != null) {
            if (this.musicPlayer.isPlaying()) {
                this.musicPlayer.stop();
            }
            this.musicPlayer.release();
            this.musicPlayer = null;
        }
    }
}
