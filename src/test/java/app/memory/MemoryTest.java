/*
 * Plays the memory game through the menu's "match" dialog. LudoScreen.gridRows and gridCols hold
 * the board size. Cards are PieceView actors found anywhere under the shared stage and paired by
 * their cellSize value, which the tests use as the face. After dealing, a card's name reads "show"
 * while its face is up and "hide" once it is turned down. homeButton acts as the hint button,
 * using LudoScreen.hintFruitCount.
 */
package app.memory;

import static app.Headless.find;
import static app.Headless.frames;
import static app.Headless.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import app.Headless;
import app.dorsafen.MainMenuScreen;
import app.ludo.LudoScreen;

public class MemoryTest {
    /** The one stage that the menu hands on to the memory screen. */
    private static Stage stage;

    private static MainMenuScreen openDialog() {
        MainMenuScreen menu = Headless.startAtMenu();
        stage = menu.stage;
        tap(menu.stage, find(menu.stage, "match"));
        frames(40);
        return menu;
    }

    private static void press(MainMenuScreen menu, String button) {
        tap(menu.stage, find(menu.stage, button));
        frames(20);
    }

    /** The dialog's + pressed that many times from 3x3, then Start, until every face has turned down. */
    private static MemoryScreen start(int plus) {
        MainMenuScreen menu = openDialog();
        for (int i = 0; i < plus; i++) {
            press(menu, "plus");
        }
        press(menu, "start");
        MemoryScreen screen = Headless.waitFor(MemoryScreen.class);
        frames(30 * (LudoScreen.gridRows + 2));
        return screen;
    }

    /**
     * Recurses into nested groups, because cards may sit inside sub-groups of the root.
     */
    private static List<PieceView> cards(Group group) {
        List<PieceView> cards = new ArrayList<>();
        for (Actor actor : group.getChildren()) {
            if (actor instanceof PieceView) {
                cards.add((PieceView) actor);
            } else if (actor instanceof Group) {
                cards.addAll(cards((Group) actor));
            }
        }
        return cards;
    }

    /** The two cards of each face, by face. */
    private static Map<Integer, List<PieceView>> pairs(MemoryScreen screen) {
        Map<Integer, List<PieceView>> pairs = new HashMap<>();
        for (PieceView card : cards(stage.getRoot())) {
            pairs.computeIfAbsent(card.cellSize, face -> new ArrayList<>()).add(card);
        }
        return pairs;
    }

    /**
     * The two taps come with no frames between them, then 40 frames let the match be removed or
     * the miss be turned back.
     */
    private static void turn(MemoryScreen screen, PieceView first, PieceView second) {
        tap(stage, first);
        tap(stage, second);
        frames(40);
    }

    @Test
    public void plusAndMinusStepTheSizeAndWrapBetween3And7() {
        MainMenuScreen menu = openDialog();
        // Size starts at 3. Minus from 3 wraps to 7, plus from 7 wraps to 3, and rows and columns
        // change together.
        assertEquals(3, LudoScreen.gridRows);
        press(menu, "minus");
        assertEquals(7, LudoScreen.gridRows);
        assertEquals(7, LudoScreen.gridCols);
        press(menu, "plus");
        assertEquals(3, LudoScreen.gridRows);
        press(menu, "plus");
        assertEquals(4, LudoScreen.gridCols);
    }

    @Test
    public void aBoardOfEachSizeDealsPairsOnly() {
        for (int size = 3; size <= 7; size++) {
            Map<Integer, List<PieceView>> pairs = pairs(start(size - 3));
            // size*size/2 uses integer division. A 3x3 board deals 4 pairs, 8 cards, leaving one
            // of its 9 cells empty.
            assertEquals(size * size / 2, pairs.size());
            for (List<PieceView> pair : pairs.values()) {
                assertEquals(2, pair.size());
            }
        }
    }

    @Test
    public void aPairIsRemovedAndAMissTurnsBothBackWhileClicksCountsEachTry() {
        // One press of plus gives a 4x4 board with faces 0 to 7, so faces 0, 1 and 2 all exist.
        MemoryScreen screen = start(1);
        Map<Integer, List<PieceView>> pairs = pairs(screen);
        List<PieceView> same = pairs.get(0);
        turn(screen, same.get(0), same.get(1));
        assertNull(same.get(0).getParent());
        assertNull(same.get(1).getParent());
        // A matched pair is taken off the stage. matchCount counts every try, so after one pair
        // and one miss it reads 2.
        assertEquals(1, screen.matchCount);

        PieceView one = pairs.get(1).get(0);
        PieceView other = pairs.get(2).get(0);
        turn(screen, one, other);
        // A missed pair is turned back down and both cards stay on the stage.
        assertEquals("hide", one.getName());
        assertEquals("hide", other.getName());
        assertNotNull(one.getParent());
        assertEquals(2, screen.matchCount);
    }

    @Test
    public void aHintShowsTheFacesAndUsesOneHintButNoneIsUsedAtZero() {
        MemoryScreen screen = start(0);
        LudoScreen.hintFruitCount = 2;
        tap(stage, screen.homeButton);
        frames(20);
        // With 2 hints, a tap shows the faces, and after 180 frames they are hidden again with one
        // hint used. With 0 hints, a tap changes nothing.
        assertEquals("show", cards(stage.getRoot()).get(0).getName());
        frames(180);
        assertEquals(1, LudoScreen.hintFruitCount);
        assertEquals("hide", cards(stage.getRoot()).get(0).getName());

        LudoScreen.hintFruitCount = 0;
        tap(stage, screen.homeButton);
        frames(20);
        assertEquals(0, LudoScreen.hintFruitCount);
        assertEquals("hide", cards(stage.getRoot()).get(0).getName());
    }

    @Test
    public void clearingTheBoardShowsTheResultPanel() {
        // On a 3x3 board, turning over all 4 pairs clears the board. The result panel with retry
        // and home opens on the same stage while the memory screen stays current.
        MemoryScreen screen = start(0);
        for (List<PieceView> pair : pairs(screen).values()) {
            turn(screen, pair.get(0), pair.get(1));
        }
        frames(20);
        assertSame(screen, LudoScreen.instance.getScreen());
        assertNotNull(find(stage, "retry"));
        assertNotNull(find(stage, "home"));
    }
}
