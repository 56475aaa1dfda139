/*
 * Holds state shared by the activities across the process: settings, the current level and its
 * scores, sound playback, and interstitial ad counting. onCreate reads preferences first and then
 * creates the SoundPool and the interstitial, so prefs and prefsEditor exist before any save.
 * Scores and titles are keyed by currentLevel, which MainMenu sets before a level starts. Sound
 * runs through loadSound, whose completed load triggers playSound, and through stopSound, which
 * halts the stream and reloads a click sample. countAnswer raises a saved counter and tries to
 * show an ad once the counter reaches adThreshold.
 */
package com.pelrivex.spellit_cvc;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

public class MyApplication extends Application {
    boolean adsEnabled = true;
    boolean soundEnabled = true;
    boolean keyboardEnabled = true;
    /**
     * Number of counted answers between ad attempts; countAnswer compares adCounter against it.
     */
    int adThreshold = 7;
    int adCounter = 0;
    int adCounterMax = 100;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    com.google.android.gms.ads.AdRequest adRequest;
    private int soundId;
    private int streamId;

    private SoundPool soundPool;
    int soundPriority;
    float currentVolume;
    float maxVolume;
    float volumeRatio;
    AudioManager audioManager;
    Typeface typeface;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    String category = "Actions";
    /**
     * Level label set by MainMenu, used as the prefix of every score key: level "3" uses
     * "3Correct", "3Wrong" and "3GameCtr".
     */
    String currentLevel = "1";
    String levelTitle = "";
    int correctCount = 0;
    int wrongCount = 0;
    int gameCount = 0;
    boolean soundLoaded = false;

    /**
     * Set to true by the first completed SoundPool load.
     */
    boolean soundReady = false;

   /**
    * Copies the pixels into a new ARGB_8888 bitmap of the same size, so the result is separate
    * from the source bitmap's memory.
    */
   private Bitmap copyBitmap(Bitmap source) {

        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];

        source.getPixels(pixels, 0, width, 0, 0, width, height);
        image.setPixels(pixels, 0, width, 0, 0, width, height);

