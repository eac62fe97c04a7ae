/*
 * Lists the topics from two parallel string arrays: display names and numeric ids. Each pair
 * becomes a BaseEntry, and all entries are shown through TopicAdapter. onCreateView registers two
 * broadcast receivers on the application context, and onDestroyView unregisters them.
 */
package com.elvetra.english.vocabulary.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvetra.english.vocabulary.R;
import com.elvetra.english.vocabulary.adapter.TopicAdapter;
import com.elvetra.english.vocabulary.entry.BaseEntry;

import java.util.ArrayList;

/**
 * @desc hien thi danh sach cac chu de
 */
public class HomeFragment extends Fragment {

	View rootView;
	ListView listView;

	BroadcastReceiver eventReceiver;
	BroadcastReceiver purchaseReceiver;
	
	/**
	 * Entries are appended in loadTopics and not cleared there.
	 */
	ArrayList entries = new ArrayList();
	
	ProgressBar progressBar;
	int classId = 13;
	TopicAdapter adapter;
	
	/**
	 * load danh sach cac chu de
	 */
	private void loadTopics(){
		
		String[] names = getResources().getStringArray(R.array.topic);
		// Each topic_id item must parse as an int, or parseInt throws NumberFormatException. The
		// id array must also be at least as long as the names array.
		String[] codes = getResources().getStringArray(R.array.topic_id);
		
		for (int i=0; i<names.length; i++) {
			BaseEntry topic = new BaseEntry();
			topic.setTitle(names[i]);
			topic.setId(Integer.parseInt(codes[i]));
			
			entries.add(topic);
		}
		
		// The list is built from resources in one pass, so the progress bar is hidden as soon as
		// the adapter is set.
		progressBar.setVisibility(View.GONE);
		adapter = new TopicAdapter(getActivity(), entries);
		listView.setAdapter(adapter);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		listView = (ListView) rootView.findViewById(R.id.list_view);
		
		TextView header = new TextView(getActivity());
		// The 5-pixel header and footer add spacing at the top and bottom of the list. They are
		// added before loadTopics sets the adapter.
		header.setHeight(5);
		listView.addHeaderView(header);
		
		TextView footer = new TextView(getActivity());
		footer.setHeight(5);
		listView.addFooterView(footer);
		
		
		loadTopics();
		
		eventReceiver = new EventReceiver(this);
		// Both receivers are registered on the application context, so they must be unregistered
		// on that same context.
		getActivity().getApplicationContext()
				.registerReceiver(eventReceiver, new IntentFilter("my-event"));
		
		purchaseReceiver = new PurchaseReceiver(this);
		getActivity().getApplicationContext()
				.registerReceiver(purchaseReceiver, new IntentFilter("purchase_update"));
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Each receiver is nulled after unregistering, so a later call skips it. Unregistering one
		// twice would throw IllegalArgumentException.
		if (eventReceiver != null) {
			getActivity().getApplicationContext().unregisterReceiver(eventReceiver);
			eventReceiver = null;
		}
		if (purchaseReceiver != null) {
			getActivity().getApplicationContext().unregisterReceiver(purchaseReceiver);
			purchaseReceiver = null;
		}
		super.onDestroyView();
	}

}
