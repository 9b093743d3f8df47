/*
 * Applies a tapped setup option to the shared LudoScreen settings and moves the matching on-screen
 * marker. It first locks input by setting transitioning and disabling touch on setupGroup. Each
 * handled option unlocks it again before returning, except "play", which stays locked while the
 * stage fades and StartGameAction switches screens. Options are matched by actor name, which
 * OptionTouchListener guarantees is non-null.
 */
package app.dorsafen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import app.ludo.LudoScreen;

class SelectAction implements Runnable {
	final OptionTouchListener optionListener;
	final Actor option;
	
	SelectAction(final OptionTouchListener optionListener, final Actor option) {
		this.optionListener = optionListener;
		this.option = option;
	}
	
	@Override
	public void run() {
		// Locking here means a second tap cannot act while this runs, and neither can a back
		// press, because SetupScreen.keyDown checks transitioning.
		optionListener.setupScreen.transitioning = true;
		optionListener.setupScreen.setupGroup.setTouchable(Touchable.disabled);
		// Hides the banner through the platform listener, but only when one is set.
		if (LudoScreen.instance.listener != null)
			LudoScreen.instance.listener.setBannerVisibility(false, true);
		// The variation options set variation to 0, 1 or 2 and moves the first tick to the tapped button.
		if ("classic".equals(this.option.getName())) {
			LudoScreen.variation = 0;
			optionListener.setupScreen.setupGroup.setTouchable(Touchable.enabled);
			this.optionListener.setupScreen.transitioning = false;
			// The tick sits 0.025 design widths right of and below the option's corner, the same
			// offset SetupScreen uses for its default position.
			this.optionListener.tickOne.setPosition(this.option.getX() + LudoScreen.designWidth * 0.025f,
					this.option.getY() - LudoScreen.designWidth * 0.025f);
			// Classic and quick each place the info label under their own button, at 0.04 and 0.34
			// design widths.
			this.optionListener.infoLabel.setPosition(LudoScreen.designWidth * 0.04f, LudoScreen.designHeight * 0.68f);
			this.optionListener.infoLabel.setSize(LudoScreen.designWidth * 0.3f, LudoScreen.designWidth * 0.02f);
			this.optionListener.infoLabel
					.setText("not necessary to kill 1 opponent token to start entering home ");
			// The hint only carries text in challenge mode, so it is blanked here.
			this.optionListener.hintLabel.setText("");
		} else if ("quick".equals(this.option.getName())) {
			LudoScreen.variation = 1;
			optionListener.setupScreen.setupGroup.setTouchable(Touchable.enabled);
			this.optionListener.setupScreen.transitioning = false;
			this.optionListener.tickOne.setPosition(this.option.getX() + LudoScreen.designWidth * 0.025f,
					this.option.getY() - LudoScreen.designWidth * 0.025f);
			this.optionListener.infoLabel.setPosition(LudoScreen.designWidth * 0.34f, LudoScreen.designHeight * 0.68f);
			this.optionListener.infoLabel.setSize(LudoScreen.designWidth * 0.3f, LudoScreen.designWidth * 0.02f);
			this.optionListener.infoLabel
					.setText("must kill at least 1 opponent token to start entering home ");
			this.optionListener.hintLabel.setText("");
		} else if ("challenge".equals(this.option.getName())) {
			LudoScreen.variation = 2;
			optionListener.setupScreen.setupGroup.setTouchable(Touchable.enabled);
			this.optionListener.setupScreen.transitioning = false;
			this.optionListener.tickOne.setPosition(this.option.getX() + LudoScreen.designWidth * 0.025f,
					this.option.getY() - LudoScreen.designWidth * 0.025f);
			// Challenge widens the info label and moves it right and up, leaving room for the hint
			// label below it at 0.63 of the height.
			this.optionListener.infoLabel.setSize(LudoScreen.designWidth * 0.475f, LudoScreen.designWidth * 0.02f);
			this.optionListener.infoLabel.setPosition(LudoScreen.designWidth * 0.525f, LudoScreen.designHeight * 0.71f);
			this.optionListener.infoLabel
					.setText("must kill at least 1 opponent token to start entering home.");
			this.optionListener.hintLabel.setSize(LudoScreen.designWidth * 0.475f, LudoScreen.designWidth * 0.02f);
			this.optionListener.hintLabel.setPosition(LudoScreen.designWidth * 0.525f, LudoScreen.designHeight * 0.63f);
			this.optionListener.hintLabel
					.setText("2 tokens of same colors forms a JOINT TOKEN. A joint token can not be killed by an opponent.");
		} else if ("2 players".equals(this.option.getName())) {
			// Player count sets humanPlayers and cpuPlayers, which sum to the player total: with
			// playMode 0, 3 players gives 1 plus 2; with 1 it gives 3 plus 0.
			if (LudoScreen.playMode == 0) {
				LudoScreen.humanPlayers = 1;
				LudoScreen.cpuPlayers = 1;
			} else if (LudoScreen.playMode == 1) {
				LudoScreen.cpuPlayers = 0;
				LudoScreen.humanPlayers = 2;
			}
			// A playMode other than 0 or 1 leaves both counts as they were, but input is still
			// unlocked and the tick still moves.
			optionListener.setupScreen.setupGroup.setTouchable(Touchable.enabled);
			this.optionListener.setupScreen.transitioning = false;
			this.optionListener.tickTwo.setPosition(this.option.getX() + LudoScreen.designWidth * 0.025f,
					this.option.getY() - LudoScreen.designWidth * 0.025f);
		} else if ("3 players".equals(this.option.getName())) {
			if (LudoScreen.playMode == 0) {
				LudoScreen.humanPlayers = 1;
				LudoScreen.cpuPlayers = 2;
			} else if (LudoScreen.playMode == 1) {
				LudoScreen.cpuPlayers = 0;
				LudoScreen.humanPlayers = 3;
			}
			optionListener.setupScreen.setupGroup.setTouchable(Touchable.enabled);
			this.optionListener.setupScreen.transitioning = false;
			this.optionListener.tickTwo.setPosition(this.option.getX() + LudoScreen.designWidth * 0.025f,
					this.option.getY() - LudoScreen.designWidth * 0.025f);
		} else if ("4 players".equals(this.option.getName())) {
			if (LudoScreen.playMode == 0) {
				LudoScreen.humanPlayers = 1;
				LudoScreen.cpuPlayers = 3;
			} else if (LudoScreen.playMode == 1) {
				LudoScreen.cpuPlayers = 0;
				LudoScreen.humanPlayers = 4;
			}
			optionListener.setupScreen.setupGroup.setTouchable(Touchable.enabled);
			this.optionListener.setupScreen.transitioning = false;
			this.optionListener.tickTwo.setPosition(this.option.getX() + LudoScreen.designWidth * 0.025f,
					this.option.getY() - LudoScreen.designWidth * 0.025f);
		} else if (this.option.getName().startsWith("color")) {
			// Sprite indices differ from rotation values: rotation 1 shows sprite 2, 2 shows 1, 3
			// shows 3, and 0 shows 0.
			if ("color0".equals(this.option.getName())) {
				LudoScreen.boardRotation = 1;
				  ((Image) this.option).setDrawable(new SpriteDrawable(
						new Sprite(LudoScreen.instance.sprites[2])));
			} else if ("color1".equals(this.option.getName())) {
				LudoScreen.boardRotation = 2;
				  ((Image) this.option).setDrawable(new SpriteDrawable(
						new Sprite(LudoScreen.instance.sprites[1])));
			} else if ("color2".equals(this.option.getName())) {
				LudoScreen.boardRotation = 3;
				  ((Image) this.option).setDrawable(new SpriteDrawable(
						new Sprite(LudoScreen.instance.sprites[3])));
			} else if ("color3".equals(this.option.getName())) {
				LudoScreen.boardRotation = 0;
				  ((Image) this.option).setDrawable(new SpriteDrawable(
						new Sprite(LudoScreen.instance.sprites[0])));
			}
			// Rotates the board a quarter turn per step; for example, rotation 3 gives 270
			// degrees.
			this.optionListener.boardImage.setRotation(LudoScreen.boardRotation * 90);
			// Renaming the button after the new rotation makes the next tap take the next branch.
			// Starting from color0, taps give color1, color2, color3, then color0 again.
			this.option.setName("color" + LudoScreen.boardRotation);
			optionListener.setupScreen.setupGroup.setTouchable(Touchable.enabled);
			this.optionListener.setupScreen.transitioning = false;
		} else if ("play".equals(this.option.getName())) {
			// playerCount is the sum of the two counts, for example 1 plus 3 gives 4.
			LudoScreen.playerCount = LudoScreen.humanPlayers + LudoScreen.cpuPlayers;
			// Touch stays disabled here, so no other option can change the settings before
			// StartGameAction runs between the two 0.25 s fades.
			optionListener.setupScreen.stage
					.addAction(Actions.sequence(Actions.fadeOut(0.25f),
							Actions.run(new StartGameAction(this)), Actions.fadeIn(0.25f)));
		}
	}
}
