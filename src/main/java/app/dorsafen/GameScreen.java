/*
 * Runs a two-player dots-and-boxes round on a scene2d stage: buildBoard lays out the box cells,
 * the dots and the level 1 (horizontal) and level 2 (vertical) lines, then starts the first turn.
 * A human move comes through the touch listener on edgeGroup. A computer move comes through a
 * delayed action that calls classifyLines and picks a line from the free-count lists. Both paths
 * mark the line selected, fill and score the boxes it closes through completesBox, highlightLine
 * and checkExtraFill, and then call nextTurn: nextTurn(false) keeps the current player and
 * nextTurn(true) hands over. Turn, sound flag, grid size and mode live in static fields of
 * LudoScreen shared with the rest of the program. menuGroup, gameOverGroup and busy decide whether
 * the back key, the menu and further turns are accepted.
 */
package app.dorsafen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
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

import java.util.ArrayList;

import app.ludo.LudoScreen;
import game.actors.ByteTileActor;
import game.actors.ColorTileActor;
import game.actors.LabeledTileActor;
import game.actors.PlayerNameActor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import app.ui.WidgetFactory;

/**
 * Extends InputAdapter so that keyDown can catch the back key ahead of the stage. It implements
 * Screen so that LudoScreen can show it, hide it and call render on each frame.
 */
public class GameScreen extends InputAdapter implements Screen {

	/**
	 * boardX and boardY are the screen position of the top-left dot once buildBoard has run.
	 * cellSize is the distance between neighbouring dots. scaleX and scaleY hold the pulse scale
	 * that highlightLine picks for the current hint.
	 */
	float scaleY, boardX, boardY, cellSize, cellGap,
			scaleX;
	public Stage stage;
	/**
	 * Asset manager handed to every WidgetFactory call that loads a texture.
	 */
	public AssetManager game;
	/**
	 * Children of a scene2d stage draw in the order they were added. The constructor adds hud,
	 * then cells, then lines, then dots, so the dots and the exit button draw over the lines, and
	 * the lines draw over the cells.
	 */
	Group hudGroup, cellGroup, edgeGroup, dotGroup,

			menuGroup, gameOverGroup;
	private Group backgroundGroup;

	/**
	 * Index 0 is the bottom player and index 1 the top player. Each player's index field is that
	 * player's score, and LudoScreen.dotsTurn selects the entry for the current player.
	 */
	public PlayerNameActor[] players;
	public Label[] scoreLabels;

	/**
	 * Entry 0 highlights level 1 lines and entry 1 highlights level 2 lines; highlightLine picks
	 * the entry as level - 1.
	 */
	public Image[] hintImages;


	Label turnLabel;

	/**
	 * Only resetGame touches this list, and it only clears it.
	 */
	private ArrayList<Object> tempObjects;
	/**
	 * paused stops both stages from acting in render. busy blocks keyDown from opening the menu
	 * while a menu, game-over panel or screen change is in progress.
	 */
	boolean paused, busy;


	/**
	 * Only creates the groups and the free-line lists. The board, the players and the listeners
	 * are built later in show, so the lists must exist before classifyLines first runs.
	 */
	public GameScreen(Stage stage, AssetManager g) {


		this.stage = stage;


		this.game = g;


		hudGroup = new Group();
		stage.addActor(hudGroup);

		cellGroup = new Group();

		stage.addActor(cellGroup);

		backgroundGroup = new Group();

		// The background goes on the shared uiStage rather than on stage. render draws uiStage
		// first, so the background sits behind all board actors.
		LudoScreen.uiStage.addActor(backgroundGroup);


		edgeGroup = new Group();
		stage.addActor(edgeGroup);

		dotGroup = new Group();
		stage.addActor(dotGroup);


		// The five lists are refilled by classifyLines and read by the computer move in nextTurn.
		tempObjects = new ArrayList<Object>();

		freeAll = new ArrayList<ByteTileActor>();
		freeThree = new ArrayList<ByteTileActor>();
		freeTwo = new ArrayList<ByteTileActor>();
		freeOne = new ArrayList<ByteTileActor>();
		freeNone = new ArrayList<ByteTileActor>();


	}


