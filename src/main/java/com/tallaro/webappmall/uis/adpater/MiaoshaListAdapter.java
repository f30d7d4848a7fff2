/*
 * Fills a list of flash-sale products, with each row showing item data and a live countdown to the
 * item's getSkillEndTime value. Rows are inflated from the resource id given to the constructor
 * and reused through a tagged ViewHolder, and each new holder is also kept in holders. Every
 * getView starts a fresh CountDownTimer on the holder, after cancelling the previous one when the
 * row is reused. That leaves at most one running timer per row until cancelTimers stops them all.
 */
package com.tallaro.webappmall.uis.adpater;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.PinDaoEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.arvin.afbaselibrary.utils.AFGlideUtil;

public class MiaoshaListAdapter extends ArrayAdapter<PinDaoEntity.DataBean.ListBean> {
    /**
     * The layout inflated for each new row; the same id is also passed to ArrayAdapter's
     * constructor.
     */
    private final int resourceId;
    // every row this adapter inflated, so that the screen can stop their countdowns when it goes
    private final List<ViewHolder> holders = new ArrayList<>();

    public MiaoshaListAdapter(Context context, int textViewResourceId,
                              List<PinDaoEntity.DataBean.ListBean> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        PinDaoEntity.DataBean.ListBean listBean = getItem(position);
        // Holders are added to holders only here, when a row is first inflated, so the list grows
        // with the number of distinct row views, not with the item count.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_home = (ImageView) convertView.findViewById(R.id.iv_home);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_price_new = (TextView) convertView.findViewById(R.id.tv_price_new);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_tuiguang = (TextView) convertView.findViewById(R.id.tv_tuiguang);
            holder.tv_shengji = (TextView) convertView.findViewById(R.id.shengji);
            holder.tv_miaosha_time = (TextView) convertView.findViewById(R.id.tv_miaosha_time);
            holder.pingtai = (TextView) convertView.findViewById(R.id.recomend_pingtai);
            convertView.setTag(holder);
            holders.add(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // a recycled row stops the countdown of the item it showed before
            holder.timer.cancel();
        }
        // The row counts down to the end of the item it shows now.
        long endTime = listBean.getSkillEndTime();
        // This is zero or negative once the end time has passed; CountDownTimer then calls
        // onFinish at once and the row shows 已结束.
        long millisLeft = endTime - System.currentTimeMillis();
        final ViewHolder h = holder;
        holder.timer = new CountDownTimer(millisLeft, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Formatting the remaining millis as a date in GMT turns them into a clock-style
                // duration, e.g. 3723004 ms shows as 01:02:03:004.
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss:SSS", Locale.CHINA);
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                String hms = formatter.format(new Date(millisUntilFinished));
                h.tv_miaosha_time.setText("距结束：" + hms);
            }

            @Override
            public void onFinish() {
                h.tv_miaosha_time.setText("已结束");
            }
        }.start();
        AFGlideUtil.loadImage(listBean.getImageurl(), holder.iv_home);
        holder.tv_title.setText("　　" + listBean.getSkuName());
        holder.pingtai.setText("京东");
        holder.tv_price.setText("京东价：￥" + listBean.getPcPrice());
        holder.tv_price_new.setText("内购价：￥" + listBean.getPrice());
        holder.tv_count.setText("已售" + listBean.getSaleNum() + "件");
        // The commission is shown with two decimals, e.g. 3.456 shows as 推广赚￥3.46, while the other
        // prices are appended in their default string form.
        holder.tv_tuiguang.setText(String.format("推广赚￥%.2f", listBean.getCommissionMoney()));
        holder.tv_shengji.setText("  " + listBean.getRemarksApp() + "  ");
        return convertView;
    }

    /** Stops the countdown of every row, for the screen whose list goes. */
    public void cancelTimers() {
        // Covers every holder ever created, including rows now scrolled off; cancelling a timer
        // that has already finished has no effect.
        for (ViewHolder holder : holders) {
            holder.timer.cancel();
        }
    }

    class ViewHolder {
        TextView tv_title;
        ImageView iv_home;
        TextView tv_price_new;
        TextView tv_price;
        TextView tv_count;
        TextView tv_tuiguang;
        TextView tv_shengji;
        TextView tv_miaosha_time;
        TextView pingtai;
        /**
         * The countdown for the item this row currently shows, replaced on every getView.
         */
        CountDownTimer timer;
    }
}
