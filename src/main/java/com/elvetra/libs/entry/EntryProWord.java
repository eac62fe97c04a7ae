/*
 * Stores a vocabulary entry's word, pronunciation, note, word type and a masked display form of
 * the word. setName trims the word and resets the display form, and buildDisplayName then hides
 * some or all of its words based on the level and the character value. setPro lightly normalizes
 * the pronunciation when it is stored, and comparePro normalizes both inputs more heavily before
 * testing equality.
 */
package com.elvetra.libs.entry;

import com.google.firebase.b_2;

public class EntryProWord extends GameWordEntry {
	
	protected static final long serialVersionUID = 1L;
	protected final String TAG = "EntryProWord";
	private int character = 0;
	private String note = "";
	private String name_display = "";
	protected String word_type = "";
	private int trying = 0;
	
	/**
	 * Null becomes empty, slashes, parentheses and spaces are dropped, and look-alike symbols are
	 * folded to one form, so "/ˈbɪt/" becomes "'bit" and compares equal to "'bit".
	 */
	private static String clearPro(String pro_toclear){
		if(pro_toclear == null) pro_toclear = "";
		pro_toclear = pro_toclear.replace("/", "");
		pro_toclear = pro_toclear.replace("(", "");
		pro_toclear = pro_toclear.replace(")", "");
		pro_toclear = pro_toclear.replace(" ", "");
		pro_toclear = pro_toclear.replace("ɪ", "i");
		pro_toclear = pro_toclear.replace("∫", "ʃ");
		pro_toclear = pro_toclear.replace("ː", ":");
		pro_toclear = pro_toclear.replace("ˈ", "'");
		return pro_toclear;
	}
	
	/**
	 * Difficulty is the number of words to hide, capped at the word count; zero or less returns
	 * the text unchanged, and a one-word text keeps only its first letter, so "cat" gives "c...".
	 */
	private String combineDifficulty(String str, int difficulty){
		if(difficulty<=0) return str;
		String[] parts_name = str.split(" ");
		if(parts_name.length == 1) return str.isEmpty() ? str : str.charAt(0) + "...";
		// pick distinct random word positions to hide
		java.util.ArrayList<Integer> order = new java.util.ArrayList<Integer>();
		// Shuffling all positions and taking the first ones gives distinct picks, so "red apple
		// pie" with difficulty 2 may give "... apple ...".
		for(int i=0;i<parts_name.length;i++) order.add(i);
		java.util.Collections.shuffle(order);
		if(difficulty > parts_name.length) difficulty = parts_name.length;
		int[] saved_pos = new int[difficulty];
		for(int i=0;i<difficulty;i++){
			saved_pos[i] = order.get(i);
		}
		int j = 0;
		String str_return = "";
		for(int i=0;i<parts_name.length;i++){
			j = 0;
			// Linear search of the chosen positions; j stops below difficulty only when position i
			// was picked.
			while(j<difficulty){
				if(saved_pos[j] == i) break;
				j++;
			}
			if(j<difficulty) str_return = str_return + "... ";
			else str_return = str_return + parts_name[i] + " ";
		}
		return str_return.trim();
	}
	
	/**
	 * Every word becomes "...", so "ice cream" shows "... ...", keeping only the word count.
	 */
	private String combineDifficultyForPartner(String str){
		String[] parts_name = str.split(" ");
		String str_return = "";
		for(int i=0;i<parts_name.length;i++){
			str_return = str_return + "... ";
		}
		return str_return.trim();
	}
	
	public static boolean comparePro(String pro1, String pro2){
		pro1 = clearPro(pro1);
		pro2 = clearPro(pro2);
		return pro1.equals(pro2);
	}
	
	/**
	 * With character 2, levels up to 2 mask every word. Otherwise levels above 1 show the full
	 * word, level 1 hides two words, and lower levels hide 3 minus level words, so level 0 hides
	 * three.
	 */
	public void buildDisplayName(int level){
		name_display = word;
		if(getCharacter() == 2){
			if(level > 2) return;
			else{				
				name_display = combineDifficultyForPartner(word);
			}
		}else{
			if(level > 1) return;
			if(level == 1) name_display = combineDifficulty(word, 2);
			else{
				name_display = combineDifficulty(word, 3 - level);
			}
		}		
	}
	
	public EntryProWord() {
		super();
		word_type = "";
	}
	
	public int getCharacter() {
		return character;
	}
	public String getExample_en() {
		return "";
	}
	public String getExample_vi() {
		return "";
	}
	public String getName_display() {
		if(name_display == null || name_display.equals("")) name_display = word;
		return name_display;
	}
	public String getNote() {
		return note;
	}
	public String getWordType() {
		if(word_type == null) return "";
		return word_type.trim();
	}
	public int getTrying() {
		return trying;
	}
	public void setCharacter(int character) {
		this.character = character;
	}
	public void setExample_en(String example_en) {
		
	}
	public void setExample_vi(String example_vi) {
		
	}
	@Override
	public void setName(String name) {
		// Resetting name_display here clears any earlier masking, so buildDisplayName must run
		// after setName.
		if(name == null) name = "";
		this.word = name.trim();
		this.name_display = word;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setWordType(String word_type) {
		this.word_type = word_type;
	}
	@Override
	public void setPro(String pronounce) {
		// Slashes and inner spaces are kept here; only comparePro strips them.
		if(pronounce == null) pronounce = "";
		pronounce = pronounce.trim();
		pronounce = pronounce.replace("(", "");
		pronounce = pronounce.replace(")", "");
		
		pronounce = pronounce.replace("ˈ", "'");
		
		pronounce = pronounce.replace("ɪ:", "i:");
		pronounce = pronounce.replace("ː", ":");
		
		this.pro = pronounce;
	}

	public void setTrying(int trying) {
		this.trying = trying;
	}
}
