/*
 * Shows the web page named by the URL extra in an X5 WebView, lets the page's script drive the
 * toolbar and history, and answers the page's file inputs with the system file picker. A file
 * request stores its callback in mUploadMessage and starts the picker under request code 1.
 * onActivityResult then passes the picked Uri, or null, back to the page through that callback.
 * When the page reports that a file was submitted, the activity returns result code 1001 and
 * closes. The back key and the toolbar's left button step back in web history first and close the
 * screen only when there is no history left.
 */
package net.allerex.zaomeng.component_web.module.filemanger;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.tbs.X5JsInterfaceAdapter;
import net.allerex.zaomeng.compoent_basic.tbs.X5JsListenter;
import net.allerex.zaomeng.compoent_basic.tbs.X5WebView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_web.R;

import org.greenrobot.eventbus.EventBus;

public class FileUploadWebActivity extends BaseActivity implements X5JsListenter {
	private final static String TAG = FileUploadWebActivity.class.getSimpleName();
	private BasicToolBar mToolbar;
	private X5WebView x5WebView;
	/**
	 * Intent extra key for the page address that onCreate reads and loads.
	 */
	public static final String URL = "url";
	/**
	 * Pending file-chooser callback, set by MyWebChromeClient just before the picker opens and
	 * read in onActivityResult; null means no request is waiting.
	 */
	private ValueCallback<Uri> mUploadMessage;//上传文件
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		init();
		setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
		mToolbar.setTitle("文件上传");
		Intent intent = getIntent();
		String url = intent.getStringExtra(URL);
		AppLog.d("URL", "url=" + url);
		// Listener and adapter are attached before loadUrl, so script calls made while the first
		// page loads can reach this activity.
		x5WebView.setJsListener(this);
		x5WebView.setJsAdatper(new MyAdapter());
		x5WebView.loadUrl(url);
//        关掉文件选择框，然后添加一个mUploadMessage,在onActivityResult中设置值
		x5WebView.setWebChromeClient(new MyWebChromeClient());
	}
	private void init(){
		mToolbar=findViewById(R.id.web_toolbar);
		x5WebView=findViewById(R.id.web_x5web);
		mToolbar.setAppToolBarListener(onAppToolbarListener);

	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}
	/**
	 * Turns the page's submit-success call into the activity result: code 1001 with an empty
	 * Intent, then finish, so the caller can tell that an upload completed.
	 */
	class MyAdapter extends X5JsInterfaceAdapter {
		@Override
		public void fileSumbitSuccess() {
			super.fileSumbitSuccess();
			setResult(1001, new Intent());
			finish();
		}
	}

	@Override
	public void showPicture(String[] url, String index) {
		AppLog.d(TAG, "通知中心显示大图");
	}

	@Override
	public void showTitleBar(boolean isShow) {
		AppLog.d(TAG, "控制actionbar的隐藏和显示");
		mToolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showTitleText(String text) {
		mToolbar.setTitle(text);
	}

	@Override
	public void showRightBtn(boolean hidden, String text) {

	}

	@Override
	public void showLeftBtn(boolean hidden) {
		// Here hidden=true hides the icon, the opposite of showTitleBar, where true shows the bar.
		mToolbar.getMyToolBar().getLeftIv().setVisibility(hidden ? View.GONE : View.VISIBLE);
	}

	@Override
	public void goBack() {
		// A back request from the page only moves through web history; unlike the back key it
		// never closes the activity.
		if (x5WebView.canGoBack()) {
			x5WebView.goBack();
		}
	}

	@Override
	public void refresh() {
		x5WebView.reload();
	}

	BasicToolBar.AppToolBarListener onAppToolbarListener=new BasicToolBar.AppToolBarListener() {
		@Override
		public void onLeftClick(View view) {
			if (x5WebView.canGoBack())
				x5WebView.goBack();
			else {
				finish();
			}
		}

		@Override
		public void onMiddClick(View view) {

		}

		@Override
		public void onRightClick(View view) {

		}
	};
	//打开系统文件选择
	private void toChooseFile() {
		// Accepts any MIME type, limited by CATEGORY_OPENABLE to content that can be opened as a
		// stream; request code 1 is the one onActivityResult checks.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*"); // 设置类型
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(intent, 1);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result that arrives while no file request is pending is ignored.
		if (mUploadMessage == null)
			return;
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				// Clearing the field after delivery keeps a later result from reaching the same
				// callback twice.
				mUploadMessage.onReceiveValue(data.getData());
				mUploadMessage = null;
			}

		} else {
			// A cancelled or failed pick still answers the page, with null, so its file input is
			// not left waiting.
			mUploadMessage.onReceiveValue(null);
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Same rule as the toolbar's left button; returning true consumes the key, so the default
		// back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 表示按返回键 时的操作
			if (x5WebView.canGoBack())
				x5WebView.goBack();
			else {
				finish();
			}
			return true; //已处理
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//解注册eventbus
		EventBus.getDefault().unregister(this);
	}
	/**
	 * All three openFileChooser forms take the same path: store the callback, then open the
	 * picker. Newer WebViews (Android 5 and later) ask through onShowFileChooser instead; its
	 * callback takes the single picked Uri as an array.
	 */
	public class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
										 FileChooserParams fileChooserParams) {
			// Wraps the array callback in the single-Uri field so onActivityResult serves both
			// paths; a null result stays null instead of becoming an empty array.
			mUploadMessage = uri -> valueCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
			toChooseFile();
			// Returning true tells the WebView that the app has taken the request and will call
			// valueCallback itself.
			return true;
		}

		// js上传文件的<input type="file" name="fileField" id="fileField" />事件捕获
		@Override
		public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
			mUploadMessage = uploadFile;
			toChooseFile();
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			mUploadMessage = uploadMsg;
			toChooseFile();
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			toChooseFile();
		}
	}
}
