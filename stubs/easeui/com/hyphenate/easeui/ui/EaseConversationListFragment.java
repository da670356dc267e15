/*
 * Stand-in for the Hyphenate EaseUI library's EaseConversationListFragment, which can't be had
 * here: a support Fragment listing the chat conversations. The stand-in is joined to no chat
 * server, so its list always comes back empty and shows "暂无会话"; refresh() reloads it.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationListFragment extends Fragment {
    protected final List<String> conversationList = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds its views in code, where EaseUI's fragment inflates its own layout.
        FrameLayout root = new FrameLayout(getActivity());
        ListView listView = new ListView(getActivity());
        TextView empty = new TextView(getActivity());
        empty.setText("暂无会话");
        empty.setGravity(Gravity.CENTER);
        root.addView(listView);
        root.addView(empty);
        listView.setEmptyView(empty);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, conversationList);
        listView.setAdapter(adapter);
        refresh();
        return root;
    }

    /** Reloads the conversations (none: there is no chat server behind the stand-in). */
    public void refresh() {
        conversationList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
