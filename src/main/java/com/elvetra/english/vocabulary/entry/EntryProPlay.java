/*
 * Word entry used in play and review screens that adds a database row id, a lesson name, English
 * and Vietnamese examples, a date and a swipe flag to GameWordEntry. It finds its audio file under
 * a per-category folder, speaks the word aloud when no file plays, and writes its favorite state
 * to the favorites table.
 */
package com.elvetra.english.vocabulary.entry;

import helper.AdController;
import helper.WordSplitter;

import database.EntryDatabase;

import android.content.Context;

import com.elvetra.libs.entry.GameWordEntry;

import java.io.File;

public class EntryProPlay extends GameWordEntry {
	protected static final long serialVersionUID = 1L;
	/**
	 * Stays -1 until set; getId falls back to this value when the base id is negative.
	 */
	private int auto_id = -1;
	private String lesson = "";
	private String example_en = "";
	private String example_vi = "";
	private String date = "";
	private boolean isMove = false;

	/**
	 * Copies only the base GameWordEntry fields, so auto_id, lesson, examples, date and isMove
	 * keep their defaults and must be set separately.
	 */
	public EntryProPlay(GameWordEntry entry) {
		this.id = entry.getId();
		this.word = entry.getWord();
		this.pro = entry.getPro();
		this.mean = entry.getMean();
		this.mp3 = entry.getMp3();
		this.num_incorrect = entry.getNum_incorrect();
		this.num_correct = entry.getNum_correct();
		this.star = entry.getStar();
		this.cate_id = entry.getCate_id();
		this.lesson_id = entry.getLesson_id();
		this.favorite = entry.isFavorite();
	}

	public EntryProPlay() {
	}

	public int getAuto_id() {
		return auto_id;
	}

	public String getDate() {
		return date;
	}

	public String getExample_en() {
		return example_en;
	}

	public String getExample_vi() {
		return example_vi;
	}

	@Override
	public String getFileMp3Path(Context context) {
		String mp3Path = "data" + File.separator + this.getCate_id() + "_v1"
				+ File.separator + "audio";

		File file = WordSplitter.findFile(context, mp3Path, this.getMp3());
		String fullPath = (file != null) ? file.getAbsolutePath() : "";
		if (fullPath.equals("")) {
		}

		return fullPath;
	}

	@Override
	public int getId() {
		if (id < 0)
			return auto_id;
		else
			return super.getId();
	}

	public String getLesson() {
		return lesson;
	}

	public boolean isMove() {
		return isMove;
	}

	@Override
	public void playAudio(Context context, AdController audioListener) {
		if (context == null)
			return;

		String fileURL = getFileMp3Path(context);
		boolean isPlayed = WordSplitter.playFile(context, fileURL);
		if (!isPlayed && audioListener != null)
			audioListener.speak(getName());
	}

	public void setAuto_id(int auto_id) {
		this.auto_id = auto_id;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setExample_en(String example_en) {
		this.example_en = example_en;
	}

	public void setExample_vi(String example_vi) {
		this.example_vi = example_vi;
	}

	public void setLesson(String lesson) {
		// Null is stored as "", so getLesson never returns null.
		if (lesson == null)
			lesson = "";

		this.lesson = lesson;
	}

	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}

	@Override
	public void updateItSelfToFavDB(Context context) {
		EntryDatabase db = new EntryDatabase(context, 1);
		if (isFavorite())
			db.addFavorite(this);
		else
			db.removeFavorite(this);
		db.close();
	}
}
