package com.obtato.english.vocabulary.entry;

import com.libs.entry.EntryCateLib;

/**
 * A class row of the main list: the category with its score (the correct answers summed over its
 * lessons) and whether the row is slid open.
 */
public class ClassEntry extends EntryCateLib {
	private static final long serialVersionUID = 1L;
	boolean isMove = false;

	public int getScore() {
		return getNum_correct();
	}

	public boolean isMove() {
		return isMove;
	}

	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}
}
