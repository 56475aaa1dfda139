/*
 * Robolectric tests of the SpellIt level screen, each opening a level through MainMenu so the
 * screen gets the same intent and shared state as after a real tap. Helpers type on screen keys or
 * send key-up events, advance the main looper a second so the check of a finished word runs, and
 * read fields, preferences, drawable resource ids and Robolectric's SoundPool shadow.
 */
package com.pelrivex.spellit_cvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SpellItTest {

    /** Opens a level as a tap on its MainMenu tile does; level 3 is bee, tree, leaf, seal, feet, cheese. */
    static SpellIt open(int level) {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        ((GridView) menu.findViewById(R.id.gridView)).performItemClick(null, level - 1, level - 1);
        return Robolectric.buildActivity(SpellIt.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    static void type(SpellIt s, String letters) {
        // keyViews is indexed by letter, 'a' at 0 to 'z' at 25, so only lowercase a to z may be
        // typed.
        for (char c : letters.toCharArray()) s.keyViews[c - 'a'].performClick();
    }

    static void pressKey(SpellIt s, int keyCode) {
        // Calls onKeyUp directly, without onKeyDown or dispatch through views, so only the
        // activity's own key handling is exercised.
        s.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    static void waitSecond() {
        // Advancing the looper clock runs anything the screen posted with a delay of up to a
        // second, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void answer(SpellIt s) {
        type(s, s.words[s.wordIndex]);
        waitSecond();
    }

    /** Dialog buttons answer through the main looper. */
    static void press(int button) {
        // Without the idle, the button's callback would not yet have run when the test asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int resOf(android.graphics.drawable.Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    static int slotMark(SpellIt s, int slot) {
        // Marks are read from the slot background: dash_line when empty, dash_liner after a right
        // letter and dash_linex after a wrong one, as the spelling test shows.
        return resOf(s.answerSlots[slot].getBackground());
    }

    static SharedPreferences prefs(SpellIt s) {
        return PreferenceManager.getDefaultSharedPreferences(s);
    }

    static ShadowSoundPool soundPool(SpellIt s) {
        // Read by reflection through the field name, so renaming the app's soundPool field breaks
        // these tests.
        return shadowOf((SoundPool) ReflectionHelpers.getField(s.app, "soundPool"));
    }

    @Test
    public void openingALevelShowsItsTitlePictureSlotsAndSound() {
        SpellIt s = open(3);
        assertEquals("Sound Long e", s.app.levelTitle);
        assertTrue(((BitmapDrawable) ((ImageView) s.findViewById(R.id.title)).getDrawable()).getBitmap().getWidth() > 100);
        assertEquals("bee", s.words[s.wordIndex]);
        assertEquals(100, ((BitmapDrawable) s.wordImage.getDrawable()).getBitmap().getWidth());
        // Of thirteen answer slots only as many as the word has letters are visible, three for
        // bee; the rest are INVISIBLE rather than GONE, so they still take space.
        for (int i = 0; i < 13; i++) {
            assertEquals(i < 3 ? View.VISIBLE : View.INVISIBLE, s.answerSlots[i].getVisibility());
        }
        // The sound is played from the load-complete callback, so nothing plays until the load is
        // reported finished.
        soundPool(s).notifyResourceLoaded(R.raw.bee, true);
        assertTrue(soundPool(s).wasResourcePlayed(R.raw.bee));
    }

    @Test
    public void spellingMarksLettersAndScoresRightAndWrongWords() {
        SpellIt s = open(3);
        // b is right for bee's first letter and x wrong for the second; del then removes the x so
        // that ee completes bee.
        type(s, "b");
        assertEquals(R.drawable.dash_liner, slotMark(s, 0));
        type(s, "x");
        assertEquals(R.drawable.dash_linex, slotMark(s, 1));
        s.delButton.performClick();
        type(s, "ee");
        waitSecond();
        assertEquals(1, s.correctCount);
        // One right answer and no wrong ones give stars5; after one of each it drops to stars2.
        assertEquals(R.drawable.stars5, resOf(s.starsView.getDrawable()));
        assertEquals("tree", s.words[s.wordIndex]);
        assertEquals(View.VISIBLE, s.answerSlots[3].getVisibility());

        // Hardware keys spell trex for tree and go through the same answer path as the on-screen
        // keys.
        for (int key : new int[]{KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_X}) {
            pressKey(s, key);
        }
        waitSecond();
        assertEquals(1, s.wrongCount);
        assertEquals(R.drawable.stars2, resOf(s.starsView.getDrawable()));
        // Scores are saved under keys prefixed with the level number; 3GameCtr counts both
        // answers.
        assertEquals(1, prefs(s).getInt("3Correct", 0));
        assertEquals(1, prefs(s).getInt("3Wrong", 0));
        assertEquals(2, prefs(s).getInt("3GameCtr", 0));
        assertEquals("leaf", s.words[s.wordIndex]);
    }

    @Test
    public void delRemovesTheLastLetterAndBackspaceClearsTheWord() {
        SpellIt s = open(3);
        type(s, "be");
        pressKey(s, KeyEvent.KEYCODE_DEL);
        assertEquals("b", s.typedAnswer);
        assertEquals(R.drawable.dash_line, slotMark(s, 1));
        s.backspaceButton.performClick();
        assertEquals("", s.typedAnswer);
        assertEquals(R.drawable.dash_line, slotMark(s, 0));
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds() {
        SpellIt s = open(3);
        // Previous on the first word wraps to the last, cheese, whose six letters show slot 5;
        // next then wraps back to index 0.
        s.prevButton.performClick();
        assertEquals("cheese", s.words[s.wordIndex]);
        assertEquals(View.VISIBLE, s.answerSlots[5].getVisibility());
        s.nextButton.performClick();
        assertEquals(0, s.wordIndex);
        pressKey(s, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, s.wordIndex);
        pressKey(s, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(0, s.wordIndex);
    }

    @Test
    public void helpMarksTheWordsLettersAndAnsShowsTheWord() {
        SpellIt s = open(3);
        // Help tints the current word's letters red and every other key grey; moving to another
        // word clears the filters.
        s.helpButton.performClick();
        int red = s.getResources().getColor(R.color.colorRed);
        int grey = s.getResources().getColor(R.color.colorGrey);
        assertEquals(red, ((PorterDuffColorFilter) s.keyViews['b' - 'a'].getColorFilter()).getColor());
        assertEquals(red, ((PorterDuffColorFilter) s.keyViews['e' - 'a'].getColorFilter()).getColor());
        assertEquals(grey, ((PorterDuffColorFilter) s.keyViews['a' - 'a'].getColorFilter()).getColor());
        s.nextButton.performClick();
        assertEquals(null, s.keyViews['b' - 'a'].getColorFilter());

        TextView ans = s.findViewById(R.id.ans);
        ans.performClick();
        assertEquals("tree", ans.getText().toString());
    }

    @Test
    public void playAndPictureLoadTheWordsSoundThatPlaysOnceLoaded() {
        SpellIt s = open(3);
        for (View v : new View[]{s.playButton, s.wordImage}) {
            // Clearing the played record keeps the second view from passing on the first round's
            // play.
            soundPool(s).clearPlayed();
            v.performClick();
            assertFalse(soundPool(s).wasResourcePlayed(R.raw.bee));
            soundPool(s).notifyResourceLoaded(R.raw.bee, true);
            assertTrue(soundPool(s).wasResourcePlayed(R.raw.bee));
        }
    }

    @Test
    public void soundButtonSwitchesSoundSavesItAndChangesItsIcon() {
        SpellIt s = open(3);
        s.soundButton.performClick();
        assertFalse(s.app.soundEnabled);
        // Each read uses the opposite default, so the check fails if nothing was saved.
        assertFalse(prefs(s).getBoolean("SOUND", true));
        assertEquals(R.drawable.ic_speaker, resOf(s.soundButton.getDrawable()));
        s.soundButton.performClick();
        assertTrue(prefs(s).getBoolean("SOUND", false));
        assertEquals(R.drawable.ic_speakeron, resOf(s.soundButton.getDrawable()));
    }

    @Test
    public void fontSwitchesKeysBetweenLowerAndUpperCase() {
        SpellIt s = open(3);
        assertEquals(R.drawable.lower_a, resOf(s.keyViews[0].getDrawable()));
        s.fontButton.performClick();
        assertEquals(R.drawable.upper_a, resOf(s.keyViews[0].getDrawable()));
        type(s, "b");
        // The slot shows a bitmap of the capital letter, compared pixel for pixel with
        // textToBitmap's output for the same arguments.
        assertTrue(((BitmapDrawable) s.answerSlots[0].getDrawable()).getBitmap()
                .sameAs(s.app.textToBitmap("B", R.color.colorBlack, 1, 20)));
        s.fontButton.performClick();
        assertEquals(R.drawable.lower_z, resOf(s.keyViews[25].getDrawable()));
    }

    @Test
    public void tappingAScoreAsksAndOnlyYesResetsIt() {
        SpellIt s = open(3);
        answer(s);
        s.correctScoreView.performClick();
        // No leaves the score; Yes on the wrong-score view also zeroes the right count, in memory
        // and in the saved level scores.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, s.correctCount);
        s.wrongScoreView.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, s.correctCount);
        assertEquals(0, prefs(s).getInt("3Correct", -1));
        assertEquals(0, prefs(s).getInt("3GameCtr", -1));
    }

    @Test
    public void afterFiveAnswersTheLevelCompleteDialogOffersNextLevelOrMainMenu() {
        SpellIt s = open(3);
        for (int i = 0; i < 5; i++) answer(s);
        // The dialog comes up before the fifth right answer is added, which happens only after
        // Next Level and another second.
        assertEquals(4, s.correctCount);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(done.isShowing());
        assertEquals(5f, ((RatingBar) shadowOf(done).getView()).getRating(), 0f);
        assertEquals("Next Level", done.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        waitSecond();
        assertEquals(5, s.correctCount);

        for (int i = 0; i < 5; i++) answer(s);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(s.isFinishing());
    }

    @Test
    public void scoresAndPositionSurviveLeavingTheLevel() {
        SpellIt s = open(3);
        answer(s);
        answer(s);
        s.finish();
        SpellIt again = open(3);
        // Reopening level 3 restores both right answers and the position at the third word; level
        // 4 keeps scores of its own.
        assertEquals(2, again.correctCount);
        assertEquals("leaf", again.words[again.wordIndex]);
        assertEquals(0, open(4).correctCount);
    }

    @Test
    public void everyAnswerIsCountedAndAShownAdResetsTheCount() {
        SpellIt s = open(3);
        for (int i = 1; i <= 6; i++) {
            s.app.countAnswer();
            assertEquals(i, prefs(s).getInt("ADCNT", 0));
        }
        // The seventh answer is expected to show an ad, which puts the counter back to 0 both in
        // prefs and in the app.
        s.app.countAnswer();
        assertEquals(0, prefs(s).getInt("ADCNT", -1));
        assertEquals(0, s.app.adCounter);
    }
}
