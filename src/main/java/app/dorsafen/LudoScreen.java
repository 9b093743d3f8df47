/*
 * Runs a Ludo match on a scene2d Stage: it lays out the board, seats human and CPU players, rolls
 * the dice, picks moves and shows the pause menu and game-over panel. show() creates the groups
 * and dice frames, then calls layoutBoard, which builds the tracks, labels and dice and ends with
 * nextTurn(false). nextTurn either waits for a tap on the dice or calls rollDice, and rollDice
 * sets diceValue and then uses chooseMove to move a piece or pass the turn. The static fields
 * (players, currentPlayer, diceValue, boardGroup and the move flags) hold the match state for the
 * whole turn cycle. Names such as designWidth, playerCount, humanPlayers, variation and random
 * come from the static import of app.ludo.LudoScreen.
 */
package app.dorsafen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;
import app.ludo.MemoryCard;
import app.ui.AnimatedActor;
import app.ui.Piece;
import app.ui.Track;
import app.ui.WidgetFactory;
import com.badlogic.gdx.math.Interpolation;

import static app.ludo.LudoScreen.*;

/**
 * Extends InputAdapter so that keyDown receives BACK and ESCAPE. show() puts this object ahead of
 * the stage in an InputMultiplexer, so key events reach it first.
 */
public class LudoScreen extends InputAdapter implements Screen {

    /**
     * Both are set to 15 in layoutBoard, where pathLength is the number of cells across the board
     * and so fixes cellSize.
     */
    public static int moveLimit, pathLength;
    /**
     * currentPlayer is a seat index into players. diceValue holds the last roll, kept between 1
     * and 6, and chooseMove reads it.
     */
    public static int currentPlayer, diceValue;
    /**
     * One Track per seat, indexed by seat and filled by createPlayers. clearBoard nulls the pieces
     * inside each track.
     */
    public static Track[] players;
    public static Label infoLabel;
    /**
     * clearBoard resets this to 0.
     */
    public static byte state;
    /**
     * Set to the screen being shown in show(). Inside this class the unqualified name means this
     * field, not the one on app.ludo.LudoScreen.
     */
    public static LudoScreen instance;
    /**
     * Written as a side effect of isHumanPlayer, so it describes the last seat that was asked
     * about, which is not always currentPlayer.
     */
    static boolean humanTurn;
    /**
     * Holds the board, tokens, labels and dice. show() creates it again each time and dispose sets
     * it to null.
     */
    public static Group boardGroup;
    /**
     * Set by layoutBoard. Most vertical positions on the board are measured downward from boardY
     * in multiples of cellSize.
     */
    public static float margin, boardY, cellSize;

    /**
     * Four scratch slots per piece index, filled by chooseMove: pieces that can advance normally.
     * rollDice reads them right after chooseMove to decide whether to move by itself.
     */
    static boolean[] normalMove = new boolean[4];
    /**
     * Pieces whose move would land on an enemy, according to Track.hasEnemyAhead.
     */
    static boolean[] cuttingMove = new boolean[4];
    /**
     * Pieces that are not yet active but may enter because the roll is a six.
     */
    static boolean[] nonActiveMove = new boolean[4];
    /**
     * The current step of each normally movable piece. Pieces that cannot move stay at 0, and
     * chooseMove compares these values to find the furthest piece.
     */
    static int[] moveSteps = new int[4];

    /**
     * The three overlay groups are null while not shown. endGroup being set also stops nextTurn
     * from changing turns.
     */
    Group menuGroup;
    Group gameGroup;
    Group endGroup;
    public Image diceImage;
    public Image flashImage;
    /**
     * tokenImages are per-seat turn markers, and only the current seat's marker is visible.
     * tokenFrameImages are the matching side frames.
     */
    public Image[] tokenImages,tokenFrameImages;
    public Image exitButton;
    public Label[] playerLabels;
    public Image rectImage;
    /**
     * The spinning dice actor, built from diceSprites. diceImage is the still face shown after a
     * roll and is also the touch target named diceanim.
     */
    public AnimatedActor dice;
    TextureRegion[] diceSprites;
    Image leftArrow, rightArrow;
    public Image boardImage;
    public  Stage stage;
    public AssetManager assets;
    /**
     * paused stops the stages from acting in render. menuOpen stops keyDown from opening a second
     * menu.
     */
    boolean paused, menuOpen;

    /**
     * Only prepares rootGroup on uiStage. The board itself is built later in show().
     */
    public LudoScreen(Stage s, AssetManager a) {
        stage = s;
        assets = a;
        rootGroup = new Group();
        uiStage.addActor(rootGroup);
    }

    // the first players, up to the number of human players, are controlled by users
    public static boolean isHumanPlayer(int v) {
        // Side effect: caches the answer in humanTurn. With humanPlayers = 1, seat 0 returns true
        // and seats 1 to 3 return false.
        humanTurn = v < humanPlayers;
        return humanTurn;
    }

    @Override
    public void hide() {
        System.out.println(" hide has been called ");
        // Removes the pieces, dice and labels before the screen is replaced. menuOpen is reset so
        // BACK can open the menu again after a new show().
        clearBoard();
        menuOpen = false;
        dispose();
    }

