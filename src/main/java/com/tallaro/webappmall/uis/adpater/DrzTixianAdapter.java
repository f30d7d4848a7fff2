/*
 * Lists withdrawal records in a RecyclerView, each row a plain TextView built in code.
 * onBindViewHolder fills the row with the amount, creation date and state of list.get(position),
 * and a null list shows no rows.
 */
package com.tallaro.webappmall.uis.adpater;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallaro.webappmall.entity.RecordTixianEntity;

import java.util.List;

/**
 * Withdrawal records, one line each: amount, date and state of the request.
 */
public class DrzTixianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RecordTixianEntity.DataBean.ListBean> list;

    public DrzTixianAdapter(List<RecordTixianEntity.DataBean.ListBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 12 dp of padding converted to pixels; at density 2.0 this is 24 px.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Anonymous subclass because RecyclerView.ViewHolder is abstract; it only holds the
        // TextView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only reached when getItemCount was positive, so list is non-null here.
        RecordTixianEntity.DataBean.ListBean item = list.get(position);
        ((TextView) holder.itemView).setText(String.format("提现￥%s    %s    %s", item.getMoney(), item.getCreateDate(), item.getState()));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
