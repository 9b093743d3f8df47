/*
 * Bootstraps the libGDX game and keeps app-wide state in public static fields that other screens
 * read: settings, fonts, sounds, colors, track coordinates and safe squares. create loads stored
 * preferences, tops up the hint fruit, builds the four tracks, loads fonts, sounds and player
 * sprites, sets up two stages, then hands control to a LoadingScreen that shares the asset manager
 * and main stage. pause writes the settings back and resume reloads them, so both sides must use
 * the same preference keys. Most fields only hold values after create has run, and dispose
 * releases what create allocated.
 */
package app.ludo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.dorsafen.LoadingScreen;
import app.ui.GridPos;
import app.ui.WidgetFactory;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;
import java.util.Random;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import com.badlogic.gdx.assets.AssetManager;

import com.badlogic.gdx.utils.viewport.StretchViewport;

public class LudoScreen extends Game {
    private Stage stage;
    private OrthographicCamera camera;

    public static ArrayList<Integer> safeSquares;


    public static LudoScreen instance;


    static {
        // Portrait design size of 720 by 1280; resize centres the camera on half of these (360,
        // 640), so both must change together. The blank finals can be assigned here, ahead of
        // their declarations, because each left-hand side is a simple name.
        designWidth = 720;
        designHeight = 1280;
    }

    public static String playerNames[];

    public static int startingPlayer;

    public static Random random;

    public static int spareCounter = 0;


    public static final float designWidth;
    public static final float designHeight;

    public AssetManager assets = new AssetManager();

    /**
     * Every list built by initTracks ends up with exactly this many entries.
     */
    public static int trackLength = 57;

    public static String assetRoot = "ludo/";

    public static ArrayList<GridPos> mainTrack;
    public static ArrayList<GridPos> trackPlayer1;
    public static ArrayList<GridPos> trackPlayer2;
    public static ArrayList<GridPos> trackPlayer3;


    public static int playMode;

    public static int hintFruitCount;
    public static long fruitTimestamp;
    public static int bestCount;

    public static int colorIndex;

    public static int variation;
    public static int boardOffsetY;


    public static float scale = 2;

    public static BitmapFont fontTitle;


    public static BitmapFont fontMini;
    public static BitmapFont fontTiny;
    public static BitmapFont fontSmall;

    public static BitmapFont fontBig;

    public static BitmapFont fontNormal;
    public static BitmapFont fontLarge;
    public static BitmapFont fontHuge;




    /**
     * Missing keys fall back to defaults: sound and music off, cutting on, 5 hint fruit, timestamp
     * 0 and best count 0. A zero timestamp makes the 12-hour check in create pass on first launch,
     * giving 7 fruit.
     */
    public static void loadSettings () {
        Preferences pref = Gdx.app.getPreferences("ludo5game");
        if(pref!=null){
            soundOn = pref.getBoolean("sound", false);
            musicOn = pref.getBoolean("music", false);
            cuttingOn = pref.getBoolean("cut", true);
            hintFruitCount = pref.getInteger("hintfruit", 5);
            fruitTimestamp = pref.getLong("timefruit", 0L);
            bestCount = pref.getInteger("bestc", 0);
        }
    }

    @Override
    public void resume() {
        super.resume();
        loadSettings();
    }

    @Override
    public void pause() {
        super.pause();
        // Saving here, and not only on exit, keeps the settings when the app is sent to the
        // background.
        saveSettings();
    }

    @Override
    public void resize(int width, int height) {
        // Pins the camera to the centre of the design area, half of 720 by 1280, after every
        // viewport update.
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360;
        stage.getCamera().position.y = 640;
        stage.getCamera().update();
    }

    /**
     * Writes the same keys that loadSettings reads; the values are only persisted once flush runs.
     */
    public static void saveSettings() {
        Preferences pref = Gdx.app.getPreferences("ludo5game");
        pref.putBoolean("sound", soundOn);
        pref.putBoolean("music", musicOn);
        pref.putBoolean("cut", cuttingOn);
        pref.putInteger("hintfruit", hintFruitCount);
        pref.putLong("timefruit", fruitTimestamp);
        pref.putInteger("bestc", bestCount);
        pref.flush();
    }

