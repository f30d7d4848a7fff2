/*
 * Drives a four-row RecyclerView screen. Position 0 shows the user's avatar, name, phone, invite
 * code and commission; position 1 shows five ygsy values; position 2 holds five shortcuts;
 * position 3 holds seven tool rows. getItemViewType maps each position to a view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the first two rows
 * from MineEntity and stored preferences. Taps become integer codes sent to the
 * OnItemClickListener, except the invite text, which copies the code to the clipboard.
 */
package com.tallaro.webappmall.uis.adpater;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.MineEntity;
import com.tallaro.webappmall.utils.GlideUtil;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;

public class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives every tap code and stays null until setOnItemClickListener is called. The header
     * and shortcut holders check it for null, but the tool rows do not.
     */
    private OnItemClickListener listener;
    private Context context;
    /**
     * Assigned only in the constructor. Every bind and the invite-copy tap read it, so its data
     * and user parts must be non-null when rows are bound or tapped.
     */
    private MineEntity mineEntity;
    private LayoutInflater inflater;
    private Activity activity;

    public MineAdapter(Context context, Activity activity, MineEntity mineEntity) {
        this.context = context;
        this.activity = activity;
        this.mineEntity = mineEntity;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // viewType values come from getItemViewType: 0 to 2 pick the header, yugu and shouyi
        // layouts, and 3 falls to the default tools layout. Inflating with attachToRoot false
        // leaves adding the row to RecyclerView.
        switch (viewType){
            case 0:
                view = inflater.inflate(R.layout.item_mine_self_header,parent,false);
                return new MineHeaderHolder(view);
            case 1:
                view = inflater.inflate(R.layout.item_mine_self_yugu,parent,false);
                return new MineYuGuHolder(view);
            case 2:
                view = inflater.inflate(R.layout.item_mine_self_shouyi,parent,false);
                return new MineShouYiHolder(view);
            default:
                view = inflater.inflate(R.layout.item_mine_self_zhushou,parent,false);
                return new MineToolsHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Only the header and yugu rows carry data. The shouyi and tools rows show fixed layout
        // content and need only the listeners set up in their constructors.
        if (holder instanceof MineHeaderHolder){
            MineHeaderHolder mineHeaderHolder = (MineHeaderHolder)holder;
            // A non-empty stored headUrl is loaded as the avatar; otherwise a fixed default image
            // URL is loaded into the same ImageView.
            if (!Preference.getStringValue("headUrl").equals("")&&Preference.getStringValue("headUrl")!=null){
                GlideUtil.load(context,activity,Preference.getStringValue("headUrl"),mineHeaderHolder.imgHeader);
            }else {
                GlideUtil.load(context,activity,"https://images.example/avatar/default/132",mineHeaderHolder.imgHeader);
            }
            // Names longer than 10 characters are cut to their first 10 plus an ellipsis, so the
            // 12-character name "abcdefghijkl" shows as "abcdefghij...". A name of exactly 10
            // characters is shown whole.
            if (mineEntity.getData().getU().getWxName().length()>10){
                mineHeaderHolder.tvName.setText(String.format("%s...", mineEntity.getData().getU().getWxName().substring(0,10)));
            }else {
                mineHeaderHolder.tvName.setText(mineEntity.getData().getU().getWxName());
            }
            // The visible text wraps the invite code with a copy hint. The tap handler copies only
            // the raw code from mineEntity, not this label.
            mineHeaderHolder.invite.setText(String.format(" 邀请码:%s   复制 ", mineEntity.getData().getU().getInviteCode()));
            mineHeaderHolder.tvPhone.setText(mineEntity.getData().getU().getPhone());
            // The commission is appended after a yuan sign in its plain string form, with no
            // number formatting.
            mineHeaderHolder.tvYue.setText("￥"+mineEntity.getData().getCommission());
        } else if (holder instanceof MineYuGuHolder){
            MineYuGuHolder mineYuGuHolder = (MineYuGuHolder)holder;
            // Indexes 0 to 4 of ygsy feed the five fields in order, so the list needs at least
            // five entries or get throws IndexOutOfBoundsException.
            mineYuGuHolder.tvYuguMoney.setText(String.valueOf(mineEntity.getData().getYgsy().get(0)));
            mineYuGuHolder.tadaym.setText(String.valueOf(mineEntity.getData().getYgsy().get(1)));
            mineYuGuHolder.lastdaym.setText(String.valueOf(mineEntity.getData().getYgsy().get(2)));
            mineYuGuHolder.mouthm.setText(String.valueOf(mineEntity.getData().getYgsy().get(3)));
            mineYuGuHolder.lastmouthm.setText(String.valueOf(mineEntity.getData().getYgsy().get(4)));
        }
    }

    /**
     * 定义接口用来实现各种点击事件
     */
    public interface OnItemClickListener {
        /**
         * Codes sent in this class: 0 for btnset, 5 for tixian, 16 for bindwx, 1 to 4 and 15 from
         * the shouyi row, and 8 to 14 from the tools row.
         */
        void onItemClick(int code);
    }

    /**
     * 方法，提供set方法设置监听，让外部在调用mAdapter.setOnItemClickListener时可以设置自己的点击方法
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener. Holders read the field at tap time, so a listener set
        // after rows exist still receives their taps.
        this.listener = listener;
    }

    private void Clipboard(String text) {
        // Puts the text on the system clipboard as a plain-text clip labelled "Label", replacing
        // the current primary clip.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 4 whatever mineEntity holds, one row per view type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The first three positions each get their own view type, and every later position maps to
        // 3. With getItemCount at 4, only position 3 reaches that case.
        if (position==0) return 0;
        if (position==1) return 1;
        if (position==2) return 2;
        return 3;
    }

    /**
     * The holder is inner rather than static, so its click handlers can reach the adapter's
     * listener, mineEntity and Clipboard.
     */
    class MineHeaderHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.headerImg)
        ImageView imgHeader;
        @BindView(R.id.nameText)
        TextView tvName;
        @BindView(R.id.phoneText)
        TextView tvPhone;
        @BindView(R.id.yueText)
        TextView tvYue;
        @BindView(R.id.btnset)
        Button btnset;
        @BindView(R.id.jinvite)
        TextView invite;
        @BindView(R.id.drztianxian)
        TextView tixian;
        @BindView(R.id.bindwx)
        TextView bindwx;

        MineHeaderHolder(View view) {
            super(view);
            // Binding has to come before the setOnClickListener calls below, because binding is
            // what fills these fields.
            ButterKnife.bind(this, view);
            btnset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null){
                        listener.onItemClick(0);
                    }
                }
            });
            invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the current invite code and confirms with a short toast. No listener
                    // code is sent for this tap.
                    Clipboard(mineEntity.getData().getU().getInviteCode());
                    PrompUtils.showShortToast("已复制邀请码");
                }
            });
            tixian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null){
                        listener.onItemClick(5);
                    }

                }
            });
            // The unionId check runs once, when the holder is created, not on each bind. With no
            // stored unionId the bindwx view sends code 16; otherwise it is hidden. A holder keeps
            // that state until RecyclerView creates a new one.
            if (Preference.getStringValue("unionId")==null||Preference.getStringValue("unionId").equals("")){
                bindwx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener!=null){
                            listener.onItemClick(16);
                        }
                    }
                });
            }else {
                bindwx.setVisibility(View.GONE);
            }
        }
    }

    class MineYuGuHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tvYuguMoney)
        TextView tvYuguMoney;
        @BindView(R.id.tadaym)
        TextView tadaym;
        @BindView(R.id.lastdaym)
        TextView lastdaym;
        @BindView(R.id.mouthm)
        TextView mouthm;
        @BindView(R.id.lastmouthm)
        TextView lastmouthm;

        MineYuGuHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class MineShouYiHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_shouyi)
        TextView shouyi;
        @BindView(R.id.tv_dingdan)
        TextView dingdan;
        @BindView(R.id.tv_fensi)
        TextView fensi;
        @BindView(R.id.tv_yaoqing)
        TextView yaoqing;
        @BindView(R.id.self_guanzhu)
        ImageView guanzhuImg;

        MineShouYiHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Each shortcut sends its own code: 1 to 4 for the four text views and 15 for
            // guanzhuImg. Each does nothing when no listener is set.
            shouyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null) listener.onItemClick(1);
                }
            });
            dingdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null) listener.onItemClick(2);
                }
            });
            fensi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null) listener.onItemClick(3);
                }
            });
            yaoqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null) listener.onItemClick(4);
                }
            });
            guanzhuImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null) listener.onItemClick(15);
                }
            });
        }
    }

    class MineToolsHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tcToolname)
        LinearLayout collection;
        @BindView(R.id.tvchangjianwenti)
        LinearLayout question;
        @BindView(R.id.tvzhuanshukefu)
        LinearLayout kefu;
        @BindView(R.id.tvguangfang)
        LinearLayout news;
        @BindView(R.id.tvxinshou)
        LinearLayout zhinan;
        @BindView(R.id.tvshangwu)
        LinearLayout company;
        @BindView(R.id.tvAboutUs)
        LinearLayout aboutUs;

        MineToolsHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // These handlers call the listener with no null check, so setOnItemClickListener must
            // run before any tool row is tapped. Codes run from 8 to 14, and zhinan sends 12 even
            // though it is wired last.
            collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(8);
                }
            });
            question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(9);
                }
            });
            kefu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(10);
                }
            });
            news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(11);
                }
            });
            company.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(13);
                }
            });
            aboutUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(14);
                }
            });
            zhinan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(12);
                }
            });
        }
    }
}
