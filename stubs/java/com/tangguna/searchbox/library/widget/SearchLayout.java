// Stand-in for the tangguna SearchLayout: a search field (id android.R.id.edit), its history and the hot terms, built in code.
package com.tangguna.searchbox.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tangguna.searchbox.library.callback.onSearchCallBackListener;

import java.util.ArrayList;
import java.util.List;

public class SearchLayout extends LinearLayout {
    private final EditText edit;
    private final LinearLayout historyView;
    private final LinearLayout hotView;
    private final ArrayList<String> history = new ArrayList<>();
    private onSearchCallBackListener listener;

    public SearchLayout(Context context) {
        this(context, null);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(item("返回", new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.Back();
            }
        }));
        edit = new EditText(context);
        edit.setId(android.R.id.edit);
        edit.setHint("请输入搜索内容");
        edit.setSingleLine(true);
        edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(edit.getText().toString());
                return true;
            }
        });
        bar.addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(item("搜索", new OnClickListener() {
            @Override
            public void onClick(View v) {
                search(edit.getText().toString());
            }
        }));
        addView(bar);
        LinearLayout head = new LinearLayout(context);
        head.addView(item("搜索历史", null), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        head.addView(item("清除", new OnClickListener() {
            @Override
            public void onClick(View v) {
                history.clear();
                show(historyView, history);
                listener.ClearOldData();
            }
        }));
        addView(head);
        historyView = new LinearLayout(context);
        historyView.setOrientation(VERTICAL);
        addView(historyView);
        addView(item("热门搜索", null));
        hotView = new LinearLayout(context);
        hotView.setOrientation(VERTICAL);
        addView(hotView);
    }

    public void initData(List<String> olddatalist, List<String> hotdata, onSearchCallBackListener listener, int style) {
        this.listener = listener;
        history.clear();
        history.addAll(olddatalist);
        show(historyView, history);
        show(hotView, hotdata);
    }

    private void search(String text) {
        text = text.trim();
        if (text.isEmpty()) {
            return;
        }
        history.remove(text);
        history.add(0, text);
        show(historyView, history);
        listener.SaveOldData(history);
        listener.Search(text);
    }

    private void show(LinearLayout list, List<String> terms) {
        list.removeAllViews();
        for (final String term : terms) {
            list.addView(item(term, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(term);
                }
            }));
        }
    }

    private TextView item(String text, OnClickListener click) {
        TextView view = new TextView(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        if (click != null) {
            view.setOnClickListener(click);
        }
        return view;
    }
}
