/*
 * Runs a memory pair-matching game on a scene2d stage: show() loads the blank card face and calls
 * buildBoard(), which lays out the buttons, deals a shuffled deck of paired values onto a grid,
 * shows every face briefly and then turns the cards face down. A single listener on the card group
 * handles the two-card turn: it reveals a first and second card, then after a short delay removes
 * a matching pair or turns both back down. When no cards remain, showResultPanel() slides in a
 * panel whose buttons go to the main menu or call reset() and buildBoard() again. The screen leans
 * on static state in LudoScreen for sizes, grid dimensions, sounds, the sound flag and the hint
 * count.
 */
package app.memory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import java.util.ArrayList;
import java.util.Collections;

import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;

import app.ludo.LudoScreen;
import app.dorsafen.MainMenuScreen;
import app.ui.WidgetFactory;
import com.badlogic.gdx.graphics.Texture;

/**
 * Acts as both the libGDX Screen and the fallback input processor, so keyDown sees key events that
 * the stage does not handle.
 */
public class MemoryScreen extends InputAdapter implements Screen {

    /**
     * Set by pause() and cleared by resume(); while true, render() still draws but stops advancing
     * actions on both stages.
     */
    boolean paused;


    private Stage stage;

    private Group boardGroup;  // holds all UI elements except result group


    /**
     * Static, so the hint count shown here is reachable without a screen reference; buildBoard()
     * replaces it each time the board is built.
     */
    public static Label attemptsLabel;

    /**
     * Pair value for each grid cell, indexed [row][col]; -1 marks a cell with no card (the spare
     * cell of an odd grid) or a pair already matched.
     */
    public int[][] cardGrid;
    /**
     * Shared cursor reused by both dealing loops and by the staggered face-down animation, which
     * each reset it to 0 before use.
     */
    public int cardIndex;
    /**
     * Side length of a square card, derived in buildBoard() from the design width, margin, gap and
     * column count.
     */
    public float cardSize;
    /**
     * Spacing between cards and between the outer cards and the margin.
     */
    public float gap;

    /**
     * Holds each pair value twice, shuffled; its size is the number of cards actually dealt.
     */
    public ArrayList<Integer> deck = new ArrayList<>();

    /**
     * Counts turns, not matches: it goes up once for every second card revealed, whether or not
     * the pair matched, and feeds the "Clicks" label.
     */
    public int matchCount;

    private Group cardGroup; // holds the cards

    private AssetManager game;

    /**
     * Result panel group; null whenever the panel is not shown, which showResultPanel() uses as a
     * guard against building it twice.
     */
    private Group resultGroup;
    /**
     * Lives on LudoScreen.uiStage rather than on this stage, so it is drawn before, and therefore
     * under, everything on the game stage.
     */
    private Group backgroundGroup;

    /**
     * Horizontal inset on each side of the board, 2.5% of the design width.
     */
    public float margin;

    /**
     * Face-down image; it must be loaded before any card is turned down, which show() does before
     * calling buildBoard().
     */
    public Texture blankTexture;
    /**
     * The first and second cards revealed in the current turn; both null between turns, and
     * secondCard is only set while firstCard is set.
     */
    public PieceView firstCard;
    public PieceView secondCard;

    /**
     * Shows matchCount; buildBoard() creates it and reset() removes it, so reset() assumes
     * buildBoard() has already run.
     */
    public Label matchLabel;
    public int turnCount;

    /**
     * Despite the field name, this is the "Hints" button; pressing it calls peekCards() when hints
     * remain.
     */
    public Image homeButton;

    /**
     * Blocks the Escape/Back handler in keyDown while a hint, a result panel or a screen change is
     * in progress.
     */
    private boolean inputLocked;


    /**
     * Bottom edge of the top card row in stage coordinates; each later row sits lower by cardSize
     * plus gap.
     */
    public float startY;

    /**
     * Only creates the groups; nothing is built until show() runs buildBoard().
     */
    public MemoryScreen(Stage stage, AssetManager game) {

        this.stage = stage;
        this.game = game;


        // Holds all the UI widgets other than result panel
        boardGroup = new Group();
        // boardGroup is added before cardGroup, so the cards draw over the board backdrop and get
        // hit-tested before it.
        stage.addActor(boardGroup);

        cardGroup = new Group();
        stage.addActor(cardGroup);

        backgroundGroup = new Group();

        // The background goes on the shared UI stage, which render() draws first.
        LudoScreen.uiStage.addActor(backgroundGroup);

    }

    /**
     * Tears down the board state first and then the groups, so the next show() starts from an
     * empty deck and no selection.
     */
    @Override
    public void hide() {

        reset();

        dispose();

    }