    /**
     * Builds the board, tokens, labels and dice for playerCount players, then starts the first turn.
     * The board is 15 cells across and takes 98% of the width. For a 360 by 640 design, cellSize =
     * 352.8 / 15 = 23.52, margin = 3.6 and boardY = 640 - 143.6 + 23.52 = 519.92.
     */
    public void layoutBoard() {
        // moveLimit gets the same value as the board width in cells.
        pathLength = moveLimit = 15;
        float w = designWidth;
        float h = designHeight;
        cellSize = w * (0.98f) / pathLength;
        margin = (w * (0.02f)) / 2;
        boardY = h - ((h - (w * (0.98f))) / 2) + cellSize;
        // The board ignores touches until nextTurn enables it for a human seat.
        boardGroup.setTouchable(Touchable.disabled);
        // A 0.1 by 0.1 image whose action queue rollDice uses to time CPU moves. Calling
        // clearActions on it cancels a pending CPU move.
        flashImage = WidgetFactory.addImage(boardGroup, assetRoot + "white.png", w * 1.85f, h * 0.9f, 0.1f, 0.1f, 1f, 1f, true, Touchable.disabled, assets);
        // The background goes on rootGroup, which lives on uiStage. render draws uiStage first, so
        // the background sits behind the board.
        WidgetFactory.addImage(rootGroup, assetRoot + "bg.jpg", 0, 0, designWidth, designHeight, 1f, 1f, true, Touchable.disabled, assets);
        boardImage = WidgetFactory.addImage(boardGroup, assetRoot + "board.png", margin, boardY - w, w - margin * 2, w - margin * 2, 1f, 1f, true, Touchable.disabled,
                assets);
        // Turns the board by boardRotation quarter turns. createPlayers maps sprite indices from
        // the same boardRotation.
        boardImage.setRotation(boardRotation * 90);
        rectImage = WidgetFactory.addSquareImage(boardGroup, assetRoot + "rect.png", 0, boardY - cellSize * 15, cellSize * 6, (6.1f) * cellSize, .1f, false, Touchable.disabled, assets);
        // The right arrow is a flipped copy of the same sign image. Both start hidden, and
        // showTurnArrow shows and animates one of them per turn.
        leftArrow = WidgetFactory.addImage(gameGroup, assetRoot + "sign.png", w * 0.4f, h * 0.9f, w * 0.08f, w * 0.09f, 1f, 1f, false, Touchable.disabled, assets);
        rightArrow = WidgetFactory.addFlippedImage(gameGroup, assetRoot + "sign.png", w * 0.5f, h * 0.9f, w * 0.08f, w * 0.09f, 1f, false, Touchable.disabled, assets, true, false);
        // All per-player arrays are sized by playerCount and indexed by seat.
        players = new Track[playerCount];
        tokenImages = new Image[playerCount];
        tokenFrameImages = new Image[playerCount];
        // Must come after the players array is allocated and after cellSize and boardY are set,
        // because the track positions use them.
        createPlayers();
        // Markers and frames are two cells square, about 47 units at cellSize 23.52.
        float layerSize = cellSize * 2;
        for (byte j = 0; j < playerCount; j++) {

            // bottom left,top left, top right,bottom right
            if (players[j].kind == 0) {
                tokenImages[j] = WidgetFactory.addImage(boardGroup, assetRoot + "b" + j + ".png", w * 0.2575f, h * 0.150f, layerSize, layerSize, 1f, 1f, true, Touchable.disabled, assets);
                tokenFrameImages[j] = WidgetFactory.addImage(boardGroup, assetRoot + "f" + j + ".png", w * 0.075f, h * 0.15f + 0 * layerSize, layerSize, layerSize, 1f, 1f, true, Touchable.disabled, assets);
            } else if (players[j].kind == 1) {
                tokenImages[j] = WidgetFactory.addImage(boardGroup, assetRoot + "b" + j + ".png", w * 0.2575f, h * 0.830f, layerSize, layerSize, 1f, 1f, true, Touchable.disabled, assets);
                tokenFrameImages[j] = WidgetFactory.addImage(boardGroup, assetRoot + "f" + j + ".png", w * 0.075f, h * 0.83f + 0 * layerSize, layerSize, layerSize, 1f, 1f, true, Touchable.disabled, assets);
            } else if (players[j].kind == 2) {
                tokenImages[j] = WidgetFactory.addImage(boardGroup, assetRoot + "b" + j + ".png", w * 0.606f, h * 0.830f, layerSize, layerSize, 1f, 1f, true, Touchable.disabled, assets);
                tokenFrameImages[j] = WidgetFactory.addImage(boardGroup, assetRoot + "f" + j + ".png", w * 0.925f - layerSize, h * 0.83f + 0 * layerSize, layerSize, layerSize, 1f, 1f, true, Touchable.disabled, assets);
            } else if (players[j].kind == 3) {
                tokenImages[j] = WidgetFactory.addImage(boardGroup, assetRoot + "b" + j + ".png", w * 0.606f, h * 0.150f, layerSize, layerSize, 1f, 1f, true, Touchable.disabled, assets);
                tokenFrameImages[j] = WidgetFactory.addImage(boardGroup, assetRoot + "f" + j + ".png", w * 0.925f - layerSize, h * 0.15f + 0 * layerSize, layerSize, layerSize, 1f, 1f, true, Touchable.disabled, assets);
            }
        }
        System.out.println(" value of total player playing " + playerCount);
        // Only seats below playerCount get a label. Builders for unused seats stay empty.
        playerLabels = new Label[playerCount];

        // player names depend on the player count and the number of human players
        StringBuilder s3 = new StringBuilder(), s2 = new StringBuilder(), s1 = new StringBuilder(), s0 = new StringBuilder();

        // Two players
        if (playerCount == 2) {
            // humanPlayers is the number of human players. Any count without a case leaves the
            // names empty.
            switch (humanPlayers) {
                case 1: {
                    s0.append("You");
                    s1.append("Cpu");
                }
                break;
                case 2: {
                    s0.append("Player 1");
                    s1.append("Player 2");
                }
                break;
                default: {
                }
            }
        }
        // Three players
        else if (playerCount == 3) {
            switch (humanPlayers) {
                case 1: {
                    s0.append("You");
                    s1.append("Cpu 1");
                    s2.append("Cpu 2");
                }
                break;
                case 2: {
                    s0.append("Player 1");
                    s1.append("Player 2");
                    s2.append("Cpu");
                }
                break;
                case 3: {
                    s0.append("Player 1");
                    s1.append("Player 2");
                    s2.append("Player 3");
                }
                break;
                default: {
                }
            }
        }
        // Four players
        else {
            switch (humanPlayers) {
                case 1: {
                    s0.append("You");
                    s1.append("Cpu 1");
                    s2.append("Cpu 2");
                    s3.append("Cpu 3");
                }
                break;
                case 2: {
                    s0.append("Player 1");
                    s1.append("Player 2");
                    s2.append("Cpu 1");
                    s3.append("Cpu 2");
                }
                break;
                case 3: {
                    s0.append("Player 1");
                    s1.append("Player 2");
                    s2.append("Player 3");
                    s3.append("Cpu");
                }
                break;
                case 4: {
                    s0.append("Player 1");
                    s1.append("Player 2");
                    s2.append("Player 3");
                    s3.append("Player 4");
                }
                break;
                default: {
                }
            }
        }

        // Seat 0's label always goes at the bottom left, 2.4 cells in and 15.45 cells below
        // boardY. Names are upper-cased, so "You" becomes "YOU".
        playerLabels[0] = WidgetFactory.addLabel(boardGroup, s0.toString().toUpperCase(), fontNormal, Color.WHITE, cellSize * 2.4f, boardY - cellSize * 15.45f, cellSize, cellSize, true, Touchable.disabled, false, 2);

        // With two players, seat 1 takes the top-right slot at 11.5 cells, which is its corner.
        // With three or four players, seat 1 moves to the top left and seats 2 and 3 take the
        // right side.
        if (playerCount == 2) {
            playerLabels[1] = WidgetFactory.addLabel(boardGroup, s1.toString().toUpperCase(), fontNormal, Color.WHITE, cellSize * 11.5f, boardY - cellSize * 1.2f, cellSize, cellSize, true, Touchable.disabled, false, 2);
        } else if (playerCount >= 3) {
            playerLabels[1] = WidgetFactory.addLabel(boardGroup, s1.toString().toUpperCase(), fontNormal, Color.WHITE, cellSize * 2.4f, boardY - cellSize * 1.2f, cellSize, cellSize, true, Touchable.disabled, false, 2);
            playerLabels[2] = WidgetFactory.addLabel(boardGroup, s2.toString().toUpperCase(), fontNormal, Color.WHITE, cellSize * 11.5f, boardY - cellSize * 1.2f, cellSize, cellSize, true, Touchable.disabled, false, 2);
            if (playerCount == 4) {
                playerLabels[3] = WidgetFactory.addLabel(boardGroup, s3.toString().toUpperCase(), fontNormal, Color.WHITE, cellSize * 11.5f, boardY - cellSize * 15.45f, cellSize, cellSize, true, Touchable.disabled, false, 2);
            }
        }
        // Dice actor
        diceImage = WidgetFactory.addImage(boardGroup, assetRoot + "1.png", w * 0.5f - cellSize, h * 0.1f, cellSize * 2, cellSize * 2, 1f, 1f, true, Touchable.disabled, assets);
        // dice animation
        dice = new AnimatedActor(boardGroup, diceSprites, 0.08f, Animation.PlayMode.NORMAL, w * 0.5f - cellSize, h * 0.1f, cellSize * 2.2f, cellSize * 2.2f);
        // The board listener below finds the dice by this name.
        diceImage.setName("diceanim");
        System.out.println(" total is " + playerCount + " mu and ms " + humanPlayers + "  " + cpuPlayers);
        currentPlayer = random.nextInt(1);
        // Must follow the creation of diceImage and dice, since positionDice moves both.
        positionDice(currentPlayer);
        boardGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Reacts only to the first pointer. The hit test runs in boardGroup's local
                // coordinates, which is what the listener receives.
                if (pointer == 0) {
                    Actor target = boardGroup.hit(x, y, true);
                    if (target != null) {
                        if (target.getName() != null) {
                            if ("diceanim".equals(target.getName())) {
                                if (isHumanPlayer(currentPlayer)) {
                                    System.out.println(" touch on animation ");
                                    // Both touch flags are turned off before rolling, so a second
                                    // tap cannot start another roll while the first is running.
                                    // nextTurn turns them back on for the next human seat.
                                    diceImage.setTouchable(Touchable.disabled);
                                    boardGroup.setTouchable(Touchable.disabled);
                                    rollDice();
                                }
                            }
                        }
                    }
                }

                // Returning false means the listener does not claim the touch, so it gets no
                // touchUp or drag events for it.
                return false;
            }
        });
        for (byte b = 0; b < playerCount; b++) {
            // Copies the shown name into the track so that showGameOver can print the winner, for
            // example "YOU Won". This needs a label for every seat below playerCount.
            players[b].label = playerLabels[b].getText().toString();
            System.out.println(b + " parent list size " + players[b].fullPath.size() + "  " + players[b].shortPath.size());
        }
        gameGroup.setTouchable(Touchable.enabled);
        System.out.println(" at the end of basic method ");
        // false keeps currentPlayer as it is, so the seat chosen above takes the first turn.
        nextTurn(false);
    }

    /**
     * vc = true moves to the next seat. Seats wrap at playerCount, so with three players seat 2
     * goes to seat 0. Finished seats are skipped by calling this again with true. Nothing happens
     * once endGroup exists.
     */
    public void nextTurn(boolean vc) {
        if (endGroup == null) {
            if (vc) {
                currentPlayer++;
            }
            if (currentPlayer >= playerCount) {
                currentPlayer = 0;
            }
            System.out.println(" inside changing turn " + currentPlayer);
            if (players[currentPlayer].finished) {
                nextTurn(true);
                return;
            }
            // Hides every seat's marker, then shows only the current one a few lines below.
            for (byte b = 0; b < tokenImages.length; b++) {
                tokenImages[b].setVisible(false);
            }
            // reposition dice according to current token
            positionDice(currentPlayer);
            showTurnArrow(currentPlayer);
            tokenImages[currentPlayer].setVisible(true);
            // A human seat waits for a tap on the dice, while a CPU seat rolls at once.
            if (isHumanPlayer(currentPlayer)) {
                System.out.println("   user only turn  ");
                boardGroup.setTouchable(Touchable.enabled);
                diceImage.setTouchable(Touchable.enabled);
            } else {
                diceImage.setTouchable(Touchable.disabled);
                System.out.println("system only so animating ludo  current turn " + currentPlayer);
                rollDice();
            }

        }

    }

    /**
     * Picks a piece for the current dice value and flags which pieces may move. Priority runs
     * cutting moves first, and only when cuttingOn is set. Next comes entering a piece on a six,
     * then the normal move of the piece with the highest step. Returns null when nothing can move,
     * which callers treat as passing the turn.
     */
    public Piece chooseMove(Track t) {
        // The flag arrays are static and shared by all seats, so they are cleared at the start of
        // every call.
        for (int b = 0; b < normalMove.length; b++) {
            normalMove[b] = false;
        }
        for (int b = 0; b < cuttingMove.length; b++) {
            cuttingMove[b] = false;
        }
        for (int b = 0; b < nonActiveMove.length; b++) {
            nonActiveMove[b] = false;
        }
        for (int b = 0; b < moveSteps.length; b++) {
            moveSteps[b] = 0;
        }
        for (byte k = 0; k < t.pieces.length; k++) {
            // variation selects the rule set, with 0 meaning classic mode. A piece may only
            // move if it would stay short of trackLength, so a roll that overshoots the end is not
            // allowed.
            if (variation == 0 && (t.pieces[k] != null && t.pieces[k].active && !t.pieces[k].done && (t.pieces[k].step + diceValue < trackLength))) {
                int activeStep = t.pieces[k].step;
                normalMove[k] = true;
                moveSteps[k] = activeStep;
                cuttingMove[k] = t.hasEnemyAhead(t.pieces[k], diceValue);
            } else if (variation > 0 && t.ready && (t.pieces[k] != null && t.pieces[k].active && !t.pieces[k].done && (t.pieces[k].step + diceValue < trackLength))) {
                int activeStep = t.pieces[k].step;
                normalMove[k] = true;
                moveSteps[k] = activeStep;
                cuttingMove[k] = t.hasEnemyAhead(t.pieces[k], diceValue);
            } else if (variation > 0 && !t.ready && (t.pieces[k] != null && t.pieces[k].active && !t.pieces[k].done)) {
                int activeStep = t.pieces[k].step;
                normalMove[k] = true;
                moveSteps[k] = activeStep;
                if (moveSteps[k] + diceValue < t.shortPath.size()) {
                    cuttingMove[k] = t.hasEnemyAhead(t.pieces[k], diceValue);
                }
            }

            // Any inactive piece may enter on a six. When more than one is flagged, the lowest
            // index wins below.
            if (!t.pieces[k].active && diceValue == 6) {
                nonActiveMove[k] = true;
            }
        }
        // re-add the spinner behind the face of every movable piece and start spinning
        for (byte i = 0; i < t.pieces.length; i++) {
            if (normalMove[i] || nonActiveMove[i]) {
                if (!t.pieces[i].done) {
                    // Reinserts the spinner directly under the piece's face in boardGroup's draw
                    // order before the spin starts.
                    t.pieces[i].spinner.remove();
                    LudoScreen.boardGroup.addActorBefore(t.pieces[i].face, t.pieces[i].spinner);
                    t.pieces[i].startSpin();
                }
            }
        }
        // priority: cutting move, then entering a new piece, then the furthest normal move
        if (cuttingOn) {
            System.out.println("cutting boolean  " + cuttingMove[0] + "  " + cuttingMove[1] + "  " + cuttingMove[2] + "  " + cuttingMove[3] + "  ");
            // Among cutting moves, the lowest piece index wins.
            if (cuttingMove[0]) {
                return t.pieces[0];
            }
            if (cuttingMove[1]) {
                return t.pieces[1];
            }
            if (cuttingMove[2]) {
                return t.pieces[2];
            }
            if (cuttingMove[3]) {
                return t.pieces[3];
            }
        }
        System.out.println("nonactive boolean  " + nonActiveMove[0] + "  " + nonActiveMove[1] + "  " + nonActiveMove[2] + "  " + nonActiveMove[3] + "  ");
        if (nonActiveMove[0]) {
            return t.pieces[0];
        }
        if (nonActiveMove[1]) {
            return t.pieces[1];
        }
        if (nonActiveMove[2]) {
            return t.pieces[2];
        }
        if (nonActiveMove[3]) {
            return t.pieces[3];
        }
        System.out.println("normal child boolean  " + normalMove[0] + "  " + normalMove[1] + "  " + normalMove[2] + "  " + normalMove[3] + "  ");
        // Picks the movable piece with the largest step, and ties go to the lowest index. For
        // steps {0,12,7,0} with pieces 1 and 2 movable, piece 1 is returned. Pieces that cannot
        // move keep 0, so they never outrank a movable piece with a positive step.
        if (normalMove[0] && (moveSteps[0] >= moveSteps[1] && moveSteps[0] >= moveSteps[2] && moveSteps[0] >= moveSteps[3])) {
            return players[currentPlayer].pieces[0];
        }
        if (normalMove[1] && (moveSteps[1] >= moveSteps[0] && moveSteps[1] >= moveSteps[2] && moveSteps[1] >= moveSteps[3])) {
            return players[currentPlayer].pieces[1];
        }
        if (normalMove[2] && (moveSteps[2] >= moveSteps[1] && moveSteps[2] >= moveSteps[0] && moveSteps[2] >= moveSteps[3])) {
            return players[currentPlayer].pieces[2];
        }
        if (normalMove[3] && (moveSteps[3] >= moveSteps[0] && moveSteps[3] >= moveSteps[1] && moveSteps[3] >= moveSteps[2])) {
            return players[currentPlayer].pieces[3];
        }
        // Reached only when no piece can cut, enter or move.
        return null;
    }

    /**
     * Removes every piece's face from the stage and drops the piece references, then removes the
     * dice, info label, dice face, rect and labels. It is used by hide and by the retry button.
     */
    public void clearBoard() {
        if (players != null) {
            for (byte b = 0; b < players.length; b++) {
                // Visits four piece slots per track and skips empty ones, so calling this again is
                // harmless.
                for (byte j = 0; j < 4; j++) {
                    if (players[b].pieces[j] != null) {
                        players[b].pieces[j].face.remove();
                        players[b].pieces[j].face = null;
                        players[b].pieces[j] = null;
                    }
                }
            }
        }
        if (dice != null) {
            dice.clear();
            dice.remove();
            dice = null;
        }
        if (infoLabel != null) {
            infoLabel.clear();
            infoLabel.remove();
            infoLabel = null;
        }
        if (diceImage != null) {
            diceImage.clear();
            diceImage.remove();
            diceImage = null;
        }
        if (rectImage != null) {
            rectImage.clear();
            rectImage.remove();
            rectImage = null;
        }
        if (playerLabels != null) {
            for (int j = 0; j < playerLabels.length; j++) {
                if (playerLabels[j] != null) {
                    playerLabels[j].remove();
                    playerLabels[j] = null;
                }
            }
        }
        if (boardGroup != null) {
            // Also drops boardGroup's listeners, including the diceanim touch listener added in
            // layoutBoard.
            boardGroup.clear();
            boardGroup.clearListeners();
        }
        state = 0;
        dispose();
    }

    /**
     * Shows a bouncing arrow next to the seat whose turn it is.
     */
    public void showTurnArrow(int ct) {
        leftArrow.setVisible(false);
        rightArrow.setVisible(false);
        // Old forever actions are cleared first. Otherwise each turn would stack another endless
        // bounce on the same arrow.
        leftArrow.clearActions();
        rightArrow.clearActions();
        if (ct == 0) {
            leftArrow.setPosition(designWidth * 0.45f, designHeight * 0.16f);
            leftArrow.setVisible(true);
            // Each cycle moves one cell out and back over 0.5 seconds, so the arrow ends where it
            // started. The left arrow points at seat 0 at the bottom, y = 0.16h.
            leftArrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-cellSize, 0, 0.25f), Actions.moveBy(cellSize, 0, 0.25f))));
        } else if (ct == 1 && playerCount == 2) {
            rightArrow.setPosition(designWidth * 0.45f, designHeight * 0.85f);
            rightArrow.setVisible(true);
            rightArrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(cellSize, 0, 0.25f), Actions.moveBy(-cellSize, 0, 0.25f))));
        } else if (ct == 1) {
            leftArrow.setPosition(designWidth * 0.45f, designHeight * 0.85f);
            leftArrow.setVisible(true);
            leftArrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-cellSize, 0, 0.25f), Actions.moveBy(cellSize, 0, 0.25f))));
        } else if (ct == 2) {
            rightArrow.setPosition(designWidth * 0.45f, designHeight * 0.85f);
            rightArrow.setVisible(true);
            rightArrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(cellSize, 0, 0.25f), Actions.moveBy(-cellSize, 0, 0.25f))));
        } else if (ct == 3) {
            rightArrow.setPosition(designWidth * 0.45f, designHeight * 0.16f);
            rightArrow.setVisible(true);
            rightArrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(cellSize, 0, 0.25f), Actions.moveBy(-cellSize, 0, 0.25f))));
        }
    }

    /**
     * Moves the dice face to the seat's corner, using the same fractions as that seat's marker in
     * layoutBoard. For seat 0 in a 360 by 640 design with two players, it lands at 92.7, 96.
     */
    public void positionDice(int ci) {
        if (playerCount == 2) {
            if (ci == 0) {
                diceImage.setPosition(designWidth * 0.2575f, designHeight * 0.15f);
            } else if (ci == 1) {
                // With two players, seat 1 uses the top-right spot, since it is created in the
                // top-right corner.
                diceImage.setPosition(designWidth * 0.606f, designHeight * 0.83f);
            }

        } else {
            if (ci == 0) {
                diceImage.setPosition(designWidth * 0.2575f, designHeight * 0.147f);
            } else if (ci == 1) {
                diceImage.setPosition(designWidth * 0.2575f, designHeight * 0.83f);
            } else if (ci == 2) {
                diceImage.setPosition(designWidth * 0.606f, designHeight * 0.83f);
            } else if (ci == 3) {
                diceImage.setPosition(designWidth * 0.606f, designHeight * 0.15f);
            }
        }
        // The spinning actor follows the face so both appear in the same place.
        dice.moveTo(diceImage.getX(), diceImage.getY());
    }

    /**
     * Creates a Track for each seat at its corner. The sprite set comes from
     * app.ludo.LudoScreen.instance.sprites, remapped by boardRotation.
     */
    public void createPlayers() {
        System.out.println(playerCount + " inside fillinglist ");
        if (playerCount == 2) {
            // For seat 0 the sprite index is 0, 2, 1 or 3 for boardRotation 0, 1, 2 or 3. For
            // example, rotation 1 gives sprite 2.
            players[0] = new Track(0, boardGroup, app.ludo.LudoScreen.instance.sprites[boardRotation == 0 ? 0 : (boardRotation == 1 ? 2 : (boardRotation == 2 ? 1 : 3))], assets, 0, designWidth * (0.01f), designHeight * (0.21f) + cellSize, cellSize * 6.7f, boardY - cellSize * 9f - cellSize * 0.45f);
            // In a two-player game, seat 1 uses seat 2's position, sprite mapping and constructor
            // value from the three and four player layout. This places it in the top-right corner,
            // opposite seat 0.
            players[1] = new Track(1, boardGroup, app.ludo.LudoScreen.instance.sprites[boardRotation == 0 ? 1 : (boardRotation == 1 ? 3 : (boardRotation == 2 ? 0 : 2))], assets, 2, designWidth * (0.595f), designHeight * (0.547f) + cellSize, cellSize * 6.8f, boardY - cellSize * 7f - cellSize * 0.35f);
        } else {
            if (playerCount > 2) {
                players[0] = new Track(0, boardGroup, app.ludo.LudoScreen.instance.sprites[boardRotation == 0 ? 0 : (boardRotation == 1 ? 2 : (boardRotation == 2 ? 1 : 3))], assets, 0, designWidth * (0.01f), designHeight * (0.21f) + cellSize, cellSize * 6.7f, boardY - cellSize * 9f - cellSize * 0.45f);
                players[1] = new Track(1, boardGroup, app.ludo.LudoScreen.instance.sprites[boardRotation == 0 ? 2 : (boardRotation == 1 ? 1 : (boardRotation == 2 ? 3 : 0))], assets, 1, designWidth * (0.01f), designHeight * (0.547f) + cellSize, cellSize * 6.0f, boardY - cellSize * 7f - cellSize * 0.65f);
                players[2] = new Track(2, boardGroup, app.ludo.LudoScreen.instance.sprites[boardRotation == 0 ? 1 : (boardRotation == 1 ? 3 : (boardRotation == 2 ? 0 : 2))], assets, 2, designWidth * (0.595f), designHeight * (0.547f) + cellSize, cellSize * 6.8f, boardY - cellSize * 7f - cellSize * 0.35f);
            }
            if (playerCount == 4) {
                // Seat 3 exists only in a four-player game and sits bottom right.
                players[3] = new Track(3, boardGroup, app.ludo.LudoScreen.instance.sprites[boardRotation == 0 ? 3 : (boardRotation == 1 ? 0 : (boardRotation == 2 ? 2 : 1))], assets, 3, designWidth * (0.595f), designHeight * (0.21f) + cellSize, cellSize * 8.4f, boardY - cellSize * 7f - cellSize * 0.65f);
            }
        }

    }

    /**
     * Runs one roll in two timed steps. After 0.4 seconds it picks diceValue and shows the face.
     * After 0.51 more seconds it records the roll and chooses or waits for a move.
     */
    public void rollDice() {
        if (!soundOn) {
            diceSound.play();
        }
        if (dice != null) {
            dice.reset();
        }
        // The face is hidden while the spin plays, and shown again once the value is chosen.
        diceImage.setVisible(false);
        System.out.println(" ludo dice animation working " + players[currentPlayer].activeCount);
        if (diceImage != null) {
            diceImage.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // lastRolls keeps the last two values rolled by this player, oldest at index
                    // 0. A player with no active piece is handed a six unless one of the last two
                    // rolls was already a six.
                    if (players[currentPlayer].lastRolls[0] != 6 && players[currentPlayer].lastRolls[1] != 6 && players[currentPlayer].activeCount <= 0) {
                        diceValue = 6;
                        System.out.println(" at third time if not active so activating with " + diceValue);
                    } else if (players[currentPlayer].activeCount <= 0) {
                        diceValue = random.nextInt(6) + 1;
                        System.out.println(" non active " + diceValue);
                    } else if (players[currentPlayer].lastRolls[0] == 6 && players[currentPlayer].lastRolls[1] == 6) {
                        // no third six in a row
                        diceValue = random.nextInt(5) + 1;
                        System.out.println(" thrice six active " + diceValue);
                    } else {
                        if (isHumanPlayer(currentPlayer)) {
                            diceValue = random.nextInt(6) + 1;

                        } else {
                            // CPU seats roll 1 to 6 only half the time and 1 to 5 otherwise, so
                            // their chance of a six is 0.5 × 1/6 = 1/12.
                            if (random.nextInt(2) == 1) {
                                diceValue = random.nextInt(6) + 1;

                            } else {
                                diceValue = random.nextInt(5) + 1;

                            }
                        }
                        System.out.println(" normal  " + diceValue);
                    }
                    diceImage.setVisible(true);
                    if (diceValue < 1 || diceValue > 6) {
                        diceValue = 1;
                    }
                    if (diceValue > 0 && diceValue <= 6) {
                        // The face texture is chosen by value, so a roll of 4 loads assetRoot +
                        // "4.png".
                        diceImage.setDrawable(new SpriteDrawable(new Sprite(WidgetFactory.loadTexture(assetRoot + diceValue + ".png"))));
                    }
                    System.out.println(" dice animation  finished " + diceValue);
                }
            }), Actions.delay(0.51f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Shifts the history left, so [6, 3] followed by a roll of 6 becomes [3, 6].
                    players[currentPlayer].lastRolls[0] = players[currentPlayer].lastRolls[1];
                    players[currentPlayer].lastRolls[1] = diceValue;
                    leftArrow.setVisible(false);
                    rightArrow.setVisible(false);
                    if (isHumanPlayer(currentPlayer)) {
                        // a single active piece and no six: move it automatically
                        if (players[currentPlayer].activeCount == 1 && diceValue != 6) {
                            System.out.println(" user MODE  and only one active active and finish " + players[currentPlayer].activeCount + "  " + players[currentPlayer].finishedCount);
                            // The track stops taking touches before the automatic move, so a tap
                            // cannot move a piece a second time.
                            players[currentPlayer].setTouchable(Touchable.disabled);
                            Piece p = chooseMove(players[currentPlayer]);
                            if (p != null) {
                                p.handleTouch();
                            } else {
                                // The single active piece cannot use this roll, so the turn
                                // passes.
                                nextTurn(true);
                            }
                        } else {
                            System.out.println(" user turn >1 active or none active  ");
                            Piece piece = chooseMove(players[currentPlayer]);
                            // no move possible
                            if (piece == null) {
                                nextTurn(true);
                            } else {
                                // let the user pick unless exactly one piece can move
                                if (nonActiveMove[0] || nonActiveMove[1] || nonActiveMove[2] || nonActiveMove[3]) {
                                    System.out.println(" someone is non active and having 6");
                                    boardGroup.setTouchable(Touchable.enabled);
                                    players[currentPlayer].setTouchable(Touchable.enabled);
                                } else if (normalMove[0] && !normalMove[1] && !normalMove[2] && !normalMove[3]) {
                                    players[currentPlayer].pieces[0].handleTouch();
                                } else if (normalMove[1] && !normalMove[0] && !normalMove[2] && !normalMove[3]) {
                                    players[currentPlayer].pieces[1].handleTouch();
                                } else if (normalMove[2] && !normalMove[0] && !normalMove[1] && !normalMove[3]) {
                                    players[currentPlayer].pieces[2].handleTouch();
                                } else if (normalMove[3] && !normalMove[0] && !normalMove[1] && !normalMove[2]) {
                                    players[currentPlayer].pieces[3].handleTouch();
                                } else {
                                    // Several pieces can move, so the user taps one of them.
                                    boardGroup.setTouchable(Touchable.enabled);
                                    players[currentPlayer].setTouchable(Touchable.enabled);
                                }
                            }
                        }
                    } else if (!isHumanPlayer(currentPlayer)) {
                        // Cancels any CPU move still pending from an earlier turn before starting
                        // a new one.
                        flashImage.clearActions();
                        Piece piece = chooseMove(players[currentPlayer]);
                        if (piece != null) {
                            // Waits 0.5 seconds before moving, so the rolled face stays visible
                            // first. The captured piece is the one chooseMove returned.
                            flashImage.addAction(Actions.sequence(Actions.delay(0.4f + 0.1f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    piece.handleTouch();
                                }
                            })));
                        } else {
                            nextTurn(true);
                        }
                    }
                }
            })));
        }
    }

    /**
     * Opens the pause menu once; further calls do nothing while menuGroup exists. The buttons are
     * named images whose name selects the action. Their user object is the label container, which
     * gets the press animation.
     */
    public void showMenu() {
        if (menuGroup == null) {
            System.out.println(" inside menu woro ");
            menuGroup = new Group();
            stage.addActor(menuGroup);
            menuOpen = true;
            // Starts shrunk to zero and one scaled design width off to the left or right, chosen
            // at random. It then scales up from its centre and swings in to the origin.
            menuGroup.setPosition((random.nextInt(2) == 0 ? -designWidth : designWidth) * scale, 0);
            menuGroup.setScale(0);
            menuGroup.setSize(designWidth, designHeight);
            menuGroup.setOrigin(menuGroup.getWidth() / 2, menuGroup.getHeight() / 2);
            // A full-screen backdrop, four times the design size. It is named "trans" and takes
            // touches, so a tap outside the buttons falls to the last else below and closes the
            // menu.
            final Image back = WidgetFactory.addNamedImage(menuGroup, assetRoot + "trans2.png", -designWidth * 2, -designHeight * 2, designWidth * 4, designHeight * 4, 1, false, Touchable.enabled, "trans", assets);
            Label lb = WidgetFactory.addCenteredLabel(menuGroup, ((variation == 0 ? "  Classic   " : variation == 1 ? "  Quick   " : "  Challenge   ") + " Mode").toUpperCase(), fontLarge, Color.WHITE, designWidth * (0.47f), designHeight * (0.885f), designWidth * 0.05f, 1, true, Touchable.disabled);
            lb.addAction(Actions.sequence(Actions.alpha(0.5f)));
            // The mode title is set to half alpha. The three buttons are stacked at 0.675h, 0.525h
            // and 0.375h.
            Image rate = WidgetFactory.addNamedImage(menuGroup, assetRoot + "newb.png", designWidth * (0.35f), designHeight * (0.675f), designWidth * (0.3f), designWidth * (0.165f), 1f, true, Touchable.enabled, "leave", assets);
            rate.setUserObject(WidgetFactory.addContainerLabel(menuGroup, "Leave Game", fontTiny, Color.WHITE, rate.getX() + rate.getWidth() * 0.42f, rate.getY() + rate.getHeight() * 0.42f, designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
            Image bt = WidgetFactory.addNamedImage(menuGroup, assetRoot + "newb.png", designWidth * (0.35f), designHeight * (0.525f), designWidth * (0.3f), designWidth * (0.165f), 1f, true, Touchable.enabled, "home", assets);
            bt.setUserObject(WidgetFactory.addContainerLabel(menuGroup, "Back to Game", fontTiny, Color.WHITE, bt.getX() + bt.getWidth() * 0.42f, bt.getY() + bt.getHeight() * 0.42f, designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
            // The sound button's name and label depend on soundOn: "soff" with "Sound  Off" when
            // it is set, and "son" with "Sound  On" otherwise.
            rate = WidgetFactory.addNamedImage(menuGroup, assetRoot + "newb.png", designWidth * (0.35f), designHeight * (0.375f), designWidth * (0.3f), designWidth * (0.165f), 1f, true, Touchable.enabled, soundOn ? "soff" : "son", assets);
            rate.setUserObject(WidgetFactory.addContainerLabel(menuGroup, "Sound  " + (soundOn ? "Off" : "On"), fontTiny, Color.WHITE, rate.getX() + rate.getWidth() * 0.42f, rate.getY() + rate.getHeight() * 0.42f, designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
            menuGroup.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0.5f, Interpolation.elasticOut), Actions.moveTo(0, 0, 0.4f, Interpolation.swingOut)), Actions.run(new Runnable() {
                @Override
                public void run() {
                    back.setVisible(true);
                    // The listener is only added after the fly-in finishes, so taps during the
                    // animation are ignored.
                    menuGroup.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            if (pointer == 0) {
                                Actor target = menuGroup.hit(x, y, true);
                                if (target != null && target instanceof Image && target.getName() != null) {
                                    // Any named image may be hit. The backdrop has no user object,
                                    // so cnt is null for it.
                                    Container cnt = (Container) target.getUserObject();
                                    if (cnt != null) {
                                        cnt.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
                                    }
                                    if ("leave".equals(target.getName())) {
                                        System.out.println(" touch on leave");
                                        target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Fades the stage out, switches to the main menu and
                                                // fades back in, all inside one action sequence on
                                                // the stage.
                                                stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        app.ludo.LudoScreen.instance.setScreen(new MainMenuScreen(stage, assets));
                                                    }
                                                }), Actions.fadeIn(0.25f)));
                                            }
                                        })));
                                    } else if ("home".equals(target.getName())) {
                                        target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Closing clears menuGroup and sets it to null, so
                                                // the next showMenu builds a fresh menu.
                                                menuGroup.clearChildren();
                                                menuGroup.remove();
                                                menuGroup = null;
                                                menuOpen = false;
                                            }
                                        })));
                                    } else if ("rate".equals(target.getName())) {
                                        target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                Gdx.net.openURI(app.ludo.LudoScreen.instance.listener.getRateUrl());
                                                menuGroup.clearChildren();
                                                menuGroup.remove();
                                                menuGroup = null;
                                                menuOpen = false;
                                            }
                                        })));
                                    } else if ("soff".equals(target.getName())) {
                                        target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Renaming the target flips which branch the next
                                                // tap on the same button takes.
                                                target.setName("son");
                                                soundOn = false;
                                                target.setColor(Color.WHITE);
                                                ((Label) cnt.getActor()).setText("Sound  On");
                                                menuOpen = false;
                                            }
                                        })));
                                    } else if ("son".equals(target.getName())) {
                                        target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                target.setName("soff");
                                                soundOn = true;
                                                ((Label) cnt.getActor()).setText("Sound Off");
                                                menuOpen = false;
                                            }
                                        })));
                                    } else {
                                        menuGroup.clearChildren();
                                        menuGroup.remove();
                                        menuGroup = null;
                                        menuOpen = false;
                                    }
                                }
                            }
                            return false;
                        }
                    });
                }
            })));
        }
    }

    /**
     * Shows the end panel once. Setting endGroup also stops nextTurn from changing turns again.
     */
    public void showGameOver() {
        if (endGroup == null) {
            if (!soundOn) {
                passSound.play();
            }
            menuOpen = true;
            // Both play areas stop taking touches so the match cannot go on behind the panel.
            boardGroup.setTouchable(Touchable.disabled);
            gameGroup.setTouchable(Touchable.disabled);
            endGroup = new Group();
            // Starts one scaled design width to the left and slides in to the origin.
            endGroup.setPosition(0 - designWidth * scale, 0);
            stage.addActor(endGroup);
            Image dupback = WidgetFactory.addImage(endGroup, assetRoot + "trans2.png", -designWidth * 2, -designHeight * 2, designWidth * 4, designHeight * 4, 1f, 1f, false, Touchable.disabled, assets);
            if (rectImage != null) {
                rectImage.clearActions();
                rectImage.setVisible(false);
            }
            Image im = WidgetFactory.addImage(endGroup, assetRoot + "crown.png", designWidth * (0.150f), designHeight * (0.4f), designWidth * (0.7f), designWidth * (0.7f), 1f, 1f, true, Touchable.disabled, assets);
            im.setName("refdtry");
            // find the player ranked first
            Track rn = null;
            // The first seat with rank 1 is the winner. If no seat has rank 1, no winner label is
            // shown.
            for (byte b = 0; b < playerCount; b++) {
                if (players[b] != null && players[b].rank == 1) {
                    rn = players[b];
                    System.out.println(b + " parent obj " + rn.rank);
                    break;
                }
            }
            if (rn != null) {
                WidgetFactory.addLabel(endGroup, rn.label + " Won", fontLarge, Color.WHITE, designWidth * (0.495f), designHeight * (0.52f), cellSize * 0.1f, cellSize * 0.1f, true, Touchable.disabled, false, 2);
            }
            final Image home = WidgetFactory.addNamedImage(endGroup, assetRoot + "newb.png", designWidth * (0.2f), designHeight * (0.37f), designWidth * (0.2f), designWidth * (0.12f), 1f, true, Touchable.enabled, "home", assets);
            home.setUserObject(WidgetFactory.addContainerLabel(endGroup, "Home", fontTitle, Color.WHITE, home.getX() + home.getWidth() * 0.38f, home.getY() + home.getHeight() * 0.4f, designWidth * (0.05f), true, Touchable.disabled, false, 2, ""));
            final Image retry = WidgetFactory.addNamedImage(endGroup, assetRoot + "newb.png", designWidth * (0.6f), designHeight * (0.37f), designWidth * (0.2f), designWidth * (0.12f), 1f, true, Touchable.enabled, "retry", assets);
            retry.setUserObject(WidgetFactory.addContainerLabel(endGroup, "Play", fontTitle, Color.WHITE, retry.getX() + retry.getWidth() * 0.38f, retry.getY() + retry.getHeight() * 0.4f, designWidth * (0.05f), true, Touchable.disabled, false, 2, ""));
            endGroup.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer == 0) {
                        final Actor target = endGroup.hit(x, y, true);
                        if (target != null && target.getName() != null) {
                            // Touch on the panel is turned off after the first named hit, so only
                            // one button action runs.
                            endGroup.setTouchable(Touchable.disabled);
                            Container<Label> lab = (Container<Label>) target.getUserObject();
                            if (lab != null) {
                                lab.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
                            }
                            target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (target.getName().equals("retry")) {
                                        // Clears the old board before the fade. A new LudoScreen
                                        // on the same stage and asset manager then starts a fresh
                                        // match.
                                        clearBoard();
                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                app.ludo.LudoScreen.instance.setScreen(new LudoScreen(stage, assets));
                                            }
                                        }), Actions.fadeIn(0.5f)));
                                    } else {
                                        if (target.getName().equals("rate")) {
                                            Gdx.net.openURI(app.ludo.LudoScreen.instance.listener.getRateUrl());
                                        }
                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                app.ludo.LudoScreen.instance.setScreen(new MainMenuScreen(stage, assets));
                                                menuOpen = false;
                                            }
                                        }), Actions.fadeIn(0.5f)));
                                    }
                                }
                            })));
                        }
                    }
                    return false;
                }
            });
            // The backdrop appears and the listener's interstitial is requested only after the
            // panel has finished sliding in.
            endGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.swingOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    dupback.setVisible(true);
                    MemoryCard e = app.ludo.LudoScreen.instance.listener;
                    if (e != null) {
                        e.showInterstitial();
                    }
                }
            })));
        }
    }

    @Override
    public void pause() {
        // render keeps drawing while paused but stops the actions, so the screen stays frozen in
        // place.
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    /**
     * Created in the constructor on uiStage and holds the background. dispose clears it and
     * removes it, but keeps the reference.
     */
    private Group rootGroup;

    @Override
    public void show() {
        // Sets the static instance first, before any code that reaches the screen through it runs.
        instance = this;
        boardGroup = new Group();
        boardGroup.setTouchable(Touchable.disabled);
        stage.addActor(boardGroup);
        gameGroup = new Group();
        stage.addActor(gameGroup);
        MemoryCard m = app.ludo.LudoScreen.instance.listener;
        if (m != null) {
            m.setBannerVisibility(false, true);
        }
        // The six spin frames must be loaded before layoutBoard, because the dice actor is built
        // from them.
        diceSprites = new TextureRegion[6];
        for (int i = 0; i < diceSprites.length; i++) {
            diceSprites[i] = new TextureRegion(WidgetFactory.loadTexture(assetRoot + "spr" + i + ".png", assets));
        }
        layoutBoard();
        // The exit button, named "end", is created hidden. Its label takes the button's visibility
        // so the two match.
        exitButton = WidgetFactory.addNamedImage(gameGroup, assetRoot + "newb.png", designWidth * (0.4f), designHeight * (0.93f), designWidth * (0.2f), designWidth * (0.12f), 1f, false, Touchable.enabled, "end", assets);
        exitButton.setUserObject(WidgetFactory.addContainerLabel(gameGroup, "Exit", fontTitle, Color.WHITE, exitButton.getX() + exitButton.getWidth() * 0.37f, exitButton.getY() + exitButton.getHeight() * 0.4f, designWidth * (0.05f), exitButton.isVisible(), Touchable.disabled, false, 2, ""));
        WidgetFactory.addNamedImage(gameGroup, assetRoot + "menu.png", designWidth * (0.015f), designHeight * (0.95f), designWidth * (0.078f), designWidth * (0.06f), 1, true, Touchable.enabled, "menu", assets);

        // Handles the named images in gameGroup: "end" opens the game-over panel and "menu" opens
        // the pause menu, after a short press animation.
        gameGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    final Actor target = gameGroup.hit(x, y, true);
                    if (target != null && target.getName() != null) {
                        gameGroup.setTouchable(Touchable.disabled);
                        if (!soundOn) {
                            clickSound.play();
                        }
                        Container<Label> lab = (Container<Label>) target.getUserObject();
                        if (lab != null) {
                            lab.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
                        }
                        target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if (target.getName().equals("end")) {
                                    showGameOver();
                                } else if ("menu".equals(target.getName())) {
                                    showMenu();
                                }
                            }
                        })));
                        gameGroup.setTouchable(Touchable.enabled);
                    }
                }
                return false;
            }

        });
        // This screen comes first in the multiplexer, so keyDown sees keys before the stage does.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        // Catching BACK stops the platform's default back action, so keyDown can open the menu
        // instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        // Pins the camera centre to fixed world coordinates after the viewport update. Calling
        // camera.update() afterwards applies the new position.
        stage.getCamera().position.x = 360.0f;
        stage.getCamera().position.y = 640.0f;
        stage.getCamera().update();
    }

    /**
     * Removes all four groups and sets them to null, so that the null checks in show, showMenu and
     * showGameOver build them again.
     */
    public void dispose() {
        if (boardGroup != null) {
            boardGroup.clear();
            boardGroup.remove();
            boardGroup = null;
        }
        if (gameGroup != null) {
            gameGroup.clear();
            gameGroup.remove();
            gameGroup = null;
        }
        if (endGroup != null) {
            endGroup.clear();
            endGroup.remove();
            endGroup = null;
        }
        if (menuGroup != null) {
            menuGroup.clear();
            menuGroup.remove();
            menuGroup = null;
        }

        if (rootGroup != null) {
            rootGroup.clear();
            rootGroup.remove();
        }
    }

    @Override
    public void render(float dt) {
        // Clears the screen to opaque black every frame, before either stage draws.
        Gdx.gl.glClearColor(0, 0, 0, 1.0f);
        // clear the colour buffer
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The stages act only while not paused, but both are drawn every frame. uiStage is drawn
        // first so its background stays behind the game.
        if (!paused) {
            uiStage.act();
            stage.act();
        }
        uiStage.draw();
        stage.draw();
    }

    @Override
    public boolean keyDown(int keyCode) {
        // back or escape key
        if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
            if (!menuOpen && menuGroup == null) {
                showMenu();
            }
        }
        // Returning false leaves the key unhandled, so the multiplexer passes it on to the stage
        // as well.
        return false;
    }

}
