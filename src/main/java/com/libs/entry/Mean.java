package com.libs.entry;

/**
 * A translation result: the main meaning of the looked-up text.
 */
public class Mean {
	String main = "";

	public String getMain() {
		return main;
	}

	public void setMeanMain(String main) {
		this.main = main;
	}
}
