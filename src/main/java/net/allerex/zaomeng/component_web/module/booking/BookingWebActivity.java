/*
 * Shows one X5WebView page described by the WorkBeachEntity passed in the intent under
 * "open_flag", using its name as the toolbar title and its URL as the first page. The page drives
 * the toolbar through the X5JsListenter callbacks, and through MyAdapter.tabControl it can hand
 * over tab titles and URLs, which pile up in tabList and urlList. The right button loads nextUrl
 * when the page has supplied one, and otherwise opens OrderStatisticsActivity with the two
 * collected lists. The back key, the left button and the page's goBack each step back through web
 * history first and close the activity only when there is none.
 */
package net.allerex.zaomeng.component_web.module.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.media.video.util.LogUtil;
import net.allerex.zaomeng.compoent_basic.tbs.X5JsInterfaceAdapter;
import net.allerex.zaomeng.compoent_basic.tbs.X5JsListenter;
import net.allerex.zaomeng.compoent_basic.tbs.X5WebView;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_web.R;

import org.json.JSONArray;
import org.json.JSONException;

public class BookingWebActivity extends BaseActivity implements X5JsListenter {

    private BasicToolBar mToolbar;

    private X5WebView x5WebView;

    private WorkBeachEntity workBeachEntity;

    private static final String TAG = BookingWebActivity.class.getSimpleName();
    /**
     * Both lists are only appended to and never cleared, so each tabControl call adds to what
     * earlier calls left; their indexes pair a tab title with its URL.
     */
    private ArrayList<String> tabList = new ArrayList<>();
    private ArrayList<String> urlList = new ArrayList<>();
    /**
     * Stays null until the page sends right-button text containing a comma; a later plain text
     * does not reset it.
     */
    private String nextUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        init();
        // init must have run first because mToolbar is read here.
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);//设置透明色
        // The caller is expected to supply the entity under this key; its name and URL are read
        // straight away.
        workBeachEntity= (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        mToolbar.setTitle(workBeachEntity.getName());
        // Listener and adapter are attached before the first loadUrl, so callbacks from the first
        // page have a receiver.
        x5WebView.setJsListener(this);
        x5WebView.setJsAdatper(new MyAdapter());
        x5WebView.loadUrl(workBeachEntity.getUrl());
        AppLog.d("URL", "url=" + workBeachEntity.getUrl());
    }

    private void init() {
        mToolbar = findViewById(R.id.web_toolbar);
        x5WebView = findViewById(R.id.web_x5web);
        mToolbar.setAppToolBarListener(onAppToolbarListener);//导航栏对外暴露方法
    }

    BasicToolBar.AppToolBarListener onAppToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            //处理返回事件
            //返回网页上一页
            if (x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                finish();
            }
        }

        @Override
        public void onRightClick(View v) {
            //有下一页地址则加载，否则打开统计页
            if (StringUtils.isNull(nextUrl)) {
                Intent intent = new Intent();
                intent.setClass(BookingWebActivity.this, OrderStatisticsActivity.class);
                // The lists travel in parallel; OrderStatisticsActivity pairs them by index and
                // builds no tabs if their sizes differ.
                intent.putStringArrayListExtra("tabList", tabList);
                intent.putStringArrayListExtra("urlList", urlList);
                startActivity(intent);
            } else {
                x5WebView.loadUrl(nextUrl);
            }
        }

        @Override
        public void onMiddClick(View v) {
        }

    };

    @Override
    public void showTitleBar(boolean isSHow) {
        mToolbar.setVisibility(isSHow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTitleText(String titleText) {
        mToolbar.setTitle(titleText);
    }

    @Override
    public void showLeftBtn(boolean hidden) {
        // A true argument hides the back icon; only the icon is affected here, not a left text
        // view.
        mToolbar.getMyToolBar().getLeftIv().setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showRightBtn(boolean hidden, String text) {
        mToolbar.getMyToolBar().getRightTextView().setVisibility(hidden ? View.GONE : View.VISIBLE);
        // Text of the form "label,url" sets both the button label and nextUrl, e.g.
        // "Next,page2.html" shows "Next" and stores "page2.html". The -1 limit keeps empty parts,
        // so "Next," stores an empty URL, and parts after the second are ignored. Text without a
        // comma only changes the label.
        if (text.contains(",")) {
            String[] split = text.split(",", -1);
            nextUrl = split[1];
            mToolbar.getMyToolBar().setRightTitleText(split[0]);
        } else {
            mToolbar.getMyToolBar().setRightTitleText(text);
        }

    }

    @Override
    public void goBack() {
        if (x5WebView.canGoBack()) {
            x5WebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void refresh() {
        x5WebView.reload();
    }

    @Override
    public void showPicture(String[] picUrls, String currentPicUrl) {
    }

    public class MyAdapter extends X5JsInterfaceAdapter {

        @Override
        public void tabControl(String tabList, String detailList) {
            // If either string is missing, nothing is added.
            if (StringUtils.isNull(tabList) || StringUtils.isNull(detailList)) {
                return;
            }
            // Example: tabList "[\"Day\",\"Week\"]" with detailList "[\"d.html\",\"w.html\"]" adds
            // two entries to each list. Because the tabs are copied before the details, a parse
            // error in detailList leaves the tabs added but not the URLs, so the sizes no longer
            // match.
            try {
                JSONArray jsonArray = new JSONArray(tabList);
                JSONArray detailJsonArray = new JSONArray(detailList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String tab = jsonArray.getString(i);
                    LogUtil.i(TAG, tab);
                    BookingWebActivity.this.tabList.add(tab);
                }
                for (int i = 0; i < detailJsonArray.length(); i++) {
                    String detail = detailJsonArray.getString(i);
                    LogUtil.i(TAG, detail);
                    BookingWebActivity.this.urlList.add(detail);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, whether it steps back in history or closes the
        // screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TAG serves as the analytics page name, so start and end are reported under the same
        // name.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); // onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }

}
