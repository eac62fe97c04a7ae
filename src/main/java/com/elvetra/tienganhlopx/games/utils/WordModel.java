/*
 * Holds a word, its meaning and the pieces of the word, and builds lists of these from Android
 * string-array resources. Each list pairs the entries of a word array with those of a meaning
 * array by index, and getArrayEnglishKey splits each word into the pieces stored in arrKey.
 */
package com.elvetra.tienganhlopx.games.utils;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WordModel implements Serializable {

    protected static final long serialVersionUID = 1L;
    
    private String egKey;
    private String vnMeaning;
    private List<String> arrKey;
    
    /**
     * A word with a space is split into its space-separated parts with their case kept ("Good
     * morning" gives ["Good", "morning"]); otherwise it becomes single lowercased characters
     * ("Cat" gives ["c", "a", "t"]), and empty pieces are dropped only in this second case. A null
     * word throws NullPointerException.
     */
    public static List<String> getArrayEnglishKey(String word) {
        List<String> arrKey = new ArrayList<>();
        if(word.contains(" ")) {
            String[] keys = word.split(" ");
            for (String key : keys) {
                arrKey.add(key);
            }
        } else {
            String[] keys = word.split("");
            for (String key : keys) {
                if(!key.isEmpty())
                    arrKey.add(key.toLowerCase());
            }
        }
        return arrKey;
    }

    /**
     * The loop length comes from the word array, so the meaning array needs at least as many
     * entries or the index goes out of bounds.
     */
    public static List<WordModel> initFakeWordData(Context context) {
        
        List<WordModel> arrWordEn = new ArrayList<>();

        String[] enWrd = context.getResources().getStringArray(2130903042);
        String[] word = context.getResources().getStringArray(2130903042);
        String[] meaningWord = context.getResources().getStringArray(2130903044);
        for (int i = 0; i < enWrd.length; i++) {
            
            WordModel m = new WordModel();
            m.setEgKey(word[i]);
            m.setVnMeaning(meaningWord[i]);
            m.setArrKey(getArrayEnglishKey(word[i]));
            arrWordEn.add(m);
        }
        
        return arrWordEn;
    }

    /**
     * Built the same way as initFakeWordData, from a different pair of word and meaning arrays.
     */
    public static List<WordModel> initFakeWrongWordData(Context context) {
        List<WordModel> arrWordEn = new ArrayList<>();
        
        String[] enWrd = context.getResources().getStringArray(2130903043);
        String[] word = context.getResources().getStringArray(2130903043);
        String[] meaningWord = context.getResources().getStringArray(2130903045);
        for (int i = 0; i < enWrd.length; i++) {

            WordModel m = new WordModel();
            m.setEgKey(word[i]);
            m.setVnMeaning(meaningWord[i]);
            m.setArrKey(getArrayEnglishKey(word[i]));
            arrWordEn.add(m);
        }

        return arrWordEn;
    }

    public List<String> getArrKey() {
        return arrKey;
    }

    public String getEgKey() {
        return egKey;
    }

    public String getVnMeaning() {
        return vnMeaning;
    }

    public void setArrKey(List<String> arrKey) {
        this.arrKey = arrKey;
    }

    public void setEgKey(String egKey) {
        this.egKey = egKey;
    }

    public void setVnMeaning(String vnMeaning) {
        this.vnMeaning = vnMeaning;
    }
}
