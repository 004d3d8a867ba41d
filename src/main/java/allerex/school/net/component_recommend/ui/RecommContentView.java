package allerex.school.net.component_recommend.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import allerex.school.net.component_recommend.R;

import net.allerex.zaomeng.compoent_basic.tbs.X5WebView;

/**
 * Header of the detail list: the article's web page, and a tip while it has no comments. The load
 * listener hears once, when the first page has fully loaded.
 */
public class RecommContentView extends LinearLayout {

    private X5WebView mWebView;
    private TextView mEmptyTv;
    private OnLoadListener onLoadListener;
    private boolean loaded;

    public RecommContentView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.recomm_content_view, this, true);
        mWebView = (X5WebView) findViewById(R.id.recomm_content_web);
        mEmptyTv = (TextView) findViewById(R.id.recomm_content_empty);
        // The chrome client leaves X5WebView's own client (link handling) in place.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                if (progress == 100 && !loaded) {
                    loaded = true;
                    if (onLoadListener != null) {
                        onLoadListener.finish();
                    }
                }
            }
        });
    }

    public void setContentUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Shows the "no comments" tip while the list holds only the placeholder.
     */
    public void isEmpty(boolean empty) {
        mEmptyTv.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public interface OnLoadListener {
        void finish();
    }
}
