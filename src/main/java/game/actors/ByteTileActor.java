/*
 * Defines a scene2d image tile that carries byte rank, suit and level values plus a selected flag.
 * The constructor places, sizes and tints the tile, scales it about its centre and adds it to the
 * given group.
 */
package game.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.graphics.Texture;

public class ByteTileActor extends Image {

	public byte rank;
	public byte suit;
	public Color tint;
	public byte level;
	public boolean selected;

	public ByteTileActor(Group addTo, Texture slot, Color fillColor, byte level, byte rank, byte suit, float x, float y, float width, float height, float scale, boolean visible, Touchable touch) {
		super(slot);
		setPosition(x, y);
		setSize(width, height);
		setScale(scale);
		// The origin is set after setSize so that scaling and rotation pivot on the tile's centre.
		setOrigin(getWidth() / 2, getHeight() / 2);
		setVisible(visible);
		setTouchable(touch);
		this.rank = rank;
		this.suit = suit;
		this.level = level;
		this.tint = fillColor;
		addTo.addActor(this);
		setColor(fillColor);
	}

	public String toString() {
		// Rank and suit are joined with no separator; for example, rank 3, suit 1, level 2,
		// unselected gives "[ 31 2  false ]".
		return "[ " + rank + suit + " " + level + "  "+selected+" ]";
	}
}
