package app.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import app.ludo.LudoScreen;

/**
 * Desktop start: the game in a portrait window, with no platform listener.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Board Games");
        // Half the 720x1280 design size, so the stretched stage keeps its portrait proportions at
        // start.
        config.setWindowedMode(360, 640);
        new Lwjgl3Application(new LudoScreen(null), config);
    }
}