    @Override
    public void create() {
        instance = this;
        loadSettings();
        stepDelay = 0.01f;
        stepDuration = 0.15f;
        // Takes two adjacent palette entries, so colorIndex 1 gives entries 2 and 3. colorPalette
        // has 8 entries, so colorIndex must stay within 0 to 3.
        playerColors = new Color[]{colorPalette[colorIndex * 2], colorPalette[colorIndex * 2 + 1]};

        // 12*60*60*1000 = 43,200,000 ms, which is twelve hours; the product fits in an int before
        // it is widened for the long addition. Once that much time has passed since the stored
        // timestamp, two hint fruit are added and the timestamp restarts from now.
        if (System.currentTimeMillis() > fruitTimestamp + (12 * 60 * 60 * 1000)) {
            hintFruitCount += 2;
            fruitTimestamp = System.currentTimeMillis();
        }

        playerNames = new String[4];
        initTracks();

        // font
        fontTitle = WidgetFactory.loadBitmapFont(assetRoot + "wf.fnt", designWidth * 0.0015f);
        // Every font loads the same wf.fnt at a scale proportional to designWidth, e.g. fontTiny
        // 720 × 0.001 = 0.72, fontSmall 0.54 and fontHuge 1.368.
        fontTiny = WidgetFactory.loadBitmapFont(assetRoot + "wf.fnt", designWidth * 0.001f);
        fontBig = WidgetFactory.loadBitmapFont(assetRoot + "wf.fnt", designWidth * 0.0018f);
        fontHuge = WidgetFactory.loadBitmapFont(assetRoot + "wf.fnt", designWidth * 0.0019f);
        fontLarge = WidgetFactory.loadBitmapFont(assetRoot + "wf.fnt", designWidth * 0.0012f);
        fontNormal = WidgetFactory.loadBitmapFont(assetRoot + "wf.fnt", designWidth * 0.0010f);
        fontSmall = WidgetFactory.loadBitmapFont(assetRoot + "wf.fnt", designWidth * 0.00075f);
        fontMini = WidgetFactory.loadBitmapFont(assetRoot + "wf.fnt", designWidth * 0.0012f);




        random = new Random();
        // Yields 0 or 1.
        startingPlayer = random.nextInt(2);
        createPlayerSprites();


        // Overrides the stored "cut" preference for this session, so the next saveSettings
        // persists true.
        cuttingOn = true;
        if (listener != null) {
            listener.setBannerVisibility(false, true);
        }



        clickSound = Gdx.audio.newSound(Gdx.files.internal("sound/click.ogg"));
        passSound = Gdx.audio.newSound(Gdx.files.internal("sound/pass.ogg"));
        pawnSound = Gdx.audio.newSound(Gdx.files.internal("sound/pawn.ogg"));
        cutSound = Gdx.audio.newSound(Gdx.files.internal("sound/cut.mp3"));
        diceSound = Gdx.audio.newSound(Gdx.files.internal("sound/dice.mp3"));
        finalSound = Gdx.audio.newSound(Gdx.files.internal("sound/final.mp3"));
        rightSound = Gdx.audio.newSound(Gdx.files.internal("sound/right.ogg"));
        openSound = Gdx.audio.newSound(Gdx.files.internal("sound/open.mp3"));


        // Positions 0, 13, 26, 39 and 8, 21, 34, 47 repeat every 13 steps, followed by the run 51
        // to 55.
        safeSquares = new ArrayList<>();
        safeSquares.add(0);
        safeSquares.add(8);
        safeSquares.add(13);
        safeSquares.add(21);
        safeSquares.add(26);
        safeSquares.add(34);
        safeSquares.add(39);
        safeSquares.add(47);
        safeSquares.add(51);
        safeSquares.add(52);
        safeSquares.add(53);
        safeSquares.add(54);
        safeSquares.add(55);

        // Main stage handed to the LoadingScreen; it is updated to the design resolution straight
        // away, so its viewport has screen bounds before the first resize call.
        stage = new Stage(new StretchViewport(designWidth, designHeight));
        stage.getViewport().update((int) designWidth, (int) designHeight);
        stage.getCamera().update();

        // Separate stage whose viewport uses its own camera, centred on the design area at (360,
        // 640).
        uiStage = new Stage();
        camera = new OrthographicCamera(designWidth, designHeight);
        camera.position.set(camera.viewportWidth / 2.0f, camera.viewportHeight / 2.0f, 0);
        camera.update();
        uiStage.getViewport().setCamera(camera);


        setScreen(new LoadingScreen(assets, stage));
    }

