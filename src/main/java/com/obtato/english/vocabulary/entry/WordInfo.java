/*
 * Plain holder pairing an mp3 name, empty by default, with an integer class ID defaulting to zero.
 */
package com.obtato.english.vocabulary.entry;

public class WordInfo {
	String mp3 = "";
	/**
	 * Class ID
	 */
	int classID = 0;

	public int getClassID() {
		return classID;
	}

	public void setClassID(int classID) {
		this.classID = classID;
	}

	public String getMp3() {
		return mp3;
	}

	public void setMp3(String mp3) {
		this.mp3 = mp3;
	}

}
