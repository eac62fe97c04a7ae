package app.dispatch;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.load.engine.D_2;

import state.GameState;

/**
 * Mode 0 stores the message code in GameState; any other mode handles
 * messages with what == 1 by calling b() on the object they carry.
 */
public final class MessageCallback implements Handler.Callback {


	public final int mode;

	public MessageCallback(int index) {
		this.mode = index;
	}

	@Override
	public boolean handleMessage (Message msg) {
		switch (mode) {

			case 0:
				// Locks on GameState.class. Returning false leaves the message to the Handler's
				// own handling.
				synchronized (GameState.class) {
					GameState.lastMessage = msg.what;
				}
				return false;
			default:
				// For what == 1, msg.obj must be a D_2. Returning true marks the message as
				// handled.
				if (msg.what == 1) {
					((D_2) msg.obj).b();
					return true;
				}
				return false;
		}
	}
}
