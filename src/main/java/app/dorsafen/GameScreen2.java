/*
 * Plays a race game on a serpentine ten-by-ten board of cells 0 to 99, where each player is one
 * DieImage piece, ladders lift pieces and snakes drop them. show() lays out the board and buttons
 * and then calls setupBoard(), which builds the pieces and badges and starts play with
 * nextTurn(false). Each turn runs nextTurn, then rollDice, then movePiece, then MoveFinished,
 * which may hand off to LadderHop or SnakeBite; every path ends in nextTurn or, once the game is
 * over, showWinDialog, so scene2d actions drive the chain rather than a loop. Computer turns roll
 * on their own, while human turns wait for a tap on the dice button. Fields such as cellPosition,
 * samePlace and ladderEnd are scratch state that one call writes and the next call reads straight
 * away.
 */
package app.dorsafen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import app.ludo.LudoScreen;
import app.ui.AnimatedActor;
import app.ui.DieImage;
import app.ui.WidgetFactory;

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
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import java.util.ArrayList;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;

/**
 * Acts as both the Screen and the first key input processor; show() must run before the other game
 * methods because it sets cellSize, boardX, boardY and diceFrames, which they all use.
 */
public class GameScreen2 extends InputAdapter implements Screen {
	/**
	 * Dice-roll animation, shared statically; setupBoard() creates it on top of the dice button
	 * and rollDice() calls reset() on it before each roll.
	 */
	public static AnimatedActor dice;
	/**
	 * Set as a side effect of registerLadder() and registerSnake() and read right afterwards
	 * through the static getters; a lookup that fails leaves the previous value in place.
	 */
	private int ladderEnd, snakeEnd;
	Group dialogGroup,pauseGroup;
	float boardY, boardX, cellSize;
	TextureRegion[] diceFrames;
	private Vector2 position = new Vector2();
	private Image diceButton, finishButton;
	/**
	 * diceValue is the last roll, from 1 to 6; currentPlayer indexes pieces, pieceImages and
	 * indicators and wraps back to 0 at playerCount.
	 */
	private byte diceValue, currentPlayer, playerCount;
	private DieImage[] pieces;
	private Image[] pieceImages, indicators;
	private Image turnSign;
	/**
	 * Number of pieces that have reached the end; MoveFinished uses it for the finish ranking and
	 * to decide when the game ends.
	 */
	private byte finishedCount;
	/**
	 * paused stops act() in render(), so actions freeze but are still drawn; inputLocked stops the
	 * back key from opening another dialog.
	 */
	boolean paused, inputLocked;
	/**
	 * Scratch output of computePosition(): x, then y, of a cell's piece slot, overwritten on every
	 * call.
	 */
	float[] cellPosition = new float[2];
	/**
	 * Scratch list for stackPieces(): the pieces that share one cell number.
	 */
	ArrayList<DieImage> samePlace = new ArrayList<DieImage>();
	byte stackSize = 0;
	/**
	 * Scratch lists for gatherStack(): pieces in the same column one row above (forward) and one
	 * row below (back) the piece that moved.
	 */
	ArrayList<DieImage> movingForward = new ArrayList<DieImage>();
	ArrayList<DieImage> movingBack = new ArrayList<DieImage>();
	public Stage stage;
	public AssetManager game;
	Group boardGroup, uiGroup;
	private Group backgroundGroup;

	/**
	 * Only creates and attaches the three layer groups; the board content is built later in
	 * show(). backgroundGroup goes on the shared LudoScreen.uiStage, which render() draws before
	 * stage, so it sits behind the board.
	 */
	public GameScreen2(Stage stage, AssetManager game) {
		this.stage = stage;
		this.game = game;
		this.boardGroup = new Group();
		stage.addActor(boardGroup);
		this.uiGroup = new Group();
		stage.addActor(uiGroup);
		this.backgroundGroup = new Group();
		LudoScreen.uiStage.addActor(backgroundGroup);
	}

	/**
	 * Static accessors used by MoveFinished, LadderHop and SnakeBite to reach private state.
	 */
	static byte getDiceValue(GameScreen2 screen) {
		return screen.diceValue;
	}

	static Image[] getPieceImages(GameScreen2 screen) {
		return screen.pieceImages;
	}

	static DieImage[] getPieces(GameScreen2 screen) {
		return screen.pieces;
	}

	static Image getFinishButton(GameScreen2 screen) {
		return screen.finishButton;
	}

	static Image getDiceButton(GameScreen2 screen) {
		return screen.diceButton;
	}

	static int getLadderEnd(GameScreen2 screen) {
		return screen.ladderEnd;
	}

	static int getSnakeEnd(GameScreen2 screen) {
		return screen.snakeEnd;
	}

	static byte getCurrentPlayer(GameScreen2 screen) {
		return screen.currentPlayer;
	}

	static byte getFinishedCount(GameScreen2 screen) {
		return screen.finishedCount;
	}

	static void setFinishedCount(GameScreen2 screen, byte value) {
		screen.finishedCount = value;
	}

	@Override
	public void hide() {
		// clearBoard() first detaches the dice button and the pieces, then dispose() empties and
		// removes every group.
		clearBoard();
		inputLocked = false;
		dispose();
	}

