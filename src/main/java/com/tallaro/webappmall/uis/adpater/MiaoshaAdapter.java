/*
 * Drives a RecyclerView in which each row runs its own countdown in a title TextView. Binding a
 * row cancels the timer left on its holder, starts a fresh one and records it in countDownMap.
 * cancelAllTimers walks that map to stop every recorded timer.
 */
package com.tallaro.webappmall.uis.adpater;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallaro.webappmall.R;
import com.tallaro.webappmall.base.App;
import com.tallaro.webappmall.entity.PinDaoEntity;
import com.vise.log.ViseLog;

import java.util.List;

public class MiaoshaAdapter extends RecyclerView.Adapter<MiaoshaAdapter.ViewHolder> {

    private List<PinDaoEntity.DataBean.ListBean> mListBeans;
    private Context context;
    /**
     * Keyed by the title view's hash code, so rebinding the same holder overwrites its entry with
     * the new timer.
     */
    private SparseArray<CountDownTimer> countDownMap;


    /**
     * Returns quietly if the map was never made; entries are cancelled but not removed, so calling
     * this again only cancels them again.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        ViseLog.d("size :  " + countDownMap.size());
        int size = countDownMap.size();
        for (int i = 0; i < size; i++) {
            int key = countDownMap.keyAt(i);
            CountDownTimer timer = countDownMap.get(key);
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(App.mContext()).inflate(R.layout.item_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Without this cancel, a recycled holder's old timer would keep writing into the same
        // TextView alongside the new one.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        // Runs 100000 ms with a tick every 1000 ms, so the text counts whole seconds down from
        // about 100 and shows 00:00:00 when the timer finishes.
        holder.countDownTimer = new CountDownTimer(100000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                holder.tvTitle.setText((millisUntilFinished / 1000) + "???");
            }

            @Override
            public void onFinish() {
                holder.tvTitle.setText("00:00:00");
            }
        };
        holder.countDownTimer.start();
        countDownMap.put(holder.tvTitle.hashCode(), holder.countDownTimer);
    }


    @Override
    public int getItemCount() {
        if (mListBeans == null || mListBeans.isEmpty()) {
            return 50;
        } else {
            return mListBeans.size();
        }
    }

    public MiaoshaAdapter(List<PinDaoEntity.DataBean.ListBean> listBeans, Context context) {
        mListBeans = listBeans;
        this.context = context;
        countDownMap = new SparseArray<>();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        public CountDownTimer countDownTimer;

        public ViewHolder(View view) {
            super(view);
            // Looked up once per holder, so later binds reuse the view without searching again.
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
        }
    }

}
