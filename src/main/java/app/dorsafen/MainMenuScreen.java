/*
 * Runs the app's main menu as a libGDX Screen. show() builds the menu on the shared stage and a
 * background on LudoScreen.uiStage, and one touch listener on menuGroup routes each tapped name to
 * a setup dialog, to the exit dialog, or to a fade that calls LudoScreen.instance.setScreen with
 * the next screen. Each dialog is a Group that slides in, disables the menu while it is open, and
 * on close clears itself, nulls its field and gives touch back to the menu. Dialog choices are
 * written to static LudoScreen fields before the screen switches. The busy flag and the null
 * checks on dialogGroup and exitGroup keep dialogs from stacking, and the screen sits ahead of the
 * stage in an InputMultiplexer so Back and Escape can open the exit dialog.
 */
package app.dorsafen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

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

import com.badlogic.gdx.assets.AssetManager;
import app.ludo.LudoScreen;
import app.memory.MemoryScreen;
import com.badlogic.gdx.math.Interpolation;
import app.ui.WidgetFactory;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

/**
 * Main menu screen: builds the menu buttons, opens the setup and exit dialogs over it, and hands
 * control to the chosen game screen through LudoScreen.instance. It is also the first input
 * processor ahead of the stage, so it can take the back key.
 */
public class MainMenuScreen extends InputAdapter implements Screen {

	/**
	 * Asset manager passed to every WidgetFactory call that loads an image, and handed on to each
	 * screen created here.
	 */
	public AssetManager game;
	/**
	 * Stage that holds the menu and the dialogs. It is faded out and back in around every screen
	 * switch and is passed to the next screen.
	 */
	public Stage stage;

	/**
	 * Set by pause() and cleared by resume(). While it is set, render still draws both stages but
	 * skips act(), so all running actions and slides freeze.
	 */
	boolean paused;
	/**
	 * True while a dialog is open or a menu tap is being handled. keyDown ignores Back and Escape
	 * while it is set, and each close path sets it back to false.
	 */
	boolean busy;
	/**
	 * Holds the menu buttons. Its touchable state is switched off while any dialog is open, so
	 * taps reach only the dialog.
	 */
	Group menuGroup;
	/**
	 * The open setup dialog from showSnakeSetup, showDnbSetup or showMatchSetup, or null when none
	 * is open. Those methods do nothing while it is non-null, so only one setup dialog exists at a
	 * time.
	 */
	Group dialogGroup;

	/**
	 * The exit confirmation group, or null when it is closed. It is kept apart from dialogGroup,
	 * which lets keyDown check for an open setup dialog on its own.
	 */
	Group exitGroup;
	/**
	 * Full-screen background, attached to LudoScreen.uiStage rather than stage. Because render
	 * draws uiStage first, it lies under the menu and the dialogs.
	 */
	private Group backgroundGroup;

	/**
	 * Only creates and attaches the two empty groups. The widgets themselves are built in show(),
	 * so the constructor loads no images.
	 */
	public MainMenuScreen(Stage uiStage, AssetManager assetLoader) {

		stage = uiStage;
		game = assetLoader;
		menuGroup = new Group();
		stage.addActor(menuGroup);

		backgroundGroup = new Group();
		LudoScreen.uiStage.addActor(backgroundGroup);

	}

	/**
	 * Leaving the screen tears down every group through dispose(), so a later show() has to build
	 * the widgets again.
	 */
	@Override
	public void hide() {
		// Empty hook, run before busy is cleared and the groups are disposed.
		onDialogClosed();
		busy = false;
		dispose();
	}

	public void onDialogClosed() {
	}

