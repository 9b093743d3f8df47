/*
 * Builds and runs the pre-game setup page: a play-mode heading, three variation buttons, three
 * player-count buttons, a colour button with a rotatable board, and a play button. show() lays
 * these out on setupGroup and resets the shared LudoScreen choices to match the default ticks. It
 * then attaches one OptionTouchListener that routes every tap to SelectAction. The transitioning
 * flag is shared with SelectAction so that back presses and option taps do not overlap, and hide()
 * clears and detaches the groups.
 */
package app.dorsafen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.ludo.LudoScreen;
import app.ui.WidgetFactory;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;

public class SetupScreen extends InputAdapter implements Screen {
	public AssetManager assets;
	public Stage stage;
	Group titleGroup;
	Group setupGroup;
	Group tempGroup;
	boolean paused;
	/**
	 * Shared with SelectAction; it is true while an option is being applied or a screen change is
	 * pending.
	 */
	boolean transitioning;
	private Group backgroundGroup;

	/**
	 * The background goes on the shared uiStage, which is drawn under this screen's stage.
	 */
	public SetupScreen(final Stage stage, final AssetManager assets) {
		this.stage = stage;
		this.assets = assets;
		setupGroup = new Group();
		this.stage.addActor(this.setupGroup);
		backgroundGroup = new Group();
		LudoScreen.uiStage.addActor(backgroundGroup);

	}

	@Override
	public void hide() {
		onHide();
		transitioning = false;
		this.dispose();
	}

	/**
	 * Empty hook that hide() calls before the groups are cleared.
	 */
	public void onHide() {

	}

