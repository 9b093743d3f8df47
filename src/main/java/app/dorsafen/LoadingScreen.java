package app.dorsafen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.LudoScreen;
import app.ui.FrameActor;
import app.ui.WidgetFactory;
import x0.i_2;
import x0.l_2;
import x0.m_2;
import x0.r_2;
import y0.d_2;

/**
 * Loading screen: queues every texture, draws a progress bar from the asset manager's progress,
 * and when loading reaches 1 fades out and swaps to the main menu.
 */
public class LoadingScreen extends l_2 implements r_2 {
	/**
	 * Every name is loaded under LudoScreen.assetRoot by loadTextures; a name listed here that
	 * does not exist there leaves loading unable to finish.
	 */
	public static String[] TEXTURE_NAMES = { "trans2.png", "dark.png", "tick.png", "circle.png", "bspot1.png", "newb.png",
			"t1.png", "cpu.png", "board.png", "menu.png", "snake.png", "f0.png", "f1.png", "f2.png", "f3.png",
			"local.png", "player.png", "sn.jpg", "b0.png", "b1.png", "b2.png", "b3.png", "sign.png", "title.png",
			"crown.png", "light.png", "white.png", "0.png", "1.png", "2.png", "3.png", "4.png", "5.png", "6.png",
			"spr0.png", "spr1.png", "spr2.png", "spr3.png", "spr4.png", "spr5.png", "rect.png", "in1.png",
			"indicate.png", "vert.png", "hori.png", "zero.png", "cir.png", "dnb.png", "fmatch.png", "blank.png",
			"square.png", "t10.png" };
	private d_2 assets;
	private Stage stage;
	private Group contentGroup;
	private FrameActor progressBar;
	float progress;
	public Label percentLabel;
	boolean paused;
	private Group backgroundGroup;
	private m_2 inputMux;

	public LoadingScreen(final d_2 assets, final Stage stage) {
		this.stage = stage;
		this.assets = assets;
		contentGroup = new Group();
		this.stage.addActor(contentGroup);
		inputMux = new m_2();
		inputMux.a(stage);
		inputMux.a(this);
		backgroundGroup = new Group();
		LudoScreen.uiStage.addActor(backgroundGroup);
	}

	/**
	 * Only queues each texture as prefix plus name; nothing is loaded until the asset manager is
	 * updated, which render does every unpaused frame.
	 */
	public static void loadTextures(String string, String[] textures, final d_2 assets) {
		for (int i = 0; i < textures.length; i++) {
			assets.V(string + textures[i], f1.l_2.class);
		}
	}

	@Override
	public void E() {
		dispose();
	}

	@Override
	public void a() {
		paused = false;
	}

	@Override
	public void b() {
		paused = true;
	}

	@Override
	public void c() {
		// The input multiplexer gets the stage first and this screen second, so actors see events
		// before keyDown here swallows them.
		i_2.d.i(this.inputMux);
		i_2.d.c(true);
		// The background and both progress bar textures are queued and loaded before anything
		// else, so the images built just below can use them at once.
		assets.V(LudoScreen.assetRoot + "bg.jpg", f1.l_2.class);
		assets.V(LudoScreen.assetRoot + "prg0.png", f1.l_2.class);
		assets.V(LudoScreen.assetRoot + "prg1.png", f1.l_2.class);
		assets.E();
		assets.d0();
		WidgetFactory.addImage(backgroundGroup, LudoScreen.assetRoot + "bg.jpg", 0, 0, LudoScreen.designWidth,
				LudoScreen.designHeight, 1f, 1f, true, Touchable.disabled, assets);
		WidgetFactory.addTintedImage(contentGroup, LudoScreen.assetRoot + "prg0.png", Color.WHITE,
				LudoScreen.designWidth * 0.205f, LudoScreen.designHeight * 0.53f, LudoScreen.designWidth * 0.59f,
				LudoScreen.designWidth * 0.08f, 1f, 1f, true, Touchable.disabled, assets);
		this.progressBar = new FrameActor(contentGroup,
				WidgetFactory.loadTexture(LudoScreen.assetRoot + "prg1.png", assets),
				LudoScreen.designWidth * 0.2075f, LudoScreen.designHeight * 0.53f + LudoScreen.designWidth * 0.0025f,
				LudoScreen.designWidth * 0.585f, LudoScreen.designWidth * 0.075f);
		// The bulk textures are queued only after the loading UI exists, so the bar tracks their
		// progress from zero.
		loadTextures(LudoScreen.assetRoot, TEXTURE_NAMES, assets);
		// Adds m0.png through m17.png, 18 files; the byte counter cannot overflow at this bound.
		for (byte i = 0; i < 18; ++i)
			assets.V(LudoScreen.assetRoot + ("m" + i + ".png"), f1.l_2.class);
	}

	@Override
	public void d(int width, int height) {
		this.stage.getViewport().p(width, height);
		// Pins the camera position at 360, 640, the centre of a 720 by 1280 area, after the
		// viewport update may have moved it.
		this.stage.getCamera().a.c = 360.0f;
		this.stage.getCamera().a.d = 640.0f;
		this.stage.getCamera().c();
	}

	/**
	 * Both groups are cleared and removed from their stages; the fields are kept, so calling this
	 * twice is harmless.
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
	public void i(final float delta) {
		i_2.g.d(0.0f, 0.0f, 0.0f, 1.0f);
		// clear the colour buffer
		i_2.g.b0(16384);
		// While paused, stages still draw but actors and loading do not advance.
		if (!paused) {
			LudoScreen.uiStage.act();
			this.stage.act();
			this.assets.d0();
		}
		LudoScreen.uiStage.draw();
		this.stage.draw();
		// The bar's target x is progress times bar width; at 0.5 with a width of 200 it slides to
		// 100.
		progress = this.assets.O();
		if (this.percentLabel != null)
			this.percentLabel.setText((int) (this.assets.O() * 100.0f) + " % ");
		if (progressBar != null)
			this.progressBar.slideTo(this.progress * this.progressBar.getWidth(), this.progressBar.getY());
		// The check on an empty action list keeps the fade from being queued again every frame
		// once loading is done.
		if (this.assets.O() == 1.0f && this.contentGroup.getActions().d == 0) {
			this.contentGroup.addAction(Actions.sequence(Actions.fadeOut(0.5f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							// The screen switch runs in the middle of the sequence, so the new
							// screen fades back in on the same stage.
							LoadingScreen.getContentGroup(LoadingScreen.this).clear();
							LudoScreen.instance.c(new MainMenuScreen(LoadingScreen.getStage(LoadingScreen.this),
									LoadingScreen.getAssets(LoadingScreen.this)));
						}
					}),
					Actions.fadeIn(0.5f)));
		}
	}

	static Group getContentGroup(LoadingScreen loadingScreen) {
		return loadingScreen.contentGroup;
	}

	static d_2 getAssets(LoadingScreen loadingScreen) {
		return loadingScreen.assets;
	}

	static Stage getStage(LoadingScreen loadingScreen) {
		return loadingScreen.stage;
	}

	/**
	 * Consumes every key, so back or escape does nothing while loading.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return true;
	}

}
