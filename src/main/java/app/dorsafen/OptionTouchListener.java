/*
 * Turns a first-finger touch on the setup group into a short press animation, then runs
 * SelectAction for the touched option when the pulse ends.
 */
package app.dorsafen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.ludo.LudoScreen;

class OptionTouchListener extends InputListener {
	final SetupScreen setupScreen;
	final Image tickOne;
	final Label infoLabel;
	final Label hintLabel;
	final Image tickTwo;
	final Image boardImage;
	
	OptionTouchListener(final SetupScreen setupScreen, final Image tickOne, final Label infoLabel, final Label hintLabel, final Image tickTwo,
			final Image boardImage) {
		this.setupScreen = setupScreen;
		this.tickOne = tickOne;
		this.infoLabel = infoLabel;
		this.hintLabel = hintLabel;
		this.tickTwo = tickTwo;
		this.boardImage = boardImage;
	}

	@Override
	public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
		if (pointer == 0) {
			// x and y are in setupGroup's coordinates and only touchable actors are hit. Unnamed
			// hits are ignored, so only named options react.
			final Actor hit = this.setupScreen.setupGroup.hit(x, y, true);
			if (hit == null || hit.getName() == null)
				return false;
			if (!LudoScreen.soundOn) {
				LudoScreen.clickSound.play();
			}
			// The option's caption container, attached in SetupScreen, pulses together with it.
			Container container = (Container) hit.getUserObject();
			if (container != null)
				container.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),
						Actions.scaleTo(1f, 1f, 0.1f)));
			// The two 0.1 s scale steps delay the selection by 0.2 s.
			hit.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f),
					Actions.run(new SelectAction(this, hit))));
		}
		// Returning false means this listener never receives the matching touchUp.
		return false;
	}
}
