package app;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import app.dorsafen.MainMenuScreen;
import app.ludo.LudoScreen;

/**
 * Starts the game class on libGDX's headless backend and drives it frame by frame from the test
 * thread, with a GL20 that reports every shader and program compiled and linked.
 */
public final class Headless {
    /**
     * The backend is built once per JVM. Later starts reuse it and only make a new game.
     */
    private static boolean started;

    private Headless() {
    }

    /** A new game class, created as the backend would, with its saved settings cleared first. */
    public static LudoScreen start() {
        if (!started) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // A negative rate keeps the backend's own loop from calling render, so only the test
            // thread renders.
            config.updatesPerSecond = -1;
            config.preferencesDirectory = ".prefs/board-games-test/";
            // The backend gets an empty listener, and the real game is created by hand below on
            // the test thread.
            new HeadlessApplication(new ApplicationAdapter() {
            }, config);
            // Compile and link status queries answer 1 so shaders build. Any other int call
            // returns 1, booleans return false, floats return 0 and the rest return null.
            Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                    (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "glGetShaderiv":
                            case "glGetProgramiv":
                                int name = (Integer) args[1];
                                ((IntBuffer) args[2]).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
                                return null;
                            case "glGetError":
                                return 0;
                            case "glGetShaderInfoLog":
                            case "glGetProgramInfoLog":
                                return "";
                        }
                        Class<?> type = method.getReturnType();
                        return type == int.class ? 1 : type == boolean.class ? false : type == float.class ? 0f : null;
                    });
            // A fixed 1/30 s per frame, so 30 frames advance one second of game time. The size
            // matches the 720x1280 design.
            Gdx.graphics = new MockGraphics() {
                @Override
                public float getDeltaTime() {
                    return 1 / 30f;
                }

                @Override
                public int getWidth() {
                    return 720;
                }

                @Override
                public int getHeight() {
                    return 1280;
                }
            };
            started = true;
        }
        // Clearing before create() makes loadSettings see the defaults in every test.
        Gdx.app.getPreferences("ludo5game").clear();
        Gdx.app.getPreferences("ludo5game").flush();
        LudoScreen game = new LudoScreen(null);
        game.create();
        return game;
    }

    /** Starts the game and renders until loading has handed over to the main menu. */
    public static MainMenuScreen startAtMenu() {
        start();
        MainMenuScreen menu = waitFor(MainMenuScreen.class);
        // let the menu's fade-in finish
        frames(40);
        return menu;
    }

    /** Renders that many frames of the running game. */
    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            LudoScreen.instance.render();
        }
    }

    /** Renders until the game shows a screen of the given class, then a few frames more. */
    public static <T extends Screen> T waitFor(Class<T> type) {
        LudoScreen game = LudoScreen.instance;
        // At most 3000 frames. From the 102nd frame on, each also waits 2 ms, up to 2899 × 2 ms ≈
        // 5.8 s in all, so loading on other threads can progress.
        for (int i = 0; i < 3000 && !type.isInstance(game.getScreen()); i++) {
            game.render();
            if (i > 100) {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        if (!type.isInstance(game.getScreen())) {
            throw new AssertionError("screen is " + game.getScreen() + ", not " + type.getSimpleName());
        }
        return type.cast(game.getScreen());
    }

    /** A real touch down and up at the centre of the actor, sent through the stage. */
    public static void tap(Stage stage, Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tapAt(stage, p.x, p.y);
    }

    /** A real touch down and up at a point of the stage. */
    public static void tapAt(Stage stage, float x, float y) {
        // touchDown and touchUp take screen coordinates, with y pointing down, so the stage point
        // is converted first.
        Vector2 s = stage.stageToScreenCoordinates(new Vector2(x, y));
        stage.touchDown((int) s.x, (int) s.y, 0, 0);
        stage.touchUp((int) s.x, (int) s.y, 0, 0);
    }

    /** The actor of that name on the stage, or a failure naming it. */
    public static Actor find(Stage stage, String name) {
        Actor actor = stage.getRoot().findActor(name);
        if (actor == null) {
            throw new AssertionError("no actor named " + name);
        }
        return actor;
    }
}