	@Override
	public void resume() {
		paused = false;
	}

	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void show() {
		if (LudoScreen.instance.listener != null)
			LudoScreen.instance.listener.setBannerVisibility(false, true);
		WidgetFactory.addImage(backgroundGroup, LudoScreen.assetRoot + "bg.jpg", 0, 0, LudoScreen.designWidth,
				LudoScreen.designHeight, 1f, 1f, true, Touchable.disabled, assets);
		float width = LudoScreen.designWidth;
		// A non-touchable frame with the mode heading attached as its user object. The caption
		// reads COMPUTER for playMode 0 and FRIENDS for any other value.
		Actor playWith = WidgetFactory.addNamedImage(setupGroup, LudoScreen.assetRoot + "trans2.png", width * 0.25f,
				LudoScreen.designHeight * 0.95f, width * 0.5f, width * 0.1f, 1f, true, Touchable.disabled, null, assets);
		playWith.setUserObject(WidgetFactory.addContainerLabel(
				setupGroup,
				("Play  with  " + ((LudoScreen.playMode == 0) ? "computer" : "friends")).toUpperCase(),
				LudoScreen.fontTiny,
				Color.YELLOW,
				playWith.getX() + playWith.getWidth() * 0.45f,
				playWith.getY() + playWith.getHeight() * 0.21f,
				LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
		WidgetFactory.addContainerLabel(setupGroup, "select  variations".toUpperCase(), LudoScreen.fontTiny,
				Color.WHITE, width * 0.475f, LudoScreen.designHeight * 0.85f, width * 0.05f, true, Touchable.disabled, false, 2, "");
		String[] options = { "classic", "quick", "challenge" };
		// Buttons sit 0.32 design widths apart, starting from 0.055, so they land at 0.055, 0.375
		// and 0.695. Each is named after its option, which lets findActor place its caption and
		// lets SelectAction match the tap. The caption container is stored as the user object for
		// the press animation.
		for (byte i = 0; i < 3; ++i)
			WidgetFactory
					.addTintedNamedImage(
							setupGroup,
							LudoScreen.assetRoot + "trans2.png",
							Color.YELLOW,
							width * 0.055f + i * (width * 0.32f),
							LudoScreen.designHeight * 0.754f,
							width * 0.25f,
							width * 0.125f,
							1.0f,
							true,
							Touchable.enabled,
							options[i].toLowerCase(), assets).setUserObject(WidgetFactory
							.addContainerLabel(setupGroup, options[i].toUpperCase(), LudoScreen.fontTiny, Color.WHITE,
									setupGroup.findActor(options[i].toLowerCase()).getX()	+ setupGroup.findActor(options[i].toLowerCase()).getWidth()	* 0.405f,
									setupGroup.findActor(options[i].toLowerCase()).getY()
									+ setupGroup.findActor(options[i].toLowerCase()).getHeight()* 0.325f
									, width * 0.05f , true, Touchable.disabled,
									false, 2, ""));
		// The info label starts with the classic text to match the default variation; SelectAction
		// moves and rewrites it.
		final Label label = WidgetFactory.addLabel(
				setupGroup,
				"not necessary to kill 1 opponent token to start entering home ",
				LudoScreen.fontSmall,
				Color.WHITE,
				LudoScreen.designWidth * 0.04f,
				LudoScreen.designHeight * 0.68f,
				LudoScreen.designWidth * 0.3f,
				LudoScreen.designWidth * 0.02f, true, Touchable.disabled, true, 0);
		// An empty hint label, filled only when challenge is chosen.
		Label addLabel = WidgetFactory.addLabel(setupGroup, "", LudoScreen.fontSmall, Color.WHITE,
				LudoScreen.designWidth * 0.04f, LudoScreen.designHeight * 0.68f, LudoScreen.designWidth * 0.3f,
				LudoScreen.designWidth * 0.02f, true, Touchable.disabled, true, 0);
		WidgetFactory.addContainerLabel(setupGroup, "select  number  of  players".toUpperCase(), LudoScreen.fontTiny,
				Color.WHITE, width * 0.475f, LudoScreen.designHeight * 0.55f, width * 0.05f, true,
				Touchable.disabled, false, 2, "");
		// Names are lowercased, so "2 Players" becomes "2 players", the name SelectAction compares
		// against; captions are uppercased.
		String[] players = { "2 Players", "3 players", "4 players" };
		for (byte i = 0; i < 3; ++i)
			WidgetFactory
					.addTintedNamedImage(
							setupGroup,
							LudoScreen.assetRoot + "trans2.png",
							Color.YELLOW,
							width * 0.055f + i * (width * 0.32f),
							LudoScreen.designHeight * 0.454f,
							width * 0.25f,
							width * 0.125f,
							1.0f,
							true,
							Touchable.enabled,
							players[i].toLowerCase(), assets).setUserObject(WidgetFactory
							.addContainerLabel(setupGroup, players[i].toUpperCase(), LudoScreen.fontTiny, Color.WHITE,
									setupGroup.findActor(players[i].toLowerCase()).getX() + setupGroup.findActor(players[i].toLowerCase()).getWidth() * 0.405f,
									setupGroup.findActor(players[i].toLowerCase()).getY() + setupGroup.findActor(players[i].toLowerCase()).getHeight() * 0.325f,
									width * 0.05f, true, Touchable.disabled, false, 2,	""));
		// Both ticks start 0.025 widths right of and below the first button of their row, the same
		// offset SelectAction applies. This way they mark classic and 2 players by default.
		final Image addSquareImage = WidgetFactory.addSquareImage(setupGroup, LudoScreen.assetRoot + "tick.png",
				width * 0.055f + width * 0.025f, LudoScreen.designHeight * 0.754f - width * 0.025f, width * 0.05f,
				width * 0.06f, 1.0f, true, Touchable.disabled, assets);
		final Image addSquareImage2 = WidgetFactory.addSquareImage(setupGroup, LudoScreen.assetRoot + "tick.png",
				width * 0.055f + width * 0.025f, LudoScreen.designHeight * 0.454f - width * 0.025f, width * 0.05f,
				width * 0.06f, 1.0f, true, Touchable.disabled, assets);
		WidgetFactory.addContainerLabel(setupGroup, "choose   colors".toUpperCase(), LudoScreen.fontTiny, Color.WHITE,
				width * 0.475f, LudoScreen.designHeight * 0.35f, width * 0.05f, true, Touchable.disabled, false,
				2, "");
		// Named color0 so that SelectAction's cycle starts from it. It shows sprites[0], matching
		// the boardRotation of 0 set below.
		WidgetFactory.addTextureNamedImage(setupGroup, LudoScreen.instance.sprites[0], width * 0.325f,
				LudoScreen.designHeight * 0.24f, width * 0.07f, width * 0.14f, 1.0f, true, Touchable.enabled,
				"color0");
		// The board image is handed to the listener, which rotates it by boardRotation quarter
		// turns.
		final Image addSquareImage3 = WidgetFactory.addSquareImage(setupGroup, LudoScreen.assetRoot + "board.png",
				width * 0.475f, LudoScreen.designHeight * 0.225f, width * 0.2f, width * 0.2f, 1.0f, true,
				Touchable.enabled, assets);
		// Resets choices to the on-screen defaults, so values from an earlier visit cannot linger.
		// With playMode 0 the pair is 1 and 1; with 1 it is 2 and 0; any other value leaves
		// both unchanged.
		LudoScreen.variation = 0;
		LudoScreen.boardRotation = 0;
		if (LudoScreen.playMode == 0) {
			LudoScreen.humanPlayers = 1;
			LudoScreen.cpuPlayers = 1;
		} else if (LudoScreen.playMode == 1) {
			LudoScreen.cpuPlayers = 0;
			LudoScreen.humanPlayers = 2;
		}
		WidgetFactory
				.addNamedImage(setupGroup, LudoScreen.assetRoot + "newb.png", width * 0.35f,
						LudoScreen.designHeight * 0.1f, width * 0.3f, width * 0.165f, 1.0f, true,
						Touchable.enabled, "play", assets)
				.setUserObject(
						WidgetFactory.addContainerLabel(setupGroup, "Play  Game".toUpperCase(),
								LudoScreen.fontTiny, Color.WHITE, setupGroup.findActor("play").getX()
										+ setupGroup.findActor("play").getWidth() * 0.42f,
								setupGroup.findActor("play").getY() + setupGroup.findActor("play").getHeight() * 0.42f,
								LudoScreen.designWidth * 0.05f, true, Touchable.disabled, false, 2, ""));
		// A single listener covers the whole group and does its own hit test to find the named
		// child.
		setupGroup.addListener(new OptionTouchListener(this, addSquareImage, label, addLabel,
				addSquareImage2, addSquareImage3));
		// This screen sees keys before the stage. Because keyDown returns false, the stage still
		// receives them.
		Gdx.input.setInputProcessor(new InputMultiplexer(this, this.stage));
		// Catching BACK stops the platform from acting on it, so keyDown can treat it as a return
		// to the menu.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
	}

	@Override
	public void resize(final int width, final int height) {
		// Pins the camera to (360, 640) after each viewport update, as LoadingScreen does.
		this.stage.getViewport().update(width, height);
		this.stage.getCamera().position.x = 360.0f;
		this.stage.getCamera().position.y = 640.0f;
		this.stage.getCamera().update();
	}

	/**
	 * setupGroup and backgroundGroup are detached but stay referenced, while titleGroup and
	 * tempGroup are set to null after clearing.
	 */
	public void dispose() {
		if (setupGroup != null) {
			this.setupGroup.clear();
			this.setupGroup.remove();
		}
		if (titleGroup != null) {
			this.titleGroup.clear();
			this.titleGroup.remove();
			this.titleGroup = null;
		}
		if (tempGroup != null) {
			this.tempGroup.clear();
			this.tempGroup.remove();
			this.tempGroup = null;
		}
		if (backgroundGroup != null) {
			backgroundGroup.clear();
			backgroundGroup.remove();
		}
	}

	@Override
	public void render(final float delta) {
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		// clear the colour buffer
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// No AssetManager update happens here, unlike in LoadingScreen.
		if (!paused) {
			LudoScreen.uiStage.act();
			this.stage.act();
		}
		LudoScreen.uiStage.draw();
		this.stage.draw();
	}

	@Override
	public boolean keyDown(int keyCode) {
		// back or escape key
		if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
			// Ignores the key while an option or an earlier back press is still being handled, so
			// repeated presses queue at most one return to the menu.
			if (transitioning)
				return false;
			transitioning = true;
			this.stage.addAction(Actions.sequence(Actions.fadeOut(0.25f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							// The menu reuses this screen's stage and AssetManager.
							LudoScreen.instance.setScreen(new MainMenuScreen(stage, assets));
						}
					}), Actions.fadeIn(0.25f)));
			// Returns false even when the key is handled, so other processors also see it.
			return false;
		}
		return false;
	}
}
