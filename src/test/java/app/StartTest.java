/*
 * Boots the game headlessly up to the main menu. It then checks that every texture in the loading
 * screen's list is loaded under the asset root and not in an alpha-only format, and that every
 * menu tile the other tests tap is on the stage.
 */
package app;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import org.junit.Test;

import app.dorsafen.LoadingScreen;
import app.dorsafen.MainMenuScreen;
import app.ludo.LudoScreen;

public class StartTest {
    @Test
    public void loadsEveryAssetAndShowsTheMainMenu() {
        MainMenuScreen menu = Headless.startAtMenu();
        // Each name is looked up as LudoScreen.assetRoot followed by the name, the same path used
        // in both the loaded check and the format check.
        for (String name : LoadingScreen.TEXTURE_NAMES) {
            assertTrue(name, menu.game.isLoaded(LudoScreen.assetRoot + name, Texture.class));
            // a one-channel PNG loads as an alpha-only texture, which draws black whatever its tint
            assertNotEquals(name, Pixmap.Format.Alpha, menu.game.get(LudoScreen.assetRoot + name, Texture.class).getTextureData().getFormat());
        }
        // find throws an AssertionError naming the tile when none exists, so assertNotNull only
        // adds the tile name to the report.
        for (String tile : new String[]{"cpu", "local", "snake &", "dnb", "match", "tenten", "exit"}) {
            assertNotNull(tile, Headless.find(menu.stage, tile));
        }
    }
}
