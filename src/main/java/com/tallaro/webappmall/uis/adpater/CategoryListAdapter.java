/*
 * Lays out three fixed header rows followed by product rows, which are handed to a
 * SlideListAdapter with the position shifted by ITEM. Each header click updates this adapter's
 * state (selectedCid, platform, or sortFlag and sortIndex), redraws only that row with
 * notifyItemChanged, and reports the choice to the listener. New products reach the adapter only
 * through setList; until it is first called, getItemCount counts just the three headers, and the
 * caller must notify after setting a new list.
 */
package com.tallaro.webappmall.uis.adpater;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.SlideEntity;

import java.util.List;

/**
 * Category page. Row 0 the sub-category chips, row 1 the JD / Taobao switch, row 2 the sort
 * header (sales XL, price SHJ, commission YJ; index "1" then "2" on a second tap), then one row
 * per product (drawn by SlideListAdapter).
 */
public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each header's view type equals its position, and ITEM (3) doubles as the number of header
     * rows ahead of the products.
     */
    private static final int CHIPS = 0, SWITCH = 1, SORT = 2, ITEM = 3;
    private static final String[] SORT_FLAGS = {"XL", "SHJ", "YJ"};

    private Context context;
    private Activity activity;
    private OnItemClickListener listener;
    private List<SlideEntity.DataBean.ScreeningCid2NameListBean> chips;
    private List<SlideEntity.DataBean.ListBean> list;
    private SlideListAdapter slideAdapter;
    private String selectedCid;
    /**
     * "0" is the first platform; the switch row highlights the label whose index string matches.
     */
    private String platform = "0";
    private String sortFlag;
    /**
     * sortFlag starts null, so no column shows a direction arrow and the first tap on any column
     * yields index "1".
     */
    private String sortIndex = "2";

    public CategoryListAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public interface OnItemClickListener {
        void onItemClick(String name, String cid);

        void onTypeClick(String tabJdTb);

        void onOrderClick(String flag, String index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setScreeningCid2NameList(List<SlideEntity.DataBean.ScreeningCid2NameListBean> chips) {
        this.chips = chips;
    }

    public void setList(List<SlideEntity.DataBean.ListBean> list) {
        // A new SlideListAdapter is made only when a different list object arrives. Passing the
        // same list again keeps the old one, but the current platform is pushed to it on every
        // call.
        if (slideAdapter == null || this.list != list) {
            slideAdapter = new SlideListAdapter(context, activity, list);
        }
        slideAdapter.setPlatform(platform);
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 map to their own header types; 3 and above are ITEM. Position 5,
        // for example, is ITEM and becomes product 2 at bind time.
        return position < ITEM ? position : ITEM;
    }

    @Override
    public int getItemCount() {
        // For example, 10 products give 13 rows; with no slideAdapter yet there are 3.
        return ITEM + (slideAdapter == null ? 0 : slideAdapter.getItemCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context c = parent.getContext();
        View view;
        switch (viewType) {
            case CHIPS:
                // A horizontal scroller around an empty LinearLayout; the chips are added at bind
                // time, because the list can change between binds.
                HorizontalScrollView scroll = new HorizontalScrollView(c);
                scroll.addView(new LinearLayout(c));
                view = scroll;
                break;
            case SWITCH:
                LinearLayout row = new LinearLayout(c);
                String[] names = {"京东", "淘宝"};
                for (int i = 0; i < 2; i++) {
                    // Each label captures its own type string, "0" or "1", for its click handler.
                    final String type = String.valueOf(i);
                    row.addView(label(c, names[i], new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            platform = type;
                            // Only the switch row is redrawn here; product rows get the new
                            // platform on the next setList.
                            notifyItemChanged(SWITCH);
                            if (listener != null) listener.onTypeClick(type);
                        }
                    }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
                view = row;
                break;
            case SORT:
                view = LayoutInflater.from(c).inflate(R.layout.item_tab_order, parent, false);
                int[] ids = {R.id.tab_xl, R.id.tab_price, R.id.tab_yj};
                for (int i = 0; i < 3; i++) {
                    final String flag = SORT_FLAGS[i];
                    view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping XL first gives "1", tapping XL again gives "2", and a third
                            // tap gives "1" again. Switching to SHJ always restarts at "1".
                            sortIndex = flag.equals(sortFlag) && sortIndex.equals("1") ? "2" : "1";
                            sortFlag = flag;
                            notifyItemChanged(SORT);
                            if (listener != null) listener.onOrderClick(sortFlag, sortIndex);
                        }
                    });
                }
                break;
            default:
                // Product rows use slideAdapter's holders, created with view type ITEM.
                return slideAdapter.onCreateViewHolder(parent, viewType);
        }
        // Header rows fill the width of the list, with height from their content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case CHIPS:
                LinearLayout box = (LinearLayout) ((ViewGroup) holder.itemView).getChildAt(0);
                // The row can be reused, so old chips are removed before the current ones are
                // added.
                box.removeAllViews();
                if (chips == null) break;
                for (final SlideEntity.DataBean.ScreeningCid2NameListBean chip : chips) {
                    TextView label = label(box.getContext(), chip.getCid2Name(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedCid = chip.getCid2();
                            notifyItemChanged(CHIPS);
                            if (listener != null) listener.onItemClick(chip.getCid2Name(), chip.getCid2());
                        }
                    });
                    // Only the chip whose cid2 equals selectedCid is highlighted; while
                    // selectedCid is null, every chip is dark gray.
                    label.setTextColor(chip.getCid2().equals(selectedCid) ? Color.parseColor("#FF5000") : Color.DKGRAY);
                    box.addView(label);
                }
                break;
            case SWITCH:
                ViewGroup row = (ViewGroup) holder.itemView;
                for (int i = 0; i < 2; i++) {
                    ((TextView) row.getChildAt(i)).setTextColor(platform.equals(String.valueOf(i)) ? Color.parseColor("#FF5000") : Color.DKGRAY);
                }
                break;
            case SORT:
                int[] ids = {R.id.tab_xl, R.id.tab_price, R.id.tab_yj};
                for (int i = 0; i < 3; i++) {
                    // Unselected columns show the neutral icon; the selected column shows up for
                    // index "1" and down otherwise.
                    int res = !SORT_FLAGS[i].equals(sortFlag) ? R.drawable.paixu_no : sortIndex.equals("1") ? R.drawable.paixu_up : R.drawable.paixu_down;
                    Drawable arrow = context.getResources().getDrawable(res);
                    // setCompoundDrawables draws with the drawable's own bounds, so the bounds are
                    // set to its minimum size first.
                    arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                    ((TextView) holder.itemView.findViewById(ids[i])).setCompoundDrawables(null, null, arrow, null);
                }
                break;
            default:
                // Removes the header offset: list position 3 is product 0.
                slideAdapter.onBindViewHolder(holder, position - ITEM);
        }
    }

    private TextView label(Context c, String text, View.OnClickListener click) {
        TextView label = new TextView(c);
        // 10 dp converted to pixels; at a density of 2.0 this gives 20 px on every side.
        int pad = (int) (10 * c.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        label.setGravity(Gravity.CENTER);
        label.setText(text);
        label.setOnClickListener(click);
        return label;
    }
}
