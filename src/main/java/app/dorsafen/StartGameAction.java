package app.dorsafen;

import game.LudoScreen;

/**
 * Runs at the midpoint of the fade and swaps to the game screen on the same stage and assets.
 */
class StartGameAction implements Runnable {
	final SelectAction selectAction;
	
	StartGameAction(final SelectAction selectAction) {
		this.selectAction = selectAction;
	}
	
	@Override
	public void run() {
		// Notifies the external listener, if any, before the switch.
		if (LudoScreen.instance.listener != null) {
			LudoScreen.instance.listener.onGameStart();
		}
		LudoScreen.instance.c(new GameScreen(selectAction.optionListener.setupScreen.stage, selectAction.optionListener.setupScreen.assets));
	}
}
