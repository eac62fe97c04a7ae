/*
 * Lesson entry that adds a cover image name, a swipe flag and its own word count to
 * EntryProLesson.
 */
package com.elvetra.english.vocabulary.entry;

import com.elvetra.libs.entry.EntryProLesson;

public class LessonEntry extends EntryProLesson {
	String img = "";
	boolean isMove = false;
	int total_word = 0;

	public String getImg() {
		return img;
	}

	@Override
	public int getTotal_word() {
		// Returns the field held here rather than any value kept by the parent class.
		return total_word;
	}

	public boolean isMove() {
		return isMove;
	}

	public void setImg(String img) {
		this.img = img;
	}

	/**
	 * @param isMove
	 *            the isMove to set
	 */
	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}

	@Override
	public void setTotal_word(int total_word) {
		this.total_word = total_word;
	}

}