	/**
	 * Opens the two-step player-count dialog: human players first, then computer players. mode 0
	 * starts GameScreen2 and any other value starts GameScreen2.
	 */
	public void showSnakeSetup(final int mode) {

		// The whole body is skipped while a setup dialog is already open, so repeated taps cannot
		// stack two dialogs.
		if (dialogGroup == null) {
			// Each opening resets the counts to one human and one computer before the player makes
			// any choice.
			LudoScreen.humanPlayers = 1;
			LudoScreen.cpuPlayers = 1;

			dialogGroup = new Group();
			stage.addActor(dialogGroup);
			busy = true;

			// Starts one scaled design width off to the left. The action added at the end of this
			// method slides it to 0,0.
			dialogGroup.setPosition(-LudoScreen.designWidth * LudoScreen.scale, 0);
			menuGroup.setTouchable(Touchable.disabled);

			// The overlay spans from -2 to +2 design widths and heights, so it covers the screen
			// wherever the group is during a slide. It is shown only after a slide-in finishes and
			// is hidden before each slide-out.
			final Image overlay = WidgetFactory.addTintedNamedImage(dialogGroup,
					LudoScreen.assetRoot + "trans2.png", Color.WHITE, -LudoScreen.designWidth * 2.0f,
					-LudoScreen.designHeight * 2.0f, LudoScreen.designWidth * 4.0f, LudoScreen.designHeight * 4.0f, 1f,
					false, Touchable.disabled, null, game);

			// Kept in a final local so the computer-count step can re-add the same image after
			// clearChildren.
			final Image background = WidgetFactory.addTintedNamedImage(dialogGroup,
					LudoScreen.assetRoot + "bg.jpg", Color.WHITE, LudoScreen.designWidth * 0.05f,
					(LudoScreen.designHeight * 0.5f) - (LudoScreen.designWidth * 0.4f / 2.0f),
					LudoScreen.designWidth * 0.9f, LudoScreen.designWidth * 0.37f, 1f, true, Touchable.disabled, null,
					game);

			WidgetFactory.addCenteredLabel(dialogGroup, " Choose  Number  of  User ", LudoScreen.fontTitle,
					Color.WHITE, LudoScreen.designWidth * 0.47f, LudoScreen.designHeight * 0.54f,
					LudoScreen.designWidth * 0.05f, 1, true, Touchable.disabled);

			// The close button and its label survive both steps of the dialog. The rebuild step
			// re-adds them to the group.
			final Image closeButton;
			closeButton = WidgetFactory.addNamedImage(dialogGroup,
					LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.75f,
					LudoScreen.designHeight * 0.59f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.12f,
					1f, true, Touchable.enabled, "close", game);

			// The label's Container is stored as the button's user object. This lets the listener
			// pulse the label together with the button and lets the second step re-add it.
			closeButton.setUserObject(WidgetFactory.addContainerLabel(dialogGroup, "Exit", LudoScreen.fontTitle,
					Color.WHITE, closeButton.getX() + closeButton.getWidth() * 0.38f,
					closeButton.getY() + closeButton.getHeight() * 0.4f, LudoScreen.designWidth * 0.05f, true,
					Touchable.disabled, false, 2, ""));

			// Four human-count buttons named u1 to u4. Their x is designWidth times 0.125 + 0.2*i,
			// giving 0.125, 0.325, 0.525 and 0.725, each 0.15 wide, so the last one ends at 0.875.
			for (byte i = 0; i < 4; i++) {
				WidgetFactory.addNamedImage(dialogGroup, LudoScreen.assetRoot + (i + 1) + ".png",
						LudoScreen.designWidth * 0.125f + i * (LudoScreen.designWidth * 0.2f),
						LudoScreen.designHeight * 0.415f, LudoScreen.designWidth * 0.15f,
						LudoScreen.designWidth * 0.15f, 1f, true, Touchable.enabled, "u" + (i + 1), game);

			}

			// Attached before the slide-in, unlike the Dnb and Match dialogs, so the buttons
			// already respond while the group is moving.
			dialogGroup.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Only the first finger is handled. hit takes the listener's local coordinates
					// and, with touchable set to true, skips actors that are not touchable, so
					// labels and the background never match.
					if (pointer == 0) {
						Actor actor = dialogGroup.hit(x, y, true);
						// Actors without a name, such as the overlay and background images, are
						// ignored.
						if (actor != null && actor.getName() != null) {
							// Uses the same soundOn test as every other listener in this class:
							// the click plays when soundOn is false.
							if (!LudoScreen.soundOn)
								LudoScreen.clickSound.play();
							// Only buttons that carry a label have a Container as their user
							// object. The u and s images have none, so cc is null for them.
							Container cc = (Container) actor.getUserObject();
							if (cc != null) {
								cc.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f)));
							}
							// The branch below runs only after the 0.2 second press pulse ends,
							// not at the moment of touch.
							actor.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
								@Override
								public void run() {
									// Close slides the group out to the right, then removes it and
									// gives touch back to the menu's children.
									if ("close".equals(actor.getName())) {
										overlay.setVisible(false);
										dialogGroup.addAction(sequence(
												moveTo(LudoScreen.designWidth * LudoScreen.scale, 0, 0.5f, Interpolation.pow2Out),
												Actions.run(new Runnable() {
													public void run() {

														// Null check in case another path already cleared
														// the dialog during the 0.5 second slide.
														if (dialogGroup != null) {
															dialogGroup.clear();
															dialogGroup.remove();
															dialogGroup = null;
														}

														menuGroup.setTouchable(Touchable.childrenOnly);
														busy = false;

													}
												})));

									} else if (actor.getName().startsWith("s")) {
										// number of computer players selected

										if ("s1".equals(actor.getName())) {
											// s1 to s4 map to 0 to 3 computer players. The second
											// step creates only names that keep playerCount
											// between 2 and 4. For example, one human gets s2 to
											// s4, which gives 2, 3 or 4 players in total.
											LudoScreen.cpuPlayers = 0;
										} else if ("s2".equals(actor.getName())) {
											LudoScreen.cpuPlayers = 1;
										} else if ("s3".equals(actor.getName())) {
											LudoScreen.cpuPlayers = 2;
										} else if ("s4".equals(actor.getName())) {
											LudoScreen.cpuPlayers = 3;
										}

										// Example: two humans tapping s3 gives cpuPlayers 2 and
										// playerCount 4.
										LudoScreen.playerCount = LudoScreen.humanPlayers + LudoScreen.cpuPlayers;

										System.out.println("from dialog  user " + LudoScreen.humanPlayers + " cpu "
												+ LudoScreen.cpuPlayers + " " + LudoScreen.playerCount);

										// The dialog is removed before the fade, so only the menu
										// remains on the stage while it fades.
										if (dialogGroup != null) {
											dialogGroup.clear();
											dialogGroup.remove();
											dialogGroup = null;
										}

										// Fades the whole stage out over 0.25 s, switches screens
										// while it is fully transparent, then fades back in over
										// 0.25 s.
										stage.addAction(sequence(alpha(0.0f, 0.25f), Actions.run(new Runnable() {
											@Override
											public void run() {
												busy = false;
												if (mode == 0)
													LudoScreen.instance.setScreen(new GameScreen2(stage, game));
												else {
													// Names p0 up to p(playerCount-1) are written in order.
													// The playerNames array needs at least playerCount
													// slots.
													for (byte i = 0; i < LudoScreen.playerCount; i++)
														LudoScreen.playerNames[i] = "p" + i;

													LudoScreen.instance.setScreen(new GameScreen2(stage, game));
												}
											}
										}),

												alpha(1.0f, 0.25f)));

									} else if (actor.getName().startsWith("u")) {

										// number of human players selected

										if ("u1".equals(actor.getName())) {
											// Records the human count, then slides the group out
											// to the right. The run step below either rebuilds the
											// group for the computer-count step or, with four
											// humans, starts the game at once.
											LudoScreen.humanPlayers = 1;
										} else if ("u2".equals(actor.getName())) {
											LudoScreen.humanPlayers = 2;
										} else if ("u3".equals(actor.getName())) {
											LudoScreen.humanPlayers = 3;

										} else if ("u4".equals(actor.getName())) {
											LudoScreen.humanPlayers = 4;

										}

										// Hidden first, so the overlay does not travel across the
										// screen with the group.
										overlay.setVisible(false);
										// The sequence slides out to the right in 0.5 s, runs the
										// rebuild, slides back to 0,0 in 0.3 s, and then shows the
										// overlay. The second step therefore enters from the
										// right.
										dialogGroup.addAction(sequence(
												moveTo(LudoScreen.designWidth * LudoScreen.scale, 0, 0.5f, Interpolation.pow2Out),
												Actions.run(new Runnable() {
													public void run() {

														// With fewer than four humans the same group is
														// reused. clearChildren drops the human buttons and
														// the title, and the kept widgets are re-added in
														// their original order so they still draw beneath
														// the new ones.
														if (LudoScreen.humanPlayers < 4) {

															dialogGroup.clearChildren();
															dialogGroup.addActor(overlay);
															dialogGroup.addActor(background);
															dialogGroup.addActor(closeButton);
															dialogGroup.addActor((Container) closeButton.getUserObject());

															WidgetFactory.addCenteredLabel(dialogGroup,
																	" Choose  Number  of  Computer ", LudoScreen.fontTitle,
																	Color.WHITE, LudoScreen.designWidth * 0.47f,
																	LudoScreen.designHeight * 0.54f,
																	LudoScreen.designWidth * 0.05f, 1, true,
																	Touchable.disabled);

															// One human: images 1 to 3 named s2 to s4, meaning 1
															// to 3 computers. Their x starts at 0.225 of the
															// design width, so the three buttons are 0.225,
															// 0.425 and 0.625.
															if (LudoScreen.humanPlayers == 1) {
																for (byte i = 0; i < 3; i++) {
																	WidgetFactory.addNamedImage(dialogGroup,
																			LudoScreen.assetRoot + (i + 1) + ".png",
																			LudoScreen.designWidth * 0.225f
																					+ i * (LudoScreen.designWidth * 0.2f),
																			LudoScreen.designHeight * 0.415f,
																			LudoScreen.designWidth * 0.15f,
																			LudoScreen.designWidth * 0.15f, 1f, true,
																			Touchable.enabled, "s" + (i + 2), game);

																}
															} else if (LudoScreen.humanPlayers == 2) {
																// Two humans: images 0 to 2 named s1 to s3, meaning
																// 0 to 2 computers, for 2 to 4 players.
																for (byte i = 0; i < 3; i++) {
																	WidgetFactory.addNamedImage(dialogGroup,
																			LudoScreen.assetRoot + i + ".png",
																			LudoScreen.designWidth * 0.225f
																					+ i * (LudoScreen.designWidth * 0.2f),
																			LudoScreen.designHeight * 0.415f,
																			LudoScreen.designWidth * 0.15f,
																			LudoScreen.designWidth * 0.15f, 1f, true,
																			Touchable.enabled, "s" + (i + 1), game);

																}
															} else if (LudoScreen.humanPlayers == 3) {
																// Three humans: two buttons, s1 and s2, starting at
																// 0.35 so the pair stays centred. This allows 0 or 1
																// computer.
																for (byte i = 0; i < 2; i++) {
																	WidgetFactory.addNamedImage(dialogGroup,
																			LudoScreen.assetRoot + i + ".png",
																			LudoScreen.designWidth * 0.35f
																					+ i * (LudoScreen.designWidth * 0.2f),
																			LudoScreen.designHeight * 0.415f,
																			LudoScreen.designWidth * 0.15f,
																			LudoScreen.designWidth * 0.15f, 1f, true,
																			Touchable.enabled, "s" + (i + 1), game);

																}

															}
														}
														else if (LudoScreen.humanPlayers == 4) {

															// Four humans skip the computer step entirely: no
															// computers, so playerCount is 4.
															LudoScreen.cpuPlayers = 0;

															LudoScreen.playerCount = LudoScreen.humanPlayers + LudoScreen.cpuPlayers;

															// Removed before the fade, as in the s branch. The
															// rest of this sequence then runs on a group that is
															// no longer on the stage.
															if (dialogGroup != null) {
																dialogGroup.clear();
																dialogGroup.remove();
																dialogGroup = null;
															}

															stage.addAction(sequence(alpha(0.0f, 0.25f), Actions.run(new Runnable() {
																@Override
																public void run() {
																	System.out.println("from dialog  user "
																			+ LudoScreen.humanPlayers + " cpu "
																			+ LudoScreen.cpuPlayers + " "
																			+ LudoScreen.playerCount);

																	busy = false;
																	if (mode == 0)
																		LudoScreen.instance
																				.setScreen(new GameScreen2(stage, game));
																	else {
																		// Same naming as the s branch. With four humans this
																		// writes p0 to p3.
																		for (byte i = 0; i < LudoScreen.playerCount; i++)
																			LudoScreen.playerNames[i] = "p" + i;
																		LudoScreen.instance
																				.setScreen(new GameScreen2(stage, game));
																	}

																}
															}), alpha(1.0f, 0.25f)));

														}

													}

												}), moveTo(0, 0, 0.3f, Interpolation.pow2Out), Actions.run(new Runnable() {
													public void run() {
														// Restores the overlay once the group is back at 0,0
														// showing the computer step.
														overlay.setVisible(true);
													}
												})));

									}

									else if ("play".equals(actor.getName())) {
										// The "play" branch slides the dialog out, then always
										// starts GameScreen2, whatever mode was passed in.
										overlay.setVisible(false);
										// Slides to the left, opposite to the close branch. It
										// removes the dialog and restores the menu before starting
										// the fade.
										dialogGroup.addAction(sequence(
												moveTo(-LudoScreen.designWidth * LudoScreen.scale, 0, 0.5f, Interpolation.pow2Out),
												Actions.run(new Runnable() {
													public void run() {

														if (dialogGroup != null) {
															dialogGroup.clear();
															dialogGroup.remove();
															dialogGroup = null;
														}

														menuGroup.setTouchable(Touchable.childrenOnly);
														busy = false;

														stage.addAction(sequence(alpha(0.0f, 0.25f), Actions.run(new Runnable() {
															@Override
															public void run() {
																LudoScreen.instance.setScreen(new GameScreen2(stage, game));
															}
														}), alpha(1.0f, 0.25f)));

													}

												})));

									}

								}

							})));

						}

					}

					// Returning false means this listener never receives touchUp, so every action
					// here fires on touch down.
					return false;
				}
			});

			// Slides in over 0.5 s with an ease-out curve, then shows the overlay.
			dialogGroup.addAction(

					sequence(moveTo(0, 0, 0.5f, Interpolation.pow2Out), Actions.run(new Runnable() {
						public void run() {
							overlay.setVisible(true);
						}
					})));

		}
	}

	/**
	 * Opens the board setup dialog. It resets the choices to defaults, builds mode, board and
	 * colour buttons with tick markers, and switches to GameScreen on Start. It slides in from the
	 * right, and its listener is attached only when the slide ends.
	 */
	public void showDnbSetup() {

		// Skipped while another setup dialog is open, like the other show methods.
		if (dialogGroup == null) {
			dialogGroup = new Group();
			stage.addActor(dialogGroup);
			busy = true;

			// Starts one scaled design width off to the right, the opposite side from the snake
			// dialog.
			dialogGroup.setPosition(LudoScreen.designWidth * LudoScreen.scale, 0);
			menuGroup.setTouchable(Touchable.disabled);

			// Defaults for each opening: colorIndex 2, board 6, vs. cpu (dotsMode 0) and the
			// colors of swatch c0. gridCols and gridRows always stay equal in this dialog.
			LudoScreen.colorIndex = 2;
			LudoScreen.playerColors[0] = LudoScreen.colorPalette[0];
			LudoScreen.playerColors[1] = LudoScreen.colorPalette[1];
			LudoScreen.gridCols = 6;
			LudoScreen.gridRows = 6;
			LudoScreen.dotsMode = 0;

			// Same oversized overlay as the snake dialog, made visible only once the slide-in
			// finishes.
			final Image overlay = WidgetFactory.addTintedNamedImage(dialogGroup,
					LudoScreen.assetRoot + "trans2.png", Color.WHITE, -LudoScreen.designWidth * 2.0f,
					-LudoScreen.designHeight * 2.0f, LudoScreen.designWidth * 4.0f, LudoScreen.designHeight * 4.0f, 1f,
					false, Touchable.disabled, null, game);

			WidgetFactory.addTintedNamedImage(dialogGroup,
					LudoScreen.assetRoot + "bg.jpg", Color.WHITE, LudoScreen.designWidth * 0.075f,
					(LudoScreen.designHeight * 0.5f) - (LudoScreen.designWidth * 0.7f / 2.0f),
					LudoScreen.designWidth * 0.85f, LudoScreen.designWidth * 0.7f, 1f, true, Touchable.disabled, null,
					game);

			WidgetFactory.addCenteredLabel(dialogGroup, " Select    Game    Mode ", LudoScreen.fontTitle, Color.WHITE,
					LudoScreen.designWidth * 0.47f, LudoScreen.designHeight * 0.65f, LudoScreen.designWidth * 0.05f, 1,
					true, Touchable.disabled);
			// Vs. Cpu and Vs. User buttons share one marker, playerTick, which starts over Vs. Cpu
			// to match dotsMode 0.
			final Image actor = WidgetFactory.addNamedImage(dialogGroup,
					LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.2f,
					LudoScreen.designHeight * 0.56f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.12f, 1f,
					true, Touchable.enabled, "cpu", game);

			// The label container goes into the user object so the listener can pulse it together
			// with the button.
			actor.setUserObject(WidgetFactory.addContainerLabel(dialogGroup, "Vs. Cpu", LudoScreen.fontLarge, Color.WHITE,
					actor.getX() + actor.getWidth() * 0.38f, actor.getY() + actor.getHeight() * 0.4f,
					LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));

			final Image actor1 = WidgetFactory.addNamedImage(dialogGroup,
					LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.6f,
					LudoScreen.designHeight * 0.56f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.12f, 1f,
					true, Touchable.enabled, "user", game);

			actor1.setUserObject(WidgetFactory.addContainerLabel(dialogGroup, "Vs. User", LudoScreen.fontLarge, Color.WHITE,
					actor1.getX() + actor1.getWidth() * 0.38f, actor1.getY() + actor1.getHeight() * 0.4f,
					LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));

			// Placed at the Vs. Cpu button's origin. The listener moves it to the origin of
			// whichever mode button is tapped.
			final Image playerTick = WidgetFactory.addSquareImage(dialogGroup,
					LudoScreen.assetRoot + "tick.png", LudoScreen.designWidth * 0.2f,
					LudoScreen.designHeight * 0.56f, LudoScreen.designWidth * 0.05f, LudoScreen.designWidth * 0.06f, 1f,
					true, Touchable.disabled, game);

			// The Close button carries the name exit, which is what the listener compares against.
			final Image actor2 = WidgetFactory.addNamedImage(dialogGroup,
					LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.75f,
					LudoScreen.designHeight * 0.695f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.12f,
					1f, true, Touchable.enabled, "exit", game);

			actor2.setUserObject(WidgetFactory.addContainerLabel(dialogGroup, "Close", LudoScreen.fontLarge, Color.WHITE,
					actor2.getX() + actor2.getWidth() * 0.38f, actor2.getY() + actor2.getHeight() * 0.4f,
					LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));

			// Start leaves the dialog in place and only fades the stage out and switches to
			// GameScreen.
			final Image actor3 = WidgetFactory.addNamedImage(dialogGroup,
					LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.4f,
					LudoScreen.designHeight * 0.24f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.12f,
					1f, true, Touchable.enabled, "start", game);

			actor3.setUserObject(WidgetFactory.addContainerLabel(dialogGroup, "Start", LudoScreen.fontLarge, Color.WHITE,
					actor3.getX() + actor3.getWidth() * 0.38f, actor3.getY() + actor3.getHeight() * 0.4f,
					LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));

			WidgetFactory.addCenteredLabel(dialogGroup, " Select    Board ", LudoScreen.fontTitle, Color.WHITE,
					LudoScreen.designWidth * 0.47f, LudoScreen.designHeight * 0.51f, LudoScreen.designWidth * 0.05f, 1,
					true, Touchable.disabled);

			// Board buttons named 6, 7 and 8, placed at x of 0.2, 0.45 and 0.7 design widths. The
			// listener reads the name to set the board size.
			for (byte i = 0; i < 3; i++) {
				final Image actor4 = WidgetFactory.addNamedImage(dialogGroup,
						LudoScreen.assetRoot + "newb.png",
						LudoScreen.designWidth * 0.2f + i * (LudoScreen.designWidth * 0.25f),
						LudoScreen.designHeight * 0.435f, LudoScreen.designWidth * 0.1f, LudoScreen.designWidth * 0.1f,
						1f, true, Touchable.enabled, (i + 6) + "", game);

				actor4.setUserObject(
						WidgetFactory.addContainerLabel(dialogGroup, "" + (i + 6), LudoScreen.fontLarge, Color.WHITE,
								actor4.getX() + actor4.getWidth() * 0.25f, actor4.getY() + actor4.getHeight() * 0.35f,
								LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
			}

			// The tick starts over board 6, which matches the default gridRows of 6.
			final Image playerTick2 = WidgetFactory.addSquareImage(dialogGroup,
					LudoScreen.assetRoot + "tick.png", LudoScreen.designWidth * 0.2f,
					LudoScreen.designHeight * 0.425f, LudoScreen.designWidth * 0.05f, LudoScreen.designWidth * 0.06f,
					1f, true, Touchable.disabled, game);

			WidgetFactory.addCenteredLabel(dialogGroup, " Select  Your   Color ", LudoScreen.fontTitle, Color.WHITE,
					LudoScreen.designWidth * 0.47f, LudoScreen.designHeight * 0.38f, LudoScreen.designWidth * 0.05f, 1,
					true, Touchable.disabled);

			// Swatch c0 shows palette colour 0 and c1 shows palette colour 1. colorTick starts
			// over c0 to match the default playerColors.
			WidgetFactory.addTintedImageNamed(dialogGroup, LudoScreen.assetRoot + "rect.png", LudoScreen.colorPalette[0],
					LudoScreen.designWidth * 0.325f, LudoScreen.designHeight * 0.325f,
					LudoScreen.designWidth * 0.075f, LudoScreen.designWidth * 0.075f, 1f, true, Touchable.enabled, game,
					"c0");
			WidgetFactory.addTintedImageNamed(dialogGroup, LudoScreen.assetRoot + "rect.png", LudoScreen.colorPalette[1],
					LudoScreen.designWidth * 0.6f, LudoScreen.designHeight * 0.325f,
					LudoScreen.designWidth * 0.075f, LudoScreen.designWidth * 0.075f, 1f, true, Touchable.enabled, game,
					"c1");
			// Sits 0.015 of the design width left of and 0.015 of the design height below c0's
			// corner. The listener keeps the same offset when it moves the tick.
			final Image colorTick = WidgetFactory.addSquareImage(dialogGroup,
					LudoScreen.assetRoot + "tick.png", LudoScreen.designWidth * 0.31f,
					LudoScreen.designHeight * 0.31f, LudoScreen.designWidth * 0.05f, LudoScreen.designWidth * 0.06f, 1f,
					true, Touchable.disabled, game);

			// The touch listener is added only after the 0.5 s slide-in finishes, so taps during
			// the slide do nothing.
			dialogGroup.addAction(

					sequence(moveTo(0, 0, 0.5f, Interpolation.pow2Out), Actions.run(new Runnable() {
						public void run() {
							overlay.setVisible(true);
							dialogGroup.addListener(new InputListener() {
								@Override
								public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
									// Claiming touch down is what makes touchUp arrive, so actions
									// here fire on release, unlike the snake, exit and menu
									// listeners.
									return true;
								}

								@Override
								public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

									if (pointer == 0) {
										// Hit test in the group's local coordinates. Only
										// touchable, named actors lead to an action.
										Actor actor1 = dialogGroup.hit(x, y, true);
										if (actor1 != null && actor1.getName() != null) {

											if (!LudoScreen.soundOn)
												LudoScreen.clickSound.play();
											Container cc = (Container) actor1.getUserObject();
											if (cc != null) {
												cc.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f)));
											}
											actor1.addAction(
													sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f), Actions.run(
															new Runnable() {
																@Override
																public void run() {
																	// cpu and user set dotsMode to 0 or 1 and move
																	// playerTick onto the chosen button's origin.
																	if ("cpu".equals(actor1.getName())) {
																		LudoScreen.dotsMode = 0;
																		playerTick.setPosition(actor1.getX(),
																				actor1.getY());
																	} else if ("user".equals(actor1.getName())) {
																		LudoScreen.dotsMode = 1;
																		playerTick.setPosition(actor1.getX(),
																				actor1.getY());
																	} else if ("7".equals(actor1.getName())) {
																		// Every board button sets gridCols and gridRows to
																		// the same size and moves playerTick2 onto itself.
																		LudoScreen.gridCols = 7;
																		LudoScreen.gridRows = 7;
																		playerTick2.setPosition(actor1.getX(),
																				actor1.getY());
																	} else if ("8".equals(actor1.getName())) {
																		LudoScreen.gridCols = 8;
																		LudoScreen.gridRows = 8;
																		playerTick2.setPosition(actor1.getX(),
																				actor1.getY());
																	} else if ("6".equals(actor1.getName())) {
																		LudoScreen.gridCols = 6;
																		LudoScreen.gridRows = 6;
																		playerTick2.setPosition(actor1.getX(),
																				actor1.getY());
																	} else if ("c0".equals(actor1.getName())) {

																		// c0 keeps palette order. c1 swaps it, so
																		// playerColors[0] becomes palette colour 1 and
																		// playerColors[1] becomes palette colour 0.
																		LudoScreen.playerColors[0] = LudoScreen.colorPalette[0];
																		LudoScreen.playerColors[1] = LudoScreen.colorPalette[1];

																		// Keeps the same offset the tick had when it was
																		// created, so it frames whichever swatch was chosen.
																		colorTick.setPosition(
																				actor1.getX()
																						- (LudoScreen.designWidth
																								* 0.015f),
																				actor1.getY()
																						- (LudoScreen.designHeight
																								* 0.015f));
																	} else if ("c1".equals(actor1.getName())) {

																		LudoScreen.playerColors[1] = LudoScreen.colorPalette[0];
																		LudoScreen.playerColors[0] = LudoScreen.colorPalette[1];

																		colorTick.setPosition(
																				actor1.getX()
																						- (LudoScreen.designWidth
																								* 0.015f),
																				actor1.getY()
																						- (LudoScreen.designHeight
																								* 0.015f));
																	} else if ("exit".equals(actor1.getName())) {
																		// Slides out to the left, then removes the dialog
																		// and enables the menu again.
																		overlay.setVisible(false);

																		dialogGroup.addAction(sequence(moveTo(
																				-LudoScreen.designWidth * LudoScreen.scale, 0, 0.5f,
																				Interpolation.pow2Out), Actions.run(new Runnable() {
																					public void run() {

																						if (dialogGroup != null) {
																							dialogGroup.clear();
																							dialogGroup.remove();
																							dialogGroup = null;

																							// busy and the menu's touch are restored only inside
																							// the null check, that is, only when the group still
																							// existed.
																							busy = false;
																							menuGroup.setTouchable(
																									Touchable.enabled);
																						}

																					}
																				})));

																	} else if ("start".equals(actor1.getName())) {

																		// The chosen values are already in LudoScreen
																		// fields, so Start only fades the stage and switches
																		// to GameScreen.
																		stage.addAction(

																				sequence(alpha(0.0f, 0.25f),
																						Actions.run(new Runnable() {
																							@Override
																							public void run() {
																								LudoScreen.instance
																										.setScreen(new GameScreen(
																												stage,
																												game));
																							}
																						}),
																						alpha(1.0f, 0.25f)));

																	}

																}

															})));

										}

									}

								}

							});

						}
					})));

		}
	}

	/**
	 * Opens the board size dialog. Plus and minus cycle a square size from 3 to 7, shown on the
	 * middle button, and Start switches to MemoryScreen.
	 */
	public void showMatchSetup() {

		if (dialogGroup == null) {
			dialogGroup = new Group();
			stage.addActor(dialogGroup);
			busy = true;

			dialogGroup.setPosition(LudoScreen.designWidth * LudoScreen.scale, 0);
			menuGroup.setTouchable(Touchable.disabled);

			// Every opening starts at 3 by 3, whatever size was chosen last time.
			LudoScreen.gridCols = 3;
			LudoScreen.gridRows = 3;

			final Image overlay = WidgetFactory.addTintedNamedImage(dialogGroup,
					LudoScreen.assetRoot + "trans2.png", Color.WHITE, -LudoScreen.designWidth * 2.0f,
					-LudoScreen.designHeight * 2.0f, LudoScreen.designWidth * 4.0f, LudoScreen.designHeight * 4.0f, 1f,
					false, Touchable.disabled, null, game);

			WidgetFactory.addTintedNamedImage(dialogGroup, LudoScreen.assetRoot + "bg.jpg", Color.WHITE,
					LudoScreen.designWidth * 0.125f,
					(LudoScreen.designHeight * 0.565f) - (LudoScreen.designWidth * 0.4f / 2.0f),
					LudoScreen.designWidth * 0.75f, LudoScreen.designWidth * 0.4f, 1f, true, Touchable.disabled, null,
					game);

			WidgetFactory.addCenteredLabel(dialogGroup, " Select    Board ", LudoScreen.fontTitle, Color.WHITE,
					LudoScreen.designWidth * 0.47f, LudoScreen.designHeight * 0.63f, LudoScreen.designWidth * 0.05f, 1,
					true, Touchable.disabled);

			// The middle button shows the current size. The listener has no branch for its name,
			// so tapping it only plays the press pulse.
			final Image actor = WidgetFactory.addNamedImage(dialogGroup,
					LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.4f,
					LudoScreen.designHeight * 0.52f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.12f, 1f,
					true, Touchable.enabled, "cpu", game);

			// Example: with gridRows 3 the text reads 3 X 3. gridRows is used for both sides
			// because this dialog always sets gridCols equal to it.
			actor.setUserObject(WidgetFactory.addContainerLabel(dialogGroup, "" + LudoScreen.gridRows + " X " + LudoScreen.gridRows,
					LudoScreen.fontLarge, Color.WHITE, actor.getX() + actor.getWidth() * 0.38f,
					actor.getY() + actor.getHeight() * 0.4f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled,
					false, 2, ""));

			// Plus sits to the right of the size display and minus, below, sits to its left.
			final Image actor1 = WidgetFactory.addNamedImage(dialogGroup,
					LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.7f,
					LudoScreen.designHeight * 0.525f, LudoScreen.designWidth * 0.08f, LudoScreen.designWidth * 0.1f, 1f,
					true, Touchable.enabled, "plus", game);

			actor1.setUserObject(WidgetFactory.addContainerLabel(dialogGroup, " + ", LudoScreen.fontLarge, Color.WHITE,
					actor1.getX() + actor1.getWidth() * 0.2f, actor1.getY() + actor1.getHeight() * 0.375f,
					LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));

			final Image actor4 = WidgetFactory.addNamedImage(dialogGroup,
					LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.2f,
					LudoScreen.designHeight * 0.525f, LudoScreen.designWidth * 0.08f, LudoScreen.designWidth * 0.1f, 1f,
					true, Touchable.enabled, "minus", game);

			actor4.setUserObject(WidgetFactory.addContainerLabel(dialogGroup, " - ", LudoScreen.fontLarge, Color.WHITE,
					actor4.getX() + actor4.getWidth() * 0.2f, actor4.getY() + actor4.getHeight() * 0.375f,
					LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));

			final Image actor2 = WidgetFactory.addNamedImage(dialogGroup,
					LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.675f,
					LudoScreen.designHeight * 0.67f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.12f,
					1f, true, Touchable.enabled, "exit", game);

			actor2.setUserObject(WidgetFactory.addContainerLabel(dialogGroup, "Close", LudoScreen.fontLarge, Color.WHITE,
					actor2.getX() + actor2.getWidth() * 0.38f, actor2.getY() + actor2.getHeight() * 0.4f,
					LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));

			final Image actor3 = WidgetFactory.addNamedImage(dialogGroup,
					LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.4f,
					LudoScreen.designHeight * 0.42f, LudoScreen.designWidth * 0.2f, LudoScreen.designWidth * 0.12f,
					1f, true, Touchable.enabled, "start", game);

			actor3.setUserObject(WidgetFactory.addContainerLabel(dialogGroup, "Start", LudoScreen.fontLarge, Color.WHITE,
					actor3.getX() + actor3.getWidth() * 0.38f, actor3.getY() + actor3.getHeight() * 0.4f,
					LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));

			// As in the Dnb dialog, the listener is attached only when the 0.5 s slide-in ends.
			dialogGroup.addAction(
					sequence(moveTo(0, 0, 0.5f, Interpolation.pow2Out), Actions.run(new Runnable() {
						public void run() {
							overlay.setVisible(true);
							dialogGroup.addListener(new InputListener() {
								@Override
								public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
									// Claims the touch so that touchUp is delivered and the action
									// fires on release.
									return true;
								}

								@Override
								public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

									if (pointer == 0) {
										// This local shadows the minus button's variable of the
										// same name and holds whatever actor was hit.
										Actor actor4 = dialogGroup.hit(x, y, true);
										if (actor4 != null && actor4.getName() != null) {
											if (!LudoScreen.soundOn)
												LudoScreen.clickSound.play();
											Container cc = (Container) actor4.getUserObject();
											if (cc != null) {
												cc.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f)));
											}
											actor4.addAction(
													sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f), Actions.run(
															new Runnable() {
																@Override
																public void run() {

																	// Plus goes 3→4→5→6→7 and then back to 3. A
																	// gridRows outside 3..7 is left unchanged.
																	if ("plus".equals(actor4.getName())) {
																		if (LudoScreen.gridRows == 3) {
																			LudoScreen.gridCols = 4;
																			LudoScreen.gridRows = 4;
																		} else if (LudoScreen.gridRows == 4) {
																			LudoScreen.gridCols = 5;
																			LudoScreen.gridRows = 5;
																		} else if (LudoScreen.gridRows == 5) {
																			LudoScreen.gridCols = 6;
																			LudoScreen.gridRows = 6;
																		} else if (LudoScreen.gridRows == 6) {
																			LudoScreen.gridCols = 7;
																			LudoScreen.gridRows = 7;
																		} else if (LudoScreen.gridRows == 7) {
																			LudoScreen.gridCols = 3;
																			LudoScreen.gridRows = 3;
																		}
																		((Label) ((Container) actor
																				.getUserObject()).getActor())
																						.setText(LudoScreen.gridRows + " X "
																								+ LudoScreen.gridRows);

																	} else if ("minus".equals(actor4.getName())) {
																		// Minus runs the cycle backwards: 3 goes to 7, and
																		// 7, 6, 5 and 4 each step down by one. A size
																		// outside 3..7 is left as it is. Afterwards the
																		// middle label is rewritten, so 3 X 3 becomes 7 X 7.
																		if (LudoScreen.gridRows == 3) {
																			LudoScreen.gridCols = 7;
																			LudoScreen.gridRows = 7;
																		} else if (LudoScreen.gridRows == 4) {
																			LudoScreen.gridCols = 3;
																			LudoScreen.gridRows = 3;
																		} else if (LudoScreen.gridRows == 5) {
																			LudoScreen.gridCols = 4;
																			LudoScreen.gridRows = 4;
																		} else if (LudoScreen.gridRows == 6) {
																			LudoScreen.gridCols = 5;
																			LudoScreen.gridRows = 5;
																		} else if (LudoScreen.gridRows == 7) {
																			LudoScreen.gridCols = 6;
																			LudoScreen.gridRows = 6;
																		}
																		((Label) ((Container) actor
																				.getUserObject()).getActor())
																						.setText(LudoScreen.gridRows + " X "
																								+ LudoScreen.gridRows);
																	} else if ("exit".equals(actor4.getName())) {
																		// Close hides the overlay, slides left, removes the
																		// dialog and enables the menu again.
																		overlay.setVisible(false);

																		dialogGroup.addAction(sequence(moveTo(
																				-LudoScreen.designWidth * LudoScreen.scale, 0, 0.5f,
																				Interpolation.pow2Out), Actions.run(new Runnable() {
																					public void run() {

																						if (dialogGroup != null) {
																							dialogGroup.clear();
																							dialogGroup.remove();
																							dialogGroup = null;

																							busy = false;
																							menuGroup.setTouchable(
																									Touchable.enabled);
																						}

																					}
																				})));

																	} else if ("start".equals(actor4.getName())) {
																		// busy is cleared just before the switch. gridCols
																		// and gridRows already hold the chosen size for the
																		// next screen.
																		stage.addAction(sequence(alpha(0.0f, 0.25f),
																				Actions.run(new Runnable() {
																					@Override
																					public void run() {
																						busy = false;
																						LudoScreen.instance
																								.setScreen(new MemoryScreen(
																										stage, game));
																					}
																				}), alpha(1.0f, 0.25f)));
																	}

																}

															})));

										}

									}

								}

							});

						}

					})));

		}
	}

	/**
	 * Opens the exit confirmation. Yes fades both stages and ends the app; Not slides the dialog
	 * away and gives touch back to the menu.
	 */
	public void showExitDialog() {

		// Skipped while the exit dialog is already open.
		if (exitGroup == null) {
			exitGroup = new Group();
			stage.addActor(exitGroup);

			// Both the menu and the dialog ignore touch during the slide-in. The dialog switches
			// to childrenOnly when it arrives.
			menuGroup.setTouchable(Touchable.disabled);
			exitGroup.setTouchable(Touchable.disabled);

			exitGroup.setPosition(-LudoScreen.designWidth * LudoScreen.scale, 0);

			final Image overlay = WidgetFactory.addNamedImage(exitGroup, LudoScreen.assetRoot + "trans2.png",
					-LudoScreen.designWidth * 2.0f, -LudoScreen.designHeight * 2.0f,
					LudoScreen.designWidth * 4.0f, LudoScreen.designHeight * 4.0f, 1f, false, Touchable.disabled,
					null, game);

			WidgetFactory.addImage(exitGroup, LudoScreen.assetRoot + "bg.jpg", (LudoScreen.designWidth * 0.075f),
					(LudoScreen.designHeight * 0.42f), (LudoScreen.designWidth * 0.85f),
					(LudoScreen.designWidth * 0.35f), 1f, 1f, true, Touchable.enabled, game);

			WidgetFactory.addLabel(exitGroup, "Do you want to exit ? ", LudoScreen.fontTitle, Color.WHITE,
					LudoScreen.designWidth * 0.5f, LudoScreen.designHeight * 0.59f, LudoScreen.designWidth * 0.01f,
					LudoScreen.designWidth * 0.01f, true, Touchable.disabled,false,2);

			// Button names are the lowercased labels, yes and not. The buttons sit at x of 0.2 and
			// 0.6 design widths.
			String[] strings = {"Yes","Not"};
			for (byte i = 0; i < 2; i++) {
				final Actor actor = WidgetFactory.addNamedImage(exitGroup, LudoScreen.assetRoot + "newb.png",
						LudoScreen.designWidth * 0.2f + i * (LudoScreen.designWidth * 0.4f),
						LudoScreen.designHeight * 0.45f, LudoScreen.designWidth * 0.2f,
						LudoScreen.designWidth * 0.12f, 1f, true, Touchable.enabled,strings[i].toLowerCase(), game);

				actor.setUserObject(WidgetFactory.addContainerLabel(exitGroup, strings[i], LudoScreen.fontTitle, Color.WHITE,
						 actor.getX() + actor.getWidth() * 0.36f,
						actor.getY() + actor.getHeight() * 0.42f, LudoScreen.designWidth * 0.05f, true, Touchable.disabled,
						false, 2, ""));
			}

			exitGroup.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

					if (pointer == 0) {
						Actor actor = exitGroup.hit(x, y, true);
						if (actor != null && actor.getName() != null) {
							// Touch is cut off at once, so a second tap cannot start another
							// action before this one finishes.
							exitGroup.setTouchable(Touchable.disabled);
							if (!LudoScreen.soundOn)
								LudoScreen.clickSound.play();
							Container cc = (Container) actor.getUserObject();
							if (cc != null) {
								cc.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f)));
							}

							actor.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f),

							Actions.run(new Runnable() {
								@Override
								public void run() {

									if ("yes".equals(actor.getName())) {
										// Both stages fade out over 0.25 s, and the app exits when
										// the menu stage's fade ends.
										LudoScreen.uiStage.addAction(sequence(alpha(0.0f, 0.25f)));
										stage.addAction(sequence(alpha(0.0f, 0.25f), Actions.run(new Runnable() {
											@Override
											public void run() {
												busy = false;
												Gdx.app.exit();
											}
										})));
									} else {

										if ("rate".equals(actor.getName())) {
											if (LudoScreen.instance != null && LudoScreen.instance.listener != null)
												Gdx.net.openURI(LudoScreen.instance.listener.getRateUrl());

										}

										// Any name other than yes closes the dialog.
										overlay.setVisible(false);

										// Slides left over 0.51 s, the same time as the slide-in,
										// then removes the group and nulls the field.
										exitGroup.addAction(sequence(
												moveTo(-LudoScreen.designWidth * LudoScreen.scale, 0, 0.51f, Interpolation.pow2Out),
												Actions.run(new Runnable() {
													public void run() {
														if (exitGroup != null) {
															exitGroup.clear();
															exitGroup.remove();
															exitGroup = null;
														}
														// Restoring the menu and clearing busy lets taps and
														// the Back key work again.
														menuGroup.setTouchable(Touchable.childrenOnly);
														busy = false;

													}
												})));

									}

									// Runs right after the branch above has queued its work, so
									// the group is touchable again while it slides out or fades.
									exitGroup.setTouchable(Touchable.enabled);

								}
							})));

						}

					}

					return false;
				}
			});

			// After a 0.51 s slide-in, the group accepts taps on its children and the overlay
			// appears.
			exitGroup.addAction(
					sequence(moveTo(0, 0, 0.51f, Interpolation.pow2Out), Actions.run(new Runnable() {
						public void run() {
							exitGroup.setTouchable(Touchable.childrenOnly);
							overlay.setVisible(true);

						}
					})));

		}
	}

	@Override
	public void resume() {
		paused = false;
	}

	@Override
	public void pause() {
		paused = true;
	}

	/**
	 * Builds the whole menu each time the screen is shown, attaches the tap listener and installs
	 * input handling. hide() tears all of it down again.
	 */
	@Override
	public void show() {

		// Hides the banner through the listener when one is set.
		if (LudoScreen.instance.listener != null)
			LudoScreen.instance.listener.setBannerVisibility(false, true);

		// The background goes into backgroundGroup on uiStage, not into menuGroup.
		WidgetFactory.addImage(backgroundGroup, LudoScreen.assetRoot + "bg.jpg", 0, 0, LudoScreen.designWidth,
				LudoScreen.designHeight, 1f, 1f, true, Touchable.disabled, game);

		WidgetFactory.addImage(menuGroup, LudoScreen.assetRoot + "title.png", LudoScreen.designWidth * 0.1f,
				LudoScreen.designHeight * 0.8f, LudoScreen.designWidth * 0.8f, LudoScreen.designWidth * 0.3f, 1f,
				1f, true, Touchable.disabled, game);

		// Named images. The listener below dispatches on these exact names, so any rename must be
		// matched there.
		WidgetFactory.addNamedImage(menuGroup,
				LudoScreen.assetRoot + "cpu.png", LudoScreen.designWidth * 0.1f,
				LudoScreen.designHeight * 0.55f, LudoScreen.designWidth * 0.276f*1.25f, LudoScreen.designWidth * 0.315f*1.25f, 1f, true,
				Touchable.enabled, "cpu", game);

		WidgetFactory.addNamedImage(menuGroup,
				LudoScreen.assetRoot + "local.png", LudoScreen.designWidth * 0.55f,
				LudoScreen.designHeight * 0.55f, LudoScreen.designWidth * 0.276f*1.25f, LudoScreen.designWidth * 0.315f*1.25f, 1f, true,
				Touchable.enabled, "local", game);

		// The name includes the space and ampersand, exactly as compared in the listener.
		WidgetFactory.addNamedImage(menuGroup,
				LudoScreen.assetRoot + "snake.png", LudoScreen.designWidth * 0.1f,
				LudoScreen.designHeight * 0.35f, LudoScreen.designWidth * 0.4f, LudoScreen.designWidth * 0.23f, 1f,
				true, Touchable.enabled, "snake &", game);

		WidgetFactory.addNamedImage(menuGroup,
				LudoScreen.assetRoot + "dnb.png", LudoScreen.designWidth * 0.575f,
				LudoScreen.designHeight * 0.35f, LudoScreen.designWidth * 0.3f, LudoScreen.designWidth * 0.23f, 1f,
				true, Touchable.enabled, "dnb", game);

		WidgetFactory.addNamedImage(menuGroup,
				LudoScreen.assetRoot + "fmatch.png", LudoScreen.designWidth * 0.1f,
				LudoScreen.designHeight * 0.15f, LudoScreen.designWidth * 0.25f, LudoScreen.designWidth * 0.25f, 1f,
				true, Touchable.enabled, "match", game);

		WidgetFactory.addNamedImage(menuGroup,
				LudoScreen.assetRoot + "t10.png", LudoScreen.designWidth * 0.65f,
				LudoScreen.designHeight * 0.15f, LudoScreen.designWidth * 0.25f, LudoScreen.designWidth * 0.25f, 1f,
				true, Touchable.enabled, "tenten", game);

		// The Exit button carries a label container as its user object, so the listener pulses
		// both.
		final Actor actor13 = WidgetFactory.addNamedImage(menuGroup,
				LudoScreen.assetRoot + "newb.png", LudoScreen.designWidth * 0.45f,
				LudoScreen.designHeight * 0.15f, LudoScreen.designWidth * 0.12f, LudoScreen.designWidth * 0.08f, 1f,
				true, Touchable.enabled, "exit", game);

		actor13.setUserObject(WidgetFactory.addContainerLabel(menuGroup, "Exit", LudoScreen.fontLarge, Color.WHITE,
				actor13.getX() + actor13.getWidth() * 0.30f, actor13.getY() + actor13.getHeight() * 0.29f,
				LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));

		// One listener handles the whole menu. It hit-tests the group and acts on the name of the
		// actor found.
		menuGroup.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				// Only the first finger is handled, using the group's local coordinates.
				if (pointer == 0) {
					Actor actor = menuGroup.hit(x, y, true);
					if (actor != null && actor.getName() != null) {
						if (!LudoScreen.soundOn)
							LudoScreen.clickSound.play();
						// Declared final so the Runnable below can use it.
						final Container cc = (Container) actor.getUserObject();

						if (cc != null) {
							cc.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f)));
						}

						// Final copy of the hit actor, for use inside the Runnable.
						final Actor ratu = actor;
						actor.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f),
								Actions.run(new Runnable() {
									@Override
									public void run() {

										// Every tap first blocks the menu and the Back key.
										// Branches that neither open a dialog nor switch screens
										// re-enable both, and each dialog re-enables them when it
										// closes.
										busy = true;
										menuGroup.setTouchable(Touchable.disabled);

										if (LudoScreen.instance.listener != null)
											LudoScreen.instance.listener.setBannerVisibility(false, true);

										// soff and son toggle into each other, setting soundOn to
										// false or true and recolouring the button and its label
										// white or dark gray.
										if ("soff".equals(ratu.getName())) {
											ratu.setName("son");
											LudoScreen.soundOn = false;

											ratu.setColor(Color.WHITE);

											((Label) cc.getActor()).setColor(Color.WHITE);
											((Label) ((Container) ratu.getUserObject()).getActor())
													.setColor(Color.WHITE);

											menuGroup.setTouchable(Touchable.enabled);
											busy = false;
										}

										else if ("son".equals(ratu.getName())) {
											ratu.setName("soff");

											LudoScreen.soundOn = true;
											ratu.setColor(Color.DARK_GRAY);

											((Label) cc.getActor()).setColor(Color.DARK_GRAY);

											menuGroup.setTouchable(Touchable.enabled);
											busy = false;

										} else if ("rate".equals(ratu.getName())) {
											// The URL is opened only when both the listener and
											// its rate URL are non-null.
											if (LudoScreen.instance.listener != null
													&& LudoScreen.instance.listener.getRateUrl() != null)
												Gdx.net.openURI(LudoScreen.instance.listener.getRateUrl());

											menuGroup.setTouchable(Touchable.enabled);
											busy = false;
										}

										else if ("snake &".equals(ratu.getName())) {

											// Opens the player-count dialog with mode 1, so player
											// names are filled in before GameScreen2 starts.
											showSnakeSetup(1);

										}

										else if ("dnb".equals(ratu.getName())) {

											showDnbSetup();

										} else if ("match".equals(ratu.getName())) {

											showMatchSetup();

										} else if ("exit".equalsIgnoreCase(ratu.getName())) {

											showExitDialog();

										} else if ("tenten".equals(ratu.getName())) {

											// Switches to GameScreen from the game.screen package,
											// written out in full to tell it apart from this
											// package's GameScreen.
											stage.addAction(sequence(alpha(0.0f, 0.25f), Actions.run(new Runnable() {
												@Override
												public void run() {

													busy = false;
													LudoScreen.instance.setScreen(new game.screen.GameScreen(stage, game));
												}
											}), alpha(1.0f, 0.25f)));

										} else if ("cpu".equals(ratu.getName())) {

											// playMode sets the SetupScreen mode: 0 for
											// cpu and 1 for local.
											LudoScreen.playMode = 0;

											// cpu and local both lead to SetupScreen; only
											// playMode differs between them.
											stage.addAction(sequence(alpha(0.0f, 0.25f), Actions.run(new Runnable() {
												@Override
												public void run() {
													busy = false;
													LudoScreen.instance.setScreen(new SetupScreen(stage, game));
												}
											}), alpha(1.0f, 0.25f)));

										}

										else if ("local".equals(ratu.getName())) {
											LudoScreen.playMode = 1;

											stage.addAction(sequence(alpha(0.0f, 0.25f), Actions.run(new Runnable() {
												@Override
												public void run() {

													busy = false;
													LudoScreen.instance.setScreen(new SetupScreen(stage, game));
												}
											}), alpha(1.0f, 0.25f)));

										}

									}

								})));

					}

				}

				// Returning false means actions fire on touch down and touchUp is never delivered.
				return false;
			}
		});

		// This screen comes first in the multiplexer, so keyDown sees Back and Escape before the
		// stage does.
		Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
		// Catching Back keeps the system from acting on it, so the key reaches keyDown.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
	}

	@Override
	public void resize(int width, int height) {
		// After the viewport update, the camera is pinned to fixed coordinates, whatever width and
		// height were passed in.
		stage.getViewport().update(width, height);
		stage.getCamera().position.x = 360.0f;
		stage.getCamera().position.y = 640.0f;

		stage.getCamera().update();

	}

	/**
	 * Clears and detaches every group. The dialog fields are nulled so the show methods can open
	 * them again, while menuGroup and backgroundGroup keep their objects.
	 */
	public void dispose() {

		if (menuGroup != null) {
			menuGroup.clear();
			menuGroup.remove();
		}
		if (exitGroup != null) {
			exitGroup.clear();
			exitGroup.remove();

			exitGroup = null;
		}

		if (dialogGroup != null) {
			dialogGroup.clear();
			dialogGroup.remove();
			dialogGroup = null;
		}

		if (backgroundGroup != null) {
			backgroundGroup.clear();
			backgroundGroup.remove();
		}

	}

	@Override
	public void render(float delta) {

		// Clears to opaque black every frame, before either stage draws.
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (!paused) {
			// act() is called without a delta, so each stage uses the frame time from
			// Gdx.graphics.
			LudoScreen.uiStage.act();

			stage.act();
		}
		// uiStage draws first, so its background lies under stage's menu and dialogs.
		LudoScreen.uiStage.draw();
		stage.draw();

	}

	/**
	 * Back or Escape opens the exit dialog only when nothing is busy and no setup dialog is open.
	 * busy stays true until the exit dialog closes, so repeated presses are ignored. The method
	 * always returns false, so the stage also receives every key.
	 */
	@Override
	public boolean keyDown(final int keycode) {

		if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
			if (!busy) {

				busy = true;

				System.out.println(" back has been pressed ");

				if (dialogGroup == null)
					showExitDialog();

			}
		}

		return false;
	}

}
