/*
 * Shows the signed-in member's rights page. After the layout is inflated and its views bound, a
 * POST with the stored session id fetches member data. The reply fills the header (invite code,
 * avatar, name, level) and one or two rights cards chosen by the numeric level. Views must be
 * bound before the request is sent because the response callback writes straight into them. The
 * context kept in onAttach serves both the avatar loader and the two click handlers set in
 * onActivityCreated, which open the invite-fans and customer-service screens, and tapping the
 * invite code copies it to the clipboard.
 */
package com.tallaro.webappmall.uis.fregment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.EquityEntity;
import com.tallaro.webappmall.uis.activity.InviteFansActivity;
import com.tallaro.webappmall.uis.activity.ZhuanShouKfActivity;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.tallaro.webappmall.utils.Util;
import com.makeramen.roundedimageview.RoundedImageView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

//权益界面
public class EquityFragment extends Fragment {
    /**
     * Filled by ButterKnife.bind in onCreateView through EquityFragment_ViewBinding, which looks
     * each one up by the id in its annotation; they stay null until then, so nothing may touch
     * them earlier.
     */
    @BindView(R.id.equity_headerImg)        RoundedImageView equity_headerImg;
    @BindView(R.id.header_name)             TextView header_name;
    @BindView(R.id.header_leavel)           TextView header_leavel;
    @BindView(R.id.header_inviteCode)           TextView header_inviteCode;
    @BindView(R.id.card1_title)             TextView card1_title;
    @BindView(R.id.card1_content)           TextView card1_content;
    @BindView(R.id.card1_power)             TextView card1_power;
    @BindView(R.id.card1_became)            TextView card1_became;
    @BindView(R.id.card2_aquired)           TextView card2_aquired;
    @BindView(R.id.card2_content)           TextView card2_content;
    @BindView(R.id.star1)                   ImageView star1;
    @BindView(R.id.star2)                   ImageView star2;
    @BindView(R.id.star3)                   ImageView star3;
    @BindView(R.id.star4)                   ImageView star4;
    @BindView(R.id.star5)                   ImageView star5;
    @BindView(R.id.card1)                   CardView  card1;
    @BindView(R.id.card2)                   CardView  card2;
    /**
     * The field name differs from its layout id, card1_btnInvite, so renaming either means keeping
     * the annotation in step.
     */
    @BindView(R.id.card1_btnInvite)                   ImageButton btn_inviteFans;
    @BindView(R.id.quany_kefu)              ImageView quany_kefu;

    /**
     * Set in onAttach and used later by the click handlers and by Picasso when the response
     * arrives.
     */
    Context context;

    public EquityFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    /**
     * Attaches an empty arguments bundle; the fragment reads nothing from it.
     */
    public static EquityFragment newInstance() {
        EquityFragment fragment = new EquityFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_equity, container, false);
        // Binding comes before initData so that the views exist by the time the asynchronous reply
        // fills them; each time the view is recreated, a fresh request is sent.
        ButterKnife.bind(this,view);
        initData();
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Listeners are set here rather than in onCreateView; the views were bound there, and that
        // call always runs first.
        super.onActivityCreated(savedInstanceState);

