/*
 * Tests how the main menu reacts to tile taps and the back key. It also tests settings kept in the
 * "ludo5game" preferences: values written on pause are read back on resume and by a new create,
 * and the hint count rises when a stored time is old enough.
 */
package app.dorsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;

import org.junit.Test;

import app.Headless;
import app.ludo.LudoScreen;

public class MenuTest {
    private static MainMenuScreen tapTile(String name) {
        MainMenuScreen menu = Headless.startAtMenu();
        Headless.tap(menu.stage, Headless.find(menu.stage, name));
        Headless.frames(40);
        return menu;
    }

    @Test
    public void eachTileOpensItsGameOrDialog() {
        // These three tiles open a dialog on the menu itself. The other tiles switch the game to
        // another screen.
        for (String name : new String[]{"snake &", "dnb", "match"}) {
            assertNotNull(name, tapTile(name).dialogGroup);
        }
        assertNotNull(tapTile("exit").exitGroup);
        for (String name : new String[]{"cpu", "local"}) {
            tapTile(name);
            assertTrue(name, LudoScreen.instance.getScreen() instanceof SetupScreen);
        }
        tapTile("tenten");
        // This is game.screen.GameScreen, a different class from this package's GameScreen.
        assertTrue(LudoScreen.instance.getScreen() instanceof game.screen.GameScreen);
    }

    @Test
    public void backKeyOpensTheExitDialogAndNotClosesIt() {
        MainMenuScreen menu = Headless.startAtMenu();
        // keyDown is called on the menu directly, as the input system would call it.
        menu.keyDown(Input.Keys.BACK);
        Headless.frames(40);
        assertNotNull(menu.exitGroup);
        Headless.tap(menu.stage, Headless.find(menu.stage, "not"));
        Headless.frames(60);
        assertNull(menu.exitGroup);
        assertTrue(LudoScreen.instance.getScreen() == menu);
    }

    @Test
    public void settingsSavedOnPauseAreReadBackOnResumeAndByANewStart() {
        LudoScreen game = Headless.start();
        LudoScreen.soundOn = true;
        LudoScreen.hintFruitCount = 9;
        LudoScreen.bestCount = 321;
        // pause stores the settings. Clearing the static fields afterwards proves that resume
        // reads them back from storage.
        game.pause();
        LudoScreen.soundOn = false;
        LudoScreen.hintFruitCount = 0;
        LudoScreen.bestCount = 0;
        game.resume();
        assertTrue(LudoScreen.soundOn);
        assertEquals(9, LudoScreen.hintFruitCount);

        // A new create reads the same preferences, which are cleared only by Headless.start, so
        // all three values survive.
        new LudoScreen(null).create();
        assertTrue(LudoScreen.soundOn);
        assertEquals(9, LudoScreen.hintFruitCount);
        assertEquals(321, LudoScreen.bestCount);
    }

    @Test
    public void twoHintsAreAddedOnlyWhenTwelveHoursHavePassed() {
        Headless.start();
        Preferences pref = Gdx.app.getPreferences("ludo5game");
        long hour = 60 * 60 * 1000L;
        // Stored 13 hours ago, 3 hints become 5. Stored only one hour ago, they stay at 3.
        pref.putInteger("hintfruit", 3).putLong("timefruit", System.currentTimeMillis() - 13 * hour).flush();
        new LudoScreen(null).create();
        assertEquals(5, LudoScreen.hintFruitCount);

        pref.putInteger("hintfruit", 3).putLong("timefruit", System.currentTimeMillis() - hour).flush();
        new LudoScreen(null).create();
        assertEquals(3, LudoScreen.hintFruitCount);
    }
}
