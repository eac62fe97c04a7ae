/*
 * Toggles audio for one message row through the adapter's shared mp3Sound player. A click while
 * that player is playing pauses it and resets this row's icon, even if the sound came from another
 * row. Otherwise this row's icon and message text go to playSoundEntry.
 */
package com.elvetra.libs.chat;

import android.view.View;
import android.widget.ImageView;

import com.elvetra.libs.R;

class PlayButtonClickListener implements View.OnClickListener {
	private final ImageView ivMp3;
	private final MessageChat message;
	final MessagesListAdapter adapter;
	
	PlayButtonClickListener(MessagesListAdapter adapter, ImageView ivMp3, MessageChat message) {
		this.adapter = adapter;
		this.ivMp3 = ivMp3;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		if (adapter.mp3Sound != null && adapter.mp3Sound.isPlaying()) {
			try {
				// Pause failures are ignored, so the icon still returns to the play image.
				adapter.mp3Sound.pause();
			} catch (Exception e) {}
			ivMp3.setImageResource(R.drawable.play_button);
		} else {
			adapter.playSoundEntry(ivMp3, message.getMessage());
		}
	}
}
