package app.dorsafen;

import app.ui.DieImage;

/**
 * Runs when the slide down ends: it puts the piece on the snake tail, rebuilds the stack there and
 * passes the turn, or keeps it after a six.
 */
class SnakeBite implements Runnable {
	final MoveFinished parent;

	SnakeBite(MoveFinished parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		MoveFinished finished = this.parent;
		// Reads snakeEnd as it is now, which is the value last set by registerSnake.
		finished.die.number = GameScreen2.getSnakeEnd(finished.screen);
		DieImage die = this.parent.die;
		int cell = die.number;
		die.gridX = cell / 10;
		die = this.parent.die;
		cell = die.number;
		die.gridY = (cell / 10) % 2 == 0 ? cell % 10 : 9 - cell % 10;
		System.out.println(" snake bites calling more than one");
		this.parent.screen.stackPieces(this.parent.die, true);
		this.parent.screen.gatherStack(this.parent.die);
		if (GameScreen2.getDiceValue(this.parent.screen) == 6) {
			this.parent.screen.nextTurn(false);
		} else {
			this.parent.screen.nextTurn(true);
		}

	}
}
