/*
 * Shows one chat, either a group chat or a one-to-one chat, and sends text, voice and image
 * messages in it through JMessageClient. init reads the chat identity from the launching Intent,
 * and updateList then enters or creates the Conversation and loads its stored messages into mList.
 * mList is shared with ConversationAdapter, so every change to it is followed by a notify call.
 * Messages this screen sends go through addMessage. Incoming messages arrive in onEvent, are
 * filtered to this chat and handed to MyHandler, which appends them. A text-input mode and a
 * record-button mode are switched by the voice/keyboard button, and the record mode needs
 * RECORD_AUDIO permission first.
 */
package net.allerex.zaomeng.module.contact;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;
import net.allerex.zaomeng.compoent_basic.image.TakePhotoActivity;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.zaomeng.compoent_basic.rxpermission.RxPermissions;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.module.contact.adapter.ConversationAdapter;
import net.allerex.zaomeng.module.contact.entity.IMEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener, as the voice button's record listener and as the adapter's
 * image-click and long-click listener.
 */
public class ConversationActivity extends BaseActivity implements View.OnClickListener, RecordVoiceButton.OnRecordListener, ConversationAdapter.OnClickListener {

	/**
	 * Both the photo picker and the camera screen are started with this code, so onActivityResult
	 * handles their results in the same way, reading the "select_result" path list.
	 */
	private static final int REQ_CODE_CHOOSE_PIC = 8;
	/**
	 * The adapter is given this same list instance in initView, so adding to it or removing from
	 * it must be followed by a notify call on mAdapter.
	 */
	private List<Message> mList = new ArrayList<>();
	private ConversationAdapter mAdapter;
	private RecyclerView mRecyclerView;
	/**
	 * Created in init on the main thread, so messages posted to it from onEvent are handled on
	 * that thread.
	 */
	private MyHandler myHandler;

	private Conversation mConversation;
	private boolean isGroup = false;
	/**
	 * Stays -1 when the Intent has no "groupId" extra; it is only read when isGroup is true.
	 */
	private long groupId = -1;
	private String userName;

	private BasicToolBar mToolBar;
	private EditText mEditTextContent;
	private TextView mButtonSend;

	private RecordVoiceButton mBtnVoice;
	private ImageView mBtnAddMenu;
	private ImageView mBtnVoiceKeyboard;
	private LinearLayout mLayoutMenu;

	/**
	 * Recomputed each time scrolling stops, and read by MyHandler to decide whether an incoming
	 * message should scroll the list down.
	 */
	private boolean isScrollBottom = true;

