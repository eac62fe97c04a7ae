/*
 * Holds a word's class id and mp3 name, with 0 and "" as defaults.
 */
package com.elvetra.english.vocabulary.entry;

public class WordInfo {
	int classID = 0;

	String mp3 = "";

	public int getClassID() {
		return classID;
	}

	public String getMp3() {
		return mp3;
	}

	public void setClassID(int classID) {
		this.classID = classID;
	}

	public void setMp3(String mp3) {
		this.mp3 = mp3;
	}

}