	/**
	 * Advances play, or keeps the same player when increment is false, which the start of the game
	 * and a roll of 6 use. It does nothing while the win dialog exists, which stops turns once the
	 * game is over. Finished pieces (selected) are skipped by recursing with increment true; for
	 * example, with 3 players, current player 2 and piece 0 finished, the index wraps to 0, is
	 * skipped, and lands on 1.
	 */
	public void nextTurn(boolean increment) {
		if (dialogGroup == null) {
			if (increment) {
				this.currentPlayer++;
			}

			// Wraps around after an increment, and also pulls back an index left past the end.
			if (this.currentPlayer >= this.playerCount) {
				this.currentPlayer = 0;
			}

			if (this.pieces[this.currentPlayer].selected) {
				this.nextTurn(true);
			} else {
				this.position.set(this.indicators[this.currentPlayer].getX() - this.diceButton.getWidth() * 0, this.indicators[this.currentPlayer].getY());
				this.turnSign.setVisible(true);
				this.turnSign.setPosition(this.pieceImages[this.currentPlayer].getX() - this.turnSign.getWidth() * 1,
						this.pieceImages[this.currentPlayer].getY() + this.pieceImages[this.currentPlayer].getHeight() * 0.05f);
				// Adds the endless bobbing action only once, because the sign keeps it between
				// turns and a second forever action would stack on top of it.
				if (this.turnSign.getActions().size == 0) {
					this.turnSign.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-this.cellSize * 0.5f, 0, 0.25f), Actions.moveBy(this.cellSize * 0.5f, 0, 0.25f))));
				}

				// The dice button slides to the current player's indicator over 0.51 s, and the
				// turn is handed to the computer or opened to touch only when it arrives.
				this.diceButton.addAction(sequence(moveTo(this.position.x, this.position.y, 0.51f, Interpolation.linear),
						run(new Runnable() {
							public void run() {
								diceButton.setVisible(true);
								GameScreen2.dice.setVisible(true);
								GameScreen2.dice.moveTo(diceButton.getX(), diceButton.getY());
								// A computer turn locks the button and board and rolls at once; a
								// human turn enables them so the tap listener added in
								// setupBoard() can roll.
								if (!isHumanTurn(currentPlayer)) {
									diceButton.setTouchable(Touchable.disabled);
									GameScreen2.this.boardGroup.setTouchable(Touchable.disabled);
									System.out.println("system " + currentPlayer + " turn ");
									GameScreen2.this.rollDice();
								} else if (isHumanTurn(currentPlayer)) {
									System.out.println(" user " + currentPlayer + " turn ");
									diceButton.setTouchable(Touchable.enabled);
									GameScreen2.this.boardGroup.setTouchable(Touchable.enabled);
								}

							}
						})));
			}
		}

	}

	/**
	 * Fixes the draw order around a piece that has just landed. It collects unfinished pieces in
	 * the same column (gridY) one row above (gridX + 1) and one row below (gridX - 1), then
	 * re-adds them to boardGroup in this order: the row above, then parent, then the row below.
	 * Later children draw on top, so a piece lower on screen overlaps the one behind it. parent is
	 * only moved when at least one such neighbour exists.
	 */
	public void gatherStack(final DieImage parent) {
		this.movingForward.clear();
		this.movingBack.clear();

		byte index;

		for (index = 0; index < this.pieces.length; index++) {
			if (!this.pieces[index].selected && parent != this.pieces[index]) {
				if (this.pieces[index].gridY == parent.gridY && this.pieces[index].gridX == parent.gridX + 1 && !this.movingForward
						.contains(this.pieces[index])) {
					this.movingForward.add(this.pieces[index]);
				}

				if (this.pieces[index].gridY == parent.gridY && this.pieces[index].gridX == parent.gridX - 1 && !this.movingBack.contains(this.pieces[index])) {
					this.movingBack.add(this.pieces[index]);
				}
			}
		}

		for (index = 0; index < this.movingForward.size(); index++) {
			final DieImage place = this.movingForward.get(index);
			place.remove();
			this.boardGroup.addActor(place);
		}

		if (this.movingForward.size() > 0 || this.movingBack.size() > 0) {
			parent.remove();
			this.boardGroup.addActor(parent);
		}

		for (index = 0; index < this.movingBack.size(); index++) {
			final DieImage place = this.movingBack.get(index);
			place.remove();
			this.boardGroup.addActor(place);
		}

	}

	/**
	 * Removes the dice button and every piece from the stage, nulls their slots, empties
	 * boardGroup and resets the finish count. The pieces array keeps its length but holds nulls
	 * afterwards, so methods that read pieces need setupBoard() to run again first.
	 */
	public void clearBoard() {
		byte index;
		if (diceButton != null) {
			diceButton.clear();
			diceButton.remove();
			diceButton = null;
		}

		for (index = 0; index < this.pieces.length; index++) {
			if (this.pieces[index] != null) {
				this.pieces[index].clear();
				this.pieces[index].remove();
				this.pieces[index] = null;
			}
		}

		if (this.boardGroup != null) {
			this.boardGroup.clear();
		}

		this.finishedCount = 0;
	}

	/**
	 * Hides the dice button while the shared animation plays, then after 0.6 s picks the roll,
	 * shows its face and moves the current piece. cell[0] and cell[1] keep the previous and the
	 * current roll. A move is made only if number + roll stays below 100; for example, from 95 a 4
	 * reaches 99 and finishes, while a 5 passes the turn without moving.
	 */
	public void rollDice() {
		System.out.println(" dice animation starts");
		if (!LudoScreen.soundOn) {
			LudoScreen.diceSound.play();
		}

		this.diceButton.setVisible(false);
		dice.reset();
		this.diceButton.addAction(sequence(delay(0.6f), run(new Runnable() {
			@Override
			public void run() {
				if (pieces[currentPlayer].cell[0] == 6 && pieces[currentPlayer].cell[1] == 6) {
					diceValue = (byte) (LudoScreen.random.nextInt(6) + 1);
				} else {
					diceValue = (byte) (LudoScreen.random.nextInt(6) + 1);
				}

				System.out.println("dice animation finished " + diceValue);
				if (diceValue < 1 || diceValue > 6) {
					diceValue = 1;
				}

				System.out.println("dice final " + diceValue);
				diceButton.setVisible(true);
				// The face image is swapped only if that texture is already loaded in the
				// AssetManager; otherwise the old face stays.
				if (game.isLoaded(LudoScreen.assetRoot + diceValue + ".png")) {
					diceButton.setDrawable(new SpriteDrawable
							(new Sprite(WidgetFactory.loadTexture(LudoScreen.assetRoot + diceValue + ".png"))));
				}

				pieces[currentPlayer].cell[0] = pieces[currentPlayer].cell[1];
				pieces[currentPlayer].cell[1] = diceValue;
				turnSign.setVisible(false);
				if (isHumanTurn(currentPlayer) && pieces[currentPlayer].number + diceValue < 100) {
					pieces[currentPlayer].setScale(1);
					// Before the piece leaves, this re-lays out the pieces that stay on the old
					// cell, since stackOne false leaves the mover out; a single piece left behind,
					// for example, goes back to full size in its cell slot.
					if (pieces[currentPlayer].number >= 0) {
						stackPieces(pieces[currentPlayer], false);
					}

					movePiece(pieces[currentPlayer], diceValue);
				} else if (!isHumanTurn(currentPlayer) && pieces[currentPlayer].number + diceValue < 100) {
					pieces[currentPlayer].setScale(1);
					if (pieces[currentPlayer].number >= 0) {
						stackPieces(pieces[currentPlayer], false);
					}

					movePiece(pieces[currentPlayer], diceValue);
				} else {
					GameScreen2.this.nextTurn(true);
				}

			}
		})));
	}

	/**
	 * Builds the quit confirmation only when none exists (pauseGroup is null). It slides in from
	 * the right over 0.35 s, and its shade and tap listener appear only after the slide ends. Yes
	 * fades the stage and switches to MainMenuScreen in the middle of the fade; No slides the
	 * dialog off to the left, removes it and clears inputLocked so the back key works again.
	 */
	public void showQuitDialog() {
		if (pauseGroup == null) {
			pauseGroup = new Group();
			this.stage.addActor(pauseGroup);
			pauseGroup.setPosition(LudoScreen.designWidth * LudoScreen.scale, 0);
			// Oversized shade covering four times the design area around the dialog; it stays
			// hidden until the slide finishes.
			final Image shade = WidgetFactory.addImage(pauseGroup, LudoScreen.assetRoot + "trans2.png", -LudoScreen.designWidth * 2, -LudoScreen.designHeight * 2, LudoScreen.designWidth * 4, LudoScreen.designHeight * 4, 1, 1, false, Touchable.enabled, game);
			WidgetFactory.addImage(pauseGroup, LudoScreen.assetRoot + "bg.jpg", LudoScreen.designWidth * 0.125f, LudoScreen.designHeight * 0.45f, LudoScreen.designWidth * 0.75f, LudoScreen.designWidth * 0.31f, 1, 1, true, Touchable.enabled, game);
			WidgetFactory.addLabel(pauseGroup, "End Current Progress ? ", LudoScreen.fontTitle, Color.WHITE, LudoScreen.designWidth * 0.45f, LudoScreen.designHeight * 0.55f, cellSize, cellSize, true, Touchable.disabled, false, 2);
			Actor yesNormal = WidgetFactory.addNamedImage(pauseGroup, LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.2f, LudoScreen.designHeight * 0.47f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.12f, 1, true, Touchable.enabled, "yes", game);
			yesNormal.setUserObject(WidgetFactory.addContainerLabel(pauseGroup, "Yes", LudoScreen.fontTitle, Color.WHITE, yesNormal.getX() + yesNormal.getWidth() * 0.38f, yesNormal.getY() + yesNormal.getHeight() * 0.4f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
			final Actor noNormal = WidgetFactory.addNamedImage(pauseGroup, LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.6f, LudoScreen.designHeight * 0.47f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.12f, 1, true, Touchable.enabled, "no", game);
			noNormal.setUserObject(WidgetFactory.addContainerLabel(pauseGroup, "Not", LudoScreen.fontTitle, Color.WHITE, noNormal.getX() + noNormal.getWidth() * 0.38f, noNormal.getY() + noNormal.getHeight() * 0.4f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
			pauseGroup.addAction(sequence(Actions.moveTo(0, 0, 0.35f, Interpolation.exp5Out), run(new Runnable() {
				public void run() {
					shade.setVisible(true);
					pauseGroup.addListener(new InputListener() {
						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
							// Only the first pointer counts, and hits without a name, such as the
							// shade, are ignored.
							if (pointer == 0) {
								final Actor hit = GameScreen2.this.pauseGroup.hit(x, y, true);
								if (hit != null && hit.getName() != null) {
									if (!LudoScreen.soundOn) {
										LudoScreen.clickSound.play();
									}

									final Actor label;
									// Each button carries its text Container as its user object,
									// so the label pulses together with the button.
									if ((label = (Actor) ((Container) hit.getUserObject())) != null) {
										label.addAction(sequence(scaleTo(0.95F, 0.95F, 0.1F), scaleTo(1, 1, 0.1F)));
									}

									// The choice takes effect only after the 0.2 s press pulse has
									// played.
									hit.addAction(sequence(scaleTo(0.95F, 0.95F, 0.1F), Actions.scaleTo(1, 1, 0.1F), Actions.run(new Runnable() {
										@Override
										public void run() {
											if ("yes".equals(hit.getName())) {
												if (GameScreen2.this.pauseGroup != null) {
													GameScreen2.this.pauseGroup.clear();
													GameScreen2.this.pauseGroup.remove();
													GameScreen2.this.pauseGroup = null;
												}

												System.out.println(" back has been pressed ");
												// The screen switch runs between fadeOut and fadeIn,
												// so it happens while the stage is faded out.
												GameScreen2.this.stage.addAction(sequence(fadeOut(0.25F), Actions.run(new Runnable() {
													@Override
													public void run() {
														LudoScreen.instance.setScreen(new MainMenuScreen(GameScreen2.this.stage, GameScreen2.this.game));
														GameScreen2.this.inputLocked = false;
													}
												}), fadeIn(0.25F)));
											} else if ("no".equals(hit.getName())) {
												shade.setVisible(false);
												GameScreen2.this.pauseGroup.addAction(sequence(Actions.moveTo(-LudoScreen.designWidth * LudoScreen.scale, 0, 0.351f, Interpolation.exp5Out), Actions.run(new Runnable() {
													@Override
													public void run() {
														if (GameScreen2.this.pauseGroup != null) {
															GameScreen2.this.pauseGroup.clear();
															GameScreen2.this.pauseGroup.remove();
															GameScreen2.this.pauseGroup = null;
														}

														GameScreen2.this.inputLocked = false;
													}
												})));
											}

										}
									})));
								}
							}

							// Returning false asks for no touchUp or drag events and leaves the
							// event unhandled.
							return false;
						}
					});
				}
			})));
		}
	}

	/**
	 * Converts a cell number from 0 to 99 into the screen point stored in cellPosition. Example
	 * with cellSize 72 and boardX 0: cell 23 is in row 2, so x = 3*72 + 18 = 234 and y = boardY +
	 * 144; cell 15 is in row 1, which runs reversed, so x = (9-5)*72 + 18 = 306 and y = boardY +
	 * 72.
	 */
	public void computePosition(int index) {
		System.out.println(" filling forstep " + index);
		// rows alternate direction: even rows run left to right, odd rows right to left
		this.cellPosition[0] = (index / 10) % 2 == 0 ? this.boardX + (index % 10) * this.cellSize
				: this.boardX + ((9 * this.cellSize) - (index % 10) * this.cellSize);
		// The quarter-cell inset centres a piece, which is half a cell wide, inside its square.
		this.cellPosition[0] += this.cellSize * 0.25f;
		this.cellPosition[1] = this.boardY + (index / 10) * this.cellSize;
	}

	/**
	 * Needs show() to have set cellSize and diceFrames first. It creates one piece, badge and
	 * indicator per player, labels each slot, puts the dice button on the first player's indicator
	 * and starts play with nextTurn(false). The labels also decide who controls each slot:
	 * isHumanTurn() treats labels starting with You or P as human, so human slots are the
	 * lowest-numbered ones.
	 */
	public void setupBoard() {
		System.out.println(" total mu  ms " + LudoScreen.playerCount + "  " + LudoScreen.humanPlayers + "  " + LudoScreen.cpuPlayers);
		// This first roll only picks the face shown on the dice button before the first real roll.
		this.diceValue = (byte) (LudoScreen.random.nextInt(6) + 1);
		// The first player is chosen only among the first humanPlayers slots.
		this.currentPlayer = (byte) LudoScreen.random.nextInt(LudoScreen.humanPlayers);
		this.pieces = new DieImage[LudoScreen.playerCount];
		this.pieceImages = new Image[LudoScreen.playerCount];
		this.indicators = new Image[LudoScreen.playerCount];

		// Side margin for the badge row; it is wider for two players so the two badges are not
		// pushed out to the edges.
		float padding = LudoScreen.designWidth * (LudoScreen.playerCount == 2 ? 0.25F : 0.1F);
		// Spreads playerCount badges across the width between the side paddings. For example, with 2
		// players the padding is 0.25*W and there is one gap of W - 0.5W - 2*cellSize.
		final float spacing = (LudoScreen.designWidth - padding * 2 - LudoScreen.playerCount * this.cellSize) / (LudoScreen.playerCount - 1);
		String[] label = new String[]{"", "", "", ""};

		int diceColorIndex;
		for (diceColorIndex = 0; diceColorIndex < LudoScreen.playerCount; ++diceColorIndex) {
			// Pieces start in a row at one third of the design height, 1.1 cells apart, and stay
			// there until their first move.
			this.pieces[diceColorIndex] = new DieImage(this.boardGroup, LudoScreen.instance.sprites[diceColorIndex], (byte) diceColorIndex, LudoScreen.designWidth * 0.02f + this.cellSize * 1.1f * diceColorIndex, LudoScreen.designHeight * 0.33f, this.cellSize * 0.5f, this.cellSize * 0.9f, 1, true, Touchable.disabled);
			// Badge x is padding + i * (cellSize + spacing) plus a small fixed shift. The
			// indicator uses the same x less 0.45 cell, so its 1.5-cell square is centred on the
			// 0.6-cell badge.
			this.pieceImages[diceColorIndex] = WidgetFactory.addTextureImage(this.boardGroup, LudoScreen.instance.sprites[diceColorIndex], diceColorIndex * this.cellSize + padding + spacing * diceColorIndex + LudoScreen.designWidth * 0.018f, LudoScreen.designHeight * 0.20f, this.cellSize * 0.6f, this.cellSize, 1, 1, true, Touchable.disabled, game);
			this.indicators[diceColorIndex] = WidgetFactory.addImage(this.boardGroup, LudoScreen.assetRoot + "indicate.png", diceColorIndex * this.cellSize + padding + spacing * diceColorIndex - this.cellSize * 0.45f + LudoScreen.designWidth * 0.018f, LudoScreen.designHeight * 0.11f, this.cellSize * 1.5f, this.cellSize * 1.5f, 1, 1, true, Touchable.disabled, game);
		}

		// Labels per slot. Slots not set here keep their earlier value: for example, 3 players who
		// are all human keep P3 from above, and 4 players with 3 humans keep Cpu in slot 3.
		if (LudoScreen.playerCount == 2) {
			label[0] = LudoScreen.humanPlayers != 1 ? "P1" : "You";
			label[1] = LudoScreen.humanPlayers != 1 ? "P2" : "Cpu";
			System.out.println(" total is 2 and index is 0");
		} else {
			label[2] = "P3";
			if (LudoScreen.playerCount == 3) {
				System.out.println(" total is 3 and index is 1");
				switch (LudoScreen.humanPlayers) {
					case 1:
						label[0] = "You";
						label[1] = "Cpu 1";
						label[2] = "Cpu 2";
						break;
					case 2:
						label[0] = "P1";
						label[1] = "P2";
						label[2] = "Cpu";
						break;
					case 3:
						label[0] = "P1";
						label[1] = "P2";
						break;
					default:
						label[2] = "";
				}
			} else {
				System.out.println(" total is else ");
				label[3] = "Cpu";
				switch (LudoScreen.humanPlayers) {
					case 1:
						label[0] = "You";
						label[1] = "Cpu 1";
						label[2] = "Cpu 2";
						label[3] = "Cpu 3";
						break;
					case 2:
						label[0] = "P1";
						label[1] = "P2";
						label[2] = "Cpu 1";
						label[3] = "Cpu 2";
						break;
					case 3:
						label[0] = "P1";
						label[1] = "P2";
						label[2] = "P3";
						break;
					case 4:
						label[0] = "P1";
						label[1] = "P2";
						label[2] = "P3";
						label[3] = "P4";
						break;
					default:
						label[2] = "";
						label[3] = "";
				}
			}
		}

		for (diceColorIndex = 0; diceColorIndex < this.pieceImages.length; diceColorIndex++) {
			// Each piece keeps its label for isHumanTurn() and for the win message; the text is
			// drawn 1.65 badge heights above the badge.
			this.pieces[diceColorIndex].label = label[diceColorIndex];
			WidgetFactory.addLabel(this.boardGroup, label[diceColorIndex], LudoScreen.fontTitle, Color.WHITE, this.pieceImages[diceColorIndex].getX() + this.pieceImages[diceColorIndex].getWidth() * 0.4f, this.pieceImages[diceColorIndex].getY() + this.pieceImages[diceColorIndex].getHeight() * 1.65f, this.cellSize * 0.1f, this.cellSize * 0.1f, true, Touchable.disabled, false, 2);
		}

		this.diceButton = WidgetFactory.addImage(this.boardGroup, LudoScreen.assetRoot + this.diceValue + ".png", LudoScreen.designWidth * 0.5f - this.cellSize, LudoScreen.designHeight * 0.11f, this.cellSize * 1.5f, this.cellSize * 1.5f, 1, 1, true, Touchable.disabled, game);
		// The touch listener below finds the dice button by this name, so the two strings must
		// match.
		this.diceButton.setName("animation");
		// The animation actor starts on the dice button's spot, and nextTurn() moves it along with
		// the button.
		dice = new AnimatedActor(this.boardGroup, this.diceFrames, 0.1f, Animation.PlayMode.NORMAL, LudoScreen.designWidth * 0.5f - this.cellSize, LudoScreen.designHeight * 0.11f, this.cellSize * 1.5f, this.cellSize * 1.5f);
		// At the start, the dice is placed straight on the first player's indicator, without a
		// slide.
		this.position.set(this.indicators[this.currentPlayer].getX() - this.diceButton.getWidth() * 0, this.indicators[this.currentPlayer].getY());
		this.diceButton.setPosition(this.position.x, this.position.y);
		dice.setPosition(this.diceButton.getX(), this.diceButton.getY());
		// Hidden until nextTurn() places it to the left of the active badge.
		this.turnSign = WidgetFactory.addFlippedImage(this.uiGroup, LudoScreen.assetRoot + "sign.png", LudoScreen.designWidth * 0.7f, LudoScreen.designHeight * 0.9f, LudoScreen.designWidth * 0.1f, LudoScreen.designWidth * 0.09f, 1, false, Touchable.disabled, game, true, false);
		this.nextTurn(false);
		// A tap on the dice button disables the button and the board before rolling, so further
		// taps can't start a second roll; nextTurn() enables them again on the next human turn.
		this.boardGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (pointer == 0) {
					Actor hit = GameScreen2.this.boardGroup.hit(x, y, true);
					if (hit != null && hit.getName() != null && hit.getName().equals("animation")) {
						System.out.println(" touch on animation ");
						diceButton.setTouchable(Touchable.disabled);
						GameScreen2.this.boardGroup.setTouchable(Touchable.disabled);
						GameScreen2.this.rollDice();
					}
				}

				return false;
			}
		});
	}

	// ladder bottoms and the cells they lead up to
	public boolean registerLadder(int pseudoIndex) {
		// Returns whether the cell is a ladder foot and, if so, stores the ladder's top in
		// ladderEnd for getLadderEnd(); on false, ladderEnd keeps its old value. No cell is both a
		// ladder foot and a snake head, so MoveFinished sees at most one true.
		if (pseudoIndex == 3) {
			this.ladderEnd = 13;
			return true;
		} else if (pseudoIndex == 8) {
			this.ladderEnd = 30;
			return true;
		} else if (pseudoIndex == 17) {
			this.ladderEnd = 44;
			return true;
		} else if (pseudoIndex == 20) {
			this.ladderEnd = 41;
			return true;
		} else if (pseudoIndex == 27) {
			this.ladderEnd = 83;
			return true;
		} else if (pseudoIndex == 50) {
			this.ladderEnd = 66;
			return true;
		} else if (pseudoIndex == 70) {
			this.ladderEnd = 90;
			return true;
		} else if (pseudoIndex == 77) {
			this.ladderEnd = 96;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void resume() {
		// Lets render() act the stages again.
		this.paused = false;
	}

	// snake heads and the cells they lead down to
	public boolean registerSnake(int pseudoIndex) {
		// Works like registerLadder(): on true, snakeEnd holds the tail cell, so that 97, for
		// example, sends a piece down to 78.
		if (pseudoIndex == 25) {
			this.snakeEnd = 10;
			return true;
		} else if (pseudoIndex == 51) {
			this.snakeEnd = 28;
			return true;
		} else if (pseudoIndex == 61) {
			this.snakeEnd = 18;
			return true;
		} else if (pseudoIndex == 65) {
			this.snakeEnd = 58;
			return true;
		} else if (pseudoIndex == 73) {
			this.snakeEnd = 16;
			return true;
		} else if (pseudoIndex == 88) {
			this.snakeEnd = 68;
			return true;
		} else if (pseudoIndex == 94) {
			this.snakeEnd = 74;
			return true;
		} else if (pseudoIndex == 97) {
			this.snakeEnd = 78;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void pause() {
		// render() still draws while paused but skips act(), which freezes every action.
		this.paused = true;
	}

	public boolean isHumanTurn(byte index) {
		// Labels starting with You or P mean a human player; Cpu or empty labels play
		// automatically, and a null label also counts as the computer.
		return this.pieces[index].label != null && (this.pieces[index].label.startsWith("You") || this.pieces[index].label.startsWith("P"));
	}

	@Override
	public void show() {
		this.playerCount = (byte) LudoScreen.playerCount;
		if (LudoScreen.instance.listener != null) {
			LudoScreen.instance.listener.setBannerVisibility(false, true);
		}
		// boardX is 0, so cellSize is a tenth of the design width and the board is square.
		this.boardX = LudoScreen.designWidth * 0;
		this.cellSize = (LudoScreen.designWidth - this.boardX * 2) / 10;
		// Places the bottom edge of the board. For example, with a 720 by 1280 design, cellSize is
		// 72 and boardY = 1280 - 262 + 128 - 720 + 72 = 498, so the board spans y 498 to 1218.
		this.boardY = LudoScreen.designHeight - (LudoScreen.designHeight - LudoScreen.designWidth * 1.05f) / 2 + LudoScreen.designHeight * 0.1f - this.cellSize * 10 + this.cellSize;
		this.diceFrames = new TextureRegion[6];

		byte index;
		// Six frames, spr0 to spr5, for the dice animation; setupBoard() needs them.
		for (index = 0; index < 6; ++index) {
			this.diceFrames[index] = new TextureRegion(WidgetFactory.loadTexture(LudoScreen.assetRoot + "spr" + index + ".png", this.game));
		}

		WidgetFactory.addImage(this.backgroundGroup, LudoScreen.assetRoot + "bg.jpg", 0, 0, LudoScreen.designWidth, LudoScreen.designHeight, 1, 1, true, Touchable.disabled, this.game);
		WidgetFactory.addImage(this.boardGroup, LudoScreen.assetRoot + "sn.jpg", this.boardX, this.boardY, this.cellSize * 10, this.cellSize * 10, 1, 1, true, Touchable.disabled, this.game);
		Actor backButton = WidgetFactory.addNamedImage(this.uiGroup, LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.88f, LudoScreen.designHeight * 0.325f, LudoScreen.designWidth * 0.12f, LudoScreen.designWidth * 0.08f, 1, true, Touchable.enabled, "back", this.game);
		backButton.setUserObject(WidgetFactory.addContainerLabel(this.uiGroup, "Back", LudoScreen.fontNormal, Color.WHITE, backButton.getX() + backButton.getWidth() * 0.3f, backButton.getY() + backButton.getHeight() * 0.3f, LudoScreen.designWidth * 0.05f, backButton.isVisible(), Touchable.disabled, false, 2, ""));
		// The Finish button starts hidden; MoveFinished shows it once a piece finishes in a game
		// with more than two players.
		this.finishButton = WidgetFactory.addNamedImage(this.uiGroup, LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.7f, LudoScreen.designHeight * 0.325f, LudoScreen.designWidth * 0.13f, LudoScreen.designWidth * 0.08f, 1, false, Touchable.enabled, "end", this.game);
		this.finishButton.setUserObject(WidgetFactory.addContainerLabel(this.uiGroup, "Finish", LudoScreen.fontNormal, Color.WHITE, this.finishButton.getX() + this.finishButton.getWidth() * 0.31f, this.finishButton.getY() + this.finishButton.getHeight() * 0.3f, LudoScreen.designWidth * 0.05f, this.finishButton.isVisible(), Touchable.disabled, false, 2, ""));
		// Back opens the quit dialog and Finish (named end) opens the win dialog, each after the
		// press pulse. The group is made untouchable during the press but is enabled again as soon
		// as the pulse is queued, not when it ends.
		this.uiGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (pointer == 0) {
					final Actor hit = GameScreen2.this.uiGroup.hit(x, y, true);
					if (hit != null && hit.getName() != null) {
						GameScreen2.this.uiGroup.setTouchable(Touchable.disabled);
						if (!LudoScreen.soundOn) {
							LudoScreen.clickSound.play();
						}

						final Actor label;
						if ((label = (Actor) ((Container) hit.getUserObject())) != null) {
							label.addAction(sequence(scaleTo(0.95F, 0.95F, 0.1F), scaleTo(1, 1, 0.1F)));
						}

						hit.addAction(sequence(scaleTo(0.95F, 0.95F, 0.1F), scaleTo(1, 1, 0.1F), run(new Runnable() {
							@Override
							public void run() {
								if ("end".equalsIgnoreCase(hit.getName())) {
									GameScreen2.this.showWinDialog();
								} else if ("back".equalsIgnoreCase(hit.getName())) {
									GameScreen2.this.showQuitDialog();
								}

							}
						})));
						GameScreen2.this.uiGroup.setTouchable(Touchable.enabled);
					}
				}

				return false;
			}
		});
		this.setupBoard();
		// This screen's keyDown() sees keys before the stage does, and BACK is caught so the
		// system does not handle it.
		Gdx.input.setInputProcessor(new InputMultiplexer(this, this.stage));
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
	}

	/**
	 * Lays out every unfinished piece on parent's cell number. With stackOne true, parent is
	 * included; with false it is left out, which rollDice() uses to tidy up the pieces left
	 * behind. A single piece is shown full size in the cell slot. Several pieces are shrunk (0.6
	 * for two, 0.55 for more) into a two-column grid, with odd list indexes 0.4 cell to the right
	 * and each pair half a cell higher. With three pieces, for example, index 0 sits at the slot,
	 * index 1 at +0.4 cell, and index 2 half a cell up.
	 */
	public void stackPieces(DieImage parent, boolean stackOne) {
		this.samePlace.clear();
		this.stackSize = 0;
		byte index;
		if (stackOne) {
			this.samePlace.add(parent);
		}

		for (index = 0; index < this.pieces.length; index++) {
			if (!this.pieces[index].selected && parent != this.pieces[index] && this.pieces[index].number == parent.number && !this.samePlace.contains(this.pieces[index])) {
				this.samePlace.add(this.pieces[index]);
			}
		}

		System.out.println(this.samePlace.size() + " checking more than once " + this.samePlace);
		if (this.samePlace.size() == 1) {
			DieImage singleTarget = this.samePlace.get(0);
			singleTarget.setScale(1);
			this.computePosition(singleTarget.number);
			singleTarget.setPosition(this.cellPosition[0], this.cellPosition[1]);
		} else if (this.samePlace.size() > 1) {
			this.computePosition(this.samePlace.get(0).number);

			// Walks the list backwards, so index 0 is added to boardGroup last and draws on top.
			for (index = (byte) (this.samePlace.size() - 1); index >= 0; --index) {
				final DieImage completePiece = this.samePlace.get(index);
				completePiece.remove();
				this.boardGroup.addActor(completePiece);
				completePiece.setScale(this.samePlace.size() == 2 ? 0.6F : 0.55F);
				// With exactly two pieces, the pair shifts 0.1 cell to the left.
				completePiece.setPosition(this.cellPosition[0] + (index % 2 != 0 ? this.cellSize * 0.4F : 0) + (this.samePlace.size() == 2 ? -this.cellSize * 0.1F : 0), this.cellPosition[1] + (index / 2) * (this.cellSize * 0.5F));
			}
		}

	}

	@Override
	public void resize(int width, int height) {
		// After each viewport update, the camera is pinned to (360, 640) rather than recentred on
		// the new size.
		this.stage.getViewport().update(width, height);
		this.stage.getCamera().position.x = 360;
		this.stage.getCamera().position.y = 640;
		this.stage.getCamera().update();
	}

	/**
	 * Animates a piece forward by value cells, one cell every 0.3 s, then runs MoveFinished.
	 * Pending actions are cleared and the piece is re-added so it draws above the others. Each
	 * step increments number and then recomputes gridX (the row) and gridY (the column, reversed
	 * on odd rows); for example, number 15 gives gridX 1 and gridY 4.
	 */
	public void movePiece(final DieImage die, final int value) {
		die.clearActions();
		die.remove();
		this.boardGroup.addActor(die);
		if (!die.selected) {
			die.setScale(1);
		}

		if (!LudoScreen.soundOn) {
			LudoScreen.rightSound.play();
		}

		die.addAction(sequence(repeat(value, sequence(run(new Runnable() {
			public void run() {
				die.number = die.number + 1;
				die.gridX = die.number / 10;
				die.gridY = (die.number / 10) % 2 == 0 ? die.number % 10 : 9 - (die.number % 10);
				// The 0.3 s slide matches the 0.3 s delay, so each step finishes before the next
				// one starts.
				GameScreen2.this.movePieceOneStep(die);
			}
		}), Actions.delay(0.3F))), run(new MoveFinished(this, die, value))));
	}

	public void dispose() {
		// Clears and detaches every group that exists; the fields still point at those groups
		// afterwards.
		if (this.boardGroup != null) {
			this.boardGroup.clear();
			this.boardGroup.remove();
		}

		if (this.dialogGroup != null) {
			this.dialogGroup.clear();
			this.dialogGroup.remove();
		}

		if (this.pauseGroup != null) {
			this.pauseGroup.clear();
			this.pauseGroup.remove();
		}

		if (this.uiGroup != null) {
			this.uiGroup.clear();
			this.uiGroup.remove();
		}

		if (this.backgroundGroup != null) {
			this.backgroundGroup.clear();
			this.backgroundGroup.remove();
		}

	}

	/**
	 * Built only when no dialog exists (dialogGroup is null), and while it exists nextTurn() does
	 * nothing. It sets inputLocked, slides in from the left over 0.5 s, then shows the shade and
	 * asks the listener for an interstitial. Retry builds a fresh GameScreen2 on the same stage;
	 * Home clears the board and goes to MainMenuScreen; both happen during a fade.
	 */
	public void showWinDialog() {
		if (this.dialogGroup == null) {
			if (!LudoScreen.soundOn) {
				LudoScreen.passSound.play();
			}
			this.inputLocked = true;

			this.dialogGroup = new Group();
			this.dialogGroup.setSize(LudoScreen.designWidth, LudoScreen.designHeight);
			this.dialogGroup.setPosition(-LudoScreen.designWidth * LudoScreen.scale, 0);
			this.stage.addActor(this.dialogGroup);
			final Image shade = WidgetFactory.addImage(this.dialogGroup, LudoScreen.assetRoot + "trans2.png", -LudoScreen.designWidth * 2, -LudoScreen.designHeight * 2, LudoScreen.designWidth * 4, LudoScreen.designHeight * 4, 1, 1, false, Touchable.enabled, game);
			Actor refadryCrwon = WidgetFactory.addImage(this.dialogGroup, LudoScreen.assetRoot + "crown.png", LudoScreen.designWidth * 0.15F, LudoScreen.designHeight * 0.4F, LudoScreen.designWidth * 0.7f, LudoScreen.designWidth * 0.7f, 1, 1, true, Touchable.disabled, this.game);
			refadryCrwon.setName("refdtry");
			String pieceWon = "";

			DieImage p;
			// The winner text comes from a piece whose state is 0, which MoveFinished gives to the
			// first piece to finish; if several pieces match, the last one in array order is used.
			for (byte index = 0; index < GameScreen2.this.pieces.length; index++) {
				p = GameScreen2.this.pieces[index];
				if (p != null && p.state == 0) {
					pieceWon = p.label + "  Won ";
				}
			}

			WidgetFactory.addLabel(this.dialogGroup, "" + pieceWon, LudoScreen.fontLarge, Color.WHITE, LudoScreen.designWidth * 0.495F, LudoScreen.designHeight * 0.52F, this.cellSize * 0.1F, this.cellSize * 0.1F, true, Touchable.disabled, false, 2);
			Actor button = WidgetFactory.addNamedImage(this.dialogGroup, LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.2F, LudoScreen.designHeight * 0.39F, LudoScreen.designWidth * 0.2F, LudoScreen.designWidth * 0.12f, 1, true, Touchable.enabled, "home", this.game);
			button.setUserObject(WidgetFactory.addContainerLabel(this.dialogGroup, "Home", LudoScreen.fontTitle, Color.WHITE, button.getX() + button.getWidth() * 0.38f, button.getY() + button.getHeight() * 0.4f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
			final Actor retryButton = WidgetFactory.addNamedImage(this.dialogGroup, LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.6F, LudoScreen.designHeight * 0.39F, LudoScreen.designWidth * 0.2F, LudoScreen.designWidth * 0.12F, 1, true, Touchable.enabled, "retry", this.game);
			retryButton.setUserObject(WidgetFactory.addContainerLabel(this.dialogGroup, "Play", LudoScreen.fontTitle, Color.WHITE, retryButton.getX() + retryButton.getWidth() * 0.38f, retryButton.getY() + retryButton.getHeight() * 0.4f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
			this.dialogGroup.addListener(new InputListener() {
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (pointer == 0) {
						final Actor hit = GameScreen2.this.dialogGroup.hit(x, y, true);
						if (hit != null && hit.getName() != null) {
							GameScreen2.this.dialogGroup.setTouchable(Touchable.disabled);
							final Actor label;
							if ((label = (Actor) ((Container) hit.getUserObject())) != null) {
								label.addAction(sequence(scaleTo(0.95F, 0.95F, 0.1F), scaleTo(1, 1, 0.1F)));
							}

							hit.addAction(sequence(scaleTo(0.95F, 0.95F, 0.1F), Actions.scaleTo(1, 1, 0.1F), run(new Runnable() {
								public void run() {
									// Retry leaves this screen's board in place and relies on the
									// new screen for its own groups.
									if (hit.getName().equals("retry")) {
										GameScreen2.this.stage.addAction(sequence(fadeOut(0.5F), Actions.run(new Runnable() {
											@Override
											public void run() {
												LudoScreen.instance.setScreen(new GameScreen2(GameScreen2.this.stage, GameScreen2.this.game));
											}
										}), fadeIn(0.5F)));
									} else if (hit.getName().equals("home")) {
										GameScreen2.this.stage.addAction(sequence(fadeOut(0.2F), Actions.run(new Runnable() {
											@Override
											public void run() {
												GameScreen2.this.clearBoard();
												if (GameScreen2.this.dialogGroup != null) {
													GameScreen2.this.dialogGroup.remove();
													GameScreen2.this.dialogGroup = null;
												}

												LudoScreen.instance.setScreen(new MainMenuScreen(GameScreen2.this.stage, GameScreen2.this.game));
												GameScreen2.this.inputLocked = false;
											}
										}), fadeIn(0.2F)));
									}

								}
							})));
							GameScreen2.this.dialogGroup.setTouchable(Touchable.enabled);
						}
					}

					return false;
				}
			});
			this.dialogGroup.addAction(sequence(Actions.moveTo(0, 0, 0.5F, Interpolation.exp5Out), run(new Runnable() {
				public void run() {
					shade.setVisible(true);
					if (LudoScreen.instance.listener != null) {
						LudoScreen.instance.listener.showInterstitial();
					}

				}
			})));
		}

	}

	public void movePieceOneStep(final DieImage die) {
		// Slides the piece to its current cell slot over 0.3 s; number must be updated first, as
		// movePiece() does.
		this.computePosition(die.number);
		die.addAction(Actions.moveTo(this.cellPosition[0], this.cellPosition[1] + this.cellSize * 0, 0.3f, Interpolation.linear));
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// While paused, actions stop but both stages are still drawn; uiStage is drawn first, so
		// its background sits behind stage.
		if (!this.paused) {
			LudoScreen.uiStage.act();
			this.stage.act();
		}
		LudoScreen.uiStage.draw();
		this.stage.draw();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back or Escape opens the quit dialog unless inputLocked is set or a quit dialog is
		// already open. Returning false lets the multiplexer pass the key on to the stage as well.
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
			if (!this.inputLocked && this.pauseGroup == null) {
				this.inputLocked = true;
				this.showQuitDialog();
			}
		}

		return false;
	}
}
