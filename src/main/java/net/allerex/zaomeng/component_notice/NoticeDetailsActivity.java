/*
 * Shows one notice. It loads the notice's web page into an embedded web view and fetches the
 * notice's details and attachments from the server. For notices that need a receipt, a teacher can
 * open the answer statistics, and a parent can pick a choice, sign and submit. onCreate reads the
 * notice from the intent and starts three independent loads whose results fill mNoticeInfo,
 * mAccessoryList and choiceInfoList, which the adapters and click handlers share. Push entries set
 * hasPushNotice and backHome, which goToBack reads to decide what back does. The signature upload
 * runs on a worker thread and reports back to the main thread through MyHandler, which then calls
 * submitReceipt.
 */
package net.allerex.zaomeng.component_notice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.billy.cc.core.component.CC;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.ListItemObject;
import net.allerex.zaomeng.compoent_basic.constant.AppConstants;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.download.FileHelper;
import net.allerex.zaomeng.compoent_basic.download.FileOpenHelper;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.message.MessageManager;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.tbs.X5JsListenter;
import net.allerex.zaomeng.compoent_basic.tbs.X5WebView;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.FileUtils;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.utils.ScreenUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.ItemSelectPopupWindow;
import net.allerex.zaomeng.component_notice.View.SignatureView;
import net.allerex.zaomeng.component_notice.adapter.NoticeDetailsAdapter;
import net.allerex.zaomeng.component_notice.adapter.ReceiptAdapter;
import net.allerex.zaomeng.component_notice.bean.ChoiceInfo;
import net.allerex.zaomeng.component_notice.bean.NoticeAccessoryResponse;
import net.allerex.zaomeng.component_notice.bean.NoticeChoiceListResp;
import net.allerex.zaomeng.component_notice.bean.NoticeDetailsResponse;
import net.allerex.zaomeng.component_notice.bean.NoticeInfo;
import net.allerex.zaomeng.component_notice.data.NoticeBiz;
import net.allerex.zaomeng.component_notice.utils.NoticeFileProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息详情页面
 */
