/*
 * Works in two modes chosen once in onCreate: with no other broker it lists conversations grouped
 * by broker; otherwise it shows one conversation, with sending of text, pictures and house cards.
 * getNewMessages fetches messages newer than the stored last chat time and saves them to
 * ChatMessageDao, and showSummary or showConversation then rebuild the screen from the local
 * store. Sending runs in SendChatMessageTask in the background, and its outcome arrives as a
 * broadcast that saves the sent message and refreshes the conversation. Polling starts in onResume
 * and stops in onPause.
 */
package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyAddressBook2;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyBrokerOnlineList;
import com.dalbevex.api.bean.SyChatMessageList;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.BrokerChatSummary;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.AddressBookDao;
import com.dalbevex.broker.db.ChatMessageDao;
import com.dalbevex.broker.task.SendChatMessageTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.ChatMessageListAdapter;
import com.dalbevex.broker.ui.adapter.ChatSummaryListAdapter;
import com.dalbevex.broker.ui.view.PtrListContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 私信。没有对方时是私信列表（每个经纪人一行：最后一条消息、未读条数）；
 * 有对方时（extra "BrokerId"/"BrokerName"，或 RongIM 的 rong://.../conversation/private?targetId=&title=）是与他的对话：
 * 发文字、图片、房源卡片。消息从服务器取来存在本地，界面打开时每 10 秒取一次新消息。
 */
public class ChatBrokerActivity extends BaseBackActivity {
	/**
	 * Request codes for the address-book search and the house picker; the image picker uses
	 * UiHelper.REQUEST_CODE_SELECTED_IMAGE instead.
	 */
	private static final int REQUEST_SEARCH = 1;
	private static final int REQUEST_HOUSE = 2;
	private static final long POLL_INTERVAL = 10000;

	/**
	 * Id of the logged-in broker, or "" when none; used to tell sent messages from received ones.
	 */
	private String mSelfId;
	private SyBrokerInfoVm mOther;// 对话的对方，私信列表时为 null
	private ChatMessageDao mChatDao;
	private AddressBookDao mAbDao;

	private PtrListContent mPtrContent;
	private ChatSummaryListAdapter mSummaryAdapter;
	private ChatMessageListAdapter mChatAdapter;
	private ListView mLvChat;
	private EditText mEdtChat;
	private Button mBtnSend;

	private BroadcastReceiver mReceiver;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Fetches at once and then reschedules itself every POLL_INTERVAL; removeCallbacks in onPause
	 * breaks the chain.
	 */
	private Runnable mPoll = new Runnable() {
		@Override
		public void run() {
			getNewMessages();
			mHandler.postDelayed(this, POLL_INTERVAL);
		}
	};

	/** 私信列表 */
	public static void show(Context context) {
		context.startActivity(new Intent(context, ChatBrokerActivity.class));
	}

	/** 与一个经纪人对话 */
	public static void chat(Context context, String brokerId, String name) {
		Intent intent = new Intent(context, ChatBrokerActivity.class);
		intent.putExtra("BrokerId", brokerId);
		intent.putExtra("BrokerName", name);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		String id = intent.getStringExtra("BrokerId");
		String name = intent.getStringExtra("BrokerName");
		// A conversation URI overrides the extras: its targetId and title replace them even when a
		// parameter is missing.
		Uri uri = intent.getData();
		if (uri != null) {
			id = uri.getQueryParameter("targetId");
			name = uri.getQueryParameter("title");
		}
		// A missing or empty id leaves mOther null, which selects list mode everywhere else in the
		// class.
		if (!StringUtils.isEmpty(id)) {
			mOther = new SyBrokerInfoVm();
			mOther.setId(id);
			mOther.setNa(name);
		}
		SyBroker self = BrokerConfig.getInstance().getLastBroker();
		mSelfId = self == null ? "" : self.getBrokerId();
		mChatDao = new ChatMessageDao();
		mAbDao = new AddressBookDao();
		// mOther, mSelfId and both DAOs are filled in before super.onCreate runs.
		super.onCreate(savedInstanceState);
		// The receiver stays registered until onDestroy, so send results are still handled while
		// the screen is paused.
		registBroadcast();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mHandler.post(mPoll);
	}

