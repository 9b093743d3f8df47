/*
 * Shows a progress bar while the game's textures load, then moves on to the main menu. show()
 * loads the background and bar images synchronously and queues the rest, and render() advances
 * loading on each unpaused frame and widens the bar. At full progress it fades contentGroup out
 * and swaps to MainMenuScreen on the same stage and AssetManager. The background sits on the
 * shared LudoScreen.uiStage, which is drawn beneath this screen's stage.
 */
package app.dorsafen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.ludo.LudoScreen;
import app.ui.FrameActor;
import app.ui.WidgetFactory;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;

public class LoadingScreen extends InputAdapter implements Screen {
	public static String[] TEXTURE_NAMES = { "trans2.png", "dark.png", "tick.png", "circle.png", "bspot1.png", "newb.png",
			"t1.png", "cpu.png", "board.png", "menu.png", "snake.png", "f0.png", "f1.png", "f2.png", "f3.png",
			"local.png", "player.png", "sn.jpg", "b0.png", "b1.png", "b2.png", "b3.png", "sign.png", "title.png",
			"crown.png", "light.png", "white.png", "0.png", "1.png", "2.png", "3.png", "4.png", "5.png", "6.png",
			"spr0.png", "spr1.png", "spr2.png", "spr3.png", "spr4.png", "spr5.png", "rect.png", "in1.png",
			"indicate.png", "vert.png", "hori.png", "zero.png", "cir.png", "dnb.png", "fmatch.png", "blank.png",
			"square.png", "t10.png" };
	private AssetManager assets;
	private Stage stage;
	private Group contentGroup;
	private FrameActor progressBar;
	float progress;
	public Label percentLabel;
	boolean paused;
	private Group backgroundGroup;
	private InputMultiplexer inputMux;

	public LoadingScreen(final AssetManager assets, final Stage stage) {
		this.stage = stage;
		this.assets = assets;
		contentGroup = new Group();
		this.stage.addActor(contentGroup);
		// The stage gets input before this screen, so keyDown only sees keys the stage does not
		// consume.
		inputMux = new InputMultiplexer();
		inputMux.addProcessor(stage);
		inputMux.addProcessor(this);
		backgroundGroup = new Group();
		LudoScreen.uiStage.addActor(backgroundGroup);
	}

	/**
	 * Queues each texture without waiting for it. The prefix is joined directly in front of each
	 * name, with no separator added between them.
	 */
	public static void loadTextures(String string, String[] textures, final AssetManager assets) {
		for (int i = 0; i < textures.length; i++) {
			assets.load(string + textures[i], Texture.class);
		}
	}

	@Override
	public void hide() {
		dispose();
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
		Gdx.input.setInputProcessor(this.inputMux);
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		assets.load(LudoScreen.assetRoot + "bg.jpg", Texture.class);
		assets.load(LudoScreen.assetRoot + "prg0.png", Texture.class);
		assets.load(LudoScreen.assetRoot + "prg1.png", Texture.class);
		// Blocks until the three images above are loaded, because the widgets built next look them
		// up at once. The game textures are queued only afterwards, so this wait does not include
		// them.
		assets.finishLoading();
		assets.update();
		WidgetFactory.addImage(backgroundGroup, LudoScreen.assetRoot + "bg.jpg", 0, 0, LudoScreen.designWidth,
				LudoScreen.designHeight, 1f, 1f, true, Touchable.disabled, assets);
		WidgetFactory.addTintedImage(contentGroup, LudoScreen.assetRoot + "prg0.png", Color.WHITE,
				LudoScreen.designWidth * 0.205f, LudoScreen.designHeight * 0.53f, LudoScreen.designWidth * 0.59f,
				LudoScreen.designWidth * 0.08f, 1f, 1f, true, Touchable.disabled, assets);
		this.progressBar = new FrameActor(contentGroup,
				WidgetFactory.loadTexture(LudoScreen.assetRoot + "prg1.png", assets),
				LudoScreen.designWidth * 0.2075f, LudoScreen.designHeight * 0.53f + LudoScreen.designWidth * 0.0025f,
				LudoScreen.designWidth * 0.585f, LudoScreen.designWidth * 0.075f);
		// These are only queued here; render() loads them a step at a time through update().
		loadTextures(LudoScreen.assetRoot, TEXTURE_NAMES, assets);
		// Queues m0.png through m17.png, which is 18 files.
		for (byte i = 0; i < 18; ++i)
			assets.load(LudoScreen.assetRoot + ("m" + i + ".png"), Texture.class);
	}

	@Override
	public void resize(int width, int height) {
		// Pins the camera to (360, 640) after every resize rather than leaving its placement to
		// the viewport.
		this.stage.getViewport().update(width, height);
		this.stage.getCamera().position.x = 360.0f;
		this.stage.getCamera().position.y = 640.0f;
		this.stage.getCamera().update();
	}

	/**
	 * Detaches both groups but keeps their references, so a second call only clears groups that
	 * are already empty.
	 */
	public void dispose() {
		if (this.contentGroup != null) {
			this.contentGroup.clear();
			this.contentGroup.remove();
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
		// While paused, actions and asset loading stop, but the last state is still drawn.
		if (!paused) {
			LudoScreen.uiStage.act();
			this.stage.act();
			this.assets.update();
		}
		LudoScreen.uiStage.draw();
		this.stage.draw();
		progress = this.assets.getProgress();
		// The percentage is truncated, so progress 0.374 shows as 37 %.
		if (this.percentLabel != null)
			this.percentLabel.setText((int) (this.assets.getProgress() * 100.0f) + " % ");
		// The target x is progress times bar width; for example, 0.5 on a bar 300 wide gives 150.
		if (progressBar != null)
			this.progressBar.slideTo(this.progress * this.progressBar.getWidth(), this.progressBar.getY());
		// The empty-actions test keeps the fade sequence from being queued again on every frame
		// while it is already running.
		if (this.assets.getProgress() == 1.0f && this.contentGroup.getActions().size == 0) {
			this.contentGroup.addAction(Actions.sequence(Actions.fadeOut(0.5f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							// Clears the widgets before the swap; the new screen reuses the same
							// stage and AssetManager.
							LoadingScreen.getContentGroup(LoadingScreen.this).clear();
							LudoScreen.instance.setScreen(new MainMenuScreen(LoadingScreen.getStage(LoadingScreen.this),
									LoadingScreen.getAssets(LoadingScreen.this)));
						}
					}),
					Actions.fadeIn(0.5f)));
		}
	}

	/**
	 * Static accessors that let the anonymous Runnable in render() reach this instance's private
	 * fields.
	 */
	static Group getContentGroup(LoadingScreen loadingScreen) {
		return loadingScreen.contentGroup;
	}

	static AssetManager getAssets(LoadingScreen loadingScreen) {
		return loadingScreen.assets;
	}

	static Stage getStage(LoadingScreen loadingScreen) {
		return loadingScreen.stage;
	}

	@Override
	public boolean keyDown(int keycode) {
		return true;
	}

}