public class NoticeDetailsActivity extends BaseActivity implements View.OnClickListener, X5JsListenter {
    /**
     * Intent extra key for a serializable map of push data; onCreate reads push_back_home,
     * push_role_type and push_title from it.
     */
    public static final String KEY_PUSH_DATA = "key_push_data";
    /**
     * Intent extra key; when true, the row with the read and unread counts is shown.
     */
    public static final String KEY_SHOW_READ = "key_show_read";
    private ImageView ivSignature;
    private TextView mTvCommand, mTvCount, mTvClearSign;
    private Button mBtnSubmitReceipt;
    private SignatureView mSignatureView;
    private LinearLayout mLayoutReceipt;
    private LinearLayout mLayoutReceiptSubmit;
    private RecyclerView mRecyclerView;
    private RecyclerView rvChoiceList;
    private LinearLayout llRead;
    private NoticeDetailsAdapter mAdapter;
    /**
     * The notice on screen. It starts as the intent's copy and is replaced by the server data each
     * time getNoticeDetails succeeds; the adapter, the click handlers and the receipt body all
     * read it.
     */
    private NoticeInfo mNoticeInfo;
    /**
     * Backing list that mAdapter holds; getAccessory clears and refills it in place, so the
     * adapter's reference stays valid.
     */
    private List<NoticeAccessoryResponse.AccessoryInfo> mAccessoryList = new ArrayList<>();
    /**
     * Backing list for mReceiptAdapter, filled by getReceiptList for teachers or setChoiceList for
     * parents; it is an ArrayList because it is passed with putParcelableArrayListExtra.
     */
    private ArrayList<ChoiceInfo> choiceInfoList = new ArrayList<>();
    private TextView tvReadCount;
    private TextView tvUnreadCount;
    private X5WebView x5WebView;
    /**
     * Defaults to the "mine" type when the intent has none; it is forwarded to the read-state
     * screen and mapped to a query type in getNoticeDetails.
     */
    private int mNoticeType;
    /**
     * True when the screen was opened from a push or updated by one; while set, back reloads the
     * notice instead of closing.
     */
    private boolean hasPushNotice;
    /**
     * Base page address; loadUrl appends the notice id to the trailing id= parameter.
     */
    private final String NOTICE_WAP = "https://school.example/h5/appWebPage/noticetest.html?queryType=0&id=";
    private ReceiptAdapter mReceiptAdapter;
    /**
     * Created while the activity is constructed on the main thread, so its handleMessage runs on
     * the main thread and may touch views.
     */
    private MyHandler myHandler = new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_details_activity);
        // Without a notice there is nothing to show, so the early return below skips initView, the
        // EventBus registration and all loads.
        mNoticeInfo = getIntent().getParcelableExtra("key_notice_info");
        mNoticeType = getIntent().getIntExtra("KEY_NOTICE_TYPE", NoticeActivity.NOTICE_TYPE_MINE);
        if (mNoticeInfo == null) {
            finish();
            return;
        }
        initView();
        // Registers pushNotice for PushEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Unchecked cast; the extra must be a Map with String keys.
        Map<String, Object> pushData = (Map<String, Object>) getIntent().getSerializableExtra(KEY_PUSH_DATA);
        if (pushData != null) {
            hasPushNotice = true;
            // The map must hold a Boolean under push_back_home, because the cast unboxes it
            // directly.
            backHome = (boolean) pushData.get("push_back_home");
            String roleType = (String) pushData.get("push_role_type");
            String title = (String) pushData.get("push_title");
            // A teacher opening a push meant for role "P", or a non-teacher opening one meant for
            // role "T", gets the tip dialog, and nothing is loaded. For example, a teacher with
            // roleType "P" returns here before setNoticeInfo. Any other role value falls through
            // to the normal loads.
            if (!StringUtils.isNull(roleType)) {
                if (Utils.isTeacher() && roleType.equals("P")) {
                    showAlertTips(title);
                    return;
                } else if (!Utils.isTeacher() && roleType.equals("T")) {
                    showAlertTips(title);
                    return;
                }
            }
        }
        // Shows the counts from the intent's copy first, then starts three requests whose
        // callbacks may arrive in any order.
        setNoticeInfo();
        getNoticeDetails(mNoticeInfo.id);
        getAccessory(mNoticeInfo.id);
        loadUrl(mNoticeInfo.id);
    }

    private void initView() {
        BasicToolBar toolBar = (BasicToolBar) findViewById(R.id.notice_details_activity_toolbar);
        toolBar.setTitle(getString(R.string.notice_details));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        toolBar.setAppToolBarListener(toolbarListener);
        ivSignature = (ImageView) findViewById(R.id.ivSignature);
        mTvCommand = (TextView) findViewById(R.id.tvCommand);
        mTvCount = (TextView) findViewById(R.id.tvCount);
        mTvClearSign = (TextView) findViewById(R.id.tvClearSign);
        mBtnSubmitReceipt = (Button) findViewById(R.id.btnSubmitReceipt);
        mSignatureView = (SignatureView) findViewById(R.id.signatureView);
        mLayoutReceiptSubmit = (LinearLayout) findViewById(R.id.layoutReceiptSubmit);
        mLayoutReceipt = (LinearLayout) findViewById(R.id.layoutReceipt);
        x5WebView = (X5WebView) findViewById(R.id.notice_details_content_webview);
        llRead = (LinearLayout) findViewById(R.id.notice_details_activity_llRead);
        mRecyclerView = (RecyclerView) findViewById(R.id.notice_details_activity_recyclerView);
        tvReadCount = (TextView) findViewById(R.id.notice_details_activity_tvReadCount);
        tvUnreadCount = (TextView) findViewById(R.id.notice_details_activity_tvUnreadCount);
        tvReadCount.setOnClickListener(this);
        tvUnreadCount.setOnClickListener(this);
        rvChoiceList = (RecyclerView) findViewById(R.id.rvChoiceList);
        // These views do not start nested scrolling of their own. View.setNestedScrollingEnabled
        // exists only from API 21, hence the version check for the web view.
        rvChoiceList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvChoiceList.setNestedScrollingEnabled(false);
        if (Build.VERSION.SDK_INT >= 21) {
            x5WebView.setNestedScrollingEnabled(false);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Each attachment row's view carries its AccessoryInfo as its tag, which
        // accessoryItemCLick reads.
        mAdapter = new NoticeDetailsAdapter(mNoticeInfo, mAccessoryList, (View view) -> accessoryItemCLick(view));
        mRecyclerView.setAdapter(mAdapter);
        // Kept in a field because goToBack restores the read row's visibility from it after a push
        // reload.
        showReadStatus = getIntent().getBooleanExtra(KEY_SHOW_READ, false);
        if (showReadStatus) {
            llRead.setVisibility(View.VISIBLE);
        } else {
            llRead.setVisibility(View.GONE);
        }
        // Each choice row's tag is its index in choiceInfoList, so a tap marks that ChoiceInfo as
        // the selected one.
        mReceiptAdapter = new ReceiptAdapter(Utils.isTeacher(), choiceInfoList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                mReceiptAdapter.setSelectItem(choiceInfoList.get(index));
            }
        });
        rvChoiceList.setAdapter(mReceiptAdapter);
        // Callbacks from the web page, such as showPicture and refresh, arrive at this activity.
        x5WebView.setJsListener(this);
    }

    /**
     * 附件item点击
     */
    private void accessoryItemCLick(View view) {
        final NoticeAccessoryResponse.AccessoryInfo info = (NoticeAccessoryResponse.AccessoryInfo) view.getTag();
        // The title becomes the local file name; when the title is empty, the size string is used
        // as the name instead.
        String fileName = info.title;
        if (StringUtils.isNull(fileName)) {
            fileName = info.size;
        }
        List<ListItemObject> list = new ArrayList<>();
        final String themeDir = FileUtils.getAppFileDir(fileName);
        File file = new File(themeDir, fileName);
        // Rejects a name whose canonical path leaves themeDir. For example, a title of "../x"
        // resolves above the directory, so a download-fail toast is shown and nothing is offered.
        if (!isInsideDir(themeDir, file)) {
            Toast.makeText(mActivity, R.string.notice_download_fail, Toast.LENGTH_SHORT).show();
            return;
        }

        if (file.exists()) {
            list.add(new ListItemObject(0, getString(R.string.notice_open)));
        } else {
            list.add(new ListItemObject(0, getString(R.string.notice_open)));
        }
        // The popup has one entry, index 0, which opens the file or downloads it first.
        new ItemSelectPopupWindow.Builder(mActivity).setList(list).setListener((popupWindow, item) -> {
            popupWindow.dismiss();
            if (item.index == 0) {
                // Checked again on tap: an existing file is opened through the FileProvider with
                // read permission granted to the viewer app, and otherwise it is downloaded.
                if (file.exists()) {
                    Uri uri = NoticeFileProvider.getUriForFile(mActivity, "net.allerex.school.component_notice.NoticeFileProvider", file);
                    Intent intent = FileOpenHelper.getIntentByFile(mActivity, file, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } else {
                    // 没有下载,判断是否是Wifi状态
                    try {
                        // info.size is read as bytes. Above 5 MB (5,242,880) without Wi-Fi, the
                        // user is asked first; for example, "6000000" on mobile data shows the
                        // dialog. A non-numeric size throws, the catch ignores it, and the
                        // download starts with no prompt.
                        int size = Integer.valueOf(info.size);
                        if (size > 1024 * 1024 * 5 && !NetworkUtils.isWifiConnected()) {
                            showDialogForDownload(info, themeDir, file);
                            return;
                        }
                    } catch (NumberFormatException e) {
                    }
                    download(info, themeDir, file);
                }
            }
        }).show(view);
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The separator is appended so that a base of /a/docs does not match /a/docs2/x. Any
     * IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, File file) {
        try {
            String base = new File(dir).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * FileHelper saves the file under themeDir with the file's name. onSuccess opens the File
     * built by the caller rather than savePath, so both are expected to name the same place.
     */
    private void download(NoticeAccessoryResponse.AccessoryInfo info, String themeDir, File file) {
        FileHelper fileHelper = new FileHelper();

        fileHelper.setOnDownloadListener(new FileHelper.OnDownloadListener() {
            @Override
            public void onSuccess(String savePath) {
                Uri uri = NoticeFileProvider.getUriForFile(mActivity, "net.allerex.school.component_notice.NoticeFileProvider", file);
                Intent intent = FileOpenHelper.getIntentByFile(mActivity, file, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }

            @Override
            public void onFail() {
                Toast.makeText(mActivity, R.string.notice_download_fail, Toast.LENGTH_SHORT).show();
            }
        });

        fileHelper.toDownloadFile(mActivity, info.href, file.getName(), themeDir);
    }

    private void showDialogForDownload(final NoticeAccessoryResponse.AccessoryInfo info, final String themeDir, final File file) {
        // A warning about mobile data: Cancel does nothing, and OK starts the same download as the
        // direct path.
        new AlertDialog.Builder(mActivity).setMessage(getString(R.string.notice_mobile_network)).setNegativeButton(getString(R.string.basic_cancel), null).setPositiveButton(getString(R.string.basic_ok), (dialog, which) -> download(info, themeDir, file)).create().show();
    }


    /**
     * 设置通知信息
     */
    private void setNoticeInfo() {
        if (mNoticeInfo == null && !hasPushNotice) {
            return;
        }
        // The count is put in by replacing the literal "%s" in the string resource; for a
        // readCount of 12, "%s" becomes "12".
        tvReadCount.setText(getString(R.string.notice_readed).replace("%s", mNoticeInfo.readCount + ""));
        tvUnreadCount.setText(getString(R.string.notice_noread).replace("%s", mNoticeInfo.unreadCount + ""));
        // Gives the adapter the current notice object, which may be the newly fetched one.
        mAdapter.setNoticeInfo(mNoticeInfo);
    }

    /**
     * 获取回执答案选项
     */
    private void getReceiptList() {
        // Called only for teachers, on a receipt notice; it loads the answer choices with their
        // counts for the statistics view.
        NoticeBiz biz = new NoticeBiz();
        biz.getReceipt(mNoticeInfo.id, new ResultCallback<NoticeChoiceListResp>() {
            @Override
            public void onSuccess(NoticeChoiceListResp response) {
                // With null or empty data, the receipt section stays hidden and choiceInfoList is
                // left as it was.
                if (response.getData() == null || response.getData().isEmpty()) {
                    return;
                }
                // The teacher branch of initReceiptView does not size the list, so calling it
                // before the list is filled is fine here.
                initReceiptView();
                choiceInfoList.clear();
                for (NoticeChoiceListResp.ReceiptBean choiceBean : response.getData()) {
                    ChoiceInfo choiceInfo = new ChoiceInfo();
                    choiceInfo.setId(choiceBean.getChoiceId());
                    choiceInfo.setName(choiceBean.getName());
                    choiceInfo.setCount(choiceBean.getCount());
                    choiceInfoList.add(choiceInfo);
                }
                mReceiptAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * 获取通知详情
     *
     * @param noticeId 消息Id
     */
    private void getNoticeDetails(int noticeId) {
        // System notices are queried as the "mine" type; every other type is passed through
        // unchanged.
        int type = mNoticeType == NoticeActivity.NOTICE_TYPE_SYSTEM ? NoticeActivity.NOTICE_TYPE_MINE : mNoticeType;
        NoticeBiz biz = new NoticeBiz();
        biz.getNoticeDetails(noticeId, type, new ResultCallback<NoticeDetailsResponse>() {
            @Override
            public void onSuccess(NoticeDetailsResponse response) {
                // The response can arrive after the screen has started closing, so UI work is
                // skipped then.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (response.getCode() == Code.SUCCESS && response.data != null) {
                    mNoticeInfo = response.data;
                    setNoticeInfo();
                    // Refreshes the shared message count after the notice has been fetched, and
                    // marks the result OK for whoever started this screen.
                    MessageManager.getInstance().updateMessageNum();
                    setResult(RESULT_OK);
                    // Only notices flagged "Y" for receipt show the receipt section. Teachers then
                    // fetch the answer statistics; parents see their earlier signature and
                    // choices.
                    if ("Y".equals(mNoticeInfo.isReceipt)) {
                        if (Utils.isTeacher()) {
                            getReceiptList();
                        } else {
                            if (response.data.autograph != null && !response.data.autograph.isEmpty()) {
                                ivSignature.setVisibility(View.VISIBLE);
                                Glide.with(mActivity).load(response.data.autograph).into(ivSignature);
                            } else {
                                ivSignature.setVisibility(View.GONE);
                            }
                            // Filled before initReceiptView so that the parent branch sizes the
                            // choice list from the loaded choices.
                            setChoiceList(response.data.choiceList);
                            initReceiptView();
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (mActivity.isFinishing()) {
                    return;
                }
                Toast.makeText(mActivity, R.string.basic_loaded_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * May run again on each reload; it re-sets visibility, texts and listeners for the current
     * role each time.
     */
    private void initReceiptView() {
        mLayoutReceipt.setVisibility(View.VISIBLE);
        if (Utils.isTeacher()) {// 老师
            mLayoutReceiptSubmit.setVisibility(View.GONE);
            mTvCount.setVisibility(View.VISIBLE);
            mTvCommand.setText(getString(R.string.notice_receipt_statistics));
            // Passes the notice and the current choice list, with their counts, to the statistics
            // screen.
            mTvCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, NoticeStatisticsActivity.class);
                    intent.putExtra("key_notice_info", mNoticeInfo);
                    intent.putParcelableArrayListExtra("choiceList", choiceInfoList);
                    startActivity(intent);
                }
            });
        } else {// 家长
            mLayoutReceiptSubmit.setVisibility(View.VISIBLE);
            mTvCount.setVisibility(View.GONE);
            mTvCommand.setText(getString(R.string.notice_select_receipt));
            // Clears the drawn strokes and forgets the stored signature URL, so the next submit
            // needs a new drawing.
            mTvClearSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSignatureView.clear();
                    mNoticeInfo.autograph = "";
                    if (ivSignature.getVisibility() == View.VISIBLE) {
                        ivSignature.setVisibility(View.GONE);
                    }
                }
            });
            mBtnSubmitReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If choices exist, one must be selected. A fresh drawing is saved and
                    // uploaded before submitting. Without a drawing, the earlier autograph URL is
                    // submitted again. With neither, the user is asked to sign.
                    if (choiceInfoList.size() > 0 && mReceiptAdapter.getSelectItem() == null) {
                        Toast.makeText(mActivity, getString(R.string.notice_select_receipt_item), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!mSignatureView.isSign()) {
                        if (mNoticeInfo.autograph == null || mNoticeInfo.autograph.isEmpty()) {
                            Toast.makeText(mActivity, R.string.notice_sign, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        submitReceipt(mNoticeInfo.autograph);
                        return;
                    }
                    saveSignature();
                }
            });
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvChoiceList.getLayoutParams();
            // Gives the list a fixed height of 48dp per choice; for example, 3 choices give 144dp
            // converted to pixels.
            layoutParams.height = choiceInfoList.size() * ScreenUtil.dip2px(mActivity, 48f);
            rvChoiceList.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams signatureLayoutParams = (FrameLayout.LayoutParams) mSignatureView.getLayoutParams();
            int width = ScreenUtil.getScreenWidth(mActivity);
            // Keeps a 167:68 ratio at full screen width; a 1080px screen gives 1080 / 167 × 68 ≈
            // 439.76, truncated to 439. ivSignature gets the same params, so the stored signature
            // covers the same area.
            signatureLayoutParams.height = (int) (width / 167f * 68f);
            signatureLayoutParams.width = width;
            mSignatureView.setLayoutParams(signatureLayoutParams);
            ivSignature.setLayoutParams(signatureLayoutParams);

        }
    }

    /**
     * Shows a progress dialog, then on a worker thread saves the drawing to a fixed temp file and
     * uploads it synchronously. It posts 10 with the image URL on success, 12 when the upload
     * returns null, and 11 on IOException. The temp file is deleted only after a successful
     * upload.
     */
    private void saveSignature() {
        tipsProgressDialog(getString(R.string.notice_submitting));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File tempDir = new File(AppConstants.TEMP_FILE);
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    String fileName = AppConstants.TEMP_FILE + "/signature.jpg";
                    mSignatureView.save(fileName);
                    String imgUrl = MyOSS.getInstance().uploadImgSync(fileName);
                    if (imgUrl != null) {
                        new File(fileName).delete();
                        Message msg = myHandler.obtainMessage(10, imgUrl);
                        myHandler.sendMessage(msg);
                    } else {
                        myHandler.sendEmptyMessage(12);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(11);
                }
            }
        }).start();
    }

    //提交回执内容
    private void submitReceipt(String link) {
        // Request body: signature URL, notice id and the logged-in user's id as studentId.
        // choiceId is added only when choices exist and one is selected.
        JsonObject object = new JsonObject();
        object.addProperty("autograph", link);
        object.addProperty("noticeId", mNoticeInfo.id);
        object.addProperty("studentId", getLoginUser().getId());
        if (choiceInfoList.size() > 0 && mReceiptAdapter.getSelectItem() != null) {
            object.addProperty("choiceId", mReceiptAdapter.getSelectItem().getId());
        }
        NoticeBiz biz = new NoticeBiz();
        biz.addReceipt(object, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                // Success closes the screen, and failure keeps it open for another try.
                // dismissDialog also ends the progress dialog that saveSignature started.
                dismissDialog();
                if (response.getCode() == Code.SUCCESS) {
                    Toast.makeText(mActivity, R.string.notice_submit_success, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(mActivity, R.string.notice_submit_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String msg) {
                dismissDialog();
                Toast.makeText(mActivity, R.string.notice_submit_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置回执选项（仅家长）
     *
     * @param choiceInfoList
     */
    private void setChoiceList(List<ChoiceInfo> choiceInfoList) {
        // A null list leaves the current choices unchanged. Teachers are skipped because their
        // list comes from getReceiptList.
        if (choiceInfoList == null) return;
        if (!Utils.isTeacher()) {
            this.choiceInfoList.clear();
            this.choiceInfoList.addAll(choiceInfoList);
            mReceiptAdapter.notifyDataSetChanged();
            // Calls setSelectItem for every choice the server flags as already selected, so a
            // parent sees their earlier answer.
            for (ChoiceInfo choiceInfo : this.choiceInfoList) {
                if (choiceInfo.isSelection()) {
                    mReceiptAdapter.setSelectItem(choiceInfo);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both counts open the read-state screen, with notice_read_type 1 for read and 0 for
        // unread; nothing happens while both counts are zero.
        if (v.getId() == R.id.notice_details_activity_tvReadCount) {
            if (mNoticeInfo.readCount > 0 || mNoticeInfo.unreadCount > 0) {
                Intent intent = new Intent(mActivity, NoticeReadStateActivity.class);
                intent.putExtra("notice_id", mNoticeInfo.id);
                intent.putExtra("KEY_NOTICE_TYPE", mNoticeType);
                intent.putExtra("key_notice_info", mNoticeInfo);
                intent.putExtra("notice_read_type", 1);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.notice_details_activity_tvUnreadCount) {
            if (mNoticeInfo.readCount > 0 || mNoticeInfo.unreadCount > 0) {
                Intent intent = new Intent(mActivity, NoticeReadStateActivity.class);
                intent.putExtra("notice_id", mNoticeInfo.id);
                intent.putExtra("KEY_NOTICE_TYPE", mNoticeType);
                intent.putExtra("key_notice_info", mNoticeInfo);
                intent.putExtra("notice_read_type", 0);
                startActivity(intent);
            }
        }
    }

    /**
     * 获取详情附件
     */
    private void getAccessory(int noticeId) {
        // No attachments, or a failed request, hides the list. A response with a non-success code
        // leaves it as it was.
        NoticeBiz biz = new NoticeBiz();
        biz.getNoticeClassAccessory(noticeId, new ResultCallback<NoticeAccessoryResponse>() {
            @Override
            public void onSuccess(NoticeAccessoryResponse response) {
                if (mActivity.isFinishing()) {
                    return;
                }
                if (response.getCode() == Code.SUCCESS) {
                    if (response.data == null || response.data.size() <= 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        return;
                    }
                    mAccessoryList.clear();
                    mAccessoryList.addAll(response.data);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg) {
                mRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    //返回时是否回到首页(由推送进入时设置)
    boolean backHome;
    /**
     * Copied from the KEY_SHOW_READ extra in initView.
     */
    boolean showReadStatus;

    /**
     * Only the left button acts, and it runs the same logic as the back key.
     */
    BasicToolBar.AppToolBarListener toolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            goToBack();
        }

        @Override
        public void onRightClick(View v) {
        }

        @Override
        public void onMiddClick(View v) {

        }
    };

    /**
     * 根据推送判断返回至哪个界面
     */
    private void goToBack() {
        // With backHome set, it calls the ComponentApp component's to_login_action and finishes.
        // With only hasPushNotice set, it reloads details, attachments and the page for
        // mNoticeInfo.id, clears the flag and restores the read row, so the next back finishes.
        // Otherwise it finishes.
        if (backHome) {
            CC.obtainBuilder("ComponentApp")
                    .setActionName("to_login_action")
                    .build()
                    .call();
            finish();
        } else if (hasPushNotice) {
            getNoticeDetails(mNoticeInfo.id);
            getAccessory(mNoticeInfo.id);
            loadUrl(mNoticeInfo.id);
            hasPushNotice = false;
            if (showReadStatus) {
                llRead.setVisibility(View.VISIBLE);
            } else {
                llRead.setVisibility(View.GONE);
            }
        } else {
            finish();
        }
    }

    /**
     * 添加推送事件处理.....点击推送后调用，如果用户在详情界面时点击推送来的通知
     *
     * @param event 推送通知事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushNotice(PushEvent event) {
        // Runs on the main thread when a push arrives while this screen is open. It loads the
        // pushed notice in place and hides the read row. backHome is cleared, so back reloads here
        // instead of leaving through the component.
        hasPushNotice = true;
        backHome = false;
        loadUrl(event.noticeId);
        getNoticeDetails(event.noticeId);
        getAccessory(event.noticeId);
        llRead.setVisibility(View.GONE);
    }

    private void loadUrl(int noticeId) {
        // For id 42, the query ends in id=42.
        AppLog.d("LOAD_WAP_URL", "The url:" + NOTICE_WAP + noticeId);
        x5WebView.loadUrl(NOTICE_WAP + noticeId);
    }

    /**
     * 推送点进来菜单检查提示多个角色查看非指定角色（老师查看家长的通知或者家长查看老师的通知）
     */
    private void showAlertTips(String title) {
        // The tip names the current role and asks the user to switch roles; the title comes from
        // the push. OK runs the same logic as the back key.
        tipsDialog("当前角色为：" + (Utils.isTeacher() ? "老师" : "家长") + ", 如需查看请先切换角色", new BaseDialogControl() {
            @Override
            public String dialogTitle() {
                return title;
            }

            @Override
            public void okBtnAction() {
                goToBack();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; every request goes straight through a new NoticeBiz.
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent through goToBack, so a push reload can take the place
        // of closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goToBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Carries the id of a pushed notice; posting it on the default EventBus reaches pushNotice
     * while this screen is registered.
     */
    public static class PushEvent {
        int noticeId;

        public PushEvent(int id) {
            noticeId = id;
        }
    }

    @Override
    public void showPicture(String[] strings, String pos) {
        ArrayList<String> stringList = null;
        if (strings.length > 0) {
            stringList = new ArrayList<>();
            for (String string : strings) {
                stringList.add(string);
            }
        }
        if (CollUtils.isNull(stringList)) {
            return;
        }
        PhotoPreviewIntent intent = new PhotoPreviewIntent(NoticeDetailsActivity.this);
        intent.setCurrentItem(Integer.parseInt(pos));
        intent.setPhotoPaths(stringList);
        startActivityForResult(intent, 99);
    }

    /**
     * This callback and the title, button and back callbacks after it have no effect on this
     * screen.
     */
    @Override
    public void showTitleBar(boolean b) {

    }

    @Override
    public void showRightBtn(boolean b, String s) {

    }

    @Override
    public void showLeftBtn(boolean b) {

    }

    @Override
    public void goBack() {

    }

    @Override
    public void refresh() {
        // A refresh request from the web page reloads the current page.
        x5WebView.reload();
    }

    @Override
    public void showTitleText(String s) {

    }

    /**
     * Message codes come from saveSignature: 11 means saving failed, 12 means the upload failed,
     * and 10 carries the uploaded signature URL.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                dismissDialog();
                Toast.makeText(mActivity, R.string.notice_save_sign_fail, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 12) {
                dismissDialog();
                Toast.makeText(mActivity, R.string.notice_submit_sign_fail, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 10) {
                // The progress dialog stays open here; submitReceipt's callbacks dismiss it.
                String signatureUrl = (String) msg.obj;
                submitReceipt(signatureUrl);
            }
        }
    }

}
