/*
 * Abstract base for a search popup. onCreate inflates the finder layout and connects the close
 * button, the result list, and the search field's editor action and text changes to listener
 * objects built with this activity, then focuses the field. Subclasses implement performSearch,
 * searchEntries and onEntrySelected. resultAdapter is left for them to assign, since this class
 * never sets it.
 */
package com.libs;

import app.game.ClickHandler;

import app.listener.ModeTextWatcher;

import review.WordListAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import app.settings.HistoryItemClickListener;

import app.listener.SearchEditorActionListener;

import com.libs.entry.GameWordEntry;

import java.util.ArrayList;

/**
 * Base popup activity for searching words
 */
public abstract class BasePopupSearchActivity extends Activity {

	public ImageView closeButton;
	public EditText searchInput;
	public ListView resultList;
	public WordListAdapter resultAdapter;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.lib_ui_finder);

		this.closeButton = this.findViewById(R.id.btnClose);
		this.searchInput = this.findViewById(R.id.edit_word);
		this.resultList = this.findViewById(R.id.list_word);

		// set result list click listener
		this.resultList.setOnItemClickListener(new HistoryItemClickListener(this, 1));
		this.closeButton.setOnClickListener(new ClickHandler(this, 10));
		this.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		this.searchInput.addTextChangedListener(new ModeTextWatcher(this, 0));
		// Focus is requested only after every listener is attached, so the text watcher is in
		// place before typing starts.
		this.searchInput.requestFocus();
	}

	/**
	 * Search field change handler
	 */
	public abstract void performSearch(String searchText);

	/**
	 * Search entries with search text: pass search text in
	 */
	public abstract ArrayList searchEntries(String searchText);

	/**
	 * List word selected handler
	 */
	public abstract void onEntrySelected(GameWordEntry entry);

}