        return image;
    }

    /**
     * A langFlag of 1 applies the shared typeface. color is a color resource id rather than a
     * color value, and textSize is in sp.
     */
    public Bitmap textToBitmap(String text, int color, int langFlag, int textSize) {
        TextView textView = new TextView(getBaseContext());
        textView.setText(text);
        if (langFlag==1) {

            textView.setTypeface(typeface);
        }

        textView.setTextSize(textSize);
        textView.setTextColor(getResources().getColor(color));
        textView.setDrawingCacheEnabled(true);
        // UNSPECIFIED lets the view take its natural text size, and layout applies that size so
        // the drawing cache has the text's bounds.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        textView.destroyDrawingCache();
        textView.buildDrawingCache();
        Bitmap bitmap = textView.getDrawingCache();

        return copyBitmap(bitmap);
    }

    public void loadScores() {
        String key;
        key = currentLevel + "Correct";
        // Missing keys default to 0, so a level not yet played starts with zero counts.
        correctCount = prefs.getInt(key, 0);
        key = currentLevel + "Wrong";
        wrongCount = prefs.getInt(key, 0);
        key = currentLevel + "GameCtr";
        gameCount = prefs.getInt(key, 0);
    }

    public void loadSound(int resourceId) {
        if (!soundEnabled) {
            return;
        }

        // Loading is asynchronous; playback starts from the load-complete listener in initSound,
        // not here.
        soundId = soundPool.load(this, resourceId, 1);
    }

    public void setAdCounters(int limit, int current, int max) {
        adThreshold = limit;
        adCounter = current;
        adCounterMax = max;
    }

    private void showInterstitial() {
        // Show the ad if it's loaded, otherwise request another one.
        if (!adsEnabled) {
            return;
        }

        // If the ad is not loaded yet, a new load is requested and the counter is kept, so the
        // next countAnswer tries again.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            adCounter = 0;
            saveAdCount(adCounter);
            return;
        }

        interstitialAd.loadAd(adRequest);
    }

    public void loadPreferences(Context c) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // SOUND defaults to true when it has never been saved.
        soundEnabled = prefs.getBoolean("SOUND", true);
        prefs.getString("TEXTCASE", "c");
        prefs.getString("RIGHTANS" + category, "0");

    }

    public void setKeyboardEnabled(boolean enabled) {
        keyboardEnabled = enabled;
        // Relies on prefs having been set, which onCreate does first.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("KEYBOARD", keyboardEnabled);
        editor.commit();
    }


    public void initSound() {
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The music stream's volume at startup as a fraction: 5 of 15 gives about 0.333. It is not
        // updated here when the volume changes later.
        volumeRatio = currentVolume / maxVolume;
        soundPriority = 0;
        // Allows up to 10 streams at once, on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(
                    SoundPool soundPool,
                    int sampleId,
                    int status) {
                // Every completed load starts playback while sound is on, so the click reload in
                // stopSound stays silent. soundReady never goes back to false.
                soundReady = true;
                playSound();
            }
        });
    }

    private void initAds() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.adunitid));
        com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("CDD92F0A15A3992BF597E4D87A75DF64");
        adRequest = builder.build();
        // The first ad is requested at startup so that one can be ready when countAnswer first
        // reaches the threshold.
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            public void d() {
            }

        });

    }

    /**
     * Needs prefsEditor, which loadSettings or saveScores creates.
     */
    public void saveAdCount(int adCount) {
        prefsEditor.putInt("ADCNT", adCount);
        prefsEditor.commit();
    }

    public void saveScores(int cCount, int wCount, int gCount) {
        String key;
        // Each call fetches prefs and a new editor, replacing the editor that saveAdCount uses.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();


        key = currentLevel + "Correct";
        prefsEditor.putInt(key, cCount);
        key = currentLevel + "Wrong";
        prefsEditor.putInt(key, wCount);
        key = currentLevel + "GameCtr";
        prefsEditor.putInt(key, gCount);
        prefsEditor.commit();

    }

    /**
     * Called from onCreate; besides reading the two flags, it creates the shared prefsEditor.
     */
    public void loadSettings(Context c) {
        prefs = PreferenceManager.getDefaultSharedPreferences(c);
        prefsEditor = prefs.edit();
        soundEnabled = prefs.getBoolean("SOUND", true);
        keyboardEnabled = prefs.getBoolean("KEYBOARD", true);
    }

    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SOUND", soundEnabled);
        editor.commit();
        // Turning sound off stops the current stream; turning it on plays the last loaded sound
        // again.
        if (soundEnabled == false) {
            stopSound();
        } else {
            playSound();
        }
    }


    public void playSound() {
        // Nothing plays until the first load completes, nor while sound is off.
        if (!soundReady || !soundEnabled) {
            return;
        }

        // The returned stream id is kept so that stopSound can stop this playback.
        streamId = soundPool.play(
                soundId,
                volumeRatio,
                volumeRatio,
                1, // priority
                0, // loop
                1.0f); // playback rate (1.0 = normal playback, range 0.5 to 2.0)

        // soundPriority counts plays and becomes the priority argument of the click reload in
        // stopSound; soundLoaded lets stopSound act.
        soundPriority++;
        soundLoaded = true;
    }

    public void updateLevelTitle() {
        // Levels "1" to "11" have titles; any other value, such as "12", keeps the previous title,
        // but scores still load for it.
        switch (currentLevel) {
            case "1":
                levelTitle = "Sound Long a";
                break;
            case "2":
                levelTitle = "Sound Short a";
                break;
            case "3":
                levelTitle = "Sound Long e";
                break;
            case "4":
                levelTitle = "Sound Short e";
                break;
            case "5":
                levelTitle = "Sound Long i";
                break;
            case "6":
                levelTitle = "Sound Short i";
                break;
            case "7":
                levelTitle = "Sound Long o";
                break;
            case "8":
                levelTitle = "Sound Short o";
                break;
            case "9":
                levelTitle = "Sound Long u";
                break;
            case "10":
                levelTitle = "Sound Short u";
                break;
            case "11":
                levelTitle = "CVC words";
                break;
        }

        loadScores();
    }

    /**
     * Each call saves the new count. With a threshold of 7, the seventh answer tries to show an
     * ad, and the counter returns to 0 only if one is shown.
     */
    public void countAnswer() {
        adCounter++;
        saveAdCount(adCounter);
        if (adCounter >= adThreshold) {
            showInterstitial();
        }
    }

    public void stopSound() {
        // Acts only after a play. It stops that stream and replaces soundId with the click sample,
        // so later plays use that sound.
        if (soundLoaded) {
            soundPool.stop(streamId);
            soundId = soundPool.load(this, R.raw.click, soundPriority);
            soundLoaded = false;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // prefs is set before loadPreferences and loadSettings run.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        loadPreferences(this);
        loadSettings(this);
        initSound();
        initAds();
        // Passes the fields' own values back, so the counters keep their starting values of 7, 0
        // and 100.
        setAdCounters(adThreshold, adCounter, adCounterMax);
    }
}
