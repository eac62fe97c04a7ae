/*
 * Plain mutable holder of three strings. Unlike the entry beans it is not Serializable, and the
 * constructor and setters store values as given, null included, while the no-argument constructor
 * leaves each field "".
 */
package com.libs.entry;

/**
 * A text to translate with its source and target language codes.
 */
public class TranslateEntry {
	String word = "";
	String from = "";
	String to = "";

	public TranslateEntry() {
	}

	public TranslateEntry(String word, String from, String to) {
		this.word = word;
		this.from = from;
		this.to = to;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}
}
