package app.dispatch;

import android.os.Handler;
import android.os.Message;

import state.GameState;

/**
 * Mode 0 stores the message code in GameState; other modes leave every message to the
 * Handler.
 */
public final class MessageCallback implements Handler.Callback {


	public final int mode;

	public MessageCallback(int mode) {
		this.mode = mode;
	}

	@Override
	public boolean handleMessage (Message msg) {
		switch (mode) {

			case 0:
				// Locks on GameState.class. Returning false leaves the message to the Handler's
				// own handling.
				synchronized (GameState.class) {
					GameState.phase = msg.what;
				}
				return false;
			default:
				// Other modes were a library's resource recycler (MessageCallbackLibraryCases).
				return false;
		}
	}
}