    /**
     * mainTrack is a 57-cell loop of grid coordinates from 0 to 14: 5+6+1+6+6+1+6+6+1+6+6+7 = 57.
     * Each player track copies 38 entries (indices 13 to 50) from the track before it, so it
     * starts 13 cells further round, and then appends 19 cells of its own, for 57 entries. Copied
     * entries share the same GridPos objects.
     */
    public void initTracks() {
        int x, y;
        mainTrack = new ArrayList<>(trackLength);
        trackPlayer1 = new ArrayList<>(trackLength);
        trackPlayer2 = new ArrayList<>(trackLength);
        trackPlayer3 = new ArrayList<>(trackLength);


        // Vùng gốc
        for (x = 13; x >= 9; x--) {
            mainTrack.add(new GridPos(x, 6));
        }
        for (y = 5; y >= 0; y--) {
            mainTrack.add(new GridPos(8, y));
        }
        mainTrack.add(new GridPos(7, 0)); // dóc bên trên
        for (x = 0; x <= 5; x++) {
            mainTrack.add(new GridPos(6, x));
        }
        for (x = 5; x >= 0; x--) {
            mainTrack.add(new GridPos(x, 6));
        }
        mainTrack.add(new GridPos(0, 7)); // dóc bên trái

        for (x = 0; x <= 5; x++) {
            mainTrack.add(new GridPos(x, 8));
        }
        for (y = 9; y <= 14; y++) {
            mainTrack.add(new GridPos(6, y));
        }
        mainTrack.add(new GridPos(7, 14)); // dóc dưới
        for (y = 14; y >= 9; y--) {
            mainTrack.add(new GridPos(8, y));
        }
        for (x = 9; x <= 14; x++) {
            mainTrack.add(new GridPos(x, 8));
        }
        for (x = 14; x >= 8; x--) {
            mainTrack.add(new GridPos(x, 7));
        }

        //// Các điểm bắt đầu của 4 người chơi
        for (x = 13; x < 51; x++) {
            trackPlayer1.add(mainTrack.get(x));
        }
        // Appended cells start at index 38 with (14,6). They then repeat the coordinates of
        // mainTrack's first 12 cells and end with six cells, (7,1) to (7,6).
        trackPlayer1.add(new GridPos(14, 6)); // cua 1
        for (x = 13; x >= 9; x--) {
            trackPlayer1.add(new GridPos(x, 6));
        }
        for (y = 5; y >= 0; y--) {
            trackPlayer1.add(new GridPos(8, y));
        }
        trackPlayer1.add(new GridPos(7, 0)); // cua2
        for (y = 1; y <= 6; y++) { // bo sung
            trackPlayer1.add(new GridPos(7, y));
        }

        // trackPlayer1 index 13 is mainTrack index 26, so this track starts 26 cells round from
        // mainTrack.
        for (int i = 13; i < 51; i++) {
            trackPlayer2.add(trackPlayer1.get(i));
        }
        for (x = 0; x <= 5; x++) {
            trackPlayer2.add(new GridPos(6, x));
        }
        for (x = 5; x >= 0; x--) {
            trackPlayer2.add(new GridPos(x, 6));
        }
        trackPlayer2.add(new GridPos(0, 7));
        for (y = 1; y <= 6; y++) { // bo sung
            trackPlayer2.add(new GridPos(y, 7));
        }

        // trackPlayer2 index 13 is mainTrack index 39.
        for (int i = 13; i < 51; i++) {
            trackPlayer3.add(trackPlayer2.get(i));
        }
        for (x = 0; x <= 5; x++) {
            trackPlayer3.add(new GridPos(x, 8));
        }
        for (y = 9; y <= 14; y++) {
            trackPlayer3.add(new GridPos(6, y));
        }
        // Seven cells, (7,14) down to (7,8), bring this track to 57 entries as well.
        for (y = 14; y >= 8; y--) {
            trackPlayer3.add(new GridPos(7, y));
        }
    }


