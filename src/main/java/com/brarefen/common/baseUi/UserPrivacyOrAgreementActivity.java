/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "type" extra.
 * onCreate inflates the layout, sets up pull-to-refresh and applies the WebView settings. initView
 * then checks the extras, sets the toolbar title and loads the page. The static startActivity
 * builds the intent for the privacy case.
 */
package com.brarefen.common.baseUi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brarefen.common.R;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.WrapperBaseActivity;
import com.brarefen.common.databinding.ActivityUserPravicyOrAgreementBinding;
import com.brarefen.common.utils.AppConfigInfo;
import com.brarefen.common.widget.view.VTBRefreshLayout;

public class UserPrivacyOrAgreementActivity extends WrapperBaseActivity<ActivityUserPravicyOrAgreementBinding, BasePresenter> {
    private String content = "";
    private String type = "";
    private String channel_type = "huawei";
    private String dataInfo = "";
    private String replayCompanyName = "样例公司";
    private String replayAppName = "";
    private String fileName = "";
    String data = "";

    @Override
    public void initView() {
        // A missing or empty type closes the screen at once; for the privacy type a missing or
        // empty channel does too.
        type = getIntent().getStringExtra("type");
        if (type == null || type.isEmpty()) {
            finish();
            return;
        }
        channel_type = getIntent().getStringExtra("channelType");
        // type is compared with the enum constant names; any other value passes these checks but
        // sets no title and loads nothing.
        if (type.equals(PRIVACY.privacy.name())) {
            if (channel_type == null || channel_type.isEmpty()) {
                finish();
                return;
            }
        }
        replayCompanyName = getIntent().getStringExtra("replayCompanyName");
        replayAppName = getIntent().getStringExtra("replayAppName");

        String pravicyUrl = getIntent().getStringExtra("app_privacy");
        String agreementUrl = getIntent().getStringExtra("app_terms");
        if (type.equals(PRIVACY.privacy.name())) {
            initToolBar(getString(R.string.common_title_04));
            String url = String.format("http://privacy.example/privacy?pkg_name=%s&channel=%s",
                    AppConfigInfo.APPLICATION_ID,
                    channel_type);

            // A privacy URL supplied by the caller wins; otherwise the page address is built from
            // the application id and the channel.
            if (pravicyUrl == null || pravicyUrl.isEmpty()) {
                pravicyUrl = url;
            }
            binding.tvContent.loadUrl(pravicyUrl);
        } else if (type.equals(PRIVACY.agreement.name())) {
            initToolBar(getString(R.string.common_title_05));
            // The agreement has no fallback: the app_terms extra is loaded as given.
            binding.tvContent.loadUrl(agreementUrl);

        }
    }

    @Override
    public void bindEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_user_pravicy_or_agreement);
        binding.swipeFresh.setColorSchemeResources(R.color.colorBaseGrey7D8);
        binding.swipeFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh does not reload the page; it only stops the spinner after 1000 ms.
                binding.tvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.swipeFresh.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        binding.swipeFresh.setOnLoadListener(new VTBRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {

            }
        });
        initWebSettings();
    }

    @Override
    public void onClickCallback(View view) {

    }

    /**
     * Called from onCreate, so these settings apply to each page initView loads: cache before
     * network, DOM storage and database on, file access and JavaScript off.
     */
    private void initWebSettings() {
        WebSettings webSettings = binding.tvContent.getSettings();
        // 优先使用缓存:
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 开启DOM storage API 功能:
        webSettings.setDomStorageEnabled(true);
        // getDir returns the private app directory named "cache" and creates it if it does not
        // exist.
        String cacheDirPath = mContext.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(cacheDirPath);  //设置  Application Caches 缓存目录
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);// 5MB

        // 开启数据库存储:
        webSettings.setDatabaseEnabled(true);
        //设置数据库缓存路径
        webSettings.setDatabasePath(mContext.getApplicationContext().getDir("db", Context.MODE_PRIVATE).getPath());
        // 禁用文件访问:
        webSettings.setAllowFileAccess(false);
        //不使用js
        webSettings.setJavaScriptEnabled(false);
    }

    /**
     * The constant names are the strings passed in the type extra and compared in initView.
     */
    public enum PRIVACY {
        privacy,
        agreement
    }

    /**
     * Puts the privacy type plus the channel, app name and company name that initView reads, then
     * starts the screen from the given context.
     */
    public static void startActivity(Context context, String  type,
                                     String channelType,
                                     String replayAppName,
                                     String replayCompanyName) {
        Intent intent = new Intent(context, UserPrivacyOrAgreementActivity.class);
        intent.putExtra("type", PRIVACY.privacy.name());
        intent.putExtra("replayCompanyName", replayCompanyName);
        intent.putExtra("replayAppName", replayAppName);
        intent.putExtra("channelType", channelType);
        context.startActivity(intent);
    }
}