	@Override
	protected void onPause() {
		mHandler.removeCallbacks(mPoll);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected View getContentView() {
		// Conversation mode inflates a fixed layout; only list mode creates mPtrContent, so it
		// stays null in conversation mode.
		if (mOther != null)
			return getLayoutInflater().inflate(R.layout.content_chat_broker, null);
		mPtrContent = new PtrListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				// The page index is ignored: a pull fetches new messages and the list is rebuilt
				// from every stored message.
				getNewMessages();
			}
		};
		return mPtrContent.getView();
	}

	@Override
	protected void initView() {
		if (mOther == null) {
			setTitle(getString(R.string.chat_sixin));
			((TextView) mBtnRight).setText(R.string.contacts_search);
			mSummaryAdapter = new ChatSummaryListAdapter();
			mPtrContent.setHint("暂时没有私信");
			mPtrContent.getListView().setAdapter(mSummaryAdapter);
			mPtrContent.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SyBrokerInfoVm broker = mSummaryAdapter.getChatSummary().get(position).getChatBroker();
					chat(ChatBrokerActivity.this, broker.getId(), broker.getNa());
				}
			});
			showSummary();
			return;
		}
		setTitle(StringUtils.isEmpty(mOther.getNa()) ? getString(R.string.chat_sixin) : mOther.getNa());
		mBtnRight.setVisibility(View.GONE);
		SyBroker self = BrokerConfig.getInstance().getLastBroker();
		SyBrokerInfoVm send = new SyBrokerInfoVm();
		send.setId(mSelfId);
		send.setNa(self == null ? "" : self.getName());
		mChatAdapter = new ChatMessageListAdapter();
		mChatAdapter.setBrokerReceive(mOther);
		mChatAdapter.setBrokerSend(send);
		mLvChat = (ListView) findViewById(R.id.lv_chat);
		mLvChat.setAdapter(mChatAdapter);
		mEdtChat = (EditText) findViewById(R.id.edt_chat);
		mBtnSend = (Button) findViewById(R.id.btn_chat_send);
		mEdtChat.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Send is enabled only when the text holds something other than whitespace.
				mBtnSend.setEnabled(s.toString().trim().length() > 0);
			}
		});
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text is handed to the task and the box is cleared straight away,
				// before the background send reports back.
				send(mEdtChat.getText().toString().trim());
				mEdtChat.setText("");
			}
		});
		findViewById(R.id.btn_chat_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageAddActivity.addPhoto(ChatBrokerActivity.this, UiHelper.REQUEST_CODE_SELECTED_IMAGE, 1, null);
			}
		});
		findViewById(R.id.btn_chat_house).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RelatedDemandSearchActivity.searchFangYuan(ChatBrokerActivity.this, REQUEST_HOUSE);
			}
		});
		showConversation();
	}

	@Override
	protected void onRightButtonClick() {
		AddressBookSearchActivity.select(this, REQUEST_SEARCH);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers and results without data are ignored.
		if (resultCode != RESULT_OK || data == null)
			return;
		if (requestCode == REQUEST_SEARCH) {
			SyAddressBook ab = (SyAddressBook) data.getSerializableExtra("Selected");
			chat(this, ab.getId(), ab.getNa());
		} else if (requestCode == REQUEST_HOUSE) {
			SySingleDemand demand = (SySingleDemand) data.getSerializableExtra("Selected");
			String title = demand.getTi() == null ? "" : StringUtils.strListToStr(demand.getTi(), " ");
			// A house card travels as plain text: "[demand_" + id + "]" followed by the demand's
			// title list joined by StringUtils.strListToStr with spaces, or nothing when the title
			// is null.
			send("[demand_" + demand.getId() + "]" + title);
		} else if (requestCode == UiHelper.REQUEST_CODE_SELECTED_IMAGE) {
			@SuppressWarnings("unchecked")
			List<File> files = (List<File>) data.getSerializableExtra(ImageAddActivity.RESULT_SELECTED_IMAGES);
			// Only the first selected image is sent.
			if (files != null && files.size() > 0)
				sendPicture(files.get(0));
		}
	}

	private void send(String content) {
		SendChatMessageTask task = new SendChatMessageTask();
		// Used only in conversation mode, where mOther is set.
		task.setReceiverId(mOther.getId());
		task.setContent(content);
		SendChatMessageTask.doBackground(task);
	}

	/** 先上传图片，再发 "[pic_文件编号]" */
	private void sendPicture(File file) {
		SyBroker self = BrokerConfig.getInstance().getLastBroker();
		// The upload uses the logged-in broker's file token, or "" when nobody is logged in, with
		// Mark fixed at 5.
		ApiInputParams params = new ApiInputParams("Token", self == null ? "" : self.getFileToken());
		params.put("Mark", 5);
		OpenApi.AppUploadFile(params, new File[] { file }, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// On success the extend payload is read as an array of file ids; the first one
				// builds "[pic_<id>]". On failure nothing is sent and no message is shown.
				String[] ids = ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ? ret.fromExtend(String[].class) : null;
				if (ids != null && ids.length > 0)
					send("[pic_" + ids[0] + "]");
			}
		});
	}

	/** 取上次之后的新消息存到本地，再刷新界面 */
	private void getNewMessages() {
		final BrokerConfig config = BrokerConfig.getInstance();
		// Lt is the cursor: the newest send time seen so far, formatted as yyyy-MM-dd HH:mm:ss.
		ApiInputParams params = new ApiInputParams("Lt", StringUtils.dateToString(config.getLastChatTime(), "yyyy-MM-dd HH:mm:ss"));
		OpenApi.getChatMessage(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Responses that arrive after the activity began finishing are dropped.
				if (isFinishing())
					return;
				SyChatMessageList chats = ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ? ret.fromExtend(SyChatMessageList.class) : null;
				if (chats != null && chats.size() > 0) {
					mChatDao.save(chats);
					Date last = config.getLastChatTime();
					// Moves the cursor to the latest non-null St among the new messages and never
					// backwards: a stored 10:00 with messages at 09:59 and 10:05 becomes 10:05.
					for (SyChatMessageVm chat : chats)
						if (chat.getSt() != null && (last == null || chat.getSt().after(last)))
							last = chat.getSt();
					config.setLastChatTime(last);
					config.save();
				}
				// The screen is refreshed even after a failure or an empty result; in list mode
				// loadComplete also ends a pull-to-refresh.
				if (mOther == null) {
					showSummary();
					mPtrContent.loadComplete();
				} else {
					showConversation();
				}
			}
		});
	}

	private void showConversation() {
		// The conversation is marked read before it is read back, so opening it clears its unread
		// messages.
		mChatDao.setReaded(mSelfId, mOther.getId());
		// The list is redrawn and scrolled to the last row only when addChatList reports a
		// positive count.
		if (mChatAdapter.addChatList(mChatDao.getForBroker(mSelfId, mOther.getId())) > 0) {
			mChatAdapter.notifyDataSetChanged();
			mLvChat.setSelection(mChatAdapter.getCount() - 1);
		}
	}

	/** 按对方经纪人汇总本地消息，最近的在前 */
	private void showSummary() {
		// Removing and re-putting a broker's entry for every message moves it to the end of this
		// LinkedHashMap, so after the loop the order follows each broker's last message in getAll
		// order.
		LinkedHashMap<String, BrokerChatSummary> map = new LinkedHashMap<String, BrokerChatSummary>();
		List<String> unknown = new ArrayList<String>();
		for (SyChatMessageVm chat : mChatDao.getAll()) {
			// The other party is the receiver when self sent the message, otherwise the sender.
			String otherId = mSelfId.equals(chat.getSe()) ? chat.getRe() : chat.getSe();
			BrokerChatSummary summary = map.remove(otherId);
			if (summary == null) {
				summary = new BrokerChatSummary();
				SyBrokerInfoVm broker = new SyBrokerInfoVm();
				broker.setId(otherId);
				SyAddressBook ab = mAbDao.get(otherId);
				// Brokers missing from the local address book get an empty name for now and are
				// queued for a server lookup.
				broker.setNa(ab == null ? "" : ab.getNa());
				if (ab == null)
					unknown.add(otherId);
				summary.setChatBroker(broker);
			}
			// Later messages overwrite earlier ones, so the summary keeps the last message in
			// getAll order.
			summary.setLastChatMessage(chat);
			// Unread counts only messages addressed to self whose Isr is 0.
			if (chat.getIsr() == 0 && mSelfId.equals(chat.getRe()))
				summary.setUnreadedCount(summary.getUnreadedCount() + 1);
			map.put(otherId, summary);
		}
		List<BrokerChatSummary> list = new ArrayList<BrokerChatSummary>(map.values());
		// Reversed so the broker reached last in the loop is shown first.
		java.util.Collections.reverse(list);
		mSummaryAdapter.clearChatSummaryList();
		mSummaryAdapter.addChatSummaryList(list);
		mSummaryAdapter.notifyDataSetChanged();
		mPtrContent.showContentOrHint();
		for (String id : unknown)
			getAddressBook(id);
		updateOnlineStatus(new ArrayList<String>(map.keySet()));
	}

	/** 不在本地通讯录里的经纪人：取来存下，再刷新列表 */
	private void getAddressBook(String id) {
		OpenApi.getAddressBook(new ApiInputParams("uid", id), new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyAddressBook2 book = ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ? ret.fromExtend(SyAddressBook2.class) : null;
				// Only the first entry is stored, then the list is rebuilt so the name appears.
				if (book != null && book.getList() != null && book.getList().size() > 0 && !isFinishing()) {
					mAbDao.saveOrUpdate(book.getList().get(0));
					showSummary();
				}
			}
		});
	}

	/**
	 * Asks for the online state of every listed broker in one call, with each id under the
	 * repeated key Ids; an empty list makes no call.
	 */
	private void updateOnlineStatus(List<String> ids) {
		if (ids.size() == 0)
			return;
		ApiInputParams params = new ApiInputParams();
		for (String id : ids)
			params.put("Ids", id);
		OpenApi.getBrokerOnline(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					mSummaryAdapter.updateOnlineStatus(ret.fromExtend(SyBrokerOnlineList.class));
					mSummaryAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				SendChatMessageTask task = (SendChatMessageTask) intent.getSerializableExtra(BrokerBroadcast.BUNDLE_TASK);
				// Broadcasts without a task are ignored, and so are all broadcasts in list mode.
				if (task == null || mOther == null)
					return;
				// Status 1 with a result means delivered: the returned message is saved so
				// showConversation can show it. Status 2 shows a failure toast; any other status
				// does nothing.
				if (task.getStatus() == 1 && task.getResult() != null) {
					List<SyChatMessageVm> sent = new ArrayList<SyChatMessageVm>();
					sent.add(task.getResult());
					mChatDao.save(sent);
					showConversation();
				} else if (task.getStatus() == 2) {
					UiHelper.showToast(ChatBrokerActivity.this, "发送失败", R.drawable.error);
				}
			}
		};
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_SEND_CHAT_MESSAGE, mReceiver);
	}
}
