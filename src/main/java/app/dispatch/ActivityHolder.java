package app.dispatch;

import com.games.beca.GameBecaActivity;

/**
 * Holds a reference to the game activity.
 */
public final class ActivityHolder {
	/**
	 * Set once in the constructor and never reassigned; null is not checked.
	 */
	public final GameBecaActivity activity;

	public ActivityHolder(GameBecaActivity activity) {
		this.activity = activity;
	}

}
