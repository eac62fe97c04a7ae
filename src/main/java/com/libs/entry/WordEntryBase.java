package com.libs.entry;

import app.background.ImageLoader;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

/**
 * Base of the word models: the word with its meaning and pronunciation, where it belongs
 * (cate_id, lesson_id) and the learner's results for it. name is the same field as word.
 */
public class WordEntryBase implements Serializable {
	private static final long serialVersionUID = 1L;
	protected int id = -1;
	protected String word = "";
	protected String mean = "";
	protected String pro = "";
	protected boolean favorite = false;
	protected int cate_id = -1;
	protected int lesson_id = -1;
	protected int num_correct = 0;
	protected int num_incorrect = 0;
	protected int num_delta = 0;
	protected int star = 0;
	protected String mp3 = "";
	protected boolean recording = false;

	public WordEntryBase() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getName() {
		return getWord();
	}

	public void setName(String name) {
		if (name == null) name = "";
		setWord(name.trim());
	}

	public String getMean() {
		return mean;
	}

	public void setMean(String mean) {
		this.mean = mean;
	}

	public String getPro() {
		return pro;
	}

	public void setPro(String pro) {
		this.pro = pro;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public int getCate_id() {
		return cate_id;
	}

	public void setCate_id(int cate_id) {
		this.cate_id = cate_id;
	}

	public int getLesson_id() {
		return lesson_id;
	}

	public void setLesson_id(int lesson_id) {
		this.lesson_id = lesson_id;
	}

	public int getNum_correct() {
		return num_correct;
	}

	public void setNum_correct(int num_correct) {
		this.num_correct = num_correct;
	}

	public int getNum_incorrect() {
		return num_incorrect;
	}

	public void setNum_incorrect(int num_incorrect) {
		this.num_incorrect = num_incorrect;
	}

	public int getNum_delta() {
		return num_delta;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public String getMp3() {
		return mp3;
	}

	public void setMp3(String mp3) {
		this.mp3 = mp3;
	}

	public boolean isRecording() {
		return recording;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	/**
	 * The text that speech should say and recognise: "_" joins parts of a word and reads as a
	 * space, and a part in brackets is not spoken, so "ice_cream (n)" gives "ice cream".
	 */
	public String getSoundWord() {
		String text = getWord();
		if (text == null) return "";
		return text.replaceAll("\\(.*?\\)", "").replace("_", " ").trim();
	}

	/**
	 * Plays the word's mp3 from the class pack (data/<cate_id>_v1/audio) when it is on storage.
	 * Returns false when there is no file, so the caller falls back to text-to-speech.
	 */
	public boolean playSoundOnly(Context cont) {
		if (cont == null || mp3 == null || mp3.equals("")) return false;
		File file = ImageLoader.findExistingFile(cont, "data" + File.separator + getCate_id() + "_v1" + File.separator + "audio", mp3);
		if (file == null) return false;
		return ImageLoader.playSound(cont, file.getAbsolutePath());
	}

	/**
	 * The word's picture on the word server, sized to 400 px.
	 */
	public String getImgUrlKalaDownload() {
		return "https://audio.wordbook.example/v1/word/view-image?w=400&word=" + encode(getWord());
	}

	protected static String encode(String s) {
		try {
			return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
