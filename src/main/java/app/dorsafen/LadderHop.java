/*
 * Runs after the ladder climb animation: it moves the die's number and grid cell to the ladder
 * top, restacks and reorders the pieces there, then keeps the turn on a roll of 6 or passes it on.
 */
package app.dorsafen;

import app.ui.DieImage;

class LadderHop implements Runnable {
	final MoveFinished parent;

	LadderHop(MoveFinished parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		DieImage die = this.parent.die;
		die.number = GameScreen2.getLadderEnd(this.parent.screen);
		die.gridX = die.number / 10;
		die.gridY = (die.number / 10) % 2 == 0 ? die.number % 10 : 9 - die.number % 10;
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
