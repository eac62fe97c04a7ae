package com.libs.entry;

import app.background.AppUtils;
import app.background.ImageLoader;
import app.background.TtsHelper;
import app.db.AppDatabase;

import android.content.Context;

import com.obtato.english.vocabulary.entry.EntryProPlay;

import java.io.File;
import java.util.Random;

/**
 * Word used by the games, speaking and pronunciation screens: adds the word type, the speaking
 * tries, the conversation part (speaker, start and end in the audio) and a display text that
 * hides words for the harder levels.
 */
public class GameWordEntry extends WordEntryBase {
	private static final long serialVersionUID = 1L;
	protected String word_type = "";
	protected byte trying = 0;
	protected byte character = 0;
	protected String name_display = "";
	protected String person = "";
	protected int startTime = 0;
	protected int endTime = 0;

	public GameWordEntry() {
		super();
	}

	public String getWordType() {
		if (word_type == null) return "";
		return word_type.trim();
	}

	public void setWordType(String word_type) {
		this.word_type = word_type;
	}

	public byte getTrying() {
		return trying;
	}

	public void setTrying(byte trying) {
		this.trying = trying;
	}

	public byte getCharacter() {
		return character;
	}

	public void setCharacter(byte character) {
		this.character = character;
	}

	public String getPerson() {
		return person;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	/**
	 * The text that speech recognition is scored against.
	 */
	public String getNameId() {
		return getSoundWord();
	}

	@Override
	public void setName(String name) {
		super.setName(name);
		// A new word resets the display text, so buildDisplayName must run after setName.
		this.name_display = word;
	}

	public String getName_display() {
		if (name_display == null || name_display.equals("")) name_display = word;
		return name_display;
	}

	/**
	 * Character 2 (the partner) hides every word up to level 2. The learner's lines hide some
	 * words up to level 1: two at level 1, three at level 0. Higher levels show the plain word.
	 */
	public void buildDisplayName(int level) {
		name_display = word;
		String[] parts = word.split(" ");
		if (getCharacter() == 2) {
			if (level > 2) return;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < parts.length; i++) sb.append("... ");
			name_display = sb.toString().trim();
			return;
		}
		if (level > 1) return;
		int hide = level == 1 ? 2 : 3 - level;
		if (parts.length == 1) {
			name_display = word.length() > 0 ? word.charAt(0) + "..." : word;
			return;
		}
		Random random = new Random();
		boolean[] hidden = new boolean[parts.length];
		for (int i = 0; i < hide && i < parts.length; i++) {
			int k;
			do k = random.nextInt(parts.length); while (hidden[k]);
			hidden[k] = true;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) sb.append(hidden[i] ? "..." : parts[i]).append(' ');
		name_display = sb.toString().trim();
	}

	/**
	 * The meaning shown in a game round; the word itself when no meaning is stored.
	 */
	public String getMeanForGame(Context ctx) {
		if (mean == null || mean.trim().equals("")) return getName();
		return mean.trim();
	}

	/**
	 * The word's audio on the word server.
	 */
	public String getAudioUrlKalaDownload() {
		return "https://audio.wordbook.example/v1/word/view-audio?word=" + encode(getWord());
	}

	/**
	 * The word's audio that the games cache under "audio", named by the MD5 of the word; "" when
	 * it is not on storage.
	 */
	public String getFileMp3Path(Context ctx) {
		File file = ImageLoader.findExistingFile(ctx, "audio", AppUtils.md5Hex(getWord()));
		return file == null ? "" : file.getAbsolutePath();
	}

	/**
	 * Plays the stored audio, or speaks the word when there is none.
	 */
	public void playAudio(Context ctx, TtsHelper tts) {
		if (ctx == null) return;
		if (ImageLoader.playSound(ctx, getFileMp3Path(ctx))) return;
		if (tts != null) tts.speak(getName());
	}

	/**
	 * Adds the word to the favourites (remind) list, or removes it, following isFavorite().
	 */
	public void updateItSelfToFavDB(Context ctx) {
		AppDatabase appDb = new AppDatabase(ctx, 0);
		if (isFavorite()) appDb.addRemind(new EntryProPlay(this));
		else appDb.removeRemind(new EntryProPlay(this));
		appDb.close();
	}
}
