/*
 * Defines a scene2d image slot for a player and derives a display name and short tag from the
 * owner string. The owner is matched case-insensitively; the actor is then positioned, scaled
 * about its centre and added to the given group.
 */
package game.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.graphics.Texture;

public class PlayerNameActor extends Image {

	public byte index;
	public String owner;
	public String shortName;
	public String displayName;

	public PlayerNameActor(Group addTo, Texture slot, String owner, float x, float y, float width, float height, float scale, boolean visible, Touchable touch) {
		super(slot);
		this.owner = owner;
		// "you" maps to "Your" and "U", "cpu" to "A", and "player 1" or "player 2" to "U1" or
		// "U2". Any other owner keeps its own name and a null shortName, and a null owner throws
		// here.
		if (owner.equalsIgnoreCase("you")) {
			displayName = "Your";
			shortName = "U";
		} else {
			displayName = owner;
			if (owner.equalsIgnoreCase("cpu")) {
				shortName = "A";
			} else if (owner.equalsIgnoreCase("player 1")) {
				shortName = "U1";
			} else if (owner.equalsIgnoreCase("player 2")) {
				shortName = "U2";
			}
		}

		setPosition(x, y);
		setSize(width, height);
		setOrigin(getWidth() / 2, getHeight() / 2);
		setScale(scale, scale);
		setVisible(visible);
		setTouchable(touch);
		addTo.addActor(this);

	}
}
