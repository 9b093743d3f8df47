package app.ludo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.dorsafen.LoadingScreen;
import app.ui.GridPos;
import app.ui.WidgetFactory;
import b1.Sound;
import f1.OrthographicCamera;
import f1.Pixmap;
import f1.Texture;

import java.util.ArrayList;
import java.util.Random;

import x0.Files;
import x0.Game;
import x0.Gdx;
import x0.Preferences;

import y0.d_2;

import z1.a_2;

/**
 * Game entry object: loads preferences, builds the board paths, fonts, sounds and stages, then
 * hands control to LoadingScreen. Almost all shared state is static so screens can read it without
 * a reference.
 */
public class BoardScreen extends Game {
    private Stage stage;
    private OrthographicCamera camera;

    public static ArrayList<Integer> safeSquares;


    public static BoardScreen instance;


    static {
        // These assign the final fields declared further down. Every static use of designWidth and
        // designHeight depends on this running first.
        designWidth = 720;
        designHeight = 1280;
    }

    public static String playerNames[];

    public static int startingPlayer;

    public static Random random;

    public static int spareCounter = 0;


    public static final float designWidth;
    public static final float designHeight;

    public d_2 board = new d_2();

    /**
     * Length of every path list built in initTracks. Each list ends up with exactly this many
     * cells.
     */
    public static int trackLength = 57;

    public static String assetRoot = "ludo/";

    public static ArrayList<GridPos> mainTrack;
    public static ArrayList<GridPos> trackPlayer1;
    public static ArrayList<GridPos> trackPlayer2;
    public static ArrayList<GridPos> trackPlayer3;


    public static int lastDiceRoll;

    public static int hintFruitCount;
    public static long fruitTimestamp;
    public static int bestCount;

    public static int colorIndex;

    public static int boardOffsetX;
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




    public static void loadSettings () {
        // Same preference name as saveSettings, so both read and write one store.
        Preferences pref = Gdx.a.j("ludo5game");
        if(pref!=null){
            soundOn = pref.b("sound", false);
            musicOn = pref.b("music", false);
            cutSoundOn = pref.b("cut", true);
            hintFruitCount = pref.d("hintfruit", 5);
            // Epoch milliseconds of the last hint-fruit top-up. The default of 0 makes the first
            // launch always qualify for a top-up.
            fruitTimestamp = pref.a("timefruit", 0L);
            bestCount = pref.d("bestc", 0);
        }
    }

    @Override
    public void a() {
        super.a();
        loadSettings();
    }

    @Override
    public void b() {
        super.b();
        saveSettings();
    }

    @Override
    public void d(int width, int height) {
        stage.getViewport().p(width, height);
        // Recentres the camera on half the design size (720/2, 1280/2) after each resize.
        stage.getCamera().a.c = 360;
        stage.getCamera().a.d = 640;
        stage.getCamera().c();
    }

    public static void saveSettings() {
        Preferences pref = Gdx.a.j("ludo5game");
        pref.f("sound", soundOn);
        pref.f("music", musicOn);
        pref.f("cut", cutSoundOn);
        pref.c("hintfruit", hintFruitCount);
        pref.e("timefruit", fruitTimestamp);
        pref.c("bestc", bestCount);
        pref.flush();
    }