    /**
     * Returns counters, selection and deck to their starting values and empties both groups, ready
     * for buildBoard(); the background group is left untouched.
     */
    public void reset() {

        // The deck must be empty here, since buildBoard() appends two copies of every pair value
        // to it.
        deck.clear();

        cardIndex = 0;

        firstCard = null;
        secondCard = null;

        inputLocked = false;

        cardGroup.clear();

        boardGroup.clear();

        matchCount = 0;

        // Needs buildBoard() to have set matchLabel first; on a fresh screen this call would have
        // no label to remove.
        matchLabel.remove();

        turnCount = 0;

    }

    /**
     * Reveals every remaining card for five seconds, then hides them all and spends one hint.
     */
    public void peekCards() {


        // Held until the delayed hide step finishes, so Back cannot leave mid-hint.
        inputLocked = true;

        if (!LudoScreen.soundOn) LudoScreen.clickSound.play();

        // Both groups stop taking touches so no card can be flipped and no button pressed while
        // the faces are showing.
        boardGroup.setTouchable(Touchable.disabled);

        cardGroup.setTouchable(Touchable.disabled);


        System.out.println("touch has been detected ");

        // The Hints button pulses (scales up 0.05 over 0.2 s, then back) before the faces are
        // revealed.
        homeButton.addAction(
                Actions.sequence(

                        Actions.scaleBy(0.05f, 0.05f, 0.20f, Interpolation.sine),

                        Actions.scaleBy(-0.05f, -0.05f, 0.20f, Interpolation.sine)
                        ,
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {

                                // Matched cards were removed from cardGroup, so this loop covers
                                // only the cards still in play.
                                for (int i = 0; i < cardGroup.getChildren().size; i++) {

                                    PieceView card = (PieceView) cardGroup.getChildren().get(i);

                                    // Skips any card whose value is negative; the face texture
                                    // index is value % 18, so value 19 shows m1.png.
                                    if (card.cellSize >= 0) {


                                        card.setName("show");

                                        card.setDrawable(new SpriteDrawable(new Sprite(WidgetFactory.loadTexture(LudoScreen.assetRoot + "m" + (card.cellSize % 18) + ".png", game))));

                                    }

                                }

                                // The delay runs on cardGroup's own action queue, so the faces
                                // stay up for exactly 5 seconds before being hidden again.
                                cardGroup.addAction(Actions.sequence(

                                        Actions.delay(5.00f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {


                                                // Every card is set back to "hide", including one
                                                // the player had turned up before asking for the
                                                // hint; the Hints listener has already cleared
                                                // firstCard and secondCard for that reason.
                                                for (int i = 0; i < cardGroup.getChildren().size; i++) {

                                                    PieceView card = (PieceView) cardGroup.getChildren().get(i);

                                                    card.setName("hide");

                                                    card.setDrawable(new SpriteDrawable(new Sprite(blankTexture)));


                                                }

                                                boardGroup.setTouchable(Touchable.enabled);

                                                cardGroup.setTouchable(Touchable.enabled);


                                                // The hint is spent only once the peek ends, and the
                                                // label is refreshed from the static count.
                                                LudoScreen.hintFruitCount--;

                                                attemptsLabel.setText(LudoScreen.hintFruitCount + "");

                                                // Releases the lock taken at the start of
                                                // peekCards(), re-enabling the Back key.
                                                inputLocked = false;



                                            }
                                        })

                                ));


                            }
                        })


                )
        );


    }

    /**
     * Lays out the whole game: computes card geometry, adds the background, buttons and labels,
     * deals the deck into cardGrid, creates one card per dealt value and queues the intro that
     * turns them face down.
     */
    public void buildBoard() {


        // Grids of up to three rows get a wider gap, a quarter of the width shared among cols+1
        // gaps instead of a tenth. If designWidth were 720 with 4 columns, gap = 180 / 5 = 36.
        if (LudoScreen.gridRows <= 3) gap = (LudoScreen.designWidth * 0.25f) / (LudoScreen.gridCols + 1);

        else gap = (LudoScreen.designWidth * 0.1f) / (LudoScreen.gridCols + 1);


        // Continuing that example, margin = 720 × 0.025 = 18.
        margin = LudoScreen.designWidth * 0.025f;

        // Width left for the cards after both margins and every gap: 720 − 36 − 36 × 5 = 504 in
        // that example.
        float usableWidth = LudoScreen.designWidth - (2 * margin) - (gap * (LudoScreen.gridCols + 1));

        // Split evenly across the columns: 504 / 4 = 126 per card in that example.
        cardSize = (usableWidth / (LudoScreen.gridCols));


        // Centres the grid vertically around half the design height: half of the total grid height
        // (cards plus half-gaps) is added to the midpoint, and cardSize is subtracted because
        // actor y is the bottom edge of the top row.
        startY = (LudoScreen.designHeight * 0.5f) +
                (((LudoScreen.gridRows * cardSize) + (gap / 2 * (LudoScreen.gridRows + 1))) / 2) - cardSize;


        // Full-screen background, added to the UI-stage group.
        WidgetFactory.addNamedImage(backgroundGroup, LudoScreen.assetRoot + "bg.jpg", 0, 0,
                LudoScreen.designWidth, LudoScreen.designHeight, 1f, true, Touchable.enabled, "", game);


        // Backdrop panel across the board; its y is the top of the top row and its height is
        // negative, so it extends downward over every row and gap.
        WidgetFactory.addNamedImage(boardGroup, LudoScreen.assetRoot + "trans2.png", margin, startY + cardSize, LudoScreen.designWidth - (2 * margin),
                -((cardSize * LudoScreen.gridRows) + (gap * (LudoScreen.gridRows + 1))), 1f, true, Touchable.enabled, "play", game);

        // Back button at the top-left; the label container is stored as its user object so the
        // press animation can scale it together with the button.
        Image exitButton = WidgetFactory.addNamedImage(boardGroup, LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0f, LudoScreen.designHeight * 0.93f,
                LudoScreen.designWidth * 0.15f, LudoScreen.designWidth * 0.10f, 1f, true, Touchable.enabled, "exit", game);

        // The label sits at one third of the button's width and height, offset from its corner.
        exitButton.setUserObject(WidgetFactory.addContainerLabel(boardGroup, "Back", LudoScreen.fontNormal, Color.WHITE,
                exitButton.getX() + (exitButton.getWidth() * 0.33f),
                exitButton.getY() + (exitButton.getHeight() * 0.33f),
                LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));

        // The "Clicks" panel is touch-disabled; it only carries the turn-counter labels.
        Image clicksButton = WidgetFactory.addTintedImageNamed(boardGroup, LudoScreen.assetRoot + "newb.png", Color.WHITE, LudoScreen.designWidth * 0.2f, LudoScreen.designHeight * 0.9f,
                LudoScreen.designWidth * 0.25f, LudoScreen.designWidth * 0.16f, 1f, true, Touchable.disabled, game, "home");


        WidgetFactory.addLabel(boardGroup, "Clicks", LudoScreen.fontLarge, Color.WHITE,
                clicksButton.getX() + (clicksButton.getWidth() * 0.37f),
                clicksButton.getY() + (clicksButton.getHeight() * 0.625f),
                LudoScreen.designWidth * 0.05f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2);

        // The label starts from matchCount, which is 0 after reset().
        matchLabel = WidgetFactory.addLabel(boardGroup, matchCount + "", LudoScreen.fontLarge, Color.WHITE,
                clicksButton.getX() + (clicksButton.getWidth() * 0.37f),
                clicksButton.getY() + (clicksButton.getHeight() * 0.35f),
                LudoScreen.designWidth * 0.05f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2);



        // The Hints button, placed at 55% of the width beside the Clicks panel at 20%.
        homeButton = WidgetFactory.addTintedImageNamed(boardGroup, LudoScreen.assetRoot + "newb.png", Color.WHITE, LudoScreen.designWidth * 0.55f, LudoScreen.designHeight * 0.9f,
                LudoScreen.designWidth * 0.25f, LudoScreen.designWidth * 0.16f, 1f, true, Touchable.enabled, game, "home");




        WidgetFactory.addLabel(boardGroup, "Hints", LudoScreen.fontLarge, Color.WHITE,
                homeButton.getX() + (homeButton.getWidth() * 0.37f),
                homeButton.getY() + (homeButton.getHeight() * 0.625f),
                LudoScreen.designWidth * 0.05f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2);

        // Shows the static LudoScreen.hintFruitCount, which peekCards() decrements.
        attemptsLabel = WidgetFactory.addLabel(boardGroup, LudoScreen.hintFruitCount + "", LudoScreen.fontLarge, Color.WHITE,
                homeButton.getX() + (homeButton.getWidth() * 0.37f),
                homeButton.getY() + (homeButton.getHeight() * 0.35f),
                LudoScreen.designWidth * 0.05f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2);



        // The name records the toggle state: "soff" when LudoScreen.soundOn is true, otherwise
        // "son"; the touch handler reads the name to decide which way to switch.
        Image soundButton = WidgetFactory.addNamedImage(boardGroup, LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.85f, LudoScreen.designHeight * 0.93f,
                LudoScreen.designWidth * 0.15f, LudoScreen.designWidth * 0.10f, 1f, true, Touchable.enabled, (LudoScreen.soundOn ? "soff" : "son"), game);

        soundButton.setUserObject(WidgetFactory.addContainerLabel(boardGroup, "Sound", LudoScreen.fontNormal, Color.WHITE,
                soundButton.getX() + (soundButton.getWidth() * 0.33f),
                soundButton.getY() + (soundButton.getHeight() * 0.33f),
                LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));


        // A true soundOn is drawn greyed out, matching the code elsewhere, which plays sounds only
        // when soundOn is false.
        if (LudoScreen.soundOn) {

            soundButton.setColor(Color.GRAY);

            ((Label) ((Container) soundButton.getUserObject()).getActor()).setColor(Color.GRAY);

        }


        // Toggles the sound flag once a short press animation has finished.
        soundButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Only the first touch pointer counts, so a second finger cannot trigger the
                // toggle.
                if (pointer == 0) {

                    // The board stops taking touches during the 0.2 s animation and is re-enabled
                    // in the run step, which blocks double presses.
                    boardGroup.setTouchable(Touchable.disabled);

                    final Container container = (Container) (soundButton.getUserObject());

                    if (container != null) {

                        container.addAction(Actions.sequence(
                                Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                Actions.scaleTo(1f, 1f, 0.1f)
                        ));

                    }

                    soundButton.addAction(Actions.sequence(
                            Actions.scaleTo(0.95f, 0.95f, 0.1f),
                            Actions.scaleTo(1f, 1f, 0.1f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {


                                    // Switches according to the stored name. "soff" → "son" sets
                                    // soundOn false and turns the button white; "son" → "soff"
                                    // sets soundOn true and turns it grey.
                                    if ("soff".equals(soundButton.getName())) {

                                        soundButton.setName("son");

                                        LudoScreen.soundOn = false;

                                        soundButton.setColor(Color.WHITE);

                                        ((Label) container.getActor()).setColor(Color.WHITE);

                                        ((Label) ((Container) soundButton.getUserObject()).getActor()).setColor(Color.WHITE);

                                        boardGroup.setTouchable(Touchable.enabled);

                                        inputLocked = false;


                                    } else if ("son".equals(soundButton.getName())) {

                                        soundButton.setName("soff");

                                        LudoScreen.soundOn = true;

                                        soundButton.setColor(Color.GRAY);

                                        ((Label) container.getActor()).setColor(Color.GRAY);


                                        boardGroup.setTouchable(Touchable.enabled);

                                        inputLocked = false;

                                    }


                                }
                            })));


                }

                // Returning false means this listener gets no touchUp or drag events for the
                // touch; the action has already been scheduled.
                return false;

            }


        });

        // After the press animation, fades the stage out, swaps to the main menu and fades back
        // in.
        exitButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (pointer == 0) {

                    boardGroup.setTouchable(Touchable.disabled);

                    final Container container = (Container) (exitButton.getUserObject());

                    if (container != null) {

                        container.addAction(Actions.sequence(
                                Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                Actions.scaleTo(1f, 1f, 0.1f)
                        ));

                    }

                    exitButton.addAction(Actions.sequence(
                            Actions.scaleTo(0.95f, 0.95f, 0.1f),
                            Actions.scaleTo(1f, 1f, 0.1f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {

                                    // The fade-in runs on the same stage that is handed to
                                    // MainMenuScreen, so the new screen appears as the stage fades
                                    // back.
                                    stage.addAction(Actions.sequence(Actions.fadeOut(0.3f),

                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {

                                                    inputLocked = false;

                                                    // A new MainMenuScreen gets this screen's stage and
                                                    // asset manager.
                                                    LudoScreen.instance.setScreen(
                                                            new MainMenuScreen(stage, game)
                                                    );

                                                }
                                            }),

                                            Actions.delay(0.2f),

                                            Actions.fadeIn(0.3f)

                                    ));

                                }
                            })));


                }

                return false;

            }


        });


        // Starts a hint when hints remain and the card group is accepting touches.
        homeButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                System.out.println("touch down outside " + LudoScreen.hintFruitCount + "  " + firstCard + "  " + secondCard + "  " + cardGroup.isTouchable());

                // No hint starts with zero hints, or for any touch other than the first pointer.
                if (pointer == 0 && LudoScreen.hintFruitCount > 0) {


                    // cardGroup is untouchable during the intro, while a pair is being judged and
                    // during a peek, so a hint cannot start in any of those windows.
                    if (cardGroup.isTouchable()) {

                        // Clears any half-finished turn, since peekCards() turns every card face
                        // down when it ends.
                        firstCard = null;

                        secondCard = null;

                        peekCards();

                    }


                }

                return false;
            }


        });

        // Sized from the static grid dimensions on each build, so a new rows/cols setting takes
        // effect on retry.
        cardGrid = new int[LudoScreen.gridRows][LudoScreen.gridCols];

        cardIndex = 0;

        // Uses an even card count: one cell is left empty on an odd grid. A 3×3 grid gives 9 − 1 =
        // 8 cards, values 0–3, each twice.
        int MAX_CARDS = (LudoScreen.gridRows * LudoScreen.gridCols) % 2 == 0 ? (LudoScreen.gridRows * LudoScreen.gridCols) : (LudoScreen.gridRows * LudoScreen.gridCols) - 1;


        // Two identical loops put each pair value into the deck twice.
        for (int i = 0; i < MAX_CARDS / 2; i++) deck.add(i);

        for (int i = 0; i < MAX_CARDS / 2; i++) deck.add(i);

        // Shuffles the pairs across the grid; the dealing below only reads the deck in order.
        Collections.shuffle(deck);

        System.out.println(deck.size() + " list  " + deck);

        // Fills cardGrid row by row from the deck; cells after the deck runs out get -1, which on
        // an odd grid is only the last cell.
        for (int r = 0; r < LudoScreen.gridRows; r++) {
            for (int c = 0; c < LudoScreen.gridCols; c++) {

                // In the 3×3 example, cells 0–7 take deck values and cell [2][2] gets -1.
                if (cardIndex < deck.size()) cardGrid[r][c] = deck.get(cardIndex);

                else cardGrid[r][c] = -1;

                cardIndex++;

            }

        }

        cardIndex = 0;

        // Cards cannot be flipped until the intro has turned every one face down.
        cardGroup.setTouchable(Touchable.disabled);

        // Creates one card actor per dealt value, in the same row-major order, so child index i of
        // cardGroup matches deck index i.
        for (int r = 0; r < LudoScreen.gridRows; r++) {

            for (int c = 0; c < LudoScreen.gridCols; c++) {


                if (cardIndex < deck.size()) {

                    // Cards are created face up with name "show". Their x is margin + gap·(c+1) +
                    // cardSize·c, and y steps down from startY. On an odd grid the last row is
                    // shifted right by half a card plus half a gap, so the row with the empty cell
                    // stays centred.
                    WidgetFactory.addAnimatedImage(cardGroup, LudoScreen.assetRoot + "m" + (cardGrid[r][c] % 18) + ".png", r, c, cardGrid[r][c],
                            margin + (gap * (c + 1)) + (cardSize * c) +
                                    ((LudoScreen.gridRows * LudoScreen.gridCols) % 2 != 0 ?
                                            (r == LudoScreen.gridRows - 1 ? ((cardSize / 2) + (gap / 2)) : 0) : 0),
                            startY - (gap * (r + 1)) - (cardSize * r), cardSize, cardSize, 1f, true, Touchable.enabled, "show", game);

                }

                cardIndex++;

            }

        }


        // All faces stay visible for gridRows seconds before they start turning face down.
        cardGroup.addAction(
                Actions.sequence(

                        Actions.delay(LudoScreen.gridRows + 0),

                        Actions.run(new Runnable() {
                            @Override
                            public void run() {

                                cardIndex = 0;

                                // Repeats once per dealt card, turning children down in index
                                // order; the count matches the child count because one card was
                                // created per deck entry.
                                cardGroup.addAction(Actions.repeat(deck.size(),
                                        Actions.sequence(

                                                Actions.delay(cardIndex),

                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        // cardIndex is the cursor here, and it advances once
                                                        // per repeat.
                                                        PieceView card = (PieceView) cardGroup.getChildren().get(cardIndex);

                                                        card.setName("hide");

                                                        card.setDrawable(new SpriteDrawable(new Sprite(blankTexture)));

                                                        // The last card turned down unlocks the card group,
                                                        // so play can begin.
                                                        if (++cardIndex == deck.size())
                                                            cardGroup.setTouchable(Touchable.enabled);


                                                    }
                                                })


                                        )

                                ));


                            }
                        })
                )
        );

        // The card listener is added on every build. reset() clears cardGroup, which in scene2d
        // also drops its listeners, so the listeners do not pile up on retry.
        attachCardListener();

    }

    /**
     * Builds the end-of-game panel off-screen to the left, slides it in, and only then starts
     * listening for its buttons.
     */
    public void showResultPanel() {

        // A second call while a panel exists does nothing.
        if (resultGroup == null) {

            inputLocked = true;


            resultGroup = new Group();
            stage.addActor(resultGroup);

            // Starts one scaled design width to the left, so it is fully off-screen before sliding
            // to x = 0.
            resultGroup.setPosition(-LudoScreen.designWidth * LudoScreen.scale, 0);

            if (!LudoScreen.soundOn) LudoScreen.passSound.play();


            // A transparent image four times the design size, centred on the screen, stays hidden
            // until the slide finishes and then takes touches aimed anywhere outside the buttons.
            final Image overlay = WidgetFactory.addNamedImage(resultGroup, LudoScreen.assetRoot + "trans2.png", -LudoScreen.designWidth * 2, -LudoScreen.designHeight * 2,
                    LudoScreen.designWidth * 4, LudoScreen.designHeight * 4, 1f, false, Touchable.enabled, null, game);

            WidgetFactory.addNamedImage(resultGroup, LudoScreen.assetRoot + "bg.jpg", LudoScreen.designWidth * 0.075f, LudoScreen.designHeight * 0.475f,
                    LudoScreen.designWidth * 0.85f, LudoScreen.designWidth * 0.35f, 1f, true, Touchable.disabled, null, game);


            // Picks one of two messages at random.
            WidgetFactory.addCenteredLabel(resultGroup, (LudoScreen.random.nextInt(2) == 0 ? " GREAT  WORK !!!" : "YOU  DID  A  GOOD  JOB!!"),
                    LudoScreen.fontTitle, Color.WHITE, LudoScreen.designWidth * 0.4725f, LudoScreen.designHeight * 0.62f,
                    LudoScreen.designWidth * 0.05f, 1, true, Touchable.disabled);


            Image homeButton = WidgetFactory.addNamedImage(resultGroup, LudoScreen.assetRoot + "newb.png",
                    LudoScreen.designWidth * 0.20f, LudoScreen.designHeight * 0.488f, LudoScreen.designWidth * 0.20f, LudoScreen.designWidth * 0.12f, 1f, true, Touchable.enabled, "home", game);

            homeButton.setUserObject(WidgetFactory.addContainerLabel(resultGroup, "Home", LudoScreen.fontTitle, Color.WHITE,
                    homeButton.getX() + (homeButton.getWidth() * 0.38f),
                    homeButton.getY() + (homeButton.getHeight() * 0.4f),
                    LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));


            Image retryButton = WidgetFactory.addNamedImage(resultGroup, LudoScreen.assetRoot + "newb.png",
                    LudoScreen.designWidth * 0.60f, LudoScreen.designHeight * 0.488f, LudoScreen.designWidth * 0.20f, LudoScreen.designWidth * 0.12f, 1f, true, Touchable.enabled, "retry", game);

            retryButton.setUserObject(WidgetFactory.addContainerLabel(resultGroup, "Replay", LudoScreen.fontTitle, Color.WHITE,
                    retryButton.getX() + (retryButton.getWidth() * 0.38f),
                    retryButton.getY() + (retryButton.getHeight() * 0.4f),
                    LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));



            // Slides the panel in over 0.41 s with an ease-out curve.
            resultGroup.addAction(Actions.sequence(
                    Actions.moveTo(0f, 0f, 0.41f, Interpolation.pow3Out),

                    Actions.run(new Runnable() {
                        @Override
                        public void run() {

                            // The overlay becomes visible only after the slide, so its coverage
                            // begins once the panel is in place.
                            overlay.setVisible(true);

                            // One listener on the whole panel hit-tests the touch and acts on the
                            // name of the actor under it.
                            resultGroup.addListener(new InputListener() {
                                @Override
                                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                    if (pointer == 0) {
                                        // 1) hit detect precisely at (x, y)
                                        Actor hit = resultGroup.hit(x, y, true);

                                        // constrain to clickable names
                                        if (hit == null) return false;

                                        // Hits on the overlay and the message image return here,
                                        // because they were created with a null name; labels are
                                        // touch-disabled and never hit.
                                        final String name = hit.getName();
                                        if (name == null) return false;

                                        // sound
                                        if (!LudoScreen.soundOn) LudoScreen.clickSound.play();

                                        // 2) tiny press animation on the label container
                                        final Actor parent = (Container) hit.getUserObject();
                                        if (parent != null) {
                                            parent.addAction(Actions.sequence(
                                                    Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                                    Actions.scaleTo(1.0f, 1.0f, 0.1f)
                                            ));
                                        }

                                        // 3) run the press animation, then act on the pressed button
                                        hit.addAction(Actions.sequence(
                                                Actions.scaleTo(0.95f, 0.95f, 0.1f),
                                                Actions.scaleTo(1.0f, 1.0f, 0.1f),

                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        overlay.setVisible(false);

                                                        // When a platform listener is present, one press in
                                                        // three, on average, shows an interstitial ad
                                                        // (nextInt(3) returns 1 with probability 1/3).
                                                        if (LudoScreen.instance.listener != null && LudoScreen.random.nextInt(3) == 1)
                                                            LudoScreen.instance.listener.showInterstitial();


                                                        // "home" empties the panel, removes it and switches
                                                        // to the main menu under a fade, like the Back
                                                        // button.
                                                        if ("home".equals(name)) {

                                                            stage.addAction(
                                                                    Actions.sequence(
                                                                            Actions.fadeOut(0.35f),

                                                                            Actions.run(new Runnable() {
                                                                                @Override
                                                                                public void run() {

                                                                                    resultGroup.clear();

                                                                                    resultGroup.remove();

                                                                                    LudoScreen.instance.setScreen(
                                                                                            new MainMenuScreen(stage, game));

                                                                                }
                                                                            }),

                                                                            Actions.delay(0.2f),
                                                                            Actions.fadeIn(0.35f)

                                                                    ));

                                                        } else if ("rate".equals(name)) {

                                                            Gdx.net.openURI(LudoScreen.instance.listener.getRateUrl());

                                                            stage.addAction(
                                                                    Actions.sequence(
                                                                            Actions.fadeOut(0.35f),

                                                                            Actions.run(new Runnable() {
                                                                                @Override
                                                                                public void run() {

                                                                                    resultGroup.clear();

                                                                                    resultGroup.remove();

                                                                                    LudoScreen.instance.setScreen(
                                                                                            new MainMenuScreen(stage, game));


                                                                                }
                                                                            }),

                                                                            Actions.delay(0.2f),
                                                                            Actions.fadeIn(0.35f)

                                                                    ));

                                                        } else if ("retry".equals(name)) {

                                                            // "retry" slides the panel out to the right, then
                                                            // discards it and rebuilds the board on this screen.
                                                            resultGroup.addAction(Actions.sequence(

                                                                    Actions.moveTo(LudoScreen.designWidth * LudoScreen.scale, 0f, 0.41f, Interpolation.pow3Out),

                                                                    Actions.run(new Runnable() {
                                                                        @Override
                                                                        public void run() {

                                                                            resultGroup.clear();

                                                                            resultGroup.remove();

                                                                            // Clearing the field lets showResultPanel() build a
                                                                            // fresh panel at the end of the next game.
                                                                            resultGroup = null;


                                                                            // reset() must come before buildBoard(), because
                                                                            // buildBoard() appends to the deck and adds new card
                                                                            // actors.
                                                                            reset();


                                                                            buildBoard();


                                                                        }
                                                                    })


                                                            ));


                                                        }

                                                    }
                                                })
                                        ));
                                    }
                                    return false;
                                }
                            });

                        }
                    })
            ));


        }

    }

    /**
     * Handles the two-card turn: the first tap reveals a card, the second reveals another and
     * locks the group, and a delayed step scores the turn and either removes the pair or turns
     * both back down.
     */
    public void attachCardListener() {

        cardGroup.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (pointer == 0) {

                    // Hit-tests within the card group, so only card actors can come back here.
                    PieceView card = (PieceView) cardGroup.hit(x, y, true);

                    // Only face-down cards react, which stops a card already showing from being
                    // chosen twice in one turn.
                    if (card != null && card.getName().equals("hide")) {

                        card.setName("show");

                        card.setDrawable(new SpriteDrawable(new Sprite(WidgetFactory.loadTexture(LudoScreen.assetRoot + "m" + (card.cellSize % 18) + ".png", game))));


                        // The first card waits face up, with no timer, until a second card is
                        // chosen.
                        if (firstCard == null) {

                            firstCard = card;

                            if (!LudoScreen.soundOn) LudoScreen.openSound.play();


                        } else if (secondCard == null) {

                            // Locked before the delay so no third card can be revealed while the
                            // pair is judged.
                            cardGroup.setTouchable(Touchable.disabled);

                            secondCard = card;

                            if (!LudoScreen.soundOn) LudoScreen.openSound.play();

                            // Waits 0.45 s so the player sees the second face before the result.
                            cardGroup.addAction(Actions.sequence(

                                            Actions.delay(0.45f),

                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // Counts the turn whether or not it matched; the
                                                    // label fades out, changes text and fades back in.
                                                    matchCount++;

                                                    matchLabel.addAction(
                                                            Actions.sequence(
                                                                    Actions.fadeOut(0.15f),

                                                                    Actions.run(new Runnable() {
                                                                        @Override
                                                                        public void run() {

                                                                            matchLabel.setText(matchCount + "");

                                                                        }
                                                                    }),

                                                                    Actions.fadeIn(0.15f)
                                                            )
                                                    );


                                                    System.out.println(" checking same found or  " + ((firstCard.cellSize % 18) + "   " + (secondCard.cellSize % 18)));


                                                    // A match needs the first card's cell to still hold
                                                    // a value and both values equal modulo 18, the same
                                                    // index used to pick the face texture.
                                                    if (cardGrid[firstCard.cellRow][firstCard.cellCol] != -1 &&
                                                            (firstCard.cellSize % 18) == (secondCard.cellSize % 18)) {


                                                        if (!LudoScreen.soundOn) LudoScreen.finalSound.play();


                                                        // Marks both cells empty in cardGrid before the
                                                        // actors are removed.
                                                        cardGrid[firstCard.cellRow][firstCard.cellCol] = -1;

                                                        cardGrid[secondCard.cellRow][secondCard.cellCol] = -1;


                                                        // Removing the actors shrinks cardGroup's children,
                                                        // which the end-of-game check below counts.
                                                        firstCard.remove();

                                                        secondCard.remove();

                                                        firstCard = null;

                                                        secondCard = null;


                                                        // The game ends when no cards remain.
                                                        if (cardGroup.getChildren().size == 0 ||
                                                                (cardGroup.getChildren().size == 1 && ((LudoScreen.gridRows * LudoScreen.gridCols) % 2 != 0))) {

                                                            System.out.println(" game has been over ");


                                                            showResultPanel();

                                                        } else {


                                                            // Otherwise the group unlocks for the next turn.
                                                            cardGroup.setTouchable(Touchable.enabled);

                                                        }


                                                    } else {

                                                        // On a mismatch both cards go back to the blank face
                                                        // and "hide", so they can be chosen again.
                                                        if (!LudoScreen.soundOn) LudoScreen.cutSound.play();

                                                        firstCard.setDrawable(new SpriteDrawable(new Sprite(blankTexture)));

                                                        secondCard.setDrawable(new SpriteDrawable(new Sprite(blankTexture)));

                                                        firstCard.setName("hide");

                                                        secondCard.setName("hide");


                                                        firstCard = null;

                                                        secondCard = null;

                                                        // Unlocks only after both selections are cleared, so
                                                        // the next tap starts a fresh turn.
                                                        cardGroup.setTouchable(Touchable.enabled);

                                                    }

                                                }
                                            })


                                    )
                            );


                        }

                    }

                }

                // Returning false stops this listener getting further touch events for this press.
                return false;
            }

        });

    }



    /**
     * Only clears the flag, so render() resumes advancing actions.
     */
    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
    }

    /**
     * Hides the banner, loads the blank card texture, builds the board and routes input to the
     * stage first, then to this screen.
     */
    @Override
    public void show() {


        if (LudoScreen.instance.listener != null) LudoScreen.instance.listener.setBannerVisibility(false, true);

        // Loaded before buildBoard(), whose intro and mismatch steps set this texture on cards.
        blankTexture = WidgetFactory.loadTexture(LudoScreen.assetRoot + "blank.png", game);

        buildBoard();

        // The multiplexer offers each event to the stage first; keyDown here runs only when the
        // stage does not handle the key.
        Gdx.input.setInputProcessor(new InputMultiplexer(stage,  this));

        // Catching BACK keeps Android from handling the back key itself, so keyDown receives it.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);



    }

    /**
     * Updates the viewport for the new window size, then pins the camera.
     */
    @Override
    public void resize(int width, int height) {

        stage.getViewport().update(width, height);

        // The two-argument viewport update does not re-centre the camera, so these lines place its
        // centre at (360, 640) in world units.
        stage.getCamera().position.x = 360.0f;

        stage.getCamera().position.y = 640.0f;

        stage.getCamera().update();

    }

    /**
     * Empties and detaches the board, any result panel and the background; boardGroup and
     * resultGroup are then set to null.
     */
    public void dispose() {

        // The null checks make a second call harmless for these groups.
        if (boardGroup != null) {

            boardGroup.clear();

            boardGroup.remove();

            boardGroup = null;
        }

        if (resultGroup != null) {

            resultGroup.clear();

            resultGroup.remove();

            resultGroup = null;
        }


        inputLocked = false;


        // The background group is detached but the field keeps its reference.
        if (backgroundGroup != null) {

            backgroundGroup.clear();

            backgroundGroup.remove();

        }

    }

    /**
     * Clears to black, advances both stages unless paused, then draws the UI stage under the game
     * stage.
     */
    @Override
    public void render(float v) {

        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


        // While paused, actions and animations freeze but the last frame is still drawn.
        if (!paused) {

            LudoScreen.uiStage.act();

            stage.act();

        }

        // The UI stage, which holds the background, is drawn first so the game stage appears on
        // top.
        LudoScreen.uiStage.draw();

        stage.draw();


    }

    /**
     * Escape or Back returns to the main menu with a fade, unless inputLocked is set.
     */
    @Override
    public boolean keyDown(int keyCode) {

        System.out.println(" back pressed outer " + inputLocked);

        // A locked screen ignores the key, so a hint in progress, the result panel, or a screen
        // change already under way cannot be interrupted.
        if ((Input.Keys.ESCAPE == keyCode || Input.Keys.BACK == keyCode) && !inputLocked) {


            if (!LudoScreen.soundOn) LudoScreen.clickSound.play();


            System.out.println("back pressed from main page");


            // Set before the fade starts so repeated presses during the transition do nothing.
            inputLocked = true;

            // The same fade-out, swap and fade-in sequence as the Back button, sharing the stage
            // with the new menu screen.
            stage.addAction(Actions.sequence(Actions.fadeOut(0.3f),

                    Actions.run(new Runnable() {
                        @Override
                        public void run() {


                            LudoScreen.instance.setScreen(
                                    new MainMenuScreen(stage, game)
                            );

                        }
                    }),

                    Actions.delay(0.2f),

                    Actions.fadeIn(0.3f)

            ));


        }

        return false;

    }


}
