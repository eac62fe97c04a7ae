/*
 * Serializable word record that extends BaseWordEntry with class, lesson, word type, example
 * sentences, date and flag fields. Both getFileMp3Path and getSound look for the word's audio file
 * in a folder chosen by cls. getFileMp3Path returns that file's path, and getSound loads the file
 * for a GameActivity.
 */
package com.elvetra.english.vocabulary.entry;

import android.content.Context;

import com.elvetra.libs.utils.FileUtils;
import com.elvetra.tienganhlopx.games.GameActivity;
import com.elvetra.tienganhlopx.games.model.BaseWordEntry;

import java.io.File;
import java.io.Serializable;

import org.andengine.a.c.a_2;
import org.andengine.a.c.b;

/**
 * Serializable allows instances to be written to streams, such as Intent extras. serialVersionUID
 * is fixed at 1.
 */
public class WordEntry extends BaseWordEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * cls selects the audio folder and defaults to 13.
	 */
	int cls = 13;
	int auto_id = -1;
	String lesson = "";

	String typeWord = "";
	String example_en = "";
	String example_vi = "";
	String date = "";
	final int TYPE_FAVORITE = -1;
	final int TYPE_REMIND = -2;
	
	boolean isFavorite = false;
	boolean isRemind = false;
	boolean isMove = false;
	
	String mp3_example = "";

	public int getAuto_id() {
		return auto_id;
	}

	public int getCls() {
		return cls;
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
		// For cls 13 this searches ".tienganhlopx/data/13_v1/audio" for the getMp3() name. It
		// returns null when no file is found.
		File file = FileUtils.findFile(context, ".tienganhlopx" + File.separator + "data" + File.separator + getCls() + "_v1" + File.separator + "audio", getMp3());
		if (file == null){
			return null;
		} else {
			return file.getAbsolutePath();
		}
	}


	public String getLesson() {
		return lesson;
	}
	
	
	public String getMp3_example() {
		return mp3_example;
	}


	@Override
	public a_2 getSound(GameActivity game) {
		a_2 sound = null;
		try {
			// This is the same folder rule as getFileMp3Path, but it reads the cls field directly.
			File file = FileUtils.findFile(game, ".tienganhlopx" + File.separator + "data" + File.separator + cls + "_v1" + File.separator + "audio", getMp3());
			if (file != null){
				sound = b.a(game.m().j(), file);	
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sound;
	}


	public String getTypeWord() {
		// setTypeWord stores null as given, so the getter maps null to "" and trims any other
		// value.
		if (typeWord == null){
			return "";
		}
		return typeWord.trim();
	}
	
	

	public boolean isFavorite() {
		return isFavorite;
	}

	public boolean isMove() {
		return isMove;
	}

	public boolean isRemind() {
		return isRemind;
	}

	public void setAuto_id(int auto_id) {
		this.auto_id = auto_id;
	}

	public void setCls(int cls) {
		this.cls = cls;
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
	
	

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}


	/**
	 * Unlike setTypeWord, a null lesson is stored as "".
	 */
	public void setLesson(String lesson) {
		if (lesson == null){
			this.lesson = "";
		}else{
			this.lesson = lesson;
		}
	}

	
	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}


	public void setMp3_example(String mp3_example) {
		this.mp3_example = mp3_example;
	}


	public void setRemind(boolean isRemind) {
		this.isRemind = isRemind;
	}


	public void setTypeWord(String typeWord) {
		this.typeWord = typeWord;
	}
	
}
