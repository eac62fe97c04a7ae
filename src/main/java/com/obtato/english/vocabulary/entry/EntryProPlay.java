/*
 * Extends GameWordEntry with an auto_id fallback identifier, lesson and example text, a date and a
 * move flag. It finds its audio file under a per-category folder and plays it, falling back to
 * text-to-speech. It also stores its favorite state in AppDatabase as a reminder.
 */
package com.obtato.english.vocabulary.entry;

import app.db.AppDatabase;

import app.background.ImageLoader;
import app.background.TtsHelper;

import android.content.Context;

import com.libs.entry.GameWordEntry;

import java.io.File;

public class EntryProPlay extends GameWordEntry {
	private int auto_id = -1;
	private String lesson = "";
	private String example_en = "", example_vi = "", date = "";
	private boolean isMove = false;

	public EntryProPlay() {
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getExample_en() {
		return example_en;
	}

	public String getExample_vi() {
		return example_vi;
	}

	public void setExample_en(String example_en) {
		this.example_en = example_en;
	}

	public void setExample_vi(String example_vi) {
		this.example_vi = example_vi;
	}

	/**
	 * Copies only the base fields; the fields added here keep their defaults, so auto_id stays -1
	 * until set.
	 */
	public EntryProPlay(GameWordEntry word) {
		super();

		this.id = word.getId();
		this.mp3 = word.getMp3();
		this.word = word.getWord();
		this.pro = word.getPro();
		this.mean = word.getMean();
		this.num_incorrect = word.getNum_incorrect();
		this.num_correct = word.getNum_correct();
		this.star = word.getStar();
		this.cate_id = word.getCate_id();
		this.lesson_id = word.getLesson_id();
		this.favorite = word.isFavorite();
	}

	@Override
	public String getFileMp3Path(Context ctx) {
		// For category 12 the folder searched is data/12_v1/audio, with the mp3 name as the file.
		String path = "data" + File.separator + getCate_id() + "_v1" + File.separator + "audio";
		File file = ImageLoader.findExistingFile(ctx, path, getMp3());
		String absolutePath = "";

		if (file != null)
			absolutePath = file.getAbsolutePath();
		// Returns an empty string when no file was found, never null.
		return (absolutePath.equals("")) ? "" : absolutePath;
	}

	public int getAuto_id() {
		return auto_id;
	}

	public void setAuto_id(int auto_id) {
		this.auto_id = auto_id;
	}

	@Override
	public int getId() {
		// A negative base id falls back to auto_id: id -1 with auto_id 57 yields 57.
		return (id < 0) ? auto_id : super.getId();
	}

	public String getLesson() {
		return lesson;
	}

	public void setLesson(String lesson) {
		// Null is stored as an empty string, so getLesson never returns null.
		if (lesson == null)
			this.lesson = "";
		else
			this.lesson = lesson;
	}

	public boolean isMove() {
		return isMove;
	}

	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}

	protected static final long serialVersionUID = 1L;

	@Override
	public void playAudio(Context ctx, TtsHelper tts) {
		if (ctx == null)
			return;
		// Stops here when a local file played; otherwise the word is spoken by text-to-speech if a
		// helper was given, and nothing plays if not.
		if (ImageLoader.playSound(ctx, getFileMp3Path(ctx)) == true)
			return;
		//2. Phat tu Text
		if (tts != null)
			tts.speak(getName());
		return;
	}

	@Override
	public void updateItSelfToFavDB(Context ctx) {
		// Opens the database, adds or removes this entry from the reminders to match the favorite
		// flag, then closes it before returning.
		AppDatabase appDb = new AppDatabase(ctx, 0);

		if (isFavorite() == true)
			appDb.addRemind(this);
		else
			appDb.removeRemind(this);
		appDb.close();
		appDb = null;
	}
}
