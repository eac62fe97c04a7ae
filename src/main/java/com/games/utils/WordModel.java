/*
 * Holds one vocabulary entry: a key string, its paired meaning and the key split into tokens. It
 * also builds entry lists from two string-array resources paired by index.
 */
package com.games.utils;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WordModel implements Serializable
{
	protected static final long serialVersionUID = 1L;
	private String egKey;//Like 'bicycle'
	private String vnMeaning;//Like "Xe dap"
	private List<String> arrKey;//Like 'b','i','c','y','c','l','e'

	/**
	 * With a space in the input, the key splits into words with their case kept, so "ice cream"
	 * gives ["ice","cream"]. Otherwise it splits into lowercase characters, so "Bus" gives
	 * ["b","u","s"], with empty pieces dropped. A double space leaves an empty word in the list.
	 */
	public static List<String> getArrayEnglishKey(String eng) {

		List<String> list = new ArrayList<String>();

		//make to string list
		if (eng.contains(" ")) {
			for (String s : eng.split(" ")) {
				list.add(s);
			}
		}else {
			for (String s : eng.split("")) {
				if(!s.isEmpty()) list.add(s.toLowerCase());
			}
		}
		return list;
	}
	/**
	 * 1 danh sach tu tieng anh
	 * 2 danh sach tu tieng viet
	 * lấy theo thứ tự index
	 * index == index
	 */
	public static List<WordModel> initFakeWordData(Context context){
		// One entry is made per item of arrEnKhau, and arrVnKhau supplies the meaning at the same
		// index. A shorter arrVnKhau throws ArrayIndexOutOfBoundsException, and both arrays are
		// read again on each pass.
		List<WordModel> list = new ArrayList<WordModel>();

		String[] arrEka = context.getResources().getStringArray(R.array.arrEnKhau);

		for (int i=0; i < arrEka.length; i++){
			String[] arrVka = context.getResources().getStringArray(R.array.arrVnKhau);
			String[] arrEka2 = context.getResources().getStringArray(R.array.arrEnKhau);

			WordModel wm = new WordModel();
			wm.setEgKey(arrEka2[i]);
			wm.setVnMeaning(arrVka[i]);
			wm.setArrKey(getArrayEnglishKey(arrEka2[i]));
			list.add(wm);
		}

		return list;
	}
	/**
	 * Follows the same index pairing, with arrOKhau as the keys and arrPictures as the meanings.
	 */
	public static List<WordModel> initFakeWrongWordData(Context context){
		List<WordModel> list = new ArrayList<WordModel>();

		String[] arrOKhau = context.getResources().getStringArray(R.array.arrOKhau);

		for (int i=0; i < arrOKhau.length; i++){
			String[] arrPictures = context.getResources().getStringArray(R.array.arrPictures);
			String[] arrOKhau2 = context.getResources().getStringArray(R.array.arrOKhau);

			WordModel wm = new WordModel();
			wm.setEgKey(arrOKhau2[i]);
			wm.setVnMeaning(arrPictures[i]);
			wm.setArrKey(getArrayEnglishKey(arrOKhau2[i]));
			list.add(wm);
		}

		return list;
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
