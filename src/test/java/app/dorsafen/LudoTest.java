/*
 * Tests Ludo rules, both on a board reached through the menu and setup screen and on positions
 * built by hand. place puts pieces on the board directly, and diceValue is set before handleTouch
 * is called and frames are rendered, so no roll is needed. Unqualified LudoScreen is this
 * package's board screen and holds players, diceValue and currentPlayer. The fully qualified
 * app.ludo.LudoScreen holds the tracks, variation, safeSquares and the shared random. Both are
 * static state that each test sets again after Headless starts a new game.
 */
package app.dorsafen;

import static app.Headless.find;
import static app.Headless.frames;
import static app.Headless.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;

import app.Headless;
import app.ui.GridPos;
import app.ui.Piece;
import app.ui.Track;

public class LudoTest {
    /** Dice that always show six. */
    private static final Random SIXES = new Random() {
        @Override
        public int nextInt(int bound) {
            return bound - 1;
        }
    };

    /** From the main menu's tile through the setup screen's options and Play to the board. */
    private static LudoScreen board(String tile, String... options) {
        MainMenuScreen menu = Headless.startAtMenu();
        tap(menu.stage, find(menu.stage, tile));
        SetupScreen setup = Headless.waitFor(SetupScreen.class);
        frames(20);
        for (String option : options) {
            tap(setup.stage, find(setup.stage, option));
            frames(20);
        }
        tap(setup.stage, find(setup.stage, "play"));
        LudoScreen board = Headless.waitFor(LudoScreen.class);
        frames(20);
        return board;
    }

    /**
     * Sets a piece's fields directly, with no animation. activeCount is raised by one so the
     * track's count agrees with the pieces, and the grid cell is copied from the owner's path at
     * that step.
     */
    private static void place(Piece piece, int step) {
        piece.active = true;
        piece.owner.activeCount++;
        piece.step = step;
        piece.gridX = piece.owner.fullPath.get(step).gridX;
        piece.gridY = piece.owner.fullPath.get(step).gridY;
    }

    /** The step on the track's own path that stands on the cell. */
    private static int stepOn(Track track, GridPos cell) {
        for (int i = 0; i < track.fullPath.size(); i++) {
            if (track.fullPath.get(i).gridX == cell.gridX && track.fullPath.get(i).gridY == cell.gridY) {
                return i;
            }
        }
        throw new AssertionError("cell not on the path");
    }

    private static void assertOn(GridPos cell, Piece piece) {
        assertEquals(cell.gridX, piece.gridX);
        assertEquals(cell.gridY, piece.gridY);
    }

    @Test
    public void eachPathHas57CellsAndStartsOnItsColoursStartCell() {
        Headless.start();
        ArrayList<GridPos> main = app.ludo.LudoScreen.mainTrack;
        ArrayList<?>[] paths = {main, app.ludo.LudoScreen.trackPlayer1, app.ludo.LudoScreen.trackPlayer2,
                app.ludo.LudoScreen.trackPlayer3};
        for (int i = 0; i < 4; i++) {
            // Every path has 57 cells. Path i starts at the same GridPos object as main-track cell
            // 13*i; for example, path 2 starts at main.get(26).
            assertEquals(57, paths[i].size());
            assertSame(main.get(13 * i), paths[i].get(0));
        }
        assertEquals(13, main.get(0).gridX);
        assertEquals(6, main.get(0).gridY);
    }

    @Test
    public void playOnTheSetupScreenShowsTheLudoBoardWithTheChosenPlayers() {
        // Picking 4 players, challenge and colour 0 gives four seats and variation 2. The board
        // image is rotated by 90, seat 0 is human and seat 1 is a computer.
        LudoScreen board = board("cpu", "4 players", "challenge", "color0");
        assertEquals(4, LudoScreen.players.length);
        assertEquals(2, app.ludo.LudoScreen.variation);
        assertEquals(90, board.boardImage.getRotation(), 0);
        assertTrue(LudoScreen.isHumanPlayer(0));
        assertFalse(LudoScreen.isHumanPlayer(1));
    }

    @Test
    public void aSixBringsOutOnlyATappedPieceOfThePlayerWhoseTurnItIs() {
        board("local");
        // The dice source is replaced only after the board is shown, so setup is unaffected and
        // every later roll is a six.
        app.ludo.LudoScreen.random = SIXES;
        tap(LudoScreen.instance.stage, LudoScreen.instance.diceImage);
        frames(40);
        assertEquals(6, LudoScreen.diceValue);
        Piece other = LudoScreen.players[1].pieces[0];
        // Tapping a piece of the player whose turn it is not leaves that piece inactive, even on a
        // six.
        tap(LudoScreen.instance.stage, other.face);
        frames(20);
        assertFalse(other.active);

        Piece own = LudoScreen.players[0].pieces[0];
        tap(LudoScreen.instance.stage, own.face);
        frames(40);
        assertTrue(own.active);
        // A piece brought out stands on step 0, its colour's start cell.
        assertEquals(0, own.step);
        assertOn(own.owner.fullPath.get(0), own);
    }

