/*
 * Plays dots and boxes through the real menu dialog and stage taps. Lines are drawn by tapping the
 * edge actor that findLine returns. The tests read the turn and colours from static fields of
 * LudoScreen and the score from each player's index. Every test starts a fresh game through
 * Headless, which clears the saved settings first. Some tests set selected on edges by hand to
 * build a position without playing it out.
 */
package app.dorsafen;

import static app.Headless.find;
import static app.Headless.frames;
import static app.Headless.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;

import app.Headless;
import app.ludo.LudoScreen;
import game.actors.ByteTileActor;
import game.actors.ColorTileActor;
import game.actors.LabeledTileActor;

public class DotsTest {
    /** Through the menu's dialog: the opponent, the board size, then Start. */
    private static GameScreen start(String opponent, String size) {
        MainMenuScreen menu = Headless.startAtMenu();
        tap(menu.stage, find(menu.stage, "dnb"));
        frames(40);
        for (String button : new String[]{opponent, size, "start"}) {
            tap(menu.stage, menu.dialogGroup.findActor(button));
            frames(30);
        }
        GameScreen screen = Headless.waitFor(GameScreen.class);
        frames(20);
        return screen;
    }

    /**
     * Only direct children of the group are counted, so actors nested in sub-groups are not
     * included.
     */
    private static int count(Group group, Class<?> type) {
        int n = 0;
        for (Actor actor : group.getChildren()) {
            n += type.isInstance(actor) ? 1 : 0;
        }
        return n;
    }

    /**
     * The arguments are taken as level, row, col but passed to findLine as row, col, level. Box
     * (0,0) is bounded by the level-1 lines at rows 0 and 1 of column 0, and by the level-2 lines
     * at columns 0 and 1 of row 0.
     */
    private static void draw(GameScreen screen, int level, int row, int col) {
        tap(screen.stage, screen.findLine(screen.edgeGroup, (byte) row, (byte) col, (byte) level));
        frames(30);
    }

    /**
     * Walks the group depth first, appending each label's text followed by '|', so the result can
     * be searched for a phrase.
     */
    private static String texts(Group group) {
        StringBuilder all = new StringBuilder();
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label) {
                all.append(((Label) actor).getText()).append('|');
            } else if (actor instanceof Group) {
                all.append(texts((Group) actor));
            }
        }
        return all.toString();
    }

    @Test
    public void theBoardSizeGivesThatManyDotsAndBoxes() {
        GameScreen screen = start("user", "7");
        // A size of 7 gives 7x7 = 49 dots and 6x6 = 36 boxes. It gives 2*7*6 = 84 edges: six lines
        // in each of 7 rows, plus six in each of 7 columns.
        assertEquals(49, count(screen.dotGroup, ColorTileActor.class));
        assertEquals(36, count(screen.cellGroup, LabeledTileActor.class));
        assertEquals(2 * 7 * 6, count(screen.edgeGroup, ByteTileActor.class));
    }

    @Test
    public void theFourthSideFillsTheBoxForTheMoverWhoKeepsTheTurn() {
        GameScreen screen = start("user", "6");
        // The first mover is read rather than assumed, so the test holds whichever seat starts.
        int first = LudoScreen.dotsTurn;
        draw(screen, 1, 0, 0);
        // A line that closes no box passes the turn. The second line, drawn by the other seat,
        // hands it back, and the third hands it on again.
        assertEquals(1 - first, LudoScreen.dotsTurn);
        draw(screen, 1, 1, 0);
        draw(screen, 2, 0, 0);
        assertEquals(1 - first, LudoScreen.dotsTurn);
        // This is the fourth side of box (0,0). The seat that draws it gets the box in its colour,
        // scores 1 and keeps the turn.
        draw(screen, 2, 0, 1);
        LabeledTileActor box = screen.findCell(screen.cellGroup, (byte) 0, (byte) 0);
        assertTrue(box.isVisible());
        assertEquals(LudoScreen.playerColors[1 - first], box.getColor());
        assertEquals(1, screen.players[1 - first].index);
        assertEquals(0, screen.players[first].index);
        assertEquals(1 - first, LudoScreen.dotsTurn);
    }

    @Test
    public void theComputerTakesABoxItCanClose() {
        // Against the computer, the human seat 0 moves first.
        GameScreen screen = start("cpu", "6");
        assertEquals(0, LudoScreen.dotsTurn);
        // Three sides of box (2,2) are selected directly, without turns. The only side left is the
        // level-2 line at row 2, column 3.
        screen.findLine(screen.edgeGroup, (byte) 2, (byte) 2, (byte) 1).selected = true;
        screen.findLine(screen.edgeGroup, (byte) 3, (byte) 2, (byte) 1).selected = true;
        screen.findLine(screen.edgeGroup, (byte) 2, (byte) 2, (byte) 2).selected = true;
        // A line far from box (2,2) hands the turn to the computer. The 60 extra frames give it
        // time to move.
        draw(screen, 1, 0, 0);
        frames(60);
        assertTrue(screen.findLine(screen.edgeGroup, (byte) 2, (byte) 3, (byte) 2).selected);
        assertTrue(screen.findCell(screen.cellGroup, (byte) 2, (byte) 2).isVisible());
        // At least one point is required, because closing a box keeps the turn and the computer
        // may go on to score more.
        assertTrue(screen.players[1].index >= 1);
    }

    @Test
    public void theGameOverPanelNamesTheWinnerOnceEveryBoxIsFilled() {
        GameScreen screen = start("user", "6");
        int mover = LudoScreen.dotsTurn;
        // Every edge is marked as drawn except one, so the next line fills the last boxes.
        for (Actor actor : screen.edgeGroup.getChildren()) {
            if (actor instanceof ByteTileActor) {
                ((ByteTileActor) actor).selected = true;
            }
        }
        ByteTileActor last = screen.findLine(screen.edgeGroup, (byte) 4, (byte) 4, (byte) 2);
        last.selected = false;
        // Scores of 20 against 3 make the mover the winner whatever the last line adds.
        screen.players[mover].index = 20;
        screen.players[1 - mover].index = 3;
        // The level-2 line at row 4, column 4 borders boxes (4,3) and (4,4) of the 5x5 grid.
        // Drawing it raises the mover's score to at least 21 and ends the game.
        draw(screen, 2, 4, 4);
        frames(30);
        assertTrue(screen.players[mover].index >= 21);
        assertNotNull(screen.gameOverGroup);
        assertTrue(texts(screen.gameOverGroup), texts(screen.gameOverGroup).contains(
                screen.players[mover].owner + "  Win  This  Round"));
        assertNotNull(screen.gameOverGroup.findActor("home"));
        assertNotNull(screen.gameOverGroup.findActor("retry"));
    }
}
