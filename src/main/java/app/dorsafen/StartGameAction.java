/*
 * Runs between the play fades: shows an interstitial when a platform listener exists, then starts
 * the game screen on the setup screen's stage and AssetManager.
 */
package app.dorsafen;

import app.ludo.LudoScreen;

class StartGameAction implements Runnable {
	final SelectAction selectAction;
	
	StartGameAction(final SelectAction selectAction) {
		this.selectAction = selectAction;
	}
	
	@Override
	public void run() {
		if (LudoScreen.instance.listener != null) {
			LudoScreen.instance.listener.showInterstitial();
		}
		LudoScreen.instance.setScreen(new app.dorsafen.LudoScreen(selectAction.optionListener.setupScreen.stage, selectAction.optionListener.setupScreen.assets));
	}
}