	/**
	 * Builds the HUD and the board and then installs input. buildBoard ends by calling nextTurn,
	 * which reads players, scoreLabels and turnLabel, so those must be created before the
	 * buildBoard call.
	 */
	@Override
	public void show() {

		// Hides the banner through the platform listener, when one is set.
		if (LudoScreen.instance.listener != null)
			LudoScreen.instance.listener.setBannerVisibility(false, true);


		// Stretches the background over the full design area.
		WidgetFactory.addNamedImageScaled(backgroundGroup, LudoScreen.assetRoot + "bg.jpg", 0, 0, LudoScreen.designWidth, LudoScreen.designHeight, 1f, true, Touchable.disabled, game, null);


		final float i = LudoScreen.designWidth;
		final float j = LudoScreen.designHeight;
		// Both arrays are sized for exactly two players; the turn logic in nextTurn only switches
		// between index 0 and 1.
		players = new PlayerNameActor[2];
		scoreLabels = new Label[2];

		// In dotsMode 0 the labels read "You" and "Cpu". isHumanTurn later tells the players apart
		// by the prefix of their owner string.
		players[0] = new PlayerNameActor(hudGroup, WidgetFactory.loadTexture(LudoScreen.assetRoot + "rect.png", game), LudoScreen.dotsMode == 0 ? "You" : "Player 1", i * 0.05f, j * .154f, i * 0.9f, i * 0.1f, 1f, true, Touchable.disabled);
		players[0].setColor(LudoScreen.playerColors[0]);

		players[1] = new PlayerNameActor(hudGroup, WidgetFactory.loadTexture(LudoScreen.assetRoot + "rect.png", game), LudoScreen.dotsMode == 0 ? "Cpu" : "Player 2", i * 0.05f, j * .829f, i * 0.9f, i * 0.1f, 1f, true, Touchable.disabled);
		players[1].setColor(LudoScreen.playerColors[1]);


		// Each player gets a name label and a score label, and the two rows are mirrored. Only the
		// score labels are kept, because incrementScore and resetGame rewrite their text.
		WidgetFactory.addSquareLabel(hudGroup, players[0].owner, LudoScreen.fontLarge, Color.BLACK, i * .13f, j * 0.145f, i * 0.1f, true, Touchable.disabled, false, 2);
		scoreLabels[0] = WidgetFactory.addSquareLabel(hudGroup, "" + players[0].index, LudoScreen.fontLarge, Color.BLACK, i * 0.75f, j * 0.145f, i * 0.1f, true, Touchable.disabled, false, 2);

		WidgetFactory.addSquareLabel(hudGroup, players[1].owner, LudoScreen.fontLarge, Color.BLACK, i * .77f, j * 0.82f, i * 0.1f, true, Touchable.disabled, false, 2);
		scoreLabels[1] = WidgetFactory.addSquareLabel(hudGroup, "" + players[1].index, LudoScreen.fontLarge, Color.BLACK, i * 0.15f, j * 0.82f, i * 0.1f, true, Touchable.disabled, false, 2);

		// Starts empty. nextTurn moves it next to the current player's row and sets its text.
		turnLabel = WidgetFactory.addSquareLabel(hudGroup, "", LudoScreen.fontLarge, Color.BLACK, i * 0.05f, j * 0.370f, i * 0.1f, true, Touchable.disabled, false, 2);


		// Must run after the labels above exist, because its final nextTurn call reads them.
		buildBoard();


		// The exit button lives in dotGroup so that it draws above the board lines. Its caption
		// container is stored as the user object so the touch handler can animate both together.
		final Image exitButton = WidgetFactory.addNamedImage(dotGroup, LudoScreen.assetRoot + "newb.png", i * 0.0f, j * 0.930f, i * 0.15f, i * 0.1f, 1f, true, Touchable.enabled, "exit", game);
		exitButton.setUserObject(WidgetFactory.addContainerLabel(dotGroup, "Back", LudoScreen.fontNormal, Color.WHITE, exitButton.getX() + exitButton.getWidth() * 0.330f, exitButton.getY() + exitButton.getHeight() * 0.330f, i * 0.05f, true, Touchable.disabled, false, 2, ""));


		exitButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the first pointer counts, so a second finger cannot trigger the button
				// twice.
				if (pointer == 0) {

					final Container c = (Container) exitButton.getUserObject();
					if (c != null)
						c.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1, 1, 0.1f)));

					// showMenu runs after the 0.2 s press animation ends. It returns without doing
					// anything if a menu is already open.
					exitButton.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1, 1, 0.1f), run(new Runnable() {
						@Override
						public void run() {

							showMenu();

						}
					})));

				}
				// Returning false means this listener does not claim the touch, so it gets no
				// touchUp or drag events for it.
				return false;
			}
		});

		// The screen comes first in the multiplexer so keyDown sees the back key before the stage
		// does. Touches still reach the stage, because InputAdapter's touch methods return false.
		Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
		// Catching BACK stops the platform from handling the key itself, which leaves it to
		// keyDown.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
	}


	/**
	 * Called when another screen replaces this one. resetGame runs before dispose so that scores
	 * and board children are cleared while the groups still exist.
	 */
	@Override
	public void hide() {


		resetGame();
		busy = false;

		// dispose also removes every group from its stage, so a later screen sharing the same
		// stage starts empty.
		dispose();
	}

	/**
	 * Installs the only path for a human move. resetGame's edgeGroup.clear() removes this listener
	 * along with the lines, so it must be added again whenever the board is rebuilt.
	 */
	public void addBoardListener() {

		// The listener sits on the group rather than on each line. The full-screen image added
		// first in buildBoard lets touches between lines reach the group, so the nearby-probe
		// logic below can run.
		edgeGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				if (pointer == 0) {

					// The hit test may return the full-screen image added first in buildBoard(), so each
					// probe also checks that the actor is a line before accepting it.
					Actor line = edgeGroup.hit(x, y, true);

					// lines are thin, so also probe slightly around the touch point
					if (line == null || !(line instanceof ByteTileActor)) {

						// Lines are only 0.1 cellSize thick. Probing 0.21 cellSize away catches
						// near misses: with cellSize 68.4 the offset is about 14.4 units around a
						// line about 6.8 units thick. The probes go up, down, right and then left,
						// and the first line found wins.
						line = edgeGroup.hit(x, y + cellSize * 0.21f, true);
					}
					if (line == null || !(line instanceof ByteTileActor)) {

						line = edgeGroup.hit(x, y - cellSize * 0.21f, true);

					}
					if (line == null || !(line instanceof ByteTileActor)) {
						line = edgeGroup.hit(x + cellSize * 0.21f, y, true);

					}
					if (line == null || !(line instanceof ByteTileActor)) {
						line = edgeGroup.hit(x - cellSize * 0.21f, y, true);

					}

					// If no probe finds a line, nothing changes and edgeGroup stays touchable for
					// another try.
					if (line != null && line instanceof ByteTileActor) {

						ByteTileActor current = (ByteTileActor) line;

						System.out.println(" inside touch on " + current);


						// The line takes the current player's color. The line and the whole group
						// are disabled, so no second touch is accepted until nextTurn decides who
						// moves next.
						current.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
						current.setTouchable(Touchable.disabled);
						edgeGroup.setTouchable(Touchable.disabled);

						// completesBox only looks at the other three sides of each adjacent box,
						// but later scans such as classifyLines and checkExtraFill need this line
						// counted as taken.
						current.selected = true;
						// completesBox must run before highlightLine. Its filled cell is then
						// already visible when checkExtraFill runs from highlightLine, so
						// checkExtraFill scores only a second box closed by the same line and the
						// first box is not counted twice.
						if (completesBox(current)) {


							// Sounds in this class play only while LudoScreen.soundOn is false, so
							// a true value silences them.
							if (!LudoScreen.soundOn)
								LudoScreen.finalSound.play();

							System.out.println(" fill full at " + current + " checking for another ");

							highlightLine(current);

							// The score is raised before nextTurn(false) so that the end-of-round
							// check in nextTurn sees it, and the same player moves again.
							incrementScore();
							nextTurn(false);
						}

						else {


							highlightLine(current);
							if (!LudoScreen.soundOn)
								LudoScreen.clickSound.play();
							System.out.println(current + " not found any fill so changing turn ");
							// No box was closed, so the turn passes to the other player.
							nextTurn(true);
						}
					}
				}

				return false;
			}
		});

	}

	/**
	 * Decides what happens after every move. It either ends the round, or sets up the next move:
	 * for a human by enabling edgeGroup, for the computer by queueing a delayed move on edgeGroup.
	 */
	public void nextTurn(boolean change) {

		// Once showGameOver has created its group, further calls do nothing, so a computer move
		// still queued or a late touch cannot continue the round.
		if (gameOverGroup == null) {

			// Prints the visible (already won) cells as a debug grid.
			for (byte col = 0; col < LudoScreen.gridRows; col++) {

				for (byte row = 0; row < LudoScreen.gridCols; row++) {

					Actor cell = findCell(cellGroup, col, row);

					if (cell != null && cell.isVisible()) {

						System.out.print(cell + "  ");

					}

				}
				System.out.println();

			}


			// The game ends when the scores add up to the number of boxes, (gridRows-1) *
			// (gridCols-1); nextTurn must therefore run after every incrementScore.
			if (players[0].index + players[1].index >= (LudoScreen.gridRows - 1) * (LudoScreen.gridCols - 1)) {


				edgeGroup.setTouchable(Touchable.disabled);

				showGameOver();
				return;


			}


			// dotsTurn only takes the values 0 and 1, so adding 1 and wrapping past 1 back to 0
			// switches between the two players.
			if (change)

				LudoScreen.dotsTurn++;

			if (LudoScreen.dotsTurn > 1) {


				LudoScreen.dotsTurn = 0;

			}

			// edgeGroup is disabled first and enabled again below only for a human turn, so
			// touches are ignored while the computer is thinking.
			edgeGroup.setTouchable(Touchable.disabled);
			// Stops the previous player's pulse before the current player's pulse is added below.
			clearPlayerEffects();
			// 0.155 and 0.830 of the height put the label on the bottom or top player's row,
			// matching players[0] and players[1].
			turnLabel.setPosition(LudoScreen.designWidth * 0.470f, LudoScreen.designHeight * (LudoScreen.dotsTurn == 0 ? 0.155f : 0.830f));


			turnLabel.setText(players[LudoScreen.dotsTurn].displayName + " Turn");

			// The blink is added only once. The label stays in place across turns, so adding it on
			// every call would stack blink actions.
			if (turnLabel.getActions().size == 0)
				turnLabel.addAction(Actions.forever(sequence(fadeOut(.25f), fadeIn(.25f))));

			System.out.println("  -->>   " + players[LudoScreen.dotsTurn].owner + " turn ");
			// Human turn: wait for the board listener. Computer turn: pulse the player and
			// schedule the move after 0.45 s.
			if (isHumanTurn(LudoScreen.dotsTurn)) {

				edgeGroup.setTouchable(Touchable.enabled);


				players[LudoScreen.dotsTurn].addAction(forever(sequence(scaleTo(0.95f, 0.95f, .3f), scaleTo(1, 1, 0.3f))));


			} else {


				players[LudoScreen.dotsTurn].addAction(forever(sequence(scaleTo(0.95f, 0.95f, .3f), scaleTo(1, 1, 0.3f))));


				// computer move: finish a box if possible, otherwise prefer lines that leave boxes most open
				edgeGroup.addAction(sequence(delay(0.45f), run(new Runnable() {
					@Override
					public void run() {
						// The lists are rebuilt from the current selected flags at the moment the
						// delayed move runs, not when it was scheduled.
						classifyLines();

						// A line in freeOne belongs to a box with a single free side, so taking
						// the remaining side wins the box. This branch is tried before all the
						// others.
						if (freeOne.size() > 0) {


							ByteTileActor current = freeOne.get(LudoScreen.random.nextInt(freeOne.size()));

							System.out.println(" 3 filled only 1 required " + current);

							if (!LudoScreen.soundOn)
								LudoScreen.finalSound.play();


							// The box is looked up with the chosen line's own rank and suit. It is
							// filled here only if it is not yet visible, so an earlier fill is not
							// repeated.
							LabeledTileActor c = findCell(cellGroup, current.rank, current.suit);
							if (!c.isVisible())

								fillCell(c);

							// If the chosen line is still free it closes the box itself.
							// highlightLine then lets checkExtraFill score a neighbouring box
							// closed by the same line.
							if (!current.selected) {
								current.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
								current.selected = true;


								highlightLine(current);
							}

							// For a level 1 line, the box's other sides are the level 1 line one
							// rank on and the two level 2 lines at this suit and the next.
							// Whichever of them is still free gets taken, so all four sides end up
							// selected.
							if (current.level == 1) {


								System.out.println(" child id is 1 font last filling ");


								// findLine returns null past the board edge, hence the null checks
								// below.
								ByteTileActor right2 = findLine(edgeGroup, (byte) (current.rank + 1), current.suit, (byte) 1);
								ByteTileActor up2 = findLine(edgeGroup, current.rank, current.suit, (byte) 2);
								ByteTileActor down2 = findLine(edgeGroup, current.rank, (byte) (current.suit + 1), (byte) 2);

								if (right2 != null && !right2.selected) {
									right2.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
									right2.selected = true;
									highlightLine(right2);
								}
								if (up2 != null && !up2.selected) {
									up2.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
									up2.selected = true;

									highlightLine(up2);

								}
								if (down2 != null && !down2.selected) {
									down2.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
									down2.selected = true;
									highlightLine(down2);
								}


							} else if (current.level == 2) {

								// Level 2 uses the mirrored layout: the level 2 line one suit on
								// and the two level 1 lines at this rank and the next.
								System.out.println(" child id is 2 for last filling ");

								ByteTileActor right = findLine(edgeGroup, current.rank, (byte) (current.suit + 1), (byte) 2);
								ByteTileActor left = findLine(edgeGroup, current.rank, current.suit, (byte) 1);
								ByteTileActor down = findLine(edgeGroup, (byte) (current.rank + 1), current.suit, (byte) 1);

								LabeledTileActor cell = findCell(cellGroup, current.rank, current.suit);
								fillCell(cell);

								if (right != null && !right.selected) {
									right.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
									right.selected = true;
									highlightLine(right);
								}
								if (left != null && !left.selected) {
									left.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
									left.selected = true;

									highlightLine(left);

								}
								if (down != null && !down.selected) {
									down.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
									down.selected = true;
									highlightLine(down);
								}

							}

							// One box is credited for this move and the computer moves again
							// through nextTurn(false).
							incrementScore();
							nextTurn(false);

						} else if (freeAll.size() > 0) {

							// freeAll lines belong to a box with all four sides free. Taking one
							// leaves that box three sides short, so it is the next choice after
							// finishing a box.
							if (!LudoScreen.soundOn)
								LudoScreen.clickSound.play();

							// Picks uniformly at random among the candidates.
							ByteTileActor current = freeAll.get(LudoScreen.random.nextInt(freeAll.size()));

							System.out.println(" only 0 filled " + current);


							current.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
							current.selected = true;


							highlightLine(current);

							// The move cannot close a box here, so the turn passes on.
							nextTurn(true);

						} else if (freeThree.size() > 0) {

							// Reached only when no box can be finished and no fully open box is
							// left.
							ByteTileActor current = freeThree.get(LudoScreen.random.nextInt(freeThree.size()));

							System.out.println(" 1 filled " + current);

							if (!LudoScreen.soundOn)
								LudoScreen.clickSound.play();

							// The first three lookups follow the level 1 box layout and the last
							// three follow the level 2 layout. The chain below takes the first
							// free line in that order, starting with the chosen line itself.
							ByteTileActor right = findLine(edgeGroup, (byte) (current.rank + 1), current.suit, (byte) 1);
							ByteTileActor up = findLine(edgeGroup, current.rank, current.suit, (byte) 2);

							ByteTileActor down = findLine(edgeGroup, current.rank, (byte) (current.suit + 1), (byte) 2);

							ByteTileActor right2 = findLine(edgeGroup, current.rank, (byte) (current.suit + 1), (byte) 2);


							ByteTileActor up2 = findLine(edgeGroup, current.rank, current.suit, (byte) 1);

							ByteTileActor down2 = findLine(edgeGroup, (byte) (current.rank + 1), current.suit, (byte) 1);

							// Only one line is taken per move; the else-if chain stops at the
							// first free one.
							if (!current.selected) {
								current.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
								current.selected = true;
								highlightLine(current);
							} else if (!right.selected) {
								right.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
								right.selected = true;

								highlightLine(right);
							} else if (!up.selected) {
								up.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
								up.selected = true;
								highlightLine(up);
							} else if (!down.selected) {
								down.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
								down.selected = true;
								highlightLine(down);
							} else

							if (!right2.selected) {
								right2.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
								right2.selected = true;

								highlightLine(right2);
							} else if (!up2.selected) {
								up2.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
								up2.selected = true;
								highlightLine(up2);
							} else if (!down2.selected) {
								down2.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
								down2.selected = true;
								highlightLine(down2);
							}


							// The turn passes even if the highlight filled a box through
							// checkExtraFill.
							nextTurn(true);

						} else if (freeTwo.size() > 0) {

							// Last choice: boxes with two free sides. The same first-free-line
							// chain is used as for freeThree.
							ByteTileActor current = freeTwo.get(LudoScreen.random.nextInt(freeTwo.size()));

							System.out.println(" 2 filled " + current);


							if (!LudoScreen.soundOn) LudoScreen.clickSound.play();


							ByteTileActor right = findLine(edgeGroup, (byte) (current.rank + 1), current.suit, (byte) 1);
							ByteTileActor up = findLine(edgeGroup, current.rank, current.suit, (byte) 2);

							ByteTileActor down = findLine(edgeGroup, current.rank, (byte) (current.suit + 1), (byte) 2);

							ByteTileActor right2 = findLine(edgeGroup, current.rank, (byte) (current.suit + 1), (byte) 2);


							ByteTileActor up2 = findLine(edgeGroup, current.rank, current.suit, (byte) 1);

							ByteTileActor down2 = findLine(edgeGroup, (byte) (current.rank + 1), current.suit, (byte) 1);

							if (!current.selected) {
								current.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
								current.selected = true;
								highlightLine(current);
							} else if (!right.selected) {
								right.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
								right.selected = true;

								highlightLine(right);
							} else if (!up.selected) {
								up.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
								up.selected = true;
								highlightLine(up);
							} else if (!down.selected) {
								down.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
								down.selected = true;
								highlightLine(down);
							} else

							if (!right2.selected) {
								right2.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
								right2.selected = true;

								highlightLine(right2);
							} else if (!up2.selected) {
								up2.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
								up2.selected = true;
								highlightLine(up2);
							} else if (!down2.selected) {
								down2.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);
								down2.selected = true;
								highlightLine(down2);
							}

							// Turn passes to the other player after this move.
							nextTurn(true);

						}
					}

				})));

			}
		}
	}


	/**
	 * Returns true as soon as one box beside the just-taken line has its other three sides
	 * selected. That box's cell is filled but not scored; the caller scores it. It returns false
	 * when neither adjacent box is complete or the line's level is neither 1 nor 2.
	 */
	public boolean completesBox(ByteTileActor current) {


		boolean result = false;

		// A level 2 line touches two boxes: one at its own suit, with the level 2 line at suit + 1
		// opposite, and one at suit - 1, with the level 2 line at suit - 1 opposite.
		if (current.level == 2) {


			ByteTileActor top = findLine(edgeGroup, current.rank, (byte) (current.suit + 1), (byte) 2);
			ByteTileActor left = findLine(edgeGroup, current.rank, current.suit, (byte) 1);
			ByteTileActor right = findLine(edgeGroup, (byte) (current.rank + 1), current.suit, (byte) 1);
			ByteTileActor down = findLine(edgeGroup, current.rank, (byte) (current.suit - 1), (byte) 2);
			ByteTileActor leftDown = findLine(edgeGroup, current.rank, (byte) (current.suit - 1), (byte) 1);
			ByteTileActor rightDown = findLine(edgeGroup, (byte) (current.rank + 1), (byte) (current.suit - 1), (byte) 1);


			// On the board edge one or more of these lookups return null, and that box is skipped.
			if (top != null && left != null && right != null) {
				if (top.selected && left.selected && right.selected) {

					System.out.println(current + "  this can be make full ");
					LabeledTileActor c = findCell(cellGroup, current.rank, current.suit);
					fillCell(c);

					return true;
				}



			}
			// Checked only if the first box was not complete. A second box closed by the same line
			// is left to checkExtraFill.
			if (down != null && leftDown != null && rightDown != null) {
				if (down.selected && leftDown.selected && rightDown.selected) {

					System.out.println(down + "  this can be make full ");

					LabeledTileActor c = findCell(cellGroup, current.rank, (byte) (current.suit - 1));

					fillCell(c);


					return true;
				}


			}


		} else if (current.level == 1) {


			// A level 1 line touches the box at its own rank (closed by the level 1 line at rank +
			// 1) and the box at rank - 1 (closed by the level 1 line at rank - 1).
			ByteTileActor right = findLine(edgeGroup, (byte) (current.rank + 1), current.suit, (byte) 1);
			ByteTileActor top = findLine(edgeGroup, current.rank, current.suit, (byte) 2);
			ByteTileActor down = findLine(edgeGroup, current.rank, (byte) (current.suit + 1), (byte) 2);

			ByteTileActor left = findLine(edgeGroup, (byte) (current.rank - 1), current.suit, (byte) 1);
			ByteTileActor leftUp = findLine(edgeGroup, (byte) (current.rank - 1), current.suit, (byte) 2);
			ByteTileActor leftDown = findLine(edgeGroup, (byte) (current.rank - 1), (byte) (current.suit + 1), (byte) 2);


			if (right != null && top != null && down != null) {

				if (right.selected && top.selected && down.selected) {

					System.out.println(current + "  this can be make full ");


					LabeledTileActor c = findCell(cellGroup, current.rank, current.suit);

					fillCell(c);
					return true;
				}

			}
			if (left != null && leftUp != null && leftDown != null) {
				if (left.selected && leftUp.selected && leftDown.selected) {

					System.out.println(left + "  this can be make full ");


					LabeledTileActor c = findCell(cellGroup, (byte) (current.rank - 1), current.suit);

					fillCell(c);


					return true;
				}

			}

		}


		// Reached only when neither adjacent box was completed.
		return result;

	}


	/**
	 * Puts the board back to empty, with both scores at zero.
	 */
	public void resetGame() {


		tempObjects.clear();

		// clearChildren removes the lines. clear() also drops edgeGroup's actions and listeners,
		// which discards any queued computer move and the board touch listener.
		cellGroup.clearChildren();
		edgeGroup.clearChildren();
		edgeGroup.clear();

		// Scores live in each player's index field, so zeroing it and the label keeps them in
		// step.
		for (int i = 0; i < players.length; i++) {
			players[i].index = 0;
			scoreLabels[i].setText("" + 0);

		}

		// The index advances only when nothing was removed, because remove shifts the next child
		// into the current slot.
		for (byte i = 0; i < hudGroup.getChildren().size; ) {

			Actor act = (Actor) hudGroup.getChildren().get(i);

			if ("myrect".equals("" + act.getName()))

				act.remove();

			else
				i++;

		}

	}

	/**
	 * Stops the forever pulse on both players and restores their scale, which the pulse may have
	 * left mid-animation.
	 */
	public void clearPlayerEffects() {
		for (int i = 0; i < players.length; i++) {

			players[i].clearActions();
			players[i].setScale(1);

		}
	}


	/**
	 * Opens the "End Current Game?" panel. The null check means at most one panel exists; it is
	 * set back to null when the panel closes or the player leaves.
	 */
	public void showMenu() {

		if (menuGroup == null) {
			menuGroup = new Group();
			stage.addActor(menuGroup);

			// Starts one screen width to the right, then slides into place.
			menuGroup.setPosition(LudoScreen.designWidth * LudoScreen.scale, 0);


			// A semi-transparent image four screens wide and tall, offset by two screens. It
			// covers the whole view while visible, so touches cannot reach the board underneath.
			final Image overlay = WidgetFactory.addImage(menuGroup, LudoScreen.assetRoot + "trans2.png", -LudoScreen.designWidth * 2f, -LudoScreen.designHeight * 2f, LudoScreen.designWidth * 4f, LudoScreen.designHeight * 4f, 1, 1, false, Touchable.enabled, game);
			WidgetFactory.addImage(menuGroup, LudoScreen.assetRoot + "bg.jpg", LudoScreen.designWidth * 0.1f, LudoScreen.designHeight * 0.460f, LudoScreen.designWidth * 0.8f, LudoScreen.designWidth * 0.31f, 1, 1, true, Touchable.enabled, game);

			WidgetFactory.addLabel(menuGroup, "End Current Game ? ", LudoScreen.fontTitle, Color.WHITE, LudoScreen.designWidth * 0.425f, LudoScreen.designHeight * 0.530f, cellSize, cellSize, true, Touchable.disabled, false, 2);


			final Image yes = WidgetFactory.addNamedImage(menuGroup, LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.10f, LudoScreen.designHeight * 0.470f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.12f, 1f, true, Touchable.enabled, "yes", game);
			yes.setUserObject(WidgetFactory.addContainerLabel(menuGroup, "Yes", LudoScreen.fontLarge, Color.WHITE, yes.getX() + yes.getWidth() * 0.380f, yes.getY() + yes.getHeight() * 0.40f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));


			final Image no = WidgetFactory.addNamedImage(menuGroup, LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.70f, LudoScreen.designHeight * 0.470f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.12f, 1f, true, Touchable.enabled, "no", game);
			no.setUserObject(WidgetFactory.addContainerLabel(menuGroup, "Not", LudoScreen.fontLarge, Color.WHITE, no.getX() + no.getWidth() * 0.380f, no.getY() + no.getHeight() * 0.40f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));


			// The button's name records the sound state: "soff" while soundOn is true (silent) and
			// "son" while it is false. The touch handler flips name, flag and tint together.
			final Image soundIt = WidgetFactory.addNamedImage(menuGroup, LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.4f, LudoScreen.designHeight * 0.470f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.12f, 1f, true, Touchable.enabled, (LudoScreen.soundOn ? "soff" : "son"), game);
			soundIt.setUserObject(WidgetFactory.addContainerLabel(menuGroup, "Sound", LudoScreen.fontLarge, Color.WHITE, soundIt.getX() + soundIt.getWidth() * 0.380f, soundIt.getY() + soundIt.getHeight() * 0.40f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));


			// The gray tint marks the silent state.
			if (LudoScreen.soundOn) {

				soundIt.setColor(Color.GRAY);
				((Label) ((Container) soundIt.getUserObject()).getActor()).setColor(Color.GRAY);
			}

			// Clicking toggles the sound flag after a short press animation.
			soundIt.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (pointer == 0) {

						// The panel is disabled during the animation so a double tap cannot toggle
						// twice.
						menuGroup.setTouchable(Touchable.disabled);

						final Container userObject = (Container) soundIt.getUserObject();
						if (userObject != null)
							userObject.addAction(Actions.sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1, 1, 0.1f)));

						soundIt.addAction(Actions.sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {


							@Override
							public void run() {

								// Both branches swap the name and flag, restore the tint and
								// touchability, and clear busy.
								if ("soff".equals("" + soundIt.getName())) {
									soundIt.setName("son");
									LudoScreen.soundOn = false;
									soundIt.setColor(Color.WHITE);
									((Label) (userObject.getActor())).setColor(Color.WHITE);
									((Label) ((Container) soundIt.getUserObject()).getActor()).setColor(Color.WHITE);
									menuGroup.setTouchable(Touchable.enabled);
									busy = false;
								} else if ("son".equals("" + soundIt.getName())) {
									soundIt.setName("soff");
									LudoScreen.soundOn = true;
									soundIt.setColor(Color.GRAY);
									((Label) (userObject.getActor())).setColor(Color.GRAY);
									menuGroup.setTouchable(Touchable.enabled);
									busy = false;
								}


							}
						})));


					}

					return false;
				}
			});


			// The tap listener is attached only after the 0.35 s slide-in ends, so taps during the
			// slide are ignored.
			menuGroup.addAction(Actions.sequence(moveTo(0, 0, 0.35f, Interpolation.pow2Out), Actions.run(new Runnable() {


				@Override
				public void run() {

					overlay.setVisible(true);

					menuGroup.addListener(new InputListener() {
						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
							if (pointer == 0) {

								// Only named actors count as buttons, so taps on unnamed parts of
								// the panel do nothing.
								final Actor hit = menuGroup.hit(x, y, true);
								if (hit != null && hit.getName() != null) {

									// Click sound plays only when not silenced; see the soundOn
									// rule above.
									if (!LudoScreen.soundOn) LudoScreen.clickSound.play();

									final Container c = (Container) hit.getUserObject();
									if (c != null)
										c.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1, 1, 0.1f)));

									hit.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {


										@Override
										public void run() {


											// "yes" leaves the round: the panel is dropped, then
											// the stage fades out, the screen is switched and the
											// stage fades back in.
											if ("yes".equals("" + hit.getName())) {

												if (menuGroup != null) {

													menuGroup.clear();
													menuGroup.remove();
													menuGroup = null;

												}

												System.out.println(" back has been pressed ");

												// setScreen runs in the middle of the fade, so this
												// screen's hide, and with it resetGame and dispose,
												// runs while the stage is invisible.
												stage.addAction(Actions.sequence(Actions.fadeOut(.25f), Actions.run(new Runnable() {
													@Override
													public void run() {
														LudoScreen.instance.setScreen(new MainMenuScreen(stage, game));
														busy = false;
													}
												}), Actions.fadeIn(.25f)));


											} else if ("no".equals("" + hit.getName())) {


												// "no" hides the overlay, slides the panel off to
												// the left and then removes it.
												overlay.setVisible(false);

												menuGroup.addAction(Actions.sequence(moveTo(-LudoScreen.designWidth * LudoScreen.scale, 0, 0.351f, Interpolation.pow2Out), Actions.run(new Runnable() {
													@Override
													public void run() {
														if (menuGroup != null) {

															menuGroup.clear();
															menuGroup.remove();
															menuGroup = null;

														}

														// Clearing busy lets the back key open the menu
														// again.
														busy = false;
													}
												})));


											}

										}
									})));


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
	 * Scores and fills a box closed by the just-taken line that is not yet visible, checking both
	 * boxes the line borders. At most one box is scored per call: the second box is only checked
	 * when the first branch did not score.
	 */
	public void checkExtraFill(ByteTileActor current) {

		boolean done = false;

		// For a level 2 line, the first box is the one at suit - 1 and the second is the one at
		// its own suit, the same pair completesBox examines.
		if (current.level == 2) {


			ByteTileActor top = findLine(edgeGroup, current.rank, (byte) (current.suit - 1), (byte) 2);
			ByteTileActor left = findLine(edgeGroup, current.rank, (byte) (current.suit - 1), (byte) 1);
			ByteTileActor right = findLine(edgeGroup, (byte) (current.rank + 1), (byte) (current.suit - 1), (byte) 1);
			ByteTileActor down = findLine(edgeGroup, current.rank, (byte) (current.suit + 1), (byte) 2);
			ByteTileActor leftDown = findLine(edgeGroup, current.rank, current.suit, (byte) 1);
			ByteTileActor rightDown = findLine(edgeGroup, (byte) (current.rank + 1), current.suit, (byte) 1);


			// All three other sides of the box must exist and be selected.
			if (top != null && top.selected && left != null && left.selected && right != null && right.selected) {

				LabeledTileActor c = findCell(cellGroup, current.rank, (byte) (current.suit - 1));
				// The visibility check skips a cell that completesBox or the computer's freeOne
				// branch already filled, so that box is not scored twice.
				if (!c.isVisible()) {

					System.out.println(" extrafill child id is 2");
					incrementScore();
					fillCell(c);

					done = true;
				}

			}
			// When completesBox already filled the first box, done is still false and the second
			// box can score. A line closing two boxes therefore earns two points in total.
			if (!done && down != null && down.selected && leftDown != null && leftDown.selected && rightDown != null && rightDown.selected) {

				LabeledTileActor c = findCell(cellGroup, current.rank, current.suit);
				if (!c.isVisible()) {

					System.out.println(" extrafill child id is 2 part 2");
					fillCell(c);
					incrementScore();


				}


			}


		} else if (current.level == 1) {


			// Level 1 mirror: the box at rank - 1 is checked first, then the box at this rank.
			ByteTileActor top = findLine(edgeGroup, (byte) (current.rank - 1), current.suit, (byte) 1);
			ByteTileActor left = findLine(edgeGroup, (byte) (current.rank - 1), current.suit, (byte) 2);
			ByteTileActor down = findLine(edgeGroup, (byte) (current.rank - 1), (byte) (current.suit + 1), (byte) 2);
			ByteTileActor right = findLine(edgeGroup, (byte) (current.rank + 1), current.suit, (byte) 1);
			ByteTileActor downRight = findLine(edgeGroup, current.rank, current.suit, (byte) 2);
			ByteTileActor downLeft = findLine(edgeGroup, current.rank, (byte) (current.suit + 1), (byte) 2);


			if (top != null && top.selected && left != null && left.selected && down != null && down.selected) {

				LabeledTileActor c = findCell(cellGroup, (byte) (current.rank - 1), current.suit);
				if (!c.isVisible()) {

					System.out.println(" extrafill child id is 1");
					fillCell(c);
					incrementScore();
					done = true;
				}

			}
			if (!done && right != null && right.selected && downRight != null && downRight.selected && downLeft != null && downLeft.selected) {


				LabeledTileActor c = findCell(cellGroup, current.rank, current.suit);
				if (!c.isVisible()) {

					System.out.println(" extrafill child id is 1 part 2");
					fillCell(c);
					incrementScore();

				}

			}

		}

	}

	/**
	 * Linear scan of the group's children for a line with matching rank, suit and level. The first
	 * match is returned.
	 */
	public ByteTileActor findLine(Group group, byte rank, byte suit, byte level) {

		for (int i = 0; i < group.getChildren().size; i++) {
			Actor act = (Actor) group.getChildren().get(i);

			if (act != null && act instanceof ByteTileActor) {
				ByteTileActor tTile = (ByteTileActor) act;

				// Actors other than lines, such as the full-screen background image, are skipped
				// by the type check above.
				if (tTile.rank == rank && tTile.suit == suit && tTile.level == level) return tTile;
			}
		}


		// Returns null when no line matches, which is what an off-board neighbour lookup produces;
		// callers rely on this for edge lines.
		return null;

	}

	/**
	 * Same linear scan as findLine, for cells matched by rank and suit only.
	 */
	public LabeledTileActor findCell(Group group, byte rank, byte suit) {

		for (int i = 0; i < group.getChildren().size; i++) {
			Actor act = (Actor) group.getChildren().get(i);

			if (act != null && act instanceof LabeledTileActor) {
				LabeledTileActor tTile = (LabeledTileActor) act;

				if (tTile.rank == rank && tTile.suit == suit) return tTile;
			}
		}


		return null;

	}


	/**
	 * Marks the line visually as the last move, disables it and scores any extra box it closed.
	 * Every move, human or computer, goes through here.
	 */
	public void highlightLine(ByteTileActor current) {


		System.out.println(" inside hint action " + current);

		current.setTouchable(Touchable.disabled);


		// Stops any running pulse on both hint images, so only the hint for the newest line
		// animates.
		for (byte i = 0; i < hintImages.length; i++) {

			hintImages[i].clearActions();
			hintImages[i].setScale(1);

		}


		// The hint is moved onto the line. The hints live in cellGroup, which draws before
		// edgeGroup, so the hint appears beneath the line.
		hintImages[current.level - 1].setPosition(current.getX(), current.getY());
		hintImages[current.level - 1].setVisible(true);


		// The extra-box check happens here, so every path that highlights a line also scores boxes
		// it closes that are still hidden.
		checkExtraFill(current);

		// The pulse stretches a horizontal line more in y (1.4) and a vertical line more in x
		// (1.4), with 1.1 along the other axis.
		if (current.level == 1) {
			scaleY = 1.4f;
			scaleX = 1.1f;

		} else if (current.level == 2) {
			scaleX = 1.4f;
			scaleY = 1.1f;

		}

		// The pulse repeats until the next highlightLine or showGameOver.
		hintImages[current.level - 1].addAction(Actions.forever(sequence(scaleTo(scaleX, scaleY, 0.1f), scaleTo(1, 1, 0.1f))));
	}


	/**
	 * Adds one point to the current player and shows the new total. It must run while dotsTurn
	 * still names the scoring player, which is why callers call it before nextTurn.
	 */
	public void incrementScore() {

		// The score is a byte, incremented in place on the player's index field.
		byte score =
				++players[LudoScreen.dotsTurn].index;

		scoreLabels[LudoScreen.dotsTurn].setText("" + score);
	}


	/**
	 * Builds the board: box cells, dots, and the horizontal and vertical lines.
	 */
	public void buildBoard() {

		// The board is anchored at the top row of dots, 0.735 of the design height up. Rows go
		// down from there in steps of cellSize.
		boardX = LudoScreen.designWidth * 0.025f;
		boardY = LudoScreen.designHeight * 0.735f;


		System.out.println(" row col  " + LudoScreen.gridRows + "  " + LudoScreen.gridCols);

		// cellGap splits twice the side margin over gridCols+1 slots; with designWidth 360,
		// boardX is 9, and with 5 dots per row the gap is 18 / 6 = 3.
		cellGap = (boardX * 2 / (LudoScreen.gridCols + 1));
		// cellSize spreads the width left after both margins over gridCols; with designWidth
		// 360 and 5 dots per row that is (360 - 18) / 5 = 68.4.
		cellSize = (LudoScreen.designWidth - boardX * 2) / LudoScreen.gridCols;


		// Shifts the board right by half a cell minus half a gap. With the example above, 9 + 34.2
		// - 1.5 = 41.7.
		boardX += (cellSize * 0.50f) - cellGap / 2;

		// A touchable full-screen image is the first child of edgeGroup. It makes the group
		// receive touches anywhere, and findLine and the touch probes skip it because it is not a
		// line.
		WidgetFactory.addSquareImage(edgeGroup, LudoScreen.assetRoot + "zero.png", 0, 0, LudoScreen.designWidth, LudoScreen.designHeight, 1, true, Touchable.enabled, game);


		float x, y;

		// Cell positions start one cellSize below the dot row and are inset by 5% of a cell. With
		// cellSize 68.4 that inset is about 3.4 units, and each cell is 65 units square.
		for (byte row = 0; row < LudoScreen.gridRows; row++) {

			for (byte col = 0; col < LudoScreen.gridCols; col++) {

				// Cells exist only for the (gridRows-1) x (gridCols-1) boxes between dots,
				// so the last row and the last column of dots get no cell; for a 5 x 5 dot grid
				// that is 16 cells.
				if (col == LudoScreen.gridCols - 1 || row == LudoScreen.gridRows - 1) continue;
				x = boardX + col * cellSize + (cellSize * 0.05f);
				y = boardY - (row + 1) * cellSize + (cellSize * 0.05f);


				new LabeledTileActor(cellGroup, WidgetFactory.loadTexture(LudoScreen.assetRoot + "rect.png", game), Color.LIGHT_GRAY, row, col, x, y, cellSize * 0.95f, cellSize * 0.95f, 1f, false, Touchable.disabled, (LudoScreen.dotsMode == 0 ? LudoScreen.fontHuge : LudoScreen.fontTitle), LudoScreen.gridRows, LudoScreen.dotsMode);

			}

		}


		// Every dot position gets a dot. A horizontal line is added to its right unless the dot is
		// in the last column, and a vertical line below it unless the dot is in the last row.
		for (byte row = 0; row < LudoScreen.gridRows; row++) {

			for (byte col = 0; col < LudoScreen.gridCols; col++) {

				// The dot is 0.3 cellSize wide and shifted 0.1 cellSize left and down of the grid
				// point.
				new ColorTileActor(dotGroup, WidgetFactory.loadTexture(LudoScreen.assetRoot + "cir.png", game), Color.GRAY, row, col, boardX + col * cellSize - (cellSize * 0.1f), boardY - cellSize * row - (cellSize * 0.1f), cellSize * 0.3f, cellSize * 0.3f, 1f, true, Touchable.disabled);


				if (col < LudoScreen.gridCols - 1) {
					// A horizontal line starts 0.075 cellSize right of the grid point and is 0.9
					// cellSize long. With cellSize 68.4 it starts about 5.1 units in and is about
					// 61.6 units long.
					x = boardX + col * cellSize + (cellSize * 0.05f) + (cellSize * 0.025f);
					y = boardY - row * cellSize;


					new ByteTileActor(edgeGroup, WidgetFactory.loadTexture(LudoScreen.assetRoot + "hori.png", game), Color.WHITE, (byte) 1, row, col, x, y, cellSize * 0.9f, cellSize * 0.1f, 1, true, Touchable.enabled);

				}

				if (row < LudoScreen.gridRows - 1) {

					// A vertical line hangs from the grid point and is 0.9 cellSize tall, starting
					// 0.05 cellSize above the next row.
					x = boardX + col * cellSize;
					y = boardY - (row + 1) * cellSize + (cellSize * 0.05f);
					new ByteTileActor(edgeGroup, WidgetFactory.loadTexture(LudoScreen.assetRoot + "vert.png", game), Color.WHITE, (byte) 2, row, col, x, y, cellSize * 0.09f, cellSize * 0.9f, 1, true, Touchable.enabled);

				}


			}
		}


		// Lines stay untouchable until nextTurn decides that a human is to move.
		edgeGroup.setTouchable(Touchable.disabled);


		// Both hint images start hidden at the origin; highlightLine moves one onto each new line.
		hintImages = new Image[2];


		hintImages[0] = WidgetFactory.addTintedImageNamed(cellGroup, LudoScreen.assetRoot + "hori.png", Color.YELLOW, 0, 0, cellSize * 0.9f, cellSize * 0.1f, 1f, false, Touchable.disabled, game, null);
		hintImages[1] = WidgetFactory.addTintedImageNamed(cellGroup, LudoScreen.assetRoot + "vert.png", Color.YELLOW, 0, 0, cellSize * 0.09f, cellSize * 0.9f, 1f, false, Touchable.disabled, game, null);

		// Runs after the lines and hints exist and before the listener is added. Its body is
		// empty.
		onBoardReady();

		addBoardListener();

		// With dotsMode equal to 0, nextInt(1) is always 0, so player 0 always starts;
		// otherwise either player may start.
		LudoScreen.dotsTurn = LudoScreen.random.nextInt((LudoScreen.dotsMode != 0) ? 2 : 1);

		// Starts the first turn, which enables input or schedules the computer's move.
		nextTurn(false);

	}

	/**
	 * A player counts as human when its owner string begins with "Player" or "You"; any other
	 * prefix, such as "Cpu", gets computer moves.
	 */
	public boolean isHumanTurn(int turnIndex) {

		return (players[turnIndex].owner.startsWith("Player") || players[turnIndex].owner.startsWith("You"));
	}

	/**
	 * Hook called from buildBoard; it does nothing here.
	 */
	public void onBoardReady() {


	}


	/**
	 * Shows the final scores and the Home and Play buttons. Creating gameOverGroup also switches
	 * nextTurn off for the rest of the round.
	 */
	public void showGameOver() {


		// Builds the panel only once, even if called again.
		if (gameOverGroup == null) {
			gameOverGroup = new Group();
			stage.addActor(gameOverGroup);

			// Starts one screen width to the left and slides in. busy is set so the back key
			// cannot open the menu over it.
			gameOverGroup.setPosition(-LudoScreen.designWidth * LudoScreen.scale, 0);
			busy = true;


			if (!LudoScreen.soundOn)
				LudoScreen.passSound.play();


			if (turnLabel != null) turnLabel.clearActions();

			// The hints are taken off the board, so their forever pulses no longer show.
			if (hintImages != null)


				for (byte i = 0; i < hintImages.length; i++) {

					hintImages[i].remove();

				}


			edgeGroup.setTouchable(Touchable.disabled);


			// Same screen-covering overlay as the menu, hidden until the slide-in ends.
			final Image overlay = WidgetFactory.addSquareImage(gameOverGroup, LudoScreen.assetRoot + "trans2.png", -LudoScreen.designWidth * 2f, -LudoScreen.designHeight * 2f, LudoScreen.designWidth * 4f, LudoScreen.designHeight * 4f, 1f, false, Touchable.enabled, game);

			WidgetFactory.addSquareImage(gameOverGroup, LudoScreen.assetRoot + "bg.jpg", LudoScreen.designWidth * 0.075f, LudoScreen.designHeight * 0.370f, LudoScreen.designWidth * 0.85f, LudoScreen.designWidth * .5f, 1f, true, Touchable.disabled, game);


			// Equal scores give "Round Drawn". Otherwise the higher scorer's owner is followed by
			// "  Win  This  Round". For example, a 9 to 7 result on a 5 x 5 dot grid credits
			// players[0].
			WidgetFactory.addSquareLabel(gameOverGroup, "" + ((players[0].index == players[1].index) ? "Round Drawn" : ((players[0].index > players[1].index) ? players[0].owner : players[1].owner + "") + "  Win  This  Round"), LudoScreen.fontBig, Color.WHITE, LudoScreen.designWidth * 0.485f, LudoScreen.designHeight * 0.640f, LudoScreen.designWidth * 0.01f, true, Touchable.disabled, false, 2);


			WidgetFactory.addSquareLabel(gameOverGroup, "" + players[0].owner, LudoScreen.fontTitle, Color.WHITE, LudoScreen.designWidth * 0.25f, LudoScreen.designHeight * 0.52f, LudoScreen.designWidth * 0.1f, true, Touchable.disabled, false, 2);
			WidgetFactory.addSquareLabel(gameOverGroup, "" + players[1].owner, LudoScreen.fontTitle, Color.WHITE, LudoScreen.designWidth * 0.25f, LudoScreen.designHeight * 0.46f, LudoScreen.designWidth * 0.1f, true, Touchable.disabled, false, 2);


			WidgetFactory.addSquareLabel(gameOverGroup, " " + players[0].index, LudoScreen.fontTitle, Color.WHITE, LudoScreen.designWidth * 0.6f, LudoScreen.designHeight * 0.52f, LudoScreen.designWidth * 0.1f, true, Touchable.disabled, false, 2);
			WidgetFactory.addSquareLabel(gameOverGroup, " " + players[1].index, LudoScreen.fontTitle, Color.WHITE, LudoScreen.designWidth * 0.6f, LudoScreen.designHeight * 0.46f, LudoScreen.designWidth * 0.1f, true, Touchable.disabled, false, 2);


			final Image home = WidgetFactory.addNamedImage(gameOverGroup, LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.20f, LudoScreen.designHeight * 0.370f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.12f, 1f, true, Touchable.enabled, "home", game);
			home.setUserObject(WidgetFactory.addContainerLabel(gameOverGroup, "Home", LudoScreen.fontTitle, Color.WHITE, home.getX() + home.getWidth() * 0.380f, home.getY() + home.getHeight() * 0.40f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));


			final Image retry = WidgetFactory.addNamedImage(gameOverGroup, LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.60f, LudoScreen.designHeight * 0.370f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.12f, 1f, true, Touchable.enabled, "retry", game);
			retry.setUserObject(WidgetFactory.addContainerLabel(gameOverGroup, "Play", LudoScreen.fontTitle, Color.WHITE, retry.getX() + retry.getWidth() * 0.380f, retry.getY() + retry.getHeight() * 0.40f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));


			// The tap listener is attached, and an interstitial requested through the platform
			// listener, only after the 0.5 s slide-in ends.
			gameOverGroup.addAction(sequence(moveTo(0, 0, 0.5f, Interpolation.pow2Out), Actions.run(new Runnable() {
				@Override
				public void run() {


					overlay.setVisible(true);
					if (LudoScreen.instance.listener != null)
						LudoScreen.instance.listener.showInterstitial();


					gameOverGroup.addListener(new InputListener() {
						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
							if (pointer == 0) {

								final Actor hit = gameOverGroup.hit(x, y, true);
								if (hit != null && hit.getName() != null) {


									final Container c = (Container) hit.getUserObject();
									if (c != null)
										c.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1, 1, 0.1f)));

									hit.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {


										@Override
										public void run() {


											// "retry" fades out, drops the panel and shows a fresh
											// GameScreen on the same stage and asset manager.
											if ("retry".equals("" + hit.getName())) {


												stage.addAction(Actions.sequence(Actions.fadeOut(.3f), Actions.run(new Runnable() {
													@Override
													public void run() {

														busy = false;

														if (gameOverGroup != null) {


															gameOverGroup.clear();
															gameOverGroup.remove();
															gameOverGroup = null;
														}


														// Retry builds a new GameScreen; this one is cleaned
														// up through hide() when the screen changes.
														LudoScreen.instance.setScreen(new GameScreen(stage, game));


													}
												}), Actions.fadeIn(.3f)));


											} else if ("home".equals("" + hit.getName())) {


												// "home" fades out, drops the panel and returns to
												// the main menu.
												stage.addAction(Actions.sequence(Actions.fadeOut(.3f), Actions.run(new Runnable() {
													@Override
													public void run() {

														busy = false;
														if (gameOverGroup != null) {
															gameOverGroup.clear();
															gameOverGroup.remove();
															gameOverGroup = null;
														}
														LudoScreen.instance.setScreen(new MainMenuScreen(stage, game));
													}
												}), Actions.fadeIn(.3f)));


											} else if ("rate".equals("" + hit.getName())) {

												if (LudoScreen.instance.listener != null)
													Gdx.net.openURI(LudoScreen.instance.listener.getRateUrl());


												stage.addAction(Actions.sequence(Actions.fadeOut(.3f), Actions.run(new Runnable() {
													@Override
													public void run() {

														busy = false;

														if (gameOverGroup != null) {


															gameOverGroup.clear();
															gameOverGroup.remove();
															gameOverGroup = null;
														}


														LudoScreen.instance.setScreen(new MainMenuScreen(stage, game));


													}
												}), Actions.fadeIn(.3f)));


											}


										}
									})));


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
	 * Marks a box as won: the cell is shown, tinted in the current player's color, and labelled
	 * with that player's short name in the other player's color. Does nothing for a null cell.
	 */
	public void fillCell(LabeledTileActor c) {
		if (c != null) {


			c.setVisible(true);
			c.setLabel(players[LudoScreen.dotsTurn].shortName, (LudoScreen.dotsTurn == 0) ? LudoScreen.playerColors[1] : LudoScreen.playerColors[0]);

			c.setColor(LudoScreen.playerColors[LudoScreen.dotsTurn]);


		}
	}

	/**
	 * Candidate lines grouped by how many sides of their box are still free. classifyLines refills
	 * them and the computer move reads them.
	 */
	public ArrayList<ByteTileActor> freeAll, freeThree, freeTwo, freeOne, freeNone;


	/**
	 * Sorts the lines by how many lines of their box are still free.
	 */
	public void classifyLines() {

		// The lists are cleared before each scan so that lines chosen earlier in the round do not
		// linger.
		freeAll.clear();
		freeThree.clear();
		freeTwo.clear();
		freeOne.clear();


		// Number of free sides, counting the line itself, for the box the line is tested against.
		byte count;


		for (byte row = 0; row < LudoScreen.gridRows; row++) {

			for (byte col = 0; col < LudoScreen.gridCols; col++) {


				// Both levels are looked up at each grid point, matching rank to row and suit to
				// column.
				ByteTileActor tile = findLine(edgeGroup, row, col, (byte) 1);
				ByteTileActor vTile = findLine(edgeGroup, row, col, (byte) 2);


				// For a level 1 line, the box is formed by the line, the level 1 line at rank + 1,
				// and the level 2 lines at this suit and suit + 1.
				if (tile != null && row < LudoScreen.gridRows - 1 && tile.level == 1) {


					count = 0;

					// Neighbours off the board come back null and add nothing to the count.
					ByteTileActor right = findLine(edgeGroup, (byte) (tile.rank + 1), tile.suit, (byte) 1);
					ByteTileActor up = findLine(edgeGroup, tile.rank, tile.suit, (byte) 2);
					ByteTileActor down = findLine(edgeGroup, tile.rank, (byte) (tile.suit + 1), (byte) 2);


					if (!tile.selected) {

						count++;

					}

					if (right != null && !right.selected) {

						count++;

					}

					if (up != null && !up.selected) {


						count++;


					}

					if (down != null && !down.selected) {

						count++;


					}

					// The count picks the list. For example, a free line whose box has one other
					// free side counts 2 and goes to freeTwo. A taken line whose box has one free
					// side counts 1 and goes to freeOne.
					if (count == 4)
						freeAll.add(tile);
					else if (count == 3)
						freeThree.add(tile);
					else if (count == 2) freeTwo.add(tile);
					else if (count == 1) freeOne.add(tile);
					else if (count == 0) freeNone.add(tile);


				}


				if (vTile != null && col < LudoScreen.gridCols - 1 && vTile.level == 2) {


					count = 0;
					ByteTileActor up = findLine(edgeGroup, tile.rank, (byte) (tile.suit + 1), (byte) 2);
					ByteTileActor left = findLine(edgeGroup, tile.rank, tile.suit, (byte) 1);
					ByteTileActor right = findLine(edgeGroup, (byte) (tile.rank + 1), tile.suit, (byte) 1);


					if (!vTile.selected) {

						count++;

					}

					if (up != null && !up.selected) {


						count++;

					}

					if (left != null && !left.selected) {

						count++;

					}

					if (right != null && !right.selected) {


						count++;

					}

					if (count == 4)
						freeAll.add(vTile);
					else if (count == 3)
						freeThree.add(vTile);
					else if (count == 2) freeTwo.add(vTile);
					else if (count == 1) freeOne.add(vTile);
					else if (count == 0) freeNone.add(vTile);


				}


			}

		}


	}

	/**
	 * Clears the flag, so render lets both stages act again.
	 */
	@Override
	public void resume() {

		paused = false;
	}

	/**
	 * While paused, render still draws but neither stage acts, so animations and the computer's
	 * delayed move wait.
	 */
	@Override
	public void pause() {

		paused = true;

	}


	/**
	 * Updates the viewport, then puts the camera back at a fixed centre of (360, 640), because the
	 * viewport update may move it.
	 */
	@Override
	public void resize(int width, int height) {

		stage.getViewport().update(width, height);

		stage.getCamera().position.x = 360.0f;
		stage.getCamera().position.y = 640.0f;
		stage.getCamera().update();
	}


	/**
	 * Clears and removes every group that was created, including any open menu or game-over panel,
	 * and the background on uiStage.
	 */
	public void dispose() {
		if (hudGroup != null) {


			hudGroup.clear();
			hudGroup.remove();
		}


		if (edgeGroup != null) {


			edgeGroup.clear();
			edgeGroup.remove();
		}
		if (dotGroup != null) {


			dotGroup.clear();
			dotGroup.remove();
		}


		if (cellGroup != null) {


			cellGroup.clear();
			cellGroup.remove();
		}


		if (gameOverGroup != null) {


			gameOverGroup.clear();
			gameOverGroup.remove();
		}
		if (menuGroup != null) {


			menuGroup.clear();
			menuGroup.remove();
		}
		if (backgroundGroup != null) {
			backgroundGroup.clear();
			backgroundGroup.remove();

		}


	}

	/**
	 * Clears the screen to black, advances both stages unless paused, and draws them.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		// clear the color buffer
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


		// The computer's delayed move is an action, so it only runs while the stages act.
		if (!paused) {

			LudoScreen.uiStage.act();

			stage.act();

		}

		// uiStage is drawn first, so the background stays under the board on stage.
		LudoScreen.uiStage.draw();

		stage.draw();
	}


	/**
	 * Back or Escape opens the end-game menu.
	 */
	@Override
	public boolean keyDown(int keycode) {


		// back or escape key
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {


			// Ignored while busy or while the menu is open. busy stays true until the menu closes,
			// the sound is toggled or the screen changes.
			if (!busy && menuGroup == null) {

				busy = true;

				showMenu();
			}

		}

		// Returning false lets the multiplexer pass the key on to the stage.
		return false;

	}
}
