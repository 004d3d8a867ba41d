/*
 * Lists the chats JMessageClient has stored, in a RecyclerView shared with ConversationListAdapter
 * through mList. The list is reloaded in several ways: from the swipe refresh; on each JMessage
 * MessageEvent, through MyHandler; on each IMEvent posted on EventBus; and on returning from
 * ConversationActivity, which also posts the total unread count. The JMessage receiver is tied to
 * the view, from onViewCreated to onDestroyView, while the EventBus subscription spans onCreate to
 * onDestroy. Each row's click and long-click reach this fragment, whose handlers read the row
 * position from the view's tag.
 */
package net.allerex.zaomeng.module.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.event.UnReadMsgEvent;
import net.allerex.zaomeng.module.contact.adapter.ConversationListAdapter;
import net.allerex.zaomeng.module.contact.entity.IMEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationListFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
	private List<Conversation> mList = new ArrayList<>();
	private MyHandler myHandler;

	private SwipeRefreshLayout mRefreshView;
	private RecyclerView mRecyclerView;
	private ConversationListAdapter mAdapter;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.conversation_list_fragment, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		myHandler = new MyHandler();
		mRefreshView = view.findViewById(R.id.refreshLayout);
		mRecyclerView = view.findViewById(R.id.recyclerView);
		// The adapter gets mList itself plus this fragment as both click and long-click listener.
		mAdapter = new ConversationListAdapter(mActivity, mList, this, this);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
		mRecyclerView.setAdapter(mAdapter);
		mRefreshView.setColorSchemeResources(R.color.basic_green);
		// Same reload as refreshList; the spinner is stopped whether or not a list was returned.
		mRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				List<Conversation> list = JMessageClient.getConversationList();
				if (list != null) {
					mList.clear();
					mList.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
				mRefreshView.setRefreshing(false);
			}
		});
		// Registered only after mAdapter and myHandler exist, so onEvent and refreshList can use
		// them.
		JMessageClient.registerEventReceiver(this);
		refreshList();
	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	/**
	 * A null result from getConversationList leaves the current rows in place.
	 */
	private void refreshList() {
		List<Conversation> list = JMessageClient.getConversationList();
		if (list != null) {
			mList.clear();
			mList.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}


	public void onEvent(MessageEvent event) {
		// The target is looked up as a group or single conversation and posted to the handler. The
		// handler only reloads the whole list and never reads this object.
		Message message = event.getMessage();
		if (message.getTargetType() == ConversationType.group) {
			GroupInfo groupInfo = (GroupInfo) message.getTargetInfo();
			Conversation group = JMessageClient.getGroupConversation(groupInfo.getGroupID());
			myHandler.sendMessage(myHandler.obtainMessage(MyHandler.REFRESH_CONVERSATION_LIST, group));
		} else {
			UserInfo userInfo = (UserInfo) message.getTargetInfo();
			// A one-to-one conversation is found by user name together with the user's app key.
			Conversation single = JMessageClient.getSingleConversation(userInfo.getUserName(), userInfo.getAppKey());
			myHandler.sendMessage(myHandler.obtainMessage(MyHandler.REFRESH_CONVERSATION_LIST, single));
		}
	}

	@Override
	public void onDestroyView() {
		// Unregistered and the queue cleared here, matching the registration in onViewCreated, so
		// no refresh runs once the view is gone.
		JMessageClient.unRegisterEventReceiver(this);
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * An inner class with access to the fragment's members; only REFRESH_CONVERSATION_LIST is
	 * acted on.
	 */
	class MyHandler extends Handler {

		final static int REFRESH_CONVERSATION_LIST = 0x3000;
		final static int DISMISS_REFRESH_HEADER = 0x3001;
		final static int ROAM_COMPLETED = 0x3002;

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case REFRESH_CONVERSATION_LIST:
					refreshList();
					break;
			}
		}
	}
	@Override
	public boolean onLongClick(View view) {
		PopupMenu popupMenu = new PopupMenu(getActivity(), view);
		Menu menu = popupMenu.getMenu();
		MenuInflater menuInflater = popupMenu.getMenuInflater();
		menuInflater.inflate(R.menu.menu_im_list, menu);
		popupMenu.show();

		// The tag must hold an Integer position into mList; the same cast is used in onClick.
		final int position = (int) view.getTag();
		final Conversation conv = mList.get(position);

		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				switch (menuItem.getItemId()) {
					case R.id.item_delete:
						// A conversation that is not single is deleted as a group.
						if (conv.getType() == ConversationType.single) {
							JMessageClient.deleteSingleConversation(((UserInfo) conv.getTargetInfo()).getUserName());
						} else {
							JMessageClient.deleteGroupConversation(((GroupInfo) conv.getTargetInfo()).getGroupID());
						}
						// Removes and notifies by the conversation's current position, reloading
						// the list when it is no longer found.
						int index = mList.indexOf(conv);
						if (index >= 0) {
							mList.remove(index);
							mAdapter.notifyItemRemoved(index);
						} else {
							refreshList();
						}
						return true;
				}
				return false;
			}
		});

		return true;
	}

	@Override
	public void onClick(View view) {
		// Builds the extras that ConversationActivity.init reads. A group chat gets isGroup true
		// with its groupId; a single chat gets isGroup false with its user name.
		int position = (int) view.getTag();
		Conversation conversation = mList.get(position);
		Intent intent = new Intent(mActivity, ConversationActivity.class);
		intent.putExtra("conv_title", conversation.getTitle());
		if (conversation.getType() == ConversationType.group) {
			long groupId = ((GroupInfo) conversation.getTargetInfo()).getGroupID();
			intent.putExtra("isGroup", true);
			intent.putExtra("groupId", groupId);
		} else if (conversation.getType() == ConversationType.single) {
			String toUserAccount = ((UserInfo) conversation.getTargetInfo()).getUserName();
			intent.putExtra("isGroup", false);
			intent.putExtra("userName", toUserAccount);

		}
		// Started for a result so that onActivityResult reloads the list when the chat screen
		// closes.
		startActivityForResult(intent, REQ_CODE_CONV_DETAIL);
	}

	/*
	 * 通知回话列表刷新
	 * */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void pushEvent(IMEvent event) {
		// ConversationActivity.addMessage posts an IMEvent for each message it sends. This
		// fragment receives it on the main thread and reloads.
		refreshList();
	}

	private static final int REQ_CODE_CONV_DETAIL = 22;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any result code: it reloads the list and posts the current total unread count
		// as an UnReadMsgEvent.
		if (requestCode == REQ_CODE_CONV_DETAIL) {
			refreshList();
			int unReadMsgCount = JMessageClient.getAllUnReadMsgCount();
			UnReadMsgEvent event = new UnReadMsgEvent(unReadMsgCount);
			EventBus.getDefault().post(event);
		}
	}
}
