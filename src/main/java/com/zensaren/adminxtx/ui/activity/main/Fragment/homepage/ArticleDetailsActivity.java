/*
 * Shows a titled web page in a WebView for either a carousel entry (SowingMap) or an article, both
 * received as parcelable extras. onCreate loads the page and then attaches the clients and
 * settings. The WebViewClient drives the progress bar's visibility, and the WebChromeClient sets
 * its value and shows JavaScript alerts as native dialogs. Back first walks the WebView's history
 * and then closes the screen. Both the back button and onDestroy tear the WebView down and set the
 * field to null.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.homepage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.Article;
import com.zensaren.adminxtx.entity.SowingMap;

public class ArticleDetailsActivity extends AppCompatActivity {
    TextView tvTitle;//标题
    WebView webView;//详情webview
    ImageView ivBack;//返回
    SowingMap sowingMap;//头部轮播详情
    Article article;//文章或者公告
    ProgressBar progressBar;
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);
        tvTitle=(TextView) findViewById(R.id.tvTitle);
        webView= (WebView) findViewById(R.id.webView);
        ivBack= (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WebView is torn down before finish. Setting the field to null makes the null
                // check in onDestroy skip a second destroy.
                if (webView!=null){
                    webView.removeAllViews();
                    webView.destroy();
                    webView.setVisibility(View.GONE);
                    webView=null;
                }
                finish();
            }
        });
        progressBar= (ProgressBar) findViewById(R.id.progressbar);
        sowingMap=getIntent().getParcelableExtra("sowingMap");
        article=getIntent().getParcelableExtra("article");
        // sowingMap wins when both extras are present. With neither extra, nothing is loaded and
        // the title keeps its layout value.
        if (sowingMap!=null){
            tvTitle.setText(sowingMap.getAd_name());
            webView.loadUrl(sowingMap.getAd_link());
        }else if (article!=null){
            tvTitle.setText(article.getTitle());
            webView.loadUrl(article.getFile_url());
        }
        //webview的配置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // This is added only on API 17 and later, where page scripts can call only
            // @JavascriptInterface methods (here getClient) under the name android.
            webView.addJavascriptInterface(this, "android");
        }
        //设置Web视图
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 是否可以执行JavaScript脚本
        //缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("ArticleDetails", "拦截url:" + url);
            // Exactly one fixed address is blocked by showing a toast and returning true. Any
            // other URL falls through to the default, which returns false and lets the WebView
            // load it.
            if (url.equals("http://www.google.com/")) {
                Toast.makeText(ArticleDetailsActivity.this, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Page start shows the bar and page finish hides it, while onProgressChanged sets its
            // value from 0 to 100 in between.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        /**
         * 只处理alert
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Shows the alert text in a native dialog that cannot be cancelled, and its only
            // button just closes it.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message);
            b.setPositiveButton("确定", null);
            b.setCancelable(false);
            b.create().show();

            // confirm runs at once, before the user taps the button, so the page goes on while the
            // dialog is still up.
            result.confirm();
            //注意:
            //必须要这一句代码:result.confirm()表示:
            //处理结果为确定状态同时唤醒WebCore线程
            //否则不能继续点击按钮
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("ArticleDetails", "网页标题:" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("ArticleDetails","是否有上一个页面:"+webView.canGoBack());
        // Only the back key with history behind it is consumed. Any other key, or back on the
        // first page, goes to the default handling, which closes the activity on back.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {//点击返回按钮的时候判断有没有上一页
            webView.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @JavascriptInterface
    public void getClient(String str) {
        // A page script calls this as android.getClient(str), and it only logs the string.
        Log.i("ArticleDetails", "html调用客户端:" + str);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is already null here if the back button destroyed it first.
        if (webView!=null){
            webView.removeAllViews();
            webView.destroy();
            webView.setVisibility(View.GONE);
            webView=null;
        }
    }
}
