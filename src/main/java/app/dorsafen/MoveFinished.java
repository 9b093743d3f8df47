/*
 * Settles a piece after movePiece() has finished its steps. A piece on cell 99 leaves play and is
 * ranked; a ladder foot or snake head starts a slide that LadderHop or SnakeBite completes; any
 * other cell is restacked and the turn is passed on, or kept after a roll of 6.
 */
package app.dorsafen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import app.ludo.LudoScreen;
import app.ui.DieImage;
import app.ui.WidgetFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;

import com.badlogic.gdx.math.Interpolation;

class MoveFinished implements Runnable {
	final GameScreen2 screen;
	final DieImage die;
	final int diceRoll;

	MoveFinished(GameScreen2 screen, DieImage die, int diceRoll) {
		this.screen = screen;
		this.die = die;
		this.diceRoll = diceRoll;
	}

	@Override
	public void run() {
		System.out.println(" all movement finished " + die.number);
		// selected keeps the finished piece out of turns and stacking, and state records its
		// place, 0 for the first finisher. The piece parks in a strip above the board, 0.2 cell
		// further right for each earlier finisher.
		if (die.number >= 99) {
			System.out.println(" object is red " + screen.getFinishedCount(screen));
			die.selected = true;
			die.state = screen.getFinishedCount(screen);
			if (LudoScreen.playerCount > 2 && screen.getFinishButton(screen) != null && !screen.getFinishButton(screen).isVisible()) {
				screen.getFinishButton(screen).setVisible(true);
				((Container) screen.getFinishButton(screen).getUserObject()).setVisible(true);
			}

			die.setScale(0.6f);
			die.setPosition(screen.cellSize * 0.05f + screen.getFinishedCount(screen) * (screen.cellSize * 0.2f), screen.boardY + 9 * screen.cellSize + screen.cellSize * 0.3f);
			screen.setFinishedCount(screen, (byte) (screen.getFinishedCount(screen) + 1));
			WidgetFactory.addLabel(screen.boardGroup, "" + (screen.getFinishedCount(screen) == 1 ? "1st" : (screen.getFinishedCount(screen) == 2 ? "2nd" : (screen.getFinishedCount(screen) == 3 ? "3rd" : "4th"))), LudoScreen.fontHuge, Color.WHITE, screen.getPieceImages(screen)[screen.getCurrentPlayer(screen)].getX() + screen.cellSize * 0.25f, screen.getPieceImages(screen)[screen.getCurrentPlayer(screen)].getY() + screen.cellSize, screen.cellSize * 0.1f, screen.cellSize * 0.1f, true, Touchable.disabled, false, 2);
			// The game ends when only one player is left; for example, with three players the
			// second finisher makes finishedCount 2, and 2 + 1 = 3.
			if (screen.getFinishedCount(screen) + 1 == LudoScreen.playerCount) {
				screen.boardGroup.setTouchable(Touchable.disabled);
				screen.showWinDialog();
			} else {
				screen.nextTurn(true);
			}
		} else {
			System.out.println(" object is not red  " + die.number);
			// Both lookups run for their side effects, and their cell sets don't overlap.
			boolean onLadder = screen.registerLadder(die.number);
			boolean onSnake = screen.registerSnake(die.number);
			if (onLadder) {
				screen.computePosition(screen.getLadderEnd(screen));
				if (!LudoScreen.soundOn) {
					LudoScreen.finalSound.play();
				}

				// Only the slide happens here; number changes later, in LadderHop.
				die.addAction(sequence(moveTo(screen.cellPosition[0], screen.cellPosition[1] + screen.cellSize * 0, 0.5f, Interpolation.exp5Out), Actions.run(new LadderHop(this))));
			} else if (onSnake) {
				if (!LudoScreen.soundOn) {
					LudoScreen.cutSound.play();
				}

				screen.computePosition(screen.getSnakeEnd(screen));
				die.addAction(sequence(moveTo(screen.cellPosition[0], screen.cellPosition[1] + screen.cellSize * 0, 0.65f, Interpolation.exp5Out), Actions.run(new SnakeBite(this))));
			} else {
				System.out.println(" normal found so calling morethanone");
				screen.stackPieces(die, true);
				screen.gatherStack(die);
				screen.nextTurn(this.diceRoll == 6 ? false : true);
			}
		}

	}
}
