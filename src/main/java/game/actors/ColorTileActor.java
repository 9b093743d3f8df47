/*
 * Defines a scene2d image tile that carries int rank and suit values and a tint colour. It is
 * positioned, sized, centred for scaling, added to the given group and coloured with the fill
 * colour.
 */
package game.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.graphics.Texture;

public class ColorTileActor extends Image {

	public int rank;
	public int suit;
	public Color tint;

	public ColorTileActor(Group addTo, Texture slot, Color fillColor, int rank, int suit, float x, float y, float width, float height, float scale, boolean visible, Touchable touch) {
		super(slot);

		setPosition(x, y);
		setSize(width, height);
		setScale(scale);
		setOrigin(getWidth() / 2, getHeight() / 2);
		setVisible(visible);
		setTouchable(touch);
		this.rank = rank;
		this.suit = suit;
		this.tint = fillColor;
		addTo.addActor(this);
		setColor(fillColor);
	}

	public String toString() {
		// Rank and suit are joined with no separator; for example, rank 12 and suit 3 give "[ 123
		// ] ".
		return "[ " + rank + suit + " ] ";
	}
}
