/*
 * Plays snakes and ladders through the menu dialog. Each roll is forced by replacing the shared
 * random, then the dice button is tapped and enough frames are rendered for the move to finish.
 * Static getters of GameScreen2 give the pieces, the current seat, the dice button and the finish
 * button. A piece's number is the cell it stands on. Some tests write it directly to set up a
 * position close to a ladder, a snake or the last cell.
 */
package app.dorsafen;

import static app.Headless.find;
import static app.Headless.frames;
import static app.Headless.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import java.util.Random;

import org.junit.Test;

import app.Headless;
import app.ludo.LudoScreen;
import app.ui.DieImage;

public class SnakesTest {
    /** Through the menu's dialog: the human count, then the computer count if one is asked. */
    private static GameScreen2 start(String... buttons) {
        MainMenuScreen menu = Headless.startAtMenu();
        tap(menu.stage, find(menu.stage, "snake &"));
        frames(40);
        for (String button : buttons) {
            tap(menu.stage, find(menu.stage, button));
            frames(60);
        }
        GameScreen2 screen = Headless.waitFor(GameScreen2.class);
        frames(40);
        return screen;
    }

    /** The current human taps the dice, which shows the value, and the move plays out. */
    private static void roll(GameScreen2 screen, int value) {
        // Returns min(value, bound) - 1, so a requested value above the bound is capped to the
        // bound's top value.
        LudoScreen.random = new Random() {
            @Override
            public int nextInt(int bound) {
                // value is captured by this anonymous Random. Each call to roll installs a new one
                // for that roll only.
                return Math.min(value, bound) - 1;
            }
        };
        tap(screen.stage, GameScreen2.getDiceButton(screen));
        // 150 frames cover the dice animation, the walk across the cells and any ladder or snake.
        frames(150);
    }

    private static DieImage piece(GameScreen2 screen, int index) {
        return GameScreen2.getPieces(screen)[index];
    }

    @Test
    public void theDialogsCountsGiveTheSeatsAndTheirLabels() {
        GameScreen2 screen = start("u2", "s2");
        assertEquals(3, GameScreen2.getPieces(screen).length);
        assertEquals("P1", piece(screen, 0).label);
        assertEquals("P2", piece(screen, 1).label);
        assertEquals("Cpu", piece(screen, 2).label);

        screen = start("u4");
        assertEquals(4, GameScreen2.getPieces(screen).length);
        assertEquals("P4", piece(screen, 3).label);
        assertTrue(screen.isHumanTurn((byte) 3));
    }

    @Test
    public void aMoveLandsOnTheCellPlusTheRollAndOnlyASixKeepsTheTurn() {
        GameScreen2 screen = start("u2", "s1");
        int first = GameScreen2.getCurrentPlayer(screen);
        roll(screen, 6);
        // From the starting position, a six gives number 5 and keeps the turn. A four then gives 9
        // and passes it.
        assertEquals(5, piece(screen, first).number);
        assertEquals(first, GameScreen2.getCurrentPlayer(screen));
        roll(screen, 4);
        assertEquals(9, piece(screen, first).number);
        assertEquals(1 - first, GameScreen2.getCurrentPlayer(screen));
    }

    @Test
    public void aLadderClimbsAndASnakeSlidesDown() {
        GameScreen2 screen = start("u2", "s1");
        int first = GameScreen2.getCurrentPlayer(screen);
        // Cell 0 plus 3 lands on cell 3, whose ladder leads to 13, drawn at gridX 1, gridY 6.
        piece(screen, first).number = 0;
        roll(screen, 3);
        assertEquals(13, piece(screen, first).number);
        assertEquals(1, piece(screen, first).gridX);
        assertEquals(6, piece(screen, first).gridY);

        // Cell 22 plus 3 lands on 25, whose snake leads down to 10.
        piece(screen, 1 - first).number = 22;
        roll(screen, 3);
        assertEquals(10, piece(screen, 1 - first).number);
    }

    @Test
    public void anOvershootingRollLeavesThePieceAndPassesTheTurn() {
        GameScreen2 screen = start("u2", "s1");
        int first = GameScreen2.getCurrentPlayer(screen);
        // 96 plus 4 would pass the last cell, 99, so the piece stays and the turn passes.
        piece(screen, first).number = 96;
        roll(screen, 4);
        assertEquals(96, piece(screen, first).number);
        assertEquals(1 - first, GameScreen2.getCurrentPlayer(screen));
    }

    @Test
    public void landingOn99FinishesInOrderAndTheWinDialogOpensWhenOnePlayerIsLeft() {
        GameScreen2 screen = start("u3", "s1");
        int first = GameScreen2.getCurrentPlayer(screen);
        piece(screen, first).number = 96;
        // 96 plus 3 lands exactly on 99. The first finisher gets state 0 and the finish button
        // shows, but no dialog opens while two seats are still playing.
        roll(screen, 3);
        assertTrue(piece(screen, first).selected);
        assertEquals(0, piece(screen, first).state);
        assertTrue(GameScreen2.getFinishButton(screen).isVisible());
        assertNull(screen.dialogGroup);

        int second = GameScreen2.getCurrentPlayer(screen);
        // The turn goes to the next seat, taken modulo three.
        assertEquals((first + 1) % 3, second);
        piece(screen, second).number = 94;
        // 94 plus 5 reaches 99, so the second finisher gets state 1. With only one seat left, the
        // dialog with home and retry opens.
        roll(screen, 5);
        assertEquals(1, piece(screen, second).state);
        assertNotNull(screen.dialogGroup);
        assertNotNull(screen.dialogGroup.findActor("home"));
        assertNotNull(screen.dialogGroup.findActor("retry"));
    }

    @Test
    public void backAndTheBackKeyAskToEndTheGame() {
        // The on-screen back button and the back key each open the pause panel. A fresh game is
        // started for the second check.
        GameScreen2 screen = start("u2", "s1");
        tap(screen.stage, find(screen.stage, "back"));
        frames(30);
        assertNotNull(screen.pauseGroup);

        screen = start("u2", "s1");
        screen.keyDown(Input.Keys.BACK);
        frames(30);
        assertNotNull(screen.pauseGroup);
    }
}
