/*
 * Base for search popups that builds the search layout and connects the result list, the clear
 * button and the text field to their listeners. Subclasses provide the query, the search action
 * and what happens when an entry is picked. onCreate must run before these are used, since the
 * listeners read the view fields it assigns.
 */
package com.elvetra.libs;

import adapter.SearchAdapter;
import adapter.BackClickListener;

import list.ItemClickListener;

import ui.SearchTextWatcher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvetra.libs.entry.GameWordEntry;

import java.util.ArrayList;

import listener.EditorActionListener;

public abstract class BasePopupSearchActivity extends Activity {
	public EditText searchInput;
	public ListView resultList;
	public ImageView clearButton;
	public SearchAdapter resultAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_view);

		clearButton = (ImageView) findViewById(R.id.btn_clear);
		searchInput = (EditText) findViewById(R.id.edt_search);
		resultList = (ListView) findViewById(R.id.list_search);
		// The list, clear button and text watcher get selectors 10, 22 and 1.
		resultList.setOnItemClickListener(new ItemClickListener(this, 10));
		clearButton.setOnClickListener(new BackClickListener(this, 22));
		searchInput.setOnEditorActionListener(new EditorActionListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this,1));
		searchInput.requestFocus();
	}

	/**
	 * Returns matches for the typed key as a raw list, for the subclass to fill.
	 */
	public abstract ArrayList queryEntries(String key);

	public abstract void onEntrySelected(GameWordEntry entry);

	public abstract void performSearch(String key);
}