    /**
     * Cuts out a rectangle given as fractions of the source image size and returns it as a
     * linear-filtered texture that the caller must dispose. Pixel positions are truncated, so left
     * 0.5 on a 300-pixel-wide image gives sx 150. Both pixmaps are disposed once the texture has
     * been created from them.
     */
    public Texture cropTexture(String path, float left, float top, float width, float height,
                    float xt, float xs, float xh, float xy) {
        Pixmap source = new Pixmap(Gdx.files.getFileHandle(path, Files.FileType.Internal));
        int sx = (int) (left * source.getWidth());
        int sy = (int) (top * source.getHeight());
        int sw = (int) (width * source.getWidth());
        int sh = (int) (height * source.getHeight());

        Pixmap target = new Pixmap(sw, sh, Pixmap.Format.RGBA8888);
        target.drawPixmap(source, 0, 0, sx, sy, sw, sh);

        Texture ret = new Texture(target, Pixmap.Format.RGBA8888, false);
        ret.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        source.dispose();
        target.dispose();
        return ret;
    }

    public MemoryCard listener;

    /**
     * listener may be null; create only hides the banner through it when it is set.
     */
    public LudoScreen(MemoryCard listener) {
        this.listener = listener;
    }

    /** Dots and boxes: whose turn it is (0 or 1), and the opponent (0 the computer, 1 a player). */
    public static int dotsTurn;
    public static int dotsMode;

    public static int gridCols;

    public static int playerCount = 40;
    public static int gridRows;

    public static Color playerColors[];
    /**
     * Read in consecutive pairs, one pair per colorIndex value.
     */
    public static Color colorPalette[] = {
            Color.PINK,
            Color.CYAN,
            new Color(1, 0.8745098f, 0.101960786f, 1.0f),
            new Color(0, 0.45490196f, 0.7764706f, 1.0f),
            new Color(1, 0, 0, 1.0f),
            new Color(0, 0.21176471f, 1, 1.0f),
            new Color(0.23137255f, 0.627451f, 0.80784315f, 1.0f),
            new Color(0.88235295f, 0.3137255f, 0.42352942f, 1.0f)
    };


    public static Color backgroundColors[] = {
            new Color(0.21568628f, 0.21568628f, 0.21568628f, 1.0f),
            new Color(0.8666667f, 0.9098039f, 0.9098039f, 1.0f)
    };

    /**
     * Splits player.png into six equal vertical strips, one per sprite. Strip col starts at col/6
     * of the width and spans the full height, so col 3 covers 0.5 to about 0.667.
     */
    public void createPlayerSprites() {
        sprites = new Texture[6];

        float startX = designWidth * 0.4f;
        float startY = designHeight * 0.93f;
        float spacing = designWidth * 0.1f;
        float w = spacing;
        float spacingX = w * 0.0f;
        float spacingY = w * 0.0f;
        float w2;

        for (int row = 0; row < 1; row++) {
            for (int col = 0; col < 6; col++) {
                float xt = col * (1.0f / 6);
                float wt = 1.0f / 6;
                float ht = 1.0f / 1;
                float yt = row * 1.0f;

                w2 = w / 2;
                float x = startX + col * w2 + spacingX * col;
                float y = startY - row * w2 - spacingY * row;

                sprites[col] = cropTexture(assetRoot + "player.png", xt, yt, wt, ht, x, y, w2, w2);
            }
        }
    }


    public static int boardRotation;

    /** Human and computer player counts, set by the menus and the Ludo setup. */
    public static int humanPlayers, cpuPlayers;



    public static boolean musicOn;
    public static boolean soundOn;
    public static boolean cuttingOn;

    public static Stage uiStage;

    public Texture sprites[];


    public static Sound clickSound;
    public static Sound passSound;
    public static Sound pawnSound;
    public static Sound cutSound;

    public static Sound finalSound;
    public static float stepDuration;
    public static float stepDelay;
    public static Sound diceSound;
    public static Sound rightSound;
    public static Sound openSound;


    /**
     * Releases the two stages, the eight sounds, the six sprite textures and the asset manager
     * made in create; it relies on create having run, since these fields are null before then.
     */
    @Override
    public void dispose() {
        super.dispose();
        stage.clear();
        stage.dispose();

        uiStage.clear();
        uiStage.dispose();


        passSound.dispose();
        clickSound.dispose();
        cutSound.dispose();
        diceSound.dispose();

        finalSound.dispose();
        pawnSound.dispose();
        rightSound.dispose();
        openSound.dispose();
        for (Texture sprite : sprites) {
            sprite.dispose();
        }

        assets.dispose();
    }

    @Override
    public void render() {
        super.render(); // cập nhật vẽ screen
    }
}