        // 去邀请粉丝
        btn_inviteFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the context kept from onAttach to open InviteFansActivity.
                Intent intent = new Intent(context, InviteFansActivity.class);
                startActivity(intent);
            }
        });

        // 专属客服
        quany_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ZhuanShouKfActivity.class);
                startActivity(intent);
            }
        });

    }



    /*
    * 权益界面数据请求
    * 依据:jeesite.session.id
    * */

    private void initData(){
        // The session id saved through Preference under "session_id" identifies the member to the
        // server as the jeesite.session.id parameter.
        String sessionId = Preference.getStringValue("session_id");
        // 权益界面数据
        String url_equity = "https://shop.example/a/mobile/members";
        // The request is asynchronous: initData returns at once. Then either onError only logs the
        // failure, leaving the layout's default content, or onResponse fills the views.
        OkHttpUtils
                .post()
                .addParams("jeesite.session.id", sessionId)
                .url(url_equity)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        ViseLog.d("权益界面 请求数据 错误 ："+ e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViseLog.v("权益界面 请求数据 ："+ response);
                        Gson gson = new Gson();
                        //解析json
                        EquityEntity equityEntity = gson.fromJson(response, EquityEntity.class);
                        // The code is compared as the string "200"; any other value shows the
                        // server's msg as a toast and leaves every view untouched.
                        if (!equityEntity.getCode().equals("200")) {
                            PrompUtils.showShortToast(equityEntity.getMsg());
                            return;
                        }
                        // data supplies the invite counts for the upgrade text, level the name of
                        // the level to upgrade to, and user the header fields; user is final
                        // because the copy handler below reads it.
                        final EquityEntity.DataBean data = equityEntity.getData();
                        EquityEntity.DataBean.LevelBean level = equityEntity.getData().getLevel();
                        final EquityEntity.DataBean.UBean user = equityEntity.getData().getU();
                        equityEntity.getData().getLevel().getListUpgrade();

                        // 数据填写
                        header_inviteCode.setText(String.format(" 邀请码:%s  复制 ",user.getInviteCode()));
                        // 点击复制
                        header_inviteCode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Copies the same code shown in the text, read from user when the
                                // tap happens.
                                PrompUtils.showShortToast("邀请码已复制");
                                Util.Clipboard(user.getInviteCode());
                            }
                        });
                        // 圆角设置
                        Transformation transformation = new RoundedTransformationBuilder()
                                .borderColor(Color.BLACK)
                                .borderWidthDp(0)
                                .cornerRadiusDp(30)
                                .oval(false)
                                .build();
                        // 头像设置
                        String headUrl = user.getHeadUrl();
                        // A null or empty avatar URL is replaced by a fixed default image URL, so
                        // Picasso always has something to load.
                        if (headUrl ==null|| headUrl.equals("")) {
                            headUrl ="https://wx.qlogo.cn/mmopen/vi_32/k1ZA9PficIFDCctspm9e5sXpayOQ049Eficbiavoh4fUDFh1Zlia0icpQd9xY3vd61VlMhWRbBicn08F7iaM5TVhlWAUg/132";
                        }
                        // fit() scales the image to the view's size, and the transformation rounds
                        // its corners by 30 dp with no border.
                        Picasso.with(context).load(headUrl).fit().transform(transformation).into(equity_headerImg);
                        // 名字
                        header_name.setText(user.getWxName());
                        // 等级
                        header_leavel.setText(user.getLevelName());

                        // Level arrives as a string and is parsed here. Only 4, 5 and 6 have
                        // cases, so any other level leaves the cards and stars as the layout
                        // defines them. For example, level "4" shows both cards and gives the
                        // fifth star xx2, while "6" hides the upgrade line and the second card.
                        switch (Integer.valueOf(user.getLevel())) {
                            case 6 :
                                card1_title.setText(String.format("————%s权益————","京东导师"));
                                card1_power.setText("赚钱能力（强）");
                                // The %s slot takes the first two lines passed as the second
                                // argument, and %% prints a single percent sign, so "4%%-40%%"
                                // appears as "4%-40%".
                                card1_content.setText(String.format("%s" +
                                                "3、自购可获得4%%-40%%的订单返还\n" +
                                                "4、分享可获得4%%-40%%的订单收益\n" +
                                                "5、可享直属团长50%%收益奖励\n" +
                                                "6、可享团队收益20%%的团队奖励\n"
                                        ,"1、购物领券，省钱省心\n" +
                                                "2、京东产品活动价格\n"));
                                // At this level there is no upgrade message and no second card, so
                                // both are hidden and all five stars use xx1.
                                card1_became.setVisibility(View.GONE);
                                card2.setVisibility(View.GONE);
                                star1.setImageResource(R.mipmap.xx1);
                                star2.setImageResource(R.mipmap.xx1);
                                star3.setImageResource(R.mipmap.xx1);
                                star4.setImageResource(R.mipmap.xx1);
                                star5.setImageResource(R.mipmap.xx1);
                                break;
                            case 5:
                                card1_title.setText(String.format("————%s权益————","京东导师"));
                                card1_power.setText("赚钱能力（强）");
                                card1_content.setText(String.format("%s" +
                                        "3、 自购可获得4%%-40%%的订单返还\n" +
                                        "4、 分享可获得4%%-40%%的订单收益\n" +
                                        "5、可享直属团长20%%收益奖励\n" +
                                        "6、可享团队收益10%%的团队奖励\n"
                                ,"1、购物领券，省钱省心\n" +
                                        "2、京东产品活动价格\n"));
                                // isJdMentor picks the upgrade hint. "0" asks for direct and team
                                // leader counts, "6" asks only for the team count, and any other
                                // value leaves card1_became as it was. With lowSum 3, lowlowSum 10
                                // and a level name N, the "0" branch reads
                                // 再邀请3个下级合格团长，10个团队合格团长（含下级、下下级），可升级N.
                                String isJdMentor = user.getIsJdMentor();
                                if (isJdMentor.equals("0")) {
                                    card1_became.setText(String.format("再邀请%s个下级合格团长，%s个团队合格团长（含下级、下下级），可升级%s",
                                            data.getLowSum(),
                                            data.getLowlowSum(),
                                            level.getName()));
                                }else if(isJdMentor.equals("6")){
                                    card1_became.setText(String.format("团队中再邀请%s个合格团长，即可升级%s",
                                            data.getUpgradelowSum(),
                                            level.getName()));
                                }
                                // Unlike level 6, level 5 keeps the upgrade line visible but still
                                // hides the second card.
                                card2.setVisibility(View.GONE);
                                star1.setImageResource(R.mipmap.xx1);
                                star2.setImageResource(R.mipmap.xx1);
                                star3.setImageResource(R.mipmap.xx1);
                                star4.setImageResource(R.mipmap.xx1);
                                star5.setImageResource(R.mipmap.xx1);
                                break;
                            case 4:
                                card1_title.setText(String.format("————%s权益————","京东导师"));
                                card1_power.setText("赚钱能力（强）");
                                card1_content.setText(String.format("%s" +
                                        "3、 自购可获得4%%-40%%的订单返还\n" +
                                        "4、 分享可获得4%%-40%%的订单收益\n" +
                                        "5、可享直属团长50%%收益奖励\n" +
                                        "6、可享团队收益20%%的团队奖励\n"
                                ,"1、购物领券，省钱省心\n" +
                                        "2、京东产品活动价格\n"));
                                String jdMentor = user.getIsJdMentor();
                                if (jdMentor.equals("0")) {
                                    card1_became.setText(String.format("再邀请%s个下级合格团长，%s个团队合格团长（含下级、下下级），可升级%s",
                                            data.getLowSum(),
                                            data.getLowlowSum(),
                                            level.getName()));
                                }else if(jdMentor.equals("6")){
                                    card1_became.setText(String.format("团队中再邀请%s个合格团长，即可升级%s",
                                            data.getUpgradelowSum(),
                                            level.getName()));
                                }
                                // Level 4 is the only case that shows card2. card1 lists the
                                // rights of the level above, and card2 lists those already held,
                                // with a 16.7% direct-leader reward and no team reward line.
                                card2_aquired.setText(String.format("已获得%s权限",user.getLevelName()));
                                card2_content.setText(String.format("%s" +
                                    "3、自购可获得4%%-40%%的订单返还\n" +
                                    "4、分享可获得4%%-40%%的订单收益\n" +
                                    "5、可享直属团长16.7%%收益奖励\n"
                                                ,"1、购物领券，省钱省心\n" +
                                                "2、京东产品活动价格\n"));
                                star1.setImageResource(R.mipmap.xx1);
                                star2.setImageResource(R.mipmap.xx1);
                                star3.setImageResource(R.mipmap.xx1);
                                star4.setImageResource(R.mipmap.xx1);
                                // Only this case gives the fifth star a different image from the
                                // other four.
                                star5.setImageResource(R.mipmap.xx2);
                                break;
                        }
                    }
                });

    }
}