    @Override
    public void e() {
        instance = this;
        // Must run before the top-up check, which reads fruitTimestamp and hintFruitCount.
        loadSettings();
        tweenDelta = 0.01f;
        fadeSpeed = 0.15f;
        // Two palette entries per colour set, so colorIndex 0 to 3 selects pairs 0-1 up to 6-7. A
        // higher value indexes past the array.
        playerColors = new Color[]{colorPalette[colorIndex * 2], colorPalette[colorIndex * 2 + 1]};

        // 12 * 60 * 60 * 1000 = 43,200,000 ms, which is 12 hours and fits in int arithmetic. Each
        // launch after that gap adds 2 fruits and restarts the clock.
        if (System.currentTimeMillis() > fruitTimestamp + (12 * 60 * 60 * 1000)) {
            hintFruitCount += 2;
            fruitTimestamp = System.currentTimeMillis();
        }

        playerNames = new String[4];
        initTracks();

        // font
        fontTitle = WidgetFactory.loadBitmapFont(assetRoot + "wf.fnt", designWidth * 0.0015f);
        fontTiny = WidgetFactory.loadBitmapFont(assetRoot + "wf.fnt", designWidth * 0.001f);
        fontBig = WidgetFactory.loadBitmapFont(assetRoot + "wf.fnt", designWidth * 0.0018f);
        fontHuge = WidgetFactory.loadBitmapFont(assetRoot + "wf.fnt", designWidth * 0.0019f);
        fontLarge = WidgetFactory.loadBitmapFont(assetRoot + "wf.fnt", designWidth * 0.0012f);
        fontNormal = WidgetFactory.loadBitmapFont(assetRoot + "wf.fnt", designWidth * 0.0010f);
        fontSmall = WidgetFactory.loadBitmapFont(assetRoot + "wf.fnt", designWidth * 0.00075f);
        fontMini = WidgetFactory.loadBitmapFont(assetRoot + "wf.fnt", designWidth * 0.0012f);




        random = new Random();
        // Always 0 or 1.
        startingPlayer = random.nextInt(2);
        createPlayerSprites();


        cutSoundOn = true;
        if (listener != null) {
            listener.setFlags(false, true);
        }



        clickSound = Gdx.c.d(Gdx.e.b("sound/click.ogg"));
        passSound = Gdx.c.d(Gdx.e.b("sound/pass.ogg"));
        pawnSound = Gdx.c.d(Gdx.e.b("sound/pawn.ogg"));
        cutSound = Gdx.c.d(Gdx.e.b("sound/cut.mp3"));
        diceSound = Gdx.c.d(Gdx.e.b("sound/dice.mp3"));
        finalSound = Gdx.c.d(Gdx.e.b("sound/final.mp3"));
        rightSound = Gdx.c.d(Gdx.e.b("sound/right.ogg"));
        openSound = Gdx.c.d(Gdx.e.b("sound/open.mp3"));


        // Indices into the path lists. 51 to 55 are the last cells before index 56.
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

        // Fixed virtual size of 720x1280, so layout coordinates stay independent of the real
        // screen.
        stage = new Stage(new a_2(designWidth, designHeight));
        stage.getViewport().p((int) designWidth, (int) designHeight);
        stage.getCamera().c();

        uiStage = new Stage();
        camera = new OrthographicCamera(designWidth, designHeight);
        // Places the camera at the viewport centre so (0,0) is the lower-left corner.
        camera.a.l(camera.j / 2.0f, camera.k / 2.0f, 0);
        camera.c();
        uiStage.getViewport().k(camera);


        c(new LoadingScreen(board, stage));
    }

    /**
     * Builds the shared loop plus one path per other player. Each path starts 13 cells further
     * around the previous one, and each list totals 57 cells.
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

        // Reuses entries 13-50 of the previous path, which is the same 13-cell shift applied
        // again.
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

        for (int i = 13; i < 51; i++) {
            trackPlayer3.add(trackPlayer2.get(i));
        }
        for (x = 0; x <= 5; x++) {
            trackPlayer3.add(new GridPos(x, 8));
        }
        for (y = 9; y <= 14; y++) {
            trackPlayer3.add(new GridPos(6, y));
        }
        // Eight cells, 14 down to 8, bringing this list's total to 57 like the others.
        for (y = 14; y >= 8; y--) {
            trackPlayer3.add(new GridPos(7, y));
        }
    }


    /**
     * left, top, width and height are fractions of the source image. For example, width 1/6 of a
     * 600 px sheet gives 100 px.
     */
    public Texture cropTexture(String path, float left, float top, float width, float height,
                    float xt, float xs, float xh, float xy) {
        Pixmap source = new Pixmap(Gdx.e.c(path, Files.FileType.Internal));
        int sx = (int) (left * source.L());
        int sy = (int) (top * source.J());
        int sw = (int) (width * source.L());
        int sh = (int) (height * source.J());

        Pixmap target = new Pixmap(sw, sh, Pixmap.Format.RGBA8888);
        // Copies the selected region to the target's origin, so the result holds only that region.
        target.c(source, 0, 0, sx, sy, sw, sh);

        Texture ret = new Texture(target, Pixmap.Format.RGBA8888, false);
        ret.J(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return ret;
    }

    public MemoryCard listener;

    public BoardScreen(MemoryCard listener) {
        this.listener = listener;
    }

    public static int pieceIndexA;
    public static int pieceIndexB;

    public static int selectedPiece;

    public static int maxTurns = 40;
    public static int turnCount;

    public static Color playerColors[];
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
     * Slices player.png into six equal columns on a single row, one texture per column.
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

        // A single row, so yt is always 0 and ht covers the full image height.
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


    public static int colorIndexUnused;



    public static boolean musicOn;
    public static boolean soundOn;
    public static boolean cutSoundOn;

    public static Stage uiStage;

    public Texture sprites[];


    public static Sound clickSound;
    public static Sound passSound;
    public static Sound pawnSound;
    public static Sound cutSound;

    public static Sound finalSound;
    public static float fadeSpeed;
    public static float tweenDelta;
    public static Sound diceSound;
    public static Sound rightSound;
    public static Sound openSound;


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

        board.dispose();
    }

    @Override
    public void f() {
        super.f(); // cập nhật vẽ screen
    }
}
