/*
 * Plain data holder for a list entry. It holds an id and autoId that both default to -1, a move
 * flag, a title and a description.
 */
package com.elvetra.english.vocabulary.entry;

public class BaseEntry {
	int id = -1;
	int autoId = -1;
	boolean isMove = false;
	String title = "";
	String des = "";
	
	public int getAutoId() {
		return autoId;
	}

	public String getDes() {
		return des;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public boolean isMove() {
		return isMove;
	}

	public void setAutoId(int autoId) {
		this.autoId = autoId;
	}

	public void setDes(String des) {
		// Null becomes "", so together with the "" defaults, getDes and getTitle never return
		// null.
		if (des == null) {
			this.des = "";
		} else {
			this.des = des;
		}
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}

	public void setTitle(String title) {
		if (title == null) {
			this.title = "";
		} else {
			this.title = title;
		}
	}
	

	
}
