package app.dorsafen;

import app.ui.DieImage;

/**
 * Runs when the climb animation ends: it puts the piece on the ladder top, rebuilds the stack
 * there and passes the turn, or keeps it after a six.
 */
class LadderHop implements Runnable {
	final MoveFinished parent;

	LadderHop(MoveFinished parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		MoveFinished finished = this.parent;
		// Uses the current ladderEnd of the screen, so no other registerLadder call may run
		// between the move and this one.
		finished.die.number = GameScreen2.getLadderEnd(finished.screen);
		DieImage die = this.parent.die;
		int cell = die.number;
		die.gridX = cell / 10;
		die = this.parent.die;
		cell = die.number;
		die.gridY = (cell / 10) % 2 == 0 ? cell % 10 : 9 - cell % 10;
		System.out.println(" ladder found calling more than one");
		this.parent.screen.stackPieces(this.parent.die, true);
		this.parent.screen.gatherStack(this.parent.die);
		if (GameScreen2.getDiceValue(this.parent.screen) == 6) {
			this.parent.screen.nextTurn(false);
		} else {
			this.parent.screen.nextTurn(true);
		}

	}
}
