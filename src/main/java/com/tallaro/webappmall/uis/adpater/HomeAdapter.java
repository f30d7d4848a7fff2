/*
 * Drives the home RecyclerView as four header rows built in code, followed by the rows of a nested
 * HomeRecomdAdapter. This adapter creates and binds that adapter's holders itself, shifting the
 * position by four. The caller feeds data through the setters and then refreshes the list. The
 * banner and hot rows keep their inner adapters across rebinds while their data is unchanged.
 * Search, channel and chip clicks start activities directly, while the JD/Taobao cells report to
 * OnItemClickListener.
 */
package com.tallaro.webappmall.uis.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.tallaro.webappmall.uis.activity.MiaoShaActivity;
import com.tallaro.webappmall.uis.activity.PinDaoActivity;
import com.tallaro.webappmall.uis.activity.PindaoTabActivity;
import com.tallaro.webappmall.uis.activity.SearchActivity;
import com.tallaro.webappmall.uis.activity.SearchClassActivity;
import com.tallaro.webappmall.uis.activity.ZhuanLianActivity;
import com.tallaro.webappmall.uis.base.CirclePageIndicator;
import com.tallaro.webappmall.uis.base.model.HomeBottom;
import com.tallaro.webappmall.uis.base.model.HomeTop;
import com.tallaro.webappmall.utils.Preference;

import java.util.List;

