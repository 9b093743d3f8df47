/*
 * Drives the block puzzle without a display: it opens the puzzle from the main menu, fixes which
 * pieces are dealt, and drags trays onto the board through touch events on the shared stage. Each
 * test calls start() first, because it sets the static stage that touch and drop use and resets
 * the static best score and random source. The tests check cells, counts and scores after whole
 * drags, with fixed frame counts in between.
 */
package game.screen;

import static app.Headless.find;
import static app.Headless.frames;
import static app.Headless.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.Random;

import org.junit.Test;

import app.Headless;
import app.dorsafen.MainMenuScreen;
import app.ludo.LudoScreen;

public class BlockPuzzleTest {
    /**
     * Form ids as they appear in grid cells and in each tray's user object; the drops below show 1
     * covering three cells along a row, 14 covering two and 3 covering one.
     */
    private static final int HORIZONTAL_3 = 1, SINGLE = 3, HORIZONTAL_2 = 14;

    /** The one stage that the menu hands on to the puzzle. */
    private static Stage stage;

    /** From the menu's t10 tile, with every deal giving these three forms in order. */
    private static GameScreen start() {
        MainMenuScreen menu = Headless.startAtMenu();
        stage = menu.stage;
        // Cleared so that the bestCount check sees only this test's points.
        LudoScreen.bestCount = 0;
        LudoScreen.random = new Random() {
            final int[] forms = {HORIZONTAL_3, SINGLE, HORIZONTAL_2};
            int next;

            @Override
            public int nextInt(int bound) {
                // Returns the forms in turn, each taken modulo bound, so the order 1, 3, 14
                // repeats unchanged for any bound above 14; the counter keeps running across deals
                // and restarts.
                return forms[next++ % forms.length] % bound;
            }
        };
        tap(stage, find(stage, "tenten"));
        GameScreen screen = Headless.waitFor(GameScreen.class);
        frames(90);
        return screen;
    }

    private static void touch(Vector2 at, int phase) {
        // Stage input methods take screen coordinates, so the stage point is converted first; the
        // copy leaves the caller's vector unchanged.
        Vector2 s = stage.stageToScreenCoordinates(new Vector2(at));
        if (phase == 0) {
            stage.touchDown((int) s.x, (int) s.y, 0, 0);
        } else if (phase == 1) {
            stage.touchDragged((int) s.x, (int) s.y, 0);
        } else {
            stage.touchUp((int) s.x, (int) s.y, 0, 0);
        }
    }

    /** Presses on the tray, drags it so that its bottom-left block lands on the cell, and lets go. */
    private static void drop(GameScreen screen, Group tray, int row, int col) {
        Vector2 from = tray.localToStageCoordinates(new Vector2(tray.getWidth() / 2, tray.getHeight() / 2));
        // The x lands 10% of a cell into column col, with a gap before each column: column 2 gives
        // boardLeft + 2·rectSize + 3·gap + 0.1·rectSize. The y steps down by rectSize plus gap for
        // each row below menuBottom.
        Vector2 to = new Vector2(screen.boardLeft + col * screen.rectSize + (col + 1) * screen.gap + 0.1f * screen.rectSize,
                screen.menuBottom - row * screen.rectSize - (row + 1) * screen.gap + 0.3f * screen.rectSize);
        touch(from, 0);
        touch(from, 1);
        touch(to, 1);
        touch(to, 2);
        frames(90);
    }

    /** The tray that holds the form. */
    private static Group tray(GameScreen screen, int form) {
        for (Group tray : new Group[]{screen.firstBlock, screen.secondBlock, screen.thirdBlock}) {
            if (tray.getUserObject() != null && (Integer) tray.getUserObject() == form) {
                return tray;
            }
        }
        throw new AssertionError("no tray holds form " + form);
    }

    private static int filled(GameScreen screen) {
        int cells = 0;
        for (int[] row : screen.grid) {
            for (int cell : row) {
                // Empty cells hold a negative value, so only cells at zero or above count.
                cells += cell >= 0 ? 1 : 0;
            }
        }
        return cells;
    }

    @Test
    public void aDropThatFitsPlacesAndScoresWhileOneThatDoesNotSendsTheTrayBack() {
        GameScreen screen = start();
        drop(screen, tray(screen, HORIZONTAL_3), 9, 0);
        for (int col = 0; col < 3; col++) {
            assertEquals(HORIZONTAL_3, screen.grid[9][col]);
        }
        assertEquals(3, filled(screen));
        assertEquals(30, screen.score);
        assertEquals(30, LudoScreen.bestCount);

        Group single = tray(screen, SINGLE);
        float x = single.getX(), y = single.getY();
        // Cell (9, 1) is already taken, so nothing is placed and the tray goes back to where it
        // started.
        drop(screen, single, 9, 1);
        assertEquals(3, filled(screen));
        assertEquals(30, screen.score);
        assertEquals(x, single.getX(), 0.01f);
        assertEquals(y, single.getY(), 0.01f);
    }

    /** Two deals: the first three drops empty the trays, the last two fill the bottom row. */
    private static void fillBottomRow(GameScreen screen) {
        drop(screen, tray(screen, HORIZONTAL_3), 9, 0);
        drop(screen, tray(screen, HORIZONTAL_2), 9, 3);
        // All three trays are now used, so the next deal draws from the same cycle and holds the
        // same three forms, as the block counts confirm.
        drop(screen, tray(screen, SINGLE), 0, 0);
        assertEquals(60, screen.score);
        assertEquals(3, tray(screen, HORIZONTAL_3).getChildren().size);
        assertEquals(1, tray(screen, SINGLE).getChildren().size);
        assertEquals(2, tray(screen, HORIZONTAL_2).getChildren().size);

        drop(screen, tray(screen, HORIZONTAL_3), 9, 5);
        drop(screen, tray(screen, HORIZONTAL_2), 9, 8);
    }

    @Test
    public void emptyingTheTraysDealsThreeNewPiecesAndAFullRowClearsFor10ACell() {
        GameScreen screen = start();
        fillBottomRow(screen);
        // 60 from the first deal, then 30 and 20 for the last two drops, then 10 for each of the
        // 10 cells in the cleared row; only the single at (0, 0) remains.
        assertEquals(60 + 30 + 20 + 10 * 10, screen.score);
        assertEquals(1, filled(screen));
        assertEquals(SINGLE, screen.grid[0][0]);
    }

    @Test
    public void afterReplayEachDropPlacesOnePieceAndScoresOnce() {
        GameScreen screen = start();
        drop(screen, tray(screen, HORIZONTAL_3), 9, 0);
        screen.showGameOver();
        frames(60);
        assertNotNull(screen.gameOverGroup);
        tap(stage, find(stage, "retry"));
        frames(120);
        // Retry empties the board and resets the score, so repeating the same drops must give the
        // same totals as a first game.
        assertEquals(0, filled(screen));
        assertEquals(0, screen.score);

        fillBottomRow(screen);
        assertEquals(60 + 30 + 20 + 10 * 10, screen.score);
        assertEquals(1, filled(screen));
    }
}
