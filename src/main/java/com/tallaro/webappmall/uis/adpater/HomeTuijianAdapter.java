/*
 * Shows hot-deal products in a RecyclerView, one row per list item, and opens the detail screen
 * when a row is tapped. Each bind reads the shared preference tab_jd_tb to pick the image source
 * and platform label, and goToDetial reads it again to tag the intent. Before the intent is sent,
 * the tapped item is stored as JSON under the preference key xiangQing. The generated binding
 * fills in the row holder's views when the holder is built.
 */
package com.tallaro.webappmall.uis.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.uis.activity.DetailActivity;
import com.tallaro.webappmall.uis.base.model.HomeTop;
import com.tallaro.webappmall.uis.redefineView.OvalImageView;
import com.tallaro.webappmall.utils.GlideUtil;
import com.tallaro.webappmall.utils.Preference;
import com.vise.log.ViseLog;

import java.util.List;

class HomeTuijianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Held as passed in; getItemCount and every bind and click read it live by position.
     */
    private List<HomeTop.DataBean.ListBean> listBeans;

    public HomeTuijianAdapter(Context context, Activity activity, List<HomeTop.DataBean.ListBean> listBeans) {
        this.activity = activity;
        this.context = context;
        this.listBeans = listBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses this one layout and viewType is ignored, so every holder is a
        // JdHotHolder, which the cast in onBindViewHolder relies on.
        View view = inflater.inflate(R.layout.item_home_jdhot_rc, parent, false);
        return new JdHotHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        JdHotHolder jdHotHolder = (JdHotHolder) holder;
        String imageUrl = "";
        // For jingdong the image is a path appended to the fixed host, while taobao items carry a
        // full URL in imageurl.
        if (Preference.getStringValue("tab_jd_tb").equals("jingdong")) {
            imageUrl = "https://mall.example" + listBeans.get(position).getProductsHotImage();
            jdHotHolder.jdHPingtai.setText("京东");
        } else if (Preference.getStringValue("tab_jd_tb").equals("taobao")) {
            imageUrl = listBeans.get(position).getImageurl();
            jdHotHolder.jdHPingtai.setText("淘宝");
        } else {
            // For any other value imageUrl stays empty and the platform label keeps whatever the
            // recycled holder last showed.
            Preference.getStringValue("平台标识有误");
        }
        GlideUtil.load(activity, imageUrl, jdHotHolder.jdHHome);
        jdHotHolder.jdHTitle.setText(listBeans.get(position).getSkuName());
        // Amounts are shown with two decimals, e.g. a price of 12.5 shows as ￥12.50 and a discount
        // of 5 as "  券|￥5.00  ".
        jdHotHolder.jdHPrice.setText(String.format("￥%.2f", listBeans.get(position).getPrice()));
        jdHotHolder.jdHTuiguan.setText(String.format("￥%.2f", listBeans.get(position).getCommissionMoney()));
        jdHotHolder.jdHQuan.setText(String.format("  券|￥%.2f  ", listBeans.get(position).getDiscount()));
        jdHotHolder.jdHPrice_old.setText(String.format(" %.2f", listBeans.get(position).getWlPrice()));
        // OR-ing the strike-through flag into the current flags keeps the other flags and changes
        // nothing when a recycled row already has it.
        jdHotHolder.jdHPrice_old.setPaintFlags(jdHotHolder.jdHPrice_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 设置中划线
        // The listener is replaced on every bind and captures this bind's position, so a recycled
        // row opens the item it now shows.
        jdHotHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long skuId = listBeans.get(position).getSkuId();
                String link = listBeans.get(position).getLink();
                String jsonString = JSON.toJSONString(listBeans.get(position));
                ViseLog.v("点击传递爆款（淘宝） ：" + jsonString);
                // The full item travels through preferences, not the intent, and is written before
                // goToDetial starts the activity.
                Preference.setStringValue("xiangQing", jsonString);
                goToDetial(skuId, link);
            }
        });
    }

    /**
     * Sends the SKU id as the long extra skuID and the link as Link; class_tab_jd_tb is added only
     * for the two known platform values and is left out otherwise.
     */
    private void goToDetial(long skuId, String link) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("skuID", skuId);
        intent.putExtra("Link", link);
        if (Preference.getStringValue("tab_jd_tb").equals("jingdong")) {
            intent.putExtra("class_tab_jd_tb", "jingdong");
        } else if (Preference.getStringValue("tab_jd_tb").equals("taobao")) {
            intent.putExtra("class_tab_jd_tb", "taobao");
        }
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * The fields stay package-private so the generated _ViewBinding class can assign them;
     * ButterKnife.bind in the constructor runs that binding.
     */
    class JdHotHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.jdHotImg)
        OvalImageView jdHHome;
        @BindView(R.id.jdHot_title)
        TextView jdHTitle;
        @BindView(R.id.jdHot_price)
        TextView jdHPrice;
        @BindView(R.id.jdHot_price_old)
        TextView jdHPrice_old;
        @BindView(R.id.tv_tuijian_pingtai)
        TextView jdHPingtai;
        @BindView(R.id.tv_tuijian_quan)
        TextView jdHQuan;
        @BindView(R.id.jdHot_count)
        TextView jdHTuiguan;

        JdHotHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
