/*
 * Defines a tinted scene2d image tile with a text label that WidgetFactory creates in the same
 * group. The label's offset within the tile depends on deckId and size. The overridden setVisible
 * keeps the label's visibility matched to the tile's, and setLabel replaces the label's text and
 * colour.
 */
package game.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.graphics.Texture;
import app.ui.WidgetFactory;

public class LabeledTileActor extends Image {

	public int rank;
	public int suit;
	public Color tint;
	public Label label;

	public LabeledTileActor(Group addTo, Texture slot, Color fillColor, int rank, int suit, float x, float y, float width,
			float height, float scale, boolean visible, Touchable touch, BitmapFont font, int size, int deckId) {
		super(slot);

		setPosition(x, y);
		setSize(width, height);
		setScale(scale);
		setOrigin(getWidth() / 2, getHeight() / 2);
		setTouchable(touch);
		this.rank = rank;
		this.suit = suit;
		this.tint = fillColor;
		// The tile is added to the group before the label, so the label is drawn above it.
		addTo.addActor(this);
		setColor(fillColor);
		// Each branch places a label a quarter of the tile's size at a fixed fraction of the
		// tile's width and height. For example, with deckId 0, size 8 and a 100 by 100 tile at (0,
		// 0), the label goes to (37.5, 75). Any size other than 7 or 8 uses the last branch.
		if (deckId == 0) {
			if (size == 8) {
				label = WidgetFactory.addLabel(addTo, "hi", font, Color.WHITE, x + width * .375f, y + height * .75f, width * .25f,
						height * .25f, true, Touchable.disabled, false, 2);
			} else if (size == 7) {
				label = WidgetFactory.addLabel(addTo, "hi", font, Color.WHITE, x + width * .375f, y + height * .675f, width * .25f,
						height * .25f, true, Touchable.disabled, false, 2);
			} else {
				label = WidgetFactory.addLabel(addTo, "hi", font, Color.WHITE, x + width * .375f, y + height * .625f, width * .25f,
						height * .25f, true, Touchable.disabled, false, 2);
			}
		} else {
			if (size == 8) {
				label = WidgetFactory.addLabel(addTo, "hi", font, Color.WHITE, x + width * .375f, y + height * .65f, width * .25f,
						height * .25f, true, Touchable.disabled, false, 2);
			} else if (size == 7) {
				label = WidgetFactory.addLabel(addTo, "hi", font, Color.WHITE, x + width * .4f, y + height * .62f, width * .25f,
						height * .25f, true, Touchable.disabled, false, 2);
			} else {
				label = WidgetFactory.addLabel(addTo, "hi", font, Color.WHITE, x + width * .375f, y + height * .575f, width * .25f,
						height * .25f, true, Touchable.disabled, false, 2);
			}
		}

		// Visibility is applied only after the label exists, so the override below passes it on to
		// the label too.
		setVisible(visible);
	}

	public void setLabel(String v, Color fillColor) {

		// Throws if label is null, which cannot happen after the constructor has run.
		label.setText(v);
		label.setColor(fillColor);
	}

	@Override
	public void setVisible(boolean vis) {
		super.setVisible(vis);
		// The null check covers calls that arrive before the constructor has created the label.
		if (label != null) {
			label.setVisible(isVisible());

		}
	}

	public String toString() {
		return "[ " + rank + suit + " ] ";
	}
}
