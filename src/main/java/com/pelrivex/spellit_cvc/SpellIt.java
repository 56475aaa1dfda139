/*
 * Runs a spelling drill in which the player taps or types letters to spell a word whose picture is
 * cropped from a sprite sheet. loadBook must run before loadWord and setLetterCase, because it
 * inflates the keyboard and fills the word and crop arrays those methods read; onCreate keeps that
 * order. Each typed letter passes through appendLetter to checkAnswer. When the answer is
 * complete, or full length but wrong, checkAnswer moves wordIndex on and calls onRoundResult. That
 * call either schedules advanceRunnable, which updates counts, stars and saved scores and then
 * loads the next word, or shows the level dialog, whose onAccept and onDecline callbacks continue
 * the game or leave it.
 */
package com.pelrivex.spellit_cvc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpellIt extends AppCompatActivity implements View.OnClickListener, GameCallback {

    /**
     * Index into words of the current word, kept within 0 to wordCount - 1 by every change, and
     * reset in loadBook from the application's saved gameCount.
     */
    int wordIndex = 1;
    int bookNumber = 1;
    int wordCount = 0;
    /**
     * Parallel to words and of the same length: the crop rectangle of each word's picture, in dp.
     */
    int[] cropX, cropY, cropWidth, cropHeight;

    /**
     * Letters typed so far for the current word; its length is also the index of the next answer
     * slot to fill.
     */
    String typedAnswer = "";

    String[] words;

    Bitmap spriteSheet;
    TextView answerText;

    ImageView wordImage;
    ImageView nextButton;
    ImageView prevButton;
    ImageView playButton;
    ImageView helpButton;
    ImageView backspaceButton;
    ImageView soundButton;
    ImageView fontButton;
    ImageView delButton;

    ImageView[] keyViews;
    ImageView[] answerSlots;

    TypedArray letterImages;

    ImageView correctScoreView;
    ImageView wrongScoreView;
    ImageView starsView;

    /**
     * Changes only which letter images are shown; the letters stored in typedAnswer are never
     * case-converted.
     */
    Boolean upperCase = false;
    Boolean showHelp = false;
    /**
     * Set by onRoundResult and read about a second later by advanceRunnable, so it must hold the
     * result of the round being scored.
     */
    Boolean lastAnswerCorrect = false;

    int correctCount = 0;
    int wrongCount = 0;
    /**
     * Words finished since the last level dialog; it reaches 5 on the fifth word and is reset to 0
     * in onAccept.
     */
    int answeredCount = 0;

    MyApplication app;

    int audioResId ;

    Handler handler;

    LevelCompleteDialog levelDialog;
    /**
     * Rises by one for each correct word and falls by one for each full-length wrong one; it is
     * passed to the level dialog and reset in onAccept.
     */
    float score = 0;

    /**
     * Scales by the screen density, so 100 dp at a density of 2.0 gives 200 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, context.getResources().getDisplayMetrics());
    }

    private void appendLetter(View view, String letter) {
        // The slot index is taken before appending, so with "ca" already typed the letter "t" goes
        // into the third slot (index 2).
        int idx = typedAnswer.length();
        typedAnswer += letter;
        String upLetter = letter;
        if (upperCase) upLetter = letter.toUpperCase();

        // upLetter changes only the rendered slot image; typedAnswer keeps the letter as it came
        // from the key.
        answerSlots[idx].setImageBitmap(app.textToBitmap(upLetter, R.color.colorBlack, 1, 20));
        // checkAnswer sees the new letter because it was appended above; on a finished word it may
        // advance wordIndex, but idx was captured already and still points at the right slot.
        if (checkAnswer()) {
            answerSlots[idx].setBackgroundResource(R.drawable.dash_liner);
        } else {
            answerSlots[idx].setBackgroundResource(R.drawable.dash_linex);
        }
    }

    /**
     * A ViewStub can be inflated only once, so this must run a single time per layout; loadBook is
     * its only caller.
     */
    private void inflateKeyboard(boolean isQwerty) {
        ViewStub stub = findViewById(R.id.layout_stub);
        stub.setLayoutResource(isQwerty ? R.layout.kp_qwerty : R.layout.kp_abcd);
        stub.inflate();
    }

    /**
     * Builds a fresh level dialog, clears the help text and key highlights, then loads the sound,
     * answer slots and picture for the word.
     */
    private void loadWord(int index) {
        levelDialog = new LevelCompleteDialog(this, this, "Completed", "You are doing good", "Next Level", "Main Menu");
        answerText.setText("");
        if (showHelp) {
            showHelp = false;
            highlightLetters(showHelp);
        }
        // Wraps both the argument and wordIndex: an index equal to wordCount becomes 0, and -1
        // becomes wordCount - 1.
        if (index >= wordCount) index = wordIndex = 0;
        if (index < 0) index = wordIndex = wordCount - 1;
        // The word's own text is looked up as the name of a raw resource; getIdentifier returns 0
        // when no such resource exists.
        audioResId = getResources().getIdentifier(words[wordIndex], "raw", getPackageName());
        app.loadSound(audioResId);
        resetAnswerSlots();
        // Crop values are stored in dp and converted to pixels before cropping, so an x of 50
        // becomes 100 at a density of 2.0.
        int h = (int) dpToPx(this, cropHeight[index]);
        int w = (int) dpToPx(this, cropWidth[index]);
        int x = (int) dpToPx(this, cropX[index]);
        int y = (int) dpToPx(this, cropY[index]);
        // createBitmap throws if the converted rectangle extends past the edges of the sprite
        // sheet.
        Bitmap cropped = Bitmap.createBitmap(spriteSheet, x, y, w, h, null, false);
        wordImage.setImageBitmap(cropped);
    }

    private void loadBook() {
        List<String> wordList = new ArrayList<>();
        Resources res = getResources();
        answerText = findViewById(R.id.ans);
        // The application's keyboardEnabled flag selects the QWERTY layout; otherwise the
        // alphabetical layout is used.
        boolean isQwerty = app.keyboardEnabled;
        inflateKeyboard(isQwerty);

        // Books 2 to 11 each have their own sprite sheet and word array; book 1 and any other
        // number fall through to the default.
        switch (bookNumber) {
            case 2:
                spriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.short_a, null);
                Collections.addAll(wordList, res.getStringArray(R.array.Book2));
                break;
            case 3:
                spriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.long_e, null);
                Collections.addAll(wordList, res.getStringArray(R.array.Book3));
                break;
            case 4:
                spriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.short_e, null);
                Collections.addAll(wordList, res.getStringArray(R.array.Book4));
                break;
            case 5:
                spriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.long_i, null);
                Collections.addAll(wordList, res.getStringArray(R.array.Book5));
                break;
            case 6:
                spriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.short_i, null);
                Collections.addAll(wordList, res.getStringArray(R.array.Book6));
                break;
            case 7:
                spriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.long_o, null);
                Collections.addAll(wordList, res.getStringArray(R.array.Book7));
                break;
            case 8:
                spriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.short_o, null);
                Collections.addAll(wordList, res.getStringArray(R.array.Book8));
                break;
            case 9:
                spriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.long_u, null);
                Collections.addAll(wordList, res.getStringArray(R.array.Book9));
                break;
            case 10:
                spriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.short_u, null);
                Collections.addAll(wordList, res.getStringArray(R.array.Book10));
                break;
            case 11:
                spriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.cvc_words, null);
                Collections.addAll(wordList, res.getStringArray(R.array.cvc_words));
                break;
            default:
                spriteSheet = BitmapFactory.decodeResource(getResources(), R.drawable.long_a, null);
                Collections.addAll(wordList, res.getStringArray(R.array.Book1));
        }



        app.updateLevelTitle();
        // loadScores must run before gameCount, correctCount and wrongCount are copied from the
        // application below.
        app.loadScores();
        wordIndex = app.gameCount;
        correctCount = app.correctCount;
        wrongCount = app.wrongCount;

        wordCount = wordList.size();

        words = new String[wordCount];
        cropX = new int[wordCount];
        cropY = new int[wordCount];
        cropWidth = new int[wordCount];
        cropHeight = new int[wordCount];

        // Each entry is "word,x,y,width,height" of the word's picture in the sprite sheet
        for (int i = 0; i < wordCount; i++) {
            // For an entry such as "cat,10,20,100,80", the word is "cat" and the crop is x 10, y
            // 20, width 100, height 80; an entry with fewer than five parts or a non-numeric part
            // throws here.
            String[] parts = wordList.get(i).split(",");
            words[i] = parts[0];
            cropX[i] = Integer.parseInt(parts[1]);
            cropY[i] = Integer.parseInt(parts[2]);
            cropWidth[i] = Integer.parseInt(parts[3]);
            cropHeight[i] = Integer.parseInt(parts[4]);
        }

        // Thirteen slots cap word length at thirteen letters; resetAnswerSlots hides every slot
        // past the current word's length.
        answerSlots = new ImageView[]{
                findViewById(R.id.spell1), findViewById(R.id.spell2), findViewById(R.id.spell3),
                findViewById(R.id.spell4), findViewById(R.id.spell5), findViewById(R.id.spell6),
                findViewById(R.id.spell7), findViewById(R.id.spell8), findViewById(R.id.spell9),
                findViewById(R.id.spell10), findViewById(R.id.spell11), findViewById(R.id.spell12),
                findViewById(R.id.spell13)
        };

        prevButton = findViewById(R.id.prev);
        prevButton.setOnClickListener(this);
        helpButton = findViewById(R.id.help);
        helpButton.setOnClickListener(this);
        playButton = findViewById(R.id.play);
        playButton.setOnClickListener(this);
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        backspaceButton = findViewById(R.id.backspace);
        backspaceButton.setOnClickListener(this);
        fontButton = findViewById(R.id.font);
        fontButton.setOnClickListener(this);
        delButton = findViewById(R.id.del);
        delButton.setOnClickListener(this);
        correctScoreView = findViewById(R.id.correctans);
        correctScoreView.setOnClickListener(this);
        wrongScoreView = findViewById(R.id.wrongans);
        wrongScoreView.setOnClickListener(this);
        starsView = findViewById(R.id.subtitle);
        soundButton = findViewById(R.id.sound);
        soundButton.setOnClickListener(this);
        ImageView titleView = findViewById(R.id.title);
        titleView.setImageBitmap(app.textToBitmap(app.levelTitle, R.color.colorBlack, 1, 40));
        // The icon reflects the sound setting kept in the application.
        if (app.soundEnabled) {
            soundButton.setImageResource(R.drawable.ic_speakeron);
        } else {
            soundButton.setImageResource(R.drawable.ic_speaker);
        }
    }



    /**
     * Shows the whole word as text, whereas the help button only highlights its letters on the
     * keyboard.
     */
    public void Helpme(View v) {
        showHelp = true;
        answerText.setText(words[wordIndex]);
    }

    /**
     * On YES, the counts and wordIndex are zeroed, the zeros are saved through the application,
     * and both score images are redrawn; NO only closes the dialog.
     */
    public void ResetScore(View v) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Reset Score");
        alertDialog.setMessage("Would you like to reset score for this game?");

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                correctCount = 0;
                wrongCount = 0;
                wordIndex = 0;
                app.saveScores(correctCount, wrongCount, 0);
                correctScoreView.setImageBitmap(app.textToBitmap(String.valueOf(correctCount), R.color.colorBlack, 1, 20));
                wrongScoreView.setImageBitmap(app.textToBitmap(String.valueOf(wrongCount), R.color.colorBlack, 1, 20));
                dialog.dismiss();
            }
        });

        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Showing Alert Message
        alertDialog.create().show();
    }


    /**
     * Runs one second after a round so the result sound plays first. The star rating is 5 *
     * correct / total with integer division: 7 correct out of 10 gives 35 / 10 = 3 and shows three
     * stars.
     */
    private Runnable advanceRunnable = new Runnable() {
        @Override
        public void run() {
            if (lastAnswerCorrect) {
                correctCount++;
            } else {
                wrongCount++;
            }
            int total = correctCount + wrongCount;
            int rating = 0;
            if (total > 0) {
                rating = (5 * correctCount) / total;
            }
            correctScoreView.setImageBitmap(app.textToBitmap(String.valueOf(correctCount), R.color.colorBlack, 0, 20));
            wrongScoreView.setImageBitmap(app.textToBitmap(String.valueOf(wrongCount), R.color.colorBlack, 1, 20));

            // The checks run in order and the last one that matches sets the image, so each rating
            // shows exactly one star image, and ratings 0 and 1 both show one star.
            if (rating <= 1) starsView.setImageResource(R.drawable.stars1);
            if (rating >= 2) starsView.setImageResource(R.drawable.stars2);
            if (rating >= 3) starsView.setImageResource(R.drawable.stars3);
            if (rating >= 4) starsView.setImageResource(R.drawable.stars4);
            if (rating >= 5) starsView.setImageResource(R.drawable.stars5);

            app.saveScores(correctCount, wrongCount, total);
            // wordIndex was already advanced by checkAnswer, so this shows the next word and
            // clears the slots.
            loadWord(wordIndex);
        }
    };

    /**
     * checkAnswer has already counted the answer, so the first four finished words advance after a
     * 1000 ms delay, while the fifth shows the rating dialog and the advance waits for onAccept.
     */
    public void onRoundResult(Boolean correct) {
        lastAnswerCorrect = correct;
        if (answeredCount < 5) {
            handler.postDelayed(advanceRunnable, 1000);
            app.countAnswer();
        } else {
            levelDialog.showRating(score);
        }
    }

    /**
     * Entry i of the chosen typed array is the image for key 'a' + i, and -1 is the fallback when
     * an entry has no resource. The key views must already be inflated, and the array is recycled
     * at the end, so it must not be read after this call returns.
     */
    public void setLetterCase(boolean upperCase) {
        if (!upperCase){
            letterImages = this.getResources().
                    obtainTypedArray(R.array.caselower);
        } else {
            letterImages = this.getResources().
                    obtainTypedArray(R.array.caseupper);
        }
        keyViews = new ImageView[]{
                findViewById(R.id.a), findViewById(R.id.b), findViewById(R.id.c),
                findViewById(R.id.d), findViewById(R.id.e), findViewById(R.id.f),
                findViewById(R.id.g), findViewById(R.id.h), findViewById(R.id.i),
                findViewById(R.id.j), findViewById(R.id.k), findViewById(R.id.l),
                findViewById(R.id.m), findViewById(R.id.n), findViewById(R.id.o),
                findViewById(R.id.p), findViewById(R.id.q), findViewById(R.id.r),
                findViewById(R.id.s), findViewById(R.id.t), findViewById(R.id.u),
                findViewById(R.id.v), findViewById(R.id.w), findViewById(R.id.x),
                findViewById(R.id.y), findViewById(R.id.z)
        };

        for (int i = 0; i < keyViews.length; i++) {

            keyViews[i].setOnClickListener(this);
            keyViews[i].setImageResource(letterImages.getResourceId(i, -1));
            keyViews[i].setBackgroundResource(R.drawable.butn_selector_grey);
            keyViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
        }
        letterImages.recycle();
    }

    /**
     * With highlight on, every key is greyed first and then each letter of the word is turned red;
     * a repeated letter just recolours the same key. With highlight off, all filters are cleared.
     */
    public void highlightLetters(Boolean highlight) {
        char letter;
        String word = words[wordIndex];
        int len = words[wordIndex].length();


        if (highlight) {
            for (int i = 0; i < keyViews.length; i++) {
                keyViews[i].setColorFilter(getResources().getColor(R.color.colorGrey));
            }

            for (int i = 0; i < len; i++) {
                letter = word.charAt(i);
                // Subtracting 'a' maps 'a' to key 0 and 'z' to key 25; a letter outside lowercase a
                // to z would index out of range.
                keyViews[letter - 'a'].setColorFilter(getResources().getColor(R.color.colorRed));
            }
        } else {
            for (int i = 0; i < keyViews.length; i++) {
                keyViews[i].setColorFilter(null);
            }
        }
    }

    /**
     * Resumes the advance that onRoundResult held back, and resets the round counters so the next
     * five words start a new level round.
     */
    @Override
    public void onAccept() {
        handler.postDelayed(advanceRunnable, 1000);
        answeredCount = 0;
        score = 0;
    }

    /**
     * Declining the next level leaves the activity the same way the back key does.
     */
    @Override
    public void onDecline() {
        onBackPressed();
    }

    /**
     * Controls are matched by id and return early; any other view is treated as a letter key.
     */
    @Override
    public void onClick(View v) {

        boolean handled = true;
        switch (v.getId()) {
            case R.id.prev:
                // Stepping back from the first word wraps to the last one.
                wordIndex--;
                if (wordIndex < 0) wordIndex = wordCount - 1;
                loadWord(wordIndex);
                break;
            case R.id.play:
                app.loadSound(audioResId);
                break;
            case R.id.img1:
                app.loadSound(audioResId);
                break;
            case R.id.next:
                wordIndex++;
                if (wordIndex >= wordCount) wordIndex = 0;
                loadWord(wordIndex);
                break;
            case R.id.help:
                showHelp = true;
                highlightLetters(showHelp);
                break;
            // Reloads the current word, which clears every typed letter, unlike del, which removes
            // only the last one.
            case R.id.backspace:
                loadWord(wordIndex);
                break;
            case R.id.correctans:
            case R.id.wrongans:
                // Tapping either score opens the reset confirmation.
                ResetScore(wrongScoreView);
                break;
            case R.id.sound:
                app.setSoundEnabled(!app.soundEnabled);
                if (app.soundEnabled) {
                    soundButton.setImageResource(R.drawable.ic_speakeron);
                } else {
                    soundButton.setImageResource(R.drawable.ic_speaker);
                }
                break;
            case R.id.font:
                // Only the key images change; letters already shown in the slots keep the case
                // they were drawn with.
                upperCase = !upperCase;
                setLetterCase(upperCase);
                break;
            case R.id.del:
                // With nothing typed this does nothing; otherwise the last slot returns to a plain
                // dash and one letter is dropped from typedAnswer.
                if (typedAnswer.length() <= 0) return;
                answerSlots[typedAnswer.length() - 1].setBackgroundResource(R.drawable.dash_line);
                answerSlots[typedAnswer.length() - 1].setImageResource(0);
                typedAnswer = typedAnswer.substring(0, typedAnswer.length() - 1);
                break;
            default:
                handled = false;
                break;
        }

        if (handled) {
            return;
        }

        // Letter keys carry their letter in the view tag
        String letter = v.getTag().toString();
        // Once as many letters as the word has have been typed, further letters are ignored until
        // the slots are reset.
        if (typedAnswer.length() >= words[wordIndex].length()) return;
        // An empty tag or the text "null" is not a letter, so it is ignored.
        if (letter == null || letter.isEmpty() || letter.equals("null")) return;
        appendLetter(v, letter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playkeys);
        // The application object must be set before loadBook, which reads its keyboard, sound and
        // score state.
        app = (MyApplication) getApplication();
        // The current level must be an integer string; parseInt throws otherwise.
        bookNumber = Integer.parseInt(app.currentLevel);
        // A Handler created here is bound to the main thread, so advanceRunnable can update views
        // directly.
        handler = new Handler();
        wordImage = findViewById(R.id.img1);
        wordImage.setOnClickListener(this);
        loadBook();
        // loadWord needs the answer slots and crop arrays that loadBook created, and setLetterCase
        // needs the keyboard that loadBook inflated.
        loadWord(wordIndex);
        setLetterCase(upperCase);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Hardware letter keys are routed through onClick as taps on the matching on-screen key,
        // so they follow the same checks.
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            // KEYCODE_C becomes index 2, the c key.
            onClick(keyViews[keyCode - KeyEvent.KEYCODE_A]);
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            onClick(delButton);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            onClick(nextButton);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            onClick(prevButton);
        }
        // Every key is still passed to the superclass, whether or not it was handled above.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * All thirteen slots are cleared and made visible, and then those at or past the word's length
     * are hidden, so "cat" leaves three slots showing; wordIndex must already point at the new
     * word.
     */
    public void resetAnswerSlots() {
        typedAnswer = "";
        for (int i = 0; i < answerSlots.length; i++) {
            answerSlots[i].setVisibility(View.VISIBLE);
            answerSlots[i].setImageResource(0);
            answerSlots[i].setBackgroundResource(R.drawable.dash_line);
            if (i >= words[wordIndex].length()) answerSlots[i].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For the word "cat": "ca" is a correct prefix and plays a click; "cat" completes the word and
     * is scored correct; "cx" is wrong but not full length, so it only plays a warning; "cax" is
     * full length and wrong, so it is scored wrong. The result picks the slot background in
     * appendLetter.
     */
    public Boolean checkAnswer() {
        Boolean matches = false;
        // This cannot run past the end of the word because onClick rejects letters once
        // typedAnswer is as long as the word.
        String checkString = words[wordIndex].substring(0, typedAnswer.length());

        if(checkString.equals(typedAnswer)){
            matches = true;

            if(words[wordIndex].equals(typedAnswer)){
                answeredCount++;
                wordIndex++;
                if(wordIndex >= wordCount) wordIndex = 0;
                app.loadSound(R.raw.correct);
                score++;
                onRoundResult(true);
            } else {
                app.loadSound(R.raw.click);
            }
        } else if(words[wordIndex].length() == typedAnswer.length()) {
            answeredCount++;
            wordIndex++;
            score--;
            if(wordIndex >= wordCount) wordIndex = 0;
            app.loadSound(R.raw.wrong);
            onRoundResult(false);
        } else {
            app.loadSound(R.raw.click_wrong);

        }
        return matches;
    }
}