    @Test
    public void aMoveEndsOnTheCellOfThePathThatTheDiceCount() {
        board("local");
        // minimised and restored first: the board must go on moving
        app.ludo.LudoScreen.instance.pause();
        app.ludo.LudoScreen.instance.resume();
        Piece piece = LudoScreen.players[0].pieces[2];
        place(piece, 3);
        LudoScreen.diceValue = 5;
        piece.handleTouch();
        frames(80);
        // Step 3 plus a roll of 5 ends on step 8. With no six and no capture, the turn passes to
        // seat 1.
        assertEquals(8, piece.step);
        assertOn(piece.owner.fullPath.get(8), piece);
        assertEquals(1, LudoScreen.currentPlayer);
    }

    @Test
    public void aCaptureSendsTheOpponentHomeButASafeSquareProtectsIt() {
        board("local");
        Piece mover = LudoScreen.players[0].pieces[0];
        Piece victim = LudoScreen.players[1].pieces[0];
        place(mover, 2);
        // The victim stands on the cell that is step 5 of the mover's path, stored as the victim's
        // own step for that cell.
        place(victim, stepOn(victim.owner, mover.owner.fullPath.get(5)));
        LudoScreen.diceValue = 3;
        mover.handleTouch();
        // Extra frames allow the capture to send the victim back off the board, leaving step -1.
        // The capture also sets the mover's ready flag.
        frames(300);
        assertEquals(5, mover.step);
        assertFalse(victim.active);
        assertEquals(-1, victim.step);
        assertTrue(mover.owner.ready);

        Piece guarded = LudoScreen.players[1].pieces[1];
        // Step 8 of the mover's path is a safe square in the guarded track's numbering. Landing
        // there with 3 more leaves that piece where it is.
        int safe = stepOn(guarded.owner, mover.owner.fullPath.get(8));
        assertTrue(app.ludo.LudoScreen.safeSquares.contains(safe));
        place(guarded, safe);
        LudoScreen.diceValue = 3;
        mover.handleTouch();
        frames(100);
        assertEquals(8, mover.step);
        assertTrue(guarded.active);
        assertEquals(safe, guarded.step);
    }

    @Test
    public void theComputerCapturesFirstThenBringsOutOnASixThenMovesTheFurthestPiece() {
        LudoScreen board = board("local");
        Track track = LudoScreen.players[0];
        place(track.pieces[0], 10);
        place(track.pieces[1], 20);
        Piece enemy = LudoScreen.players[1].pieces[0];
        // The enemy stands on the mover's step 16. With a six, the piece on step 10 can capture
        // it, so chooseMove prefers that piece over bringing a piece out or moving the furthest
        // one.
        place(enemy, stepOn(enemy.owner, track.fullPath.get(16)));
        LudoScreen.diceValue = 6;
        assertSame(track.pieces[0], board.chooseMove(track));
        enemy.active = false;
        // With no capture possible, a six brings out pieces[2], the first piece still off the
        // board.
        assertSame(track.pieces[2], board.chooseMove(track));
        LudoScreen.diceValue = 3;
        // With a 3, no piece can come out, so the furthest piece, pieces[1] on step 20, is chosen.
        assertSame(track.pieces[1], board.chooseMove(track));
    }

    @Test
    public void inQuickModeAPieceOnItsClosingCellMovesOnASix() {
        // The quick option leaves the track not ready. The other pieces sit on steps 10, 20 and
        // 30, so choosing pieces[0] comes from its position on step 51.
        LudoScreen board = board("local", "quick");
        Track track = LudoScreen.players[0];
        assertFalse(track.ready);
        place(track.pieces[0], 51);
        for (int i = 1; i < 4; i++) {
            place(track.pieces[i], 10 * i);
        }
        LudoScreen.diceValue = 6;
        Piece piece = board.chooseMove(track);
        assertSame(track.pieces[0], piece);
        piece.handleTouch();
        frames(80);
        // From step 51, a six ends on index 5 of shortPath, not on a step of fullPath.
        assertEquals(5, piece.step);
        assertOn(track.shortPath.get(5), piece);
    }

    @Test
    public void theLastPieceHomeRanksThePlayerAndEndsAGameOfTwo() {
        LudoScreen board = board("local");
        Track track = LudoScreen.players[0];
        // Three pieces are marked done directly, and finishedCount is set to match them.
        for (int i = 1; i < 4; i++) {
            track.pieces[i].done = true;
        }
        track.finishedCount = 3;
        Piece last = track.pieces[0];
        // Step 50 plus a six reaches step 56, the last of the 57 cells, so the move brings the
        // last piece home.
        place(last, 50);
        LudoScreen.diceValue = 6;
        last.handleTouch();
        frames(120);
        assertTrue(last.done);
        assertTrue(track.finished);
        // In a game of two, the first player to finish is ranked 1, and the end panel opens with
        // home and retry.
        assertEquals(1, track.rank);
        assertNotNull(board.endGroup);
        assertNotNull(board.endGroup.findActor("home"));
        assertNotNull(board.endGroup.findActor("retry"));
    }
}
