/*
 * Watches for the app coming back to the foreground and then acts on the clipboard text. It offers
 * to convert a recognised link or share code through a server endpoint, or to search for the text
 * instead. onPause records in wasBackground whether the user left for another app, and onResume
 * consumes that flag and runs alertShowStr. alertShowStr classifies the clipboard text and opens
 * one of the confirmation dialogs. A conversion dialog calls netZhuanlian, which posts the text
 * with stored session values and shows the converted result with a copy button. onCreate also sets
 * up a five-tab bottom navigation tied to a view pager.
 */
package com.tallaro.webappmall.uis.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.google.gson.Gson;
import com.tallaro.webappmall.R;
import com.tallaro.webappmall.entity.BaseEntity;
import com.tallaro.webappmall.entity.ZhuanLianTBEntity;
import com.tallaro.webappmall.uis.adpater.ViewPagerAdapter;
import com.tallaro.webappmall.utils.Preference;
import com.tallaro.webappmall.utils.PrompUtils;
import com.tallaro.webappmall.utils.Util;
import com.vise.log.ViseLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class MainHome extends AppCompatActivity {

    /**
     * Both views are injected by ButterKnife.bind in onCreate through MainHome_ViewBinding, so
     * they are null until that call has run.
     */
    @BindView(R.id.view_pager)
    AHBottomNavigationViewPager viewPager;
    @BindView(R.id.bottom_navigation)
    AHBottomNavigation bottomNavigation;
    /**
     * Filled once in initView in the tab order chosen there; calling initView again would append
     * the same five items a second time.
     */
    private ArrayList<AHBottomNavigationItem> bottomNavigationItems = new ArrayList<>();

    /**
     * Set in onPause only when the user leaves for another app, and cleared in every onResume, so
     * returning from this app's own screens never triggers the clipboard prompt.
     */
    public boolean wasBackground = false;

    /**
     * Looks only at the single top task, which since API 21 is this app's own task: returns true
     * when its top activity belongs to a different package, or is still this screen (the user went
     * to another app; a screen of this app opened from here would be on top), and false on an
     * empty task list.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // For example, after the user switches to another app, the top activity's class is
            // still MainHome, so the second test returns true. If SearchProductActivity is on top,
            // it is in the same package and a different class, so both tests fail.
            if (!topActivity.getPackageName().equals(getPackageName()) || topActivity.getClassName().equals(getClass().getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag only goes from false to true here; onResume is the only place it is reset.
        if (isApplicationBroughtToBackground()) {
            wasBackground = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //Condition to check if the user is coming from background to foreground
        if(wasBackground){
            ViseLog.e("从后台回到前台");
            alertShowStr();

        }
        // Cleared on every resume, including the first one after onCreate, so each return from
        // another app prompts at most once.
        wasBackground = false;
    }

    /**
     * Calls Util.paste again for each test and picks a dialog. Empty text shows nothing. Text
     * containing "http" is converted directly if a host marker matches, and otherwise goes to the
     * dialog that lets the user choose. Text without "http" is tried as a short link, then as a
     * share code, and is otherwise offered as a search term.
     */
    private void alertShowStr(){
        if(!Util.paste().equals("")) {
            if (Util.paste().contains("http")) {
                if (Util.paste().contains(".taobao.") || Util.paste().contains(".tb.")) {
                    //淘宝的
                    alterZhuanlian("taobao", "/f/newMobile/TbLinkChange", Util.paste());
                } else if (Util.paste().contains(".jd.") || Util.paste().contains(".jingdong.")) {
                    //京东
                    alterZhuanlian("jingdong", "/a/mobile/lijifxzl", Util.paste());
                } else {
                    alterZhuanlianno(Util.paste());
                }

            } else {
                if(Util.paste().contains("u.jd.com")){ //京东短链接
                    alterZhuanlian("jingdong", "/a/mobile/lijifxzl", Util.paste().replace("u.jd.com","http://u.jd.com"));
                }else if(verifyTaoKouLing(Util.paste())){
                    alterZhuanlian("taobao", "/f/newMobile/TbLinkChange", Util.paste());
                } else{
                    // Anything else, including plain words, is offered as a search query.
                    alterSousuo(Util.paste());
                }
            }
        }
    }

    /**
     * Used when a link's host matches neither known marker, so the user picks the endpoint. Every
     * button calls Util.clear first. Dismissing the dialog with back or an outside touch calls
     * none of these listeners.
     */
    private void alterZhuanlianno(final String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("识别到以下链接").setMessage(content)
                .setPositiveButton("京东转链", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Util.clear();
                            netZhuanlian("jingdong", "/a/mobile/lijifxzl", content);
                        }catch (Throwable ex){
                            ex.printStackTrace();
                        }

                    }
                })
                .setNeutralButton("淘宝转链", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Util.clear();
                        netZhuanlian("taobao", "/f/newMobile/TbLinkChange", content);
                    }
                })
                .setNegativeButton("取消转链", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Util.clear();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Confirms a conversion whose endpoint alertShowStr has already chosen. type and urlStr pass
     * unchanged to netZhuanlian, and content is also the dialog message.
     */
    private void alterZhuanlian(final String type,final String urlStr,final String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("识别到以下链接").setMessage(content)
                .setPositiveButton("立即转链", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Util.clear();
                            netZhuanlian(type, urlStr, content);
                        }catch (Throwable ex){
                            ex.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Util.clear();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Posts the text under both "content" and "link", together with the stored session id and
     * relationId. The target is the fixed server base joined with urlStr. The result dialog
     * appears from the callback, after the request finishes, not on the button press.
     */
    private void netZhuanlian(final String type,String urlStr, final String content){
        final Map map = new HashMap();
        map.put("jeesite.session.id", Preference.getStringValue("session_id"));
        map.put("content",content);
        map.put("relationId",Preference.getStringValue("relationId"));
        map.put("link",content);

        // Both callers pass a path starting with "/", so urlStr is appended directly to the base.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://shop.example"+urlStr);
        postFormBuilder.params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A failed request only shows the exception message; no result dialog follows.
                PrompUtils.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(String response, int i) {
                ViseLog.d("首页 转链 参数 ："+content+" 返回"+response);
                // The reply is parsed twice. It is first read as BaseEntity for msg and code, and
                // only when code equals "200" again as ZhuanLianTBEntity for the data fields. The
                // msg toast appears either way.
                BaseEntity entity = new Gson().fromJson(response, BaseEntity.class);
                PrompUtils.showShortToast(entity.getMsg());
                if(entity.getCode().equals("200")) {
                    ZhuanLianTBEntity zhuanLianTBEntity = new Gson().fromJson(response, ZhuanLianTBEntity.class);
                    String text = "";
                    // For "jingdong" the returned link alone replaces the original text.
                    if(type.equals("jingdong")){
                        text=zhuanLianTBEntity.getData().getLink();
                    }else{
                        // For a link, the returned tpwd is added on a new line after it. For a
                        // share code, the matched code is swapped for tpwd and the surrounding
                        // words are kept. For example, "copy ￥AbCd1234￥ open" with tpwd
                        // "￥Zyx98765￥" becomes "copy ￥Zyx98765￥ open".
                        if(content.contains("http")) { //链接类型
                            text = content + "\n" + zhuanLianTBEntity.getData().getTpwd();
                        }else{ //淘口令类型
                            text = content.replace(findVerifyTaoKouLing(content),zhuanLianTBEntity.getData().getTpwd());
                            ViseLog.e("不开心啊："+text);
                        }
                        // A tpwd of "1" overrides either result with the original text plus a
                        // fixed notice line. This check runs after the replacement, so the
                        // replaced text is discarded in that case.
                        if(zhuanLianTBEntity.getData().getTpwd().equals("1")){
                            text = content + "\n" + "商品未在推广中~";
                        }

                    }
                    // The anonymous listener can only capture effectively final values, and text
                    // is reassigned above, so it is copied here.
                    final String finalText = text;
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainHome.this);
                    builder.setTitle("转链成功").setMessage(text)
                            .setPositiveButton("立即复制", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // Only the copy button passes finalText on; the cancel
                                        // button calls Util.clear instead.
                                        Util.Clipboard(finalText);
                                    }catch (Throwable ex){
                                        ex.printStackTrace();
                                    }

                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Util.clear();
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

            }
        });

    }

    /**
     * Offers the clipboard text as a search query. The positive button passes it to
     * SearchProductActivity in a Bundle under the key "data", so that screen has to read the same
     * key.
     */
    private void alterSousuo(final String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否搜索以下内容").setMessage(content)
                .setPositiveButton("搜索", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Util.clear();
                            Bundle bundle = new Bundle();
                            bundle.putString("data", content);
                            // Uses the overload below, which wraps the bundle in an Intent for the
                            // target class.
                            startActivity(SearchProductActivity.class,bundle);
                        }catch (Throwable ex){
                            ex.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            Util.clear();
                        }catch (Throwable ex){
                            ex.printStackTrace();
                        }


                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * A null bundle starts the activity with no extras. The Class parameter keeps this apart from
     * the framework's startActivity(Intent, Bundle).
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this,cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    /**
     * 判断是否包含淘口令
     */
    private Boolean verifyTaoKouLing(String strData) {
        // Matches one symbol from the bracketed set, then 8 to 12 word characters, then one
        // closing symbol from a similar set. find() accepts a match anywhere in the text, so words
        // around the code are allowed.
        String regExp = "([\\($￥€₤₳¢¤฿฿₵₡₫ƒ₲₭£₥₦₱〒₮₩₴₪៛﷼₢M₰₯₠₣₧ƒ])\\w{8,12}([\\)$￥€₤₳¢¤฿฿₵₡₫ƒ₲₭£₥₦₱〒₮₩₴₪៛﷼₢M₰₯₠₣₧ƒ])";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(strData);

        if (m.find()) {
            System.out.println("match1: " + m.group());

            return true;

        } else {
            return false;
        }
    }
    /**
     * 查找淘口令，找不到时返回 "notFind"
     */
    private String findVerifyTaoKouLing(String strData) {
        // Same pattern as verifyTaoKouLing, so text that passed that check yields a real match
        // here; if there are several codes, only the first is returned.
        String regExp = "([\\($￥€₤₳¢¤฿฿₵₡₫ƒ₲₭£₥₦₱〒₮₩₴₪៛﷼₢M₰₯₠₣₧ƒ])\\w{8,12}([\\)$￥€₤₳¢¤฿฿₵₡₫ƒ₲₭£₥₦₱〒₮₩₴₪៛﷼₢M₰₯₠₣₧ƒ])";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(strData);

        if (m.find()) {
            System.out.println("match1: " + m.group());

            // group() is the whole match including both symbols, so netZhuanlian replaces the
            // symbols along with the code.
            return m.group();

        } else {
            return "notFind";
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        // Must run after setContentView so the binding finds view_pager and bottom_navigation in
        // the inflated layout; initView needs both.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void initView(){
        AHBottomNavigationItem item_home = new AHBottomNavigationItem(R.string.bottom_navigation_item_home, R.drawable.navtab_home, R.color.colorBottomNavigationActiveColored);
        AHBottomNavigationItem item_we = new AHBottomNavigationItem(R.string.bottom_navigation_item_we, R.drawable.fenlei, R.color.colorBottomNavigationActiveColored);
        AHBottomNavigationItem item_help = new AHBottomNavigationItem(R.string.bottom_navigation_item_help, R.drawable.quanyi, R.color.colorBottomNavigationActiveColored);
        AHBottomNavigationItem item_cart = new AHBottomNavigationItem(R.string.bottom_navigation_item_cart, R.drawable.jingxuan_gray_gray, R.color.colorBottomNavigationActiveColored);
        AHBottomNavigationItem item_user = new AHBottomNavigationItem(R.string.bottom_navigation_item_user, R.drawable.navtab_user, R.color.colorBottomNavigationActiveColored);
        bottomNavigationItems.add(item_home);
        bottomNavigationItems.add(item_we);
        // item_cart goes in before item_help, so the tabs read home, we, cart, help, user.
        // onTabSelected uses the tab position directly as the pager page index, so
        // ViewPagerAdapter pages are matched to tabs by this order.
        bottomNavigationItems.add(item_cart);
        bottomNavigationItems.add(item_help);
        bottomNavigationItems.add(item_user);

        bottomNavigation.addItems(bottomNavigationItems);
        bottomNavigation.setForceTitlesDisplay(true);
        bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#FEFEFE"));
        bottomNavigation.setAccentColor(Color.parseColor("#FF5000"));
        bottomNavigation.setInactiveColor(Color.parseColor("#949494"));

        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                ViseLog.d("home tab 点击"+position+wasSelected);
                // false turns off the page-change animation; returning true lets the navigation
                // show the tab as selected.
                viewPager.setCurrentItem(position,false);
                return true;
            }
        });
        // With the five tabs added above, a limit of 5 keeps every other page in range once
        // created, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
    }


    @Override
    protected void onStart() {
        try {
            // Any throwable from super.onStart is only printed, and the activity carries on.
            super.onStart();
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The back key sends the whole task to the background instead of finishing this screen.
        // Passing false means this only happens when this activity is the task's root.
        moveTaskToBack(false);//屏蔽返回键
    }


}