	/**
	 * True while the text input is shown and false while the record button is shown. It is set
	 * whenever the btnVoiceKeyboard click actually switches the shown views.
	 */
	private boolean isKeyboard = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_activity);
		initView();
		init();
	}

	private void initView() {
		mLayoutMenu = findViewById(R.id.layout_menu);
		mBtnVoiceKeyboard = findViewById(R.id.btnVoiceKeyboard);
		mBtnVoice = findViewById(R.id.btnVoice);
		mBtnAddMenu = findViewById(R.id.btnAddMenu);
		mToolBar = findViewById(R.id.toolBar);
		mRecyclerView = findViewById(R.id.recyclerView);
		mEditTextContent = findViewById(R.id.edit_text_content);
		mButtonSend = findViewById(R.id.button_send);
		// getLoginUser comes from BaseActivity; the adapter gets mList itself plus this activity
		// as its click listener.
		mAdapter = new ConversationAdapter(this, getLoginUser(), mList, this);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(mAdapter);
		mButtonSend.setOnClickListener(this);
		mBtnAddMenu.setOnClickListener(this);
		mBtnVoiceKeyboard.setOnClickListener(this);
		findViewById(R.id.btnChoosePhone).setOnClickListener(this);
		findViewById(R.id.btnTakePhone).setOnClickListener(this);
		mBtnVoice.setOnRecordListener(this);
		setOrChangeTranslucentColor(mToolBar.getMyToolBar(), null);
		mEditTextContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				if (charSequence.length() > 0) {
					mBtnAddMenu.setVisibility(View.GONE);
					mButtonSend.setVisibility(View.VISIBLE);
				} else {
					mBtnAddMenu.setVisibility(View.VISIBLE);
					mButtonSend.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
			}

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				// Checked only once scrolling has stopped. For example, with 10 items and item 9
				// as the last one visible, 9 == 10 - 1, so the list counts as scrolled to the
				// bottom.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
					int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
					int totalItemCount = mLayoutManager.getItemCount();

					if (lastVisibleItem == (totalItemCount - 1)) {
						isScrollBottom = true;
					} else {
						isScrollBottom = false;
					}
				}
			}
		});
	}

	private void init() {
		// The handler exists before the receiver is registered, so onEvent always has a handler to
		// post to.
		myHandler = new MyHandler(this);
		JMessageClient.registerEventReceiver(this);
		Intent intent = getIntent();
		String title = intent.getStringExtra("conv_title");
		mToolBar.setTitle(title);
		isGroup = intent.getBooleanExtra("isGroup", false);
		groupId = intent.getLongExtra("groupId", -1);
		userName = intent.getStringExtra("userName");
		// The Intent extras must be read before this call, because the conversation lookup depends
		// on isGroup, groupId and userName.
		updateList();
	}

	/**
	 * Enters the conversation and takes the stored one if it exists, or creates it if not. It then
	 * replaces mList with all of its messages and jumps to the last one.
	 */
	private void updateList() {
		if (isGroup) {
			// Entering here is undone by JMessageClient.exitConversation in onDestroy.
			JMessageClient.enterGroupConversation(groupId);
			Conversation conversation = JMessageClient.getGroupConversation(groupId);
			if (conversation == null) {
				mConversation = Conversation.createGroupConversation(groupId);
			} else {
				mConversation = conversation;
			}
		} else {
			JMessageClient.enterSingleConversation(userName);
			Conversation conversation = JMessageClient.getSingleConversation(userName);
			if (conversation == null) {
				mConversation = Conversation.createSingleConversation(userName);
			} else {
				mConversation = conversation;
			}
		}
		mList.clear();
		mList.addAll(mConversation.getAllMessage());
		mAdapter.notifyDataSetChanged();
		mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped and the conversation left first. The handler queue is then cleared
		// so that no message queued earlier reaches a finishing activity, and the receiver is
		// unregistered last.
		mAdapter.stopPlay();
		JMessageClient.exitConversation();
		myHandler.removeCallbacksAndMessages(null);
		JMessageClient.unRegisterEventReceiver(this);
		super.onDestroy();
	}

	/**
	 * Runs for every message event the receiver gets, so it drops those for other chats. For
	 * example, with group 42 open, a message for group 7 fails the group-ID test and returns. In a
	 * one-to-one chat the sender's user name must equal userName.
	 */
	public void onEvent(MessageEvent event) {
		Message msg = event.getMessage();
		if (isGroup) {
			if (msg.getTargetType() != ConversationType.group || ((GroupInfo) msg.getTargetInfo()).getGroupID() != groupId) {
				return;
			}
		} else if (msg.getTargetType() != ConversationType.single || !((UserInfo) msg.getTargetInfo()).getUserName().equals(userName)) {
			return;
		}
		// The list is changed through the handler rather than here, so the append happens on the
		// main thread.
		myHandler.sendMessage(myHandler.obtainMessage(MyHandler.conv_message, event.getMessage()));
	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.button_send:
				// Empty text is ignored. Otherwise the message is added to the list right after
				// sending, whatever its send result; failed sends can be retried from the
				// long-click menu.
				String content = mEditTextContent.getText().toString();
				if (!StringUtils.isEmpty(content)) {
					Message message = mConversation.createSendTextMessage(content);
					JMessageClient.sendMessage(message);
					addMessage(message);
				}
				break;
			case R.id.btnAddMenu:
				mLayoutMenu.setVisibility(View.VISIBLE);
				break;
			case R.id.btnChoosePhone:
				choosePic();
				break;
			case R.id.btnTakePhone:
				takePhoto();
				break;
			// From text mode this only asks for permission, and the switch to record mode happens
			// in the permission callback. From record mode it switches back at once and restores
			// the send/add visibility from the current text length.
			case R.id.btnVoiceKeyboard:
				mLayoutMenu.setVisibility(View.GONE);
				if (isKeyboard) {
					requestRecordPermission();
				} else {
					isKeyboard = true;
					mBtnVoice.setVisibility(View.GONE);
					mEditTextContent.setVisibility(View.VISIBLE);
					mBtnVoiceKeyboard.setImageResource(R.mipmap.icon_voice_press);
					if (mEditTextContent.getText().length() > 0) {
						mBtnAddMenu.setVisibility(View.GONE);
						mButtonSend.setVisibility(View.VISIBLE);
					} else {
						mBtnAddMenu.setVisibility(View.VISIBLE);
						mButtonSend.setVisibility(View.GONE);
					}
				}
				break;
		}
	}

	@Override
	public void onRecordFinish(File file, int length) {
		try {
			VoiceContent voiceContent = new VoiceContent(file, length);
			Message message = mConversation.createSendMessage(voiceContent);
			JMessageClient.sendMessage(message);
			addMessage(message);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onImageClick(String localPath) {
		ArrayList<String> list = new ArrayList<>();
		list.add(localPath);
		PhotoPreviewIntent intent = new PhotoPreviewIntent(this);
		intent.setCurrentItem(0);
		intent.setPhotoPaths(list);
		startActivity(intent);
	}

	@Override
	public void onLongClick(final int position, View view) {
		PopupMenu popupMenu = new PopupMenu(this, view);
		Menu menu = popupMenu.getMenu();
		MenuInflater menuInflater = popupMenu.getMenuInflater();
		menuInflater.inflate(R.menu.menu_im_item, menu);
		popupMenu.show();

		final Message msg = mList.get(position);
		MenuItem item_copy = menu.findItem(R.id.item_copy);
		MenuItem item_send = menu.findItem(R.id.item_send);
		if (item_copy != null) {
			if (msg.getContentType() != ContentType.text) {
				item_copy.setVisible(false);
			} else {
				item_copy.setVisible(true);
			}
		}
		if (item_send != null) {
			if (msg.getStatus() == MessageStatus.send_fail) {
				item_send.setVisible(true);
			} else {
				item_send.setVisible(false);
			}
		}

		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				switch (menuItem.getItemId()) {
					case R.id.item_copy:
						// The copy item is only visible for text messages, so the content here is
						// a TextContent.
						TextContent textContent = (TextContent) msg.getContent();
						String text = textContent.getText();
						ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData mClipData = ClipData.newPlainText("Label", text);
						cm.setPrimaryClip(mClipData);
						AppToast.showToast(R.string.copy_it);
						return true;
					case R.id.item_delete:
						// The message is deleted from the stored conversation and then from mList
						// by its current index, then the whole list is redrawn.
						mConversation.deleteMessage(msg.getId());
						mList.remove(mList.indexOf(msg));
						mAdapter.notifyDataSetChanged();
						return true;
					case R.id.item_send:
						// Sends the same Message object again; mList is not changed, so the row
						// stays where it is.
						JMessageClient.sendMessage(msg);
						return true;
				}
				return false;
			}
		});
	}

	/**
	 * Called for each message sent from this screen. It appends the message and clears the input,
	 * which the text watcher turns back into add-menu mode. It then posts an IMEvent on EventBus
	 * and always scrolls to the end, unlike incoming messages, which scroll only when the list is
	 * already at the bottom.
	 */
	private void addMessage(Message message) {
		mList.add(message);
		mAdapter.notifyItemInserted(mList.size() - 1);
		mEditTextContent.setText("");
		EventBus.getDefault().post(new IMEvent(""));
		mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
	}

	private void choosePic() {
		PhotoPickerIntent intent = new PhotoPickerIntent(mActivity);
		intent.setShowCarema(true);
		// Limits the picker to one image; onActivityResult reads only the first path in any case.
		intent.setMaxTotal(1);
		intent.setSelectModel(SelectModel.MULTI);
		startActivityForResult(intent, REQ_CODE_CHOOSE_PIC);
	}

	@SuppressLint("CheckResult")
	private void takePhoto() {
		// The camera screen starts only after CAMERA permission is granted; a refusal shows a
		// toast instead.
		RxPermissions rxPermissions = new RxPermissions(mActivity);
		rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean isGranted) {
				if (isGranted) {
					startActivityForResult(new Intent(mActivity, TakePhotoActivity.class), REQ_CODE_CHOOSE_PIC);
				} else {
					AppToast.showToast(R.string.basic_no_permission);
				}
			}
		});
	}

	@SuppressLint("CheckResult")
	private void requestRecordPermission() {
		RxPermissions rxPermissions = new RxPermissions(mActivity);
		// Switches to record mode only when permission is granted; on refusal nothing changes and
		// no toast is shown.
		rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean isGranted) {
				if (isGranted) {
					isKeyboard = false;
					mBtnVoice.setVisibility(View.VISIBLE);
					mEditTextContent.setVisibility(View.GONE);
					mBtnVoiceKeyboard.setImageResource(R.mipmap.icon_softkeyboard_press);
					mBtnAddMenu.setVisibility(View.VISIBLE);
					mButtonSend.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK result with at least one path sends anything. The first path becomes an
		// image message, and a missing file prints a stack trace without sending.
		if (requestCode == REQ_CODE_CHOOSE_PIC) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					ArrayList<String> paths = data.getStringArrayListExtra("select_result");

					if (paths != null && paths.size() > 0) {
						try {
							Message message = mConversation.createSendImageMessage(new File(paths.get(0)));
							JMessageClient.sendMessage(message);
							addMessage(message);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the attachment menu if it is open and consumes the key. Any other key,
		// or back with the menu closed, goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((mLayoutMenu.getVisibility() == View.VISIBLE)) {
				mLayoutMenu.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reaches the activity through a SoftReference. When the reference has been cleared, a queued
	 * message is dropped without touching any view.
	 */
	static class MyHandler extends Handler {

		private SoftReference<ConversationActivity> softReference;
		static final int conv_message = 10;

		MyHandler(ConversationActivity context) {
			super();
			softReference = new SoftReference<>(context);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case conv_message:
					ConversationActivity activity = softReference.get();
					if (activity != null) {
						Message message = (Message) msg.obj;
						if (message != null) {
							activity.mList.add(message);
							activity.mAdapter.notifyItemInserted(activity.mList.size() - 1);
							// A received message scrolls the list only if the user was already at
							// the bottom, so reading older messages is not interrupted.
							if (activity.isScrollBottom) {
								activity.mRecyclerView.scrollToPosition(activity.mAdapter.getItemCount() - 1);
							}
						}
					}
					break;
			}
		}
	}
}
