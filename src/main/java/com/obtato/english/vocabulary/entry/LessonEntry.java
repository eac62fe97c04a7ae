/*
 * Extends EntryProLesson with an image name and a move flag, and keeps total_word in its own
 * field, so the overridden getter and setter use only that field.
 */
package com.obtato.english.vocabulary.entry;

import com.libs.entry.EntryProLesson;

public class LessonEntry extends EntryProLesson {
	String img = "";
	int total_word = 0;
	boolean isMove = false;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	@Override
	public int getTotal_word() {
		return total_word;
	}

	@Override
	public void setTotal_word(int total_word) {
		this.total_word = total_word;
	}

	public boolean isMove() {
		return isMove;
	}

	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}
}