/**
 * Home feed. Row 0 the banner, row 1 the search box, channel entries and category chips, row 2
 * the JD / Taobao switch (reported as 6 / 7 through OnItemClickListener), row 3 the hot row, then
 * one row per recommended product (drawn by HomeRecomdAdapter).
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types equal the row positions 0 to 3, so getItemViewType can return the position
     * itself; ITEM is also the number of header rows.
     */
    private static final int BANNER = 0, ENTRY = 1, SWITCH = 2, HOT = 3, ITEM = 4;
    /** Channel entries: label and PINGDAO_TYPE; "" is the link converter. */
    private static final String[][] ENTRIES = {{"特价9.9", "1"}, {"超级惠购", "2"}, {"京东配送", "3"}, {"大牌专区", "4"},
            {"高佣专区", "5"}, {"限时秒杀", "6"}, {"每日拼购", "7"}, {"一键转链", ""}};

    private Context context;
    private Activity activity;
    private OnItemClickListener listener;
    private List<HomeTop.DataBean.RotationChartListBean> loopList;
    private List<HomeTop.DataBean.ScreeningListBean> screeningList;
    /**
     * Replaced by a new instance on each setJDHotPro call; the hot row swaps it in on its next
     * bind.
     */
    private HomeTuijianAdapter hotAdapter;
    /**
     * Null until setJdYou is called; while null the list has only the four header rows.
     */
    private HomeRecomdAdapter recomdAdapter;
    /**
     * Last list given to setJdYou, compared by reference to decide whether recomdAdapter must be
     * rebuilt.
     */
    private List<HomeBottom.DataBean.ListBean> youList;

    public HomeAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setLoopList(List<HomeTop.DataBean.RotationChartListBean> loopList) {
        this.loopList = loopList;
    }

    public void setScreeningList(List<HomeTop.DataBean.ScreeningListBean> screeningList) {
        this.screeningList = screeningList;
    }

    public void setJDHotPro(List<HomeTop.DataBean.ListBean> list) {
        // Only builds the adapter; the new data shows once the caller refreshes and the hot row
        // rebinds.
        hotAdapter = new HomeTuijianAdapter(context, activity, list);
    }

    public void setJdYou(List<HomeBottom.DataBean.ListBean> list) {
        // Compared by identity: the same list object keeps the existing adapter, while a different
        // list builds a new one even if its content is equal.
        if (recomdAdapter == null || youList != list) {
            recomdAdapter = new HomeRecomdAdapter(context, activity, list);
        }
        youList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 2 gives SWITCH, and positions 4 and 57 both give ITEM.
        return position < ITEM ? position : ITEM;
    }

    @Override
    public int getItemCount() {
        // Four header rows plus the inner adapter's rows; an inner count of 20 gives 24.
        return ITEM + (recomdAdapter == null ? 0 : recomdAdapter.getItemCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context c = parent.getContext();
        View view;
        switch (viewType) {
            case BANNER:
                FrameLayout frame = new FrameLayout(c);
                // Fixed 150 dp banner; the pager fills it and the 20 dp dot indicator overlays its
                // bottom edge.
                frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(150)));
                frame.addView(new AutoScrollViewPager(c), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                frame.addView(new CirclePageIndicator(c), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(20), Gravity.BOTTOM));
                view = frame;
                break;
            case ENTRY:
                view = entries(c);
                break;
            case SWITCH:
                LinearLayout row = row(c);
                // 6 and 7 are the codes reported to the listener for JD and Taobao;
                // onBindViewHolder sets the highlight colour.
                row.addView(cell(c, "京东", 6));
                row.addView(cell(c, "淘宝", 7));
                view = row;
                break;
            case HOT:
                RecyclerView hot = new RecyclerView(c);
                // Horizontal nested list. Its adapter is attached in onBindViewHolder because
                // hotAdapter can change after this holder exists.
                hot.setLayoutManager(new LinearLayoutManager(c, LinearLayoutManager.HORIZONTAL, false));
                hot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view = hot;
                break;
            default:
                // Recommended rows use the inner adapter's own holders, created with view type
                // ITEM (4), which it receives unchanged.
                return recomdAdapter.onCreateViewHolder(parent, viewType);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case BANNER:
                FrameLayout frame = (FrameLayout) holder.itemView;
                AutoScrollViewPager pager = (AutoScrollViewPager) frame.getChildAt(0);
                // The tag holds the list the pager was last given. The same list object with an
                // adapter already present skips rebinding, so scrolling the banner back into view
                // does not rebuild the pager.
                if (pager.getTag() == loopList && pager.getAdapter() != null) break;
                pager.setTag(loopList);
                pager.setAdapter(new ImageHomeAdapter(context, activity, loopList));
                ((CirclePageIndicator) frame.getChildAt(1)).setViewPager(pager);
                // Auto-scroll interval in milliseconds: 4000 means a new image every 4 seconds.
                pager.setInterval(4000);
                pager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
                break;
            case SWITCH:
                // Any stored value other than "taobao", including none, highlights JD.
                boolean taobao = "taobao".equals(Preference.getStringValue("tab_jd_tb"));
                ViewGroup row = (ViewGroup) holder.itemView;
                ((TextView) row.getChildAt(0)).setTextColor(taobao ? Color.GRAY : Color.parseColor("#FF5000"));
                ((TextView) row.getChildAt(1)).setTextColor(taobao ? Color.parseColor("#FF5000") : Color.GRAY);
                break;
            case HOT:
                RecyclerView hot = (RecyclerView) holder.itemView;
                // A different instance, such as one from a later setJDHotPro, is attached, while
                // the same instance is only told to redraw. A null hotAdapter leaves the row
                // without an adapter.
                if (hot.getAdapter() != hotAdapter) hot.setAdapter(hotAdapter);
                else if (hotAdapter != null) hotAdapter.notifyDataSetChanged();
                break;
            case ITEM:
                // Shift past the four header rows: list position 4 becomes inner position 0.
                recomdAdapter.onBindViewHolder(holder, position - ITEM);
                break;
        }
    }

    /**
     * Builds row 1 once per holder: a full-width search label, the eight ENTRIES in rows of four,
     * then the category chips in rows of three. Chips are read from screeningList when the holder
     * is created, and onBindViewHolder never touches this row. A later setScreeningList therefore
     * appears only in a newly created holder.
     */
    private View entries(Context c) {
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView search = cell(c, "搜索商品", -1);
        search.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, SearchActivity.class));
            }
        });
        box.addView(search);
        LinearLayout row = null;
        for (int i = 0; i < ENTRIES.length; i++) {
            // A new row every fourth entry; 8 entries make two full rows, and row is non-null from
            // i = 0 onward.
            if (i % 4 == 0) {
                row = row(c);
                box.addView(row);
            }
            TextView cell = cell(c, ENTRIES[i][0], -1);
            final String name = ENTRIES[i][0];
            final String type = ENTRIES[i][1];
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChannel(name, type);
                }
            });
            row.addView(cell);
        }
        for (int i = 0; screeningList != null && i < screeningList.size(); i++) {
            // Chips start their own rows, three per row; 7 chips give rows of 3, 3 and 1.
            if (i % 3 == 0) {
                row = row(c);
                box.addView(row);
            }
            final HomeTop.DataBean.ScreeningListBean chip = screeningList.get(i);
            TextView cell = cell(c, chip.getIdName(), -1);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SearchClassActivity.class);
                    intent.putExtra("CLASS_ORDER_ID", chip.getOrderById());
                    intent.putExtra("CLASS_CID2", chip.getId());
                    intent.putExtra("CLASS_NAME", chip.getIdName());
                    activity.startActivity(intent);
                }
            });
            row.addView(cell);
        }
        return box;
    }

    private void openChannel(String name, String type) {
        Intent intent;
        // "" opens the link converter, "6" the flash-sale screen, "1" and "3" PinDaoActivity, and
        // every other type PindaoTabActivity.
        switch (type) {
            case "":
                intent = new Intent(activity, ZhuanLianActivity.class);
                break;
            case "6":
                intent = new Intent(activity, MiaoShaActivity.class);
                break;
            case "1":
            case "3":
                intent = new Intent(activity, PinDaoActivity.class);
                // Empty MIAOSHA_TIME here, whereas the tab screens get the entry's label in it.
                intent.putExtra("MIAOSHA_TIME", "");
                break;
            default:
                // Picks the preference key whose stored value becomes the tab screen's id. "2",
                // "4" and "5" have their own keys, and any other type reaching here, that is "7",
                // falls to TAOBAOMRPG.
                String tbKey = type.equals("2") ? "TAOBAOCJHG" : type.equals("4") ? "TAOBAODPZQ" : type.equals("5") ? "TAOBAOGYZQ" : "TAOBAOMRPG";
                intent = new Intent(activity, PindaoTabActivity.class);
                intent.putExtra("MIAOSHA_TIME", name);
                intent.putExtra("PINGDAO_TYPE_TAOBAOID", Preference.getStringValue(tbKey));
        }
        // Every branch also gets the type and an image URL built from it; for example, type "5"
        // gives a path ending in /pindao/5.png.
        intent.putExtra("PINGDAO_TYPE", type);
        intent.putExtra("PINDAO_IMG", "http://mall.example/static/images/pindao/" + type + ".png");
        activity.startActivity(intent);
    }

    private LinearLayout row(Context c) {
        LinearLayout row = new LinearLayout(c);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** A centred label sharing its row equally; code >= 0 is reported to the listener on click. */
    private TextView cell(Context c, String text, final int code) {
        TextView cell = new TextView(c);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, dp(10), 0, dp(10));
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Negative codes (search box, entries, chips) install no listener here; their callers
        // attach their own.
        if (code >= 0) {
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a listener set after the row was built still receives
                    // the code.
                    if (listener != null) listener.onItemClick(code);
                }
            });
        }
        return cell;
    }

    private int dp(int value) {
        // Converts dp to pixels, truncating; 10 dp at density 2.75 gives 27 px.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
