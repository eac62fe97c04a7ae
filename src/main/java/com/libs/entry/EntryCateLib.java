/*
 * Plain Serializable bean for a category and the learner's progress in it. id stays -1 until setId
 * is called, so a default-built entry can be told apart from one filled from data. Only the two
 * text setters guard against null; the numbers are stored as given.
 */
package com.libs.entry;

import java.io.Serializable;

/**
 * A class (category) of lessons with its progress. The setters turn null text into "".
 */
public class EntryCateLib implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * -1 marks an entry whose id was never set, because a real id is never assigned by the
	 * constructor.
	 */
	protected int id = -1;
	protected String title = "";
	protected String des = "";
	protected int star = 0;
	protected int num_correct = 0;
	/**
	 * Stored as given: nothing here keeps it within 0 to 100 or ties it to num_correct or star.
	 */
	protected int percent = 0;

	public EntryCateLib() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des == null ? "" : des;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getNum_correct() {
		return num_correct;
	}

	public void setNum_correct(int num_correct) {
		this.num_correct = num_correct;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}
}
