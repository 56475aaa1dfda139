/*
 * Robolectric tests of the main menu: they start MainMenu, click its grid tiles and keyboard
 * button, and read the outcome from started intents, the shared app object, default
 * SharedPreferences and the resource ids Robolectric records for drawables.
 */
package com.pelrivex.spellit_cvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Comparing by resource id lets the tests check which icon is shown without comparing pixels.
     */
    static int iconRes(FloatingActionButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTwelveTilesThatOpenLevelsAndMoreApps() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        GridView grid = menu.findViewById(R.id.gridView);
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals("1", ((Entry) grid.getAdapter().getItem(0)).getText());
        assertEquals("12", ((Entry) grid.getAdapter().getItem(11)).getText());

        // Position 2 is the third tile, so the level is stored as the text "3".
        grid.performItemClick(null, 2, 2);
        Intent level = shadowOf(menu).getNextStartedActivity();
        assertEquals(SpellIt.class.getName(), level.getComponent().getClassName());
        assertEquals("3", menu.app.currentLevel);

        // The twelfth and last tile opens the more-apps screen instead of a level.
        grid.performItemClick(null, 11, 11);
        assertEquals(ActivityMoreApps.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keyboardButtonFlipsSavesAndChoosesTheKeyboard() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        assertEquals(R.mipmap.kb_qwerty, iconRes(menu.fabMenu));

        menu.fabMenu.performClick();
        assertFalse(menu.app.keyboardEnabled);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("KEYBOARD", true));
        assertEquals(R.mipmap.kb_abc, iconRes(menu.fabMenu));

        // A new MainMenu reads the saved choice back, so the abc icon persists across activity
        // instances.
        MainMenu again = Robolectric.buildActivity(MainMenu.class).setup().get();
        assertEquals(R.mipmap.kb_abc, iconRes(again.fabMenu));

        // The level screen picks its key layout from the same saved choice.
        SpellIt level = Robolectric.buildActivity(SpellIt.class).setup().get();
        // kp_abcd puts b right after a in its first row; kp_qwerty has w there.
        assertEquals(R.id.b, ((android.view.ViewGroup) level.findViewById(R.id.a).getParent()).getChildAt(1).getId());
    }
}
