package com.libs.entry;

import java.io.Serializable;

/**
 * A lesson of a class (cate_id) with its progress: correct answers, stars and the percent done
 * overall, in the games and in speaking. The setters turn null text into "".
 */
public class EntryProLesson implements Serializable {
	private static final long serialVersionUID = 1L;
	protected int id = -1;
	protected int cate_id = -1;
	protected String name = "";
	protected String mean = "";
	protected String des = "";
	protected String mp3 = "";
	protected int star = 0;
	protected int num_correct = 0;
	protected int percent = 0;
	protected int percent_game = 0;
	protected int percent_speaking = 0;
	protected int total_word = 0;
	protected int order = 0;
	protected int phatamtienganh_cate_id = 0;

	public EntryProLesson() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCate_id() {
		return cate_id;
	}

	public void setCate_id(int cate_id) {
		this.cate_id = cate_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public String getMean() {
		return mean;
	}

	public void setMean(String mean) {
		this.mean = mean == null ? "" : mean;
	}

	public String getDes() {
		return des;
	}

	public String getMp3() {
		return mp3;
	}

	public void setMp3(String mp3) {
		this.mp3 = mp3 == null ? "" : mp3;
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

	public int getPercent_game() {
		return percent_game;
	}

	public void setPercent_game(int percent_game) {
		this.percent_game = percent_game;
	}

	public int getPercent_speaking() {
		return percent_speaking;
	}

	public void setPercent_speaking(int percent_speaking) {
		this.percent_speaking = percent_speaking;
	}

	public int getTotal_word() {
		return total_word;
	}

	public void setTotal_word(int total_word) {
		this.total_word = total_word;
	}

	/**
	 * Position of the lesson in a pronunciation category; with getPhatamtienganh_cate_id it names
	 * the lesson's picture and sound in the assets.
	 */
	public int getOrder() {
		return order;
	}

	public int getPhatamtienganh_cate_id() {
		return phatamtienganh_cate_id;
	}
}
