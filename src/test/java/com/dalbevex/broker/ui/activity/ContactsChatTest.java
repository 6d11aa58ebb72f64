/*
 * Exercises the address book, contact picking and search, one-to-one chat, the chat summary list,
 * work groups and group invitations, all against the TestServer rule's tables. Before each test
 * the second broker's row is moved into department 8002 and account 13800000001 logs in, so every
 * test starts from that session and that department layout. Screens are opened from the intents
 * the code under test queues, either on a host activity or on the application, with open forcing
 * the component to the expected screen class. Address-book groups are read straight from
 * ContactsBookAdapter's lists, and flat item positions are clicked after every group is expanded.
 * Chat polling is driven by advancing the main looper by simulated time, after which await waits
 * for the server-side effects.
 */
package com.dalbevex.broker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyRelatedMe;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.ui.adapter.ContactsBookAdapter;
import com.dalbevex.broker.util.Crypto;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shengyiyun.broker.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import standin.TestServer;

/** Contacts and chat against the stand-in server: the address book, picking and searching contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactsChatTest {

	/**
	 * BrokerIds the server rows use for the logged-in account and for the second account; chat
	 * messages, group members and requests refer to them.
	 */
	static final String ZHANG = "5f1a0001-0000-4000-8000-000000000001";
	static final String LI = "5f1a0002-0000-4000-8000-000000000002";

	@Rule
	public TestServer rule = new TestServer();

	/** 张经理 logged in; 李明 moved to the company's department 8002 (拱北片区, above 拱北一店). */
	@Before
	public void login() {
		JsonArray deps = new JsonArray();
		deps.add("8002");
		// Both DepIds and Department are replaced on the stored row before login, so every list
		// read from the server shows the new department.
		rule.server.find("Brokers", "BrokerId", LI).add("DepIds", deps);
		JsonArray names = new JsonArray();
		names.add("拱北片区");
		rule.server.find("Brokers", "BrokerId", LI).add("Department", names);
		BrokerApplication.currBroker = null;
		BrokerApplication.login("1005", "13800000001", Crypto.getMD5("123456"), false);
		// currBroker was cleared above, so this wait ends only when this login has set it.
		TestServer.await(() -> BrokerApplication.currBroker != null);
	}

	/**
	 * Depth-first in child order; returns the first view of the type, or null.
	 */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = find(((ViewGroup) root).getChildAt(i), type);
				if (v != null)
					return v;
			}
		return null;
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setClass overrides whatever component or data the intent resolves to, so the expected
		// screen is built even from an intent that names no class.
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	static Intent nextStarted() {
		// Reads the application's queue of started intents, whichever activity started them.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The names in a group of the address book, waiting for the server's reply. */
	static String children(ContactsBookActivity act, String group) {
		ExpandableListView list = find(act.getWindow().getDecorView(), ExpandableListView.class);
		ContactsBookAdapter adapter = (ContactsBookAdapter) list.getExpandableListAdapter();
		// Waits for the server reply that adds the group before reading it.
		TestServer.await(() -> adapter.getGroupList().contains(group));
		StringBuilder sb = new StringBuilder();
		for (Object o : adapter.getChildList().get(adapter.getGroupList().indexOf(group)))
			sb.append(o instanceof SyAddressBook ? ((SyAddressBook) o).getNa() : ((com.dalbevex.broker.bean.SyDepartmentVm) o).getName()).append(' ');
		return sb.toString().trim();
	}

	static void clickChild(ContactsBookActivity act, int flatPosition) {
		ExpandableListView list = find(act.getWindow().getDecorView(), ExpandableListView.class);
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++)
			list.expandGroup(g);
		list.performItemClick(null, flatPosition, 0);
	}

	@Test
	public void addressBookShowsDepartmentsContactsOnlineAndLetterIndex() {
		ContactsBookActivity.show(Robolectric.buildActivity(Activity.class).setup().get());
		ContactsBookActivity book = open(ContactsBookActivity.class, nextStarted());
		assertEquals("香洲一店 拱北片区", children(book, "部门"));
		assertEquals("李明 张经理", children(book, "联系人"));
		ExpandableListView list = find(book.getWindow().getDecorView(), ExpandableListView.class);
		ContactsBookAdapter adapter = (ContactsBookAdapter) list.getExpandableListAdapter();
		// 张经理 is logged in, 李明 is not
		TestServer.await(() -> {
			// Group 1 child 1 is the logged-in broker, the second contact in sort order.
			View row = adapter.getChildView(1, 1, false, null, list);
			return ((TextView) row.findViewById(R.id.tv_online)).getText().toString().equals("在线");
		});
		View li = adapter.getChildView(1, 0, false, null, list);
		assertEquals("离线", ((TextView) li.findViewById(R.id.tv_online)).getText().toString());

		// the letter index: one entry a letter, tapping one moves the list to its first contact
		ViewGroup index = (ViewGroup) book.findViewById(R.id.ll_index_holder);
		assertEquals(2, index.getChildCount());
		assertEquals("L", ((TextView) index.getChildAt(0)).getText().toString());
		// The tag is the flat position the letter jumps to: 4, the first contact after a header,
		// two departments and a second header.
		assertEquals(Integer.valueOf(4), index.getChildAt(0).getTag());
		assertNotNull(((TextView) index.getChildAt(1)).getTextColors());

		// a department opens its own address book, a contact his card
		clickChild(book, 2);
		Intent dep = nextStarted();
		assertEquals("8002", dep.getStringExtra("Did"));
		ContactsBookActivity sub = open(ContactsBookActivity.class, dep);
		assertEquals("拱北一店", children(sub, "部门"));
		assertEquals("李明", children(sub, "联系人"));
		// In the sub-book one department comes first, so position 3 is its first contact after two
		// headers.
		clickChild(sub, 3);
		Intent card = nextStarted();
		assertEquals(BrokerCardActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(LI, card.getStringExtra("BrokerId"));
	}

	@Test
	public void multiplePickReturnsTheSelectionToTheCaller() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ContactsBookActivity.select(host, 7, true);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		// The caller's request code comes back unchanged on the started intent.
		assertEquals(7, started.requestCode);
		ContactsBookActivity book = open(ContactsBookActivity.class, started.intent);
		// no recent contacts yet: search by the initials
		((TextView) book.findViewById(R.id.edt_search)).setText("LM");
		assertEquals("李明", children(book, "联系人"));
		clickChild(book, 1);
		// Idling lets the posted finish run before the result is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(book.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
		@SuppressWarnings("unchecked")
		List<SyAddressBook> selected = (List<SyAddressBook>) shadowOf(book).getResultIntent().getSerializableExtra("Selected");
		assertEquals(LI, selected.get(0).getId());
	}

	@Test
	public void singlePickOpensAChatWithTheContact() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ContactsBookActivity.select(host, 8, false);
		ContactsBookActivity book = open(ContactsBookActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
		((TextView) book.findViewById(R.id.edt_search)).setText("李");
		assertEquals("李明", children(book, "联系人"));
		clickChild(book, 1);
		Intent chat = nextStarted();
		// The chat intent is matched through the package manager because it names its target by
		// data, not by class.
		assertEquals(ChatBrokerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(chat, 0).activityInfo.name);
		ChatBrokerActivity conversation = open(ChatBrokerActivity.class, chat);
		assertEquals("李明", ((TextView) conversation.findViewById(R.id.tv_title)).getText().toString());
	}

	/** A message 李明 sends to 张经理 (his own phone does this through the same call). */
	void liSends(String id, String content) {
		// The message is stamped with the current time and stored unread (Isr 0) from the second
		// broker to the logged-in one; content goes into the JSON unescaped.
		String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		rule.server.table("ChatMessages").add(JsonParser.parseString("{Id:'" + id + "',Se:'" + LI + "',Re:'" + ZHANG
				+ "',Con:'" + content + "',St:'" + now + "',Isr:0}"));
	}

	String lastSent() {
		JsonArray all = rule.server.table("ChatMessages");
		// The newest row of ChatMessages is the last one in the array.
		return ((JsonObject) all.get(all.size() - 1)).get("Con").getAsString();
	}

	@Test
	public void chatSendsTextPictureAndHouseCardAndShowsReplies() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ChatBrokerActivity.chat(host, LI, "李明");
		ChatBrokerActivity chat = open(ChatBrokerActivity.class, nextStarted());
		ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		android.widget.ListAdapter adapter = list.getAdapter();
		View send = chat.findViewById(R.id.btn_chat_send);
		// Send stays disabled until the input holds text.
		assertTrue(!send.isEnabled());
		((TextView) chat.findViewById(R.id.edt_chat)).setText("你好");
		send.performClick();
		TestServer.await(() -> adapter.getCount() == 1);
		assertEquals("你好", lastSent());

		// a picture: picked, uploaded, then sent as its file id
		chat.findViewById(R.id.btn_chat_pic).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		// Any small file serves as the picked image; it is uploaded before the message is sent.
		java.io.File photo = java.io.File.createTempFile("chat", ".jpg");
		java.nio.file.Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		java.util.ArrayList<java.io.File> photos = new java.util.ArrayList<java.io.File>();
		photos.add(photo);
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(ImageAddActivity.RESULT_SELECTED_IMAGES, photos));
		TestServer.await(() -> adapter.getCount() == 2);
		// A picture message stores a "[pic_" reference instead of text.
		assertTrue(lastSent().startsWith("[pic_"));

		// a house card from the house picker, which searches the houses (Tyi 0 and 1)
		chat.findViewById(R.id.btn_chat_house).performClick();
		Intent house = shadowOf(chat).getNextStartedActivityForResult().intent;
		RelatedDemandSearchActivity picker = open(RelatedDemandSearchActivity.class, house);
		((TextView) picker.findViewById(R.id.edt_search)).setText("海滨花园");
		picker.findViewById(R.id.btn_search).performClick();
		ListView found = (ListView) picker.findViewById(R.id.lv_demand);
		TestServer.await(() -> found.getAdapter().getCount() == 1);
		found.performItemClick(null, 0, 0);
		shadowOf(chat).receiveResult(house, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		TestServer.await(() -> adapter.getCount() == 3);
		// A house card stores "[demand_" with the house id, then the house name.
		assertTrue(lastSent(), lastSent().startsWith("[demand_10000000-0000-4000-8000-000000000002]海滨花园 "));
		assertEquals(3, adapter.getItemViewType(0));
		assertEquals(4, adapter.getItemViewType(1));
		// View types 3, 4 and 5 are sent text, sent picture and sent house card, in the order
		// sent.
		assertEquals(5, adapter.getItemViewType(2));

		// 李明's reply shows within the next poll, on the receiving side
		liSends("m1", "收到");
		// Ten simulated seconds let the chat's poll run and fetch the reply.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		TestServer.await(() -> adapter.getCount() == 4);
		// View type 0 is received text.
		assertEquals(0, adapter.getItemViewType(3));
	}

	@Test
	public void chatListCountsUnreadMessagesPerBroker() {
		liSends("m1", "在吗");
		liSends("m2", "[pic_f1]");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ChatBrokerActivity.show(host);
		ChatBrokerActivity summary = open(ChatBrokerActivity.class, nextStarted());
		ListView list = find(summary.getWindow().getDecorView(), ListView.class);
		TestServer.await(() -> list.getAdapter().getCount() == 1);
		com.dalbevex.broker.bean.BrokerChatSummary row = (com.dalbevex.broker.bean.BrokerChatSummary) list.getAdapter().getItem(0);
		// Both messages count as unread, whatever their kind.
		assertEquals(2, row.getUnreadedCount());
		// The sender's name fills in after a later lookup, so it is waited for separately.
		TestServer.await(() -> "李明".equals(((com.dalbevex.broker.bean.BrokerChatSummary) list.getAdapter().getItem(0)).getChatBroker().getNa()));

		// reading the conversation clears the count
		list.performItemClick(null, 0, 0);
		ChatBrokerActivity chat = open(ChatBrokerActivity.class, nextStarted());
		TestServer.await(() -> ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount() == 2);
		// Advancing time lets the summary poll again after the conversation has read the messages.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		TestServer.await(() -> list.getAdapter().getCount() == 1
				&& ((com.dalbevex.broker.bean.BrokerChatSummary) list.getAdapter().getItem(0)).getUnreadedCount() == 0);

		// deleting a conversation keeps it away on the next poll
		ListView rows = list;
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_delete).performClick();
		assertEquals(0, rows.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// Deleting a conversation removes only the summary row; both messages stay in the table.
		TestServer.await(() -> rule.server.table("ChatMessages").size() == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// One more second of polling does not bring the deleted conversation back.
		assertEquals(0, rows.getAdapter().getCount());

		// a new chat from the contact search
		summary.findViewById(R.id.btn_titlebar_right).performClick();
		ShadowActivity.IntentForResult search = shadowOf(summary).getNextStartedActivityForResult();
		AddressBookSearchActivity searching = open(AddressBookSearchActivity.class, search.intent);
		((TextView) searching.findViewById(R.id.edt_search)).setText("lm");
		ListView found = find(searching.getWindow().getDecorView(), ListView.class);
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(null, 0, 0);
		// The summary receives the picked contact and starts a chat with that BrokerId.
		shadowOf(summary).receiveResult(search.intent, shadowOf(searching).getResultCode(), shadowOf(searching).getResultIntent());
		Intent next = nextStarted();
		assertEquals(LI, next.getStringExtra("BrokerId"));
	}

	List<String> groupField(String field) {
		List<String> ids = new java.util.ArrayList<String>();
		// Reads an array field of group 1311 as strings.
		for (com.google.gson.JsonElement e : rule.server.find("WorkGroups", "Id", "1311").getAsJsonArray(field))
			ids.add(e.getAsString());
		return ids;
	}

	@Test
	public void groupsShowTheirBroadcastsAndMembersAndAreManaged() {
		rule.server.table("GuangBos").add(JsonParser.parseString("{Id:'g1',Bid:'" + ZHANG
				+ "',Bn:'张经理',Tm:'2026-12-17 10:00:00',Ty:'1',Cn:'本周带看安排',Gid:['1311'],CompanyId:'1005'}"));
		// A broadcast sent to another group, which must not show in group 1311's list.
		rule.server.table("GuangBos").add(JsonParser.parseString("{Id:'g2',Bid:'" + LI
				+ "',Bn:'李明',Tm:'2026-12-17 10:05:00',Ty:'1',Cn:'新盘开售',Gid:['1312'],CompanyId:'1005'}"));
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		QunZuActivity.show(host);
		QunZuActivity groups = open(QunZuActivity.class, nextStarted());
		ListView list = find(groups.getWindow().getDecorView(), ListView.class);
		// Only the group the logged-in broker belongs to is listed.
		TestServer.await(() -> list.getAdapter().getCount() == 1);
		assertEquals("香洲片区群", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		QunGuangBoActivity group = open(QunGuangBoActivity.class, nextStarted());
		TextView members = (TextView) group.findViewById(R.id.tv_qun_members);
		TestServer.await(() -> members.getText().toString().equals("群成员：张经理(群主)  李明"));
		assertEquals("香洲片区群", ((TextView) group.findViewById(R.id.tv_title)).getText().toString());
		ListView broadcasts = find(group.getWindow().getDecorView(), ListView.class);
		TestServer.await(() -> broadcasts.getAdapter().getCount() == 1);

		group.findViewById(R.id.btn_qun_fa_guangbo).performClick();
		Intent fa = nextStarted();
		assertEquals(FaGuangBoActivity.class.getName(), fa.getComponent().getClassName());
		assertEquals("1311", fa.getStringExtra("GroupId"));

		// the owner makes 李明 an admin, takes it back, then removes him
		String[] steps = { "李明(管理员)", "李明", "" };
		// Each pass opens the member list, picks member 1, then action 0 (toggle admin) or action
		// 1 (remove); the expected text is trimmed so the final empty step leaves only the owner.
		for (String step : steps) {
			group.findViewById(R.id.btn_qun_members).performClick();
			shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(step.isEmpty() ? 1 : 0);
			TestServer.await(() -> members.getText().toString().equals(("群成员：张经理(群主)  " + step).trim()));
		}
		// After removal the group keeps only the owner, and no admins.
		assertEquals(java.util.Arrays.asList(ZHANG), groupField("Mb"));
		assertTrue(groupField("Ad").isEmpty());

		// inviting him again through the contact picker
		group.findViewById(R.id.btn_qun_invite).performClick();
		ShadowActivity.IntentForResult invite = shadowOf(group).getNextStartedActivityForResult();
		ContactsBookActivity picker = open(ContactsBookActivity.class, invite.intent);
		assertEquals("李明 张经理", children(picker, "联系人"));
		((TextView) picker.findViewById(R.id.edt_search)).setText("李");
		TestServer.await(() -> children(picker, "联系人").equals("李明"));
		clickChild(picker, 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(group).receiveResult(invite.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Inviting stores a request for the picked broker rather than adding a member.
		TestServer.await(() -> rule.server.table("WorkGroupRequests").size() == 1);
		assertEquals(LI, ((JsonObject) rule.server.table("WorkGroupRequests").get(0)).get("Bid").getAsString());
	}

	@Test
	public void anInvitationToAGroupIsAcceptedFromRelatedMe() {
		// A pending invitation to the logged-in broker, sent by the second broker, for group 1312.
		rule.server.table("WorkGroupRequests").add(JsonParser.parseString("{Id:'r1',CompanyId:'1005',Gid:'1312',Bid:'" + ZHANG
				+ "',Se:'" + LI + "',Ct:'2026-12-17 10:00:00'}"));
		RelatedMeActivity related = open(RelatedMeActivity.class, new Intent());
		ListView list = find(related.getWindow().getDecorView(), ListView.class);
		// 邀请和派给张经理的两个委托；只看群组动态
		TestServer.await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
		related.findViewById(R.id.btn_type).performClick();
		((ViewGroup) HomeToolsTest.popup().findViewById(R.id.ll_dialog_body_holder)).getChildAt(3).performClick();
		TestServer.await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
		// The feed text is built from the sender's name and the group's caption.
		assertEquals("李明 邀请你加入群组 新盘推广群", ((SyRelatedMe) list.getItemAtPosition(0)).getCon());
		list.performItemClick(null, 0, 0);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sy_dlg_positive).performClick();
		TestServer.await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 0);
		// Accepting adds the logged-in broker to the group's Mb array.
		assertTrue(rule.server.find("WorkGroups", "Id", "1312").getAsJsonArray("Mb").contains(new com.google.gson.JsonPrimitive(ZHANG)));
	}

	@Test
	public void brokerCardFromAContactShowsHimAndStartsAChat() {
		ContactsBookActivity.show(Robolectric.buildActivity(Activity.class).setup().get());
		ContactsBookActivity book = open(ContactsBookActivity.class, nextStarted());
		assertEquals("李明 张经理", children(book, "联系人"));
		// Flat position 4 is the first contact, as in the address-book test.
		clickChild(book, 4);
		BrokerCardActivity card = open(BrokerCardActivity.class, nextStarted());
		assertEquals("李明", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
		TextView tel = (TextView) card.findViewById(R.id.tv_tel1);
		TestServer.await(() -> "13800000002".equals(tel.getText().toString()));
		// The department and role line starts with the department set in login().
		assertTrue(((TextView) card.findViewById(R.id.tv_dep_role)).getText().toString().startsWith("拱北片区"));
		card.findViewById(R.id.btn_chat).performClick();
		Intent chat = nextStarted();
		// The chat is addressed by the targetId query of the intent's data.
		assertEquals(LI, chat.getData().getQueryParameter("targetId"));
		assertEquals(ChatBrokerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(chat, 0).activityInfo.name);
	}

	@Test
	public void aMessageTheServerRefusesIsReportedAsFailed() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// An id with no Brokers row, so the server refuses the message.
		ChatBrokerActivity.chat(host, "nobody", "某人");
		ChatBrokerActivity chat = open(ChatBrokerActivity.class, nextStarted());
		((TextView) chat.findViewById(R.id.edt_chat)).setText("你好");
		chat.findViewById(R.id.btn_chat_send).performClick();
		TestServer.await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
		// A refused message is not added to the list.
		assertEquals(0, ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount());
		assertEquals(0, rule.server.table("ChatMessages").size());
	}

	@Test
	public void aPlainMemberCannotManageOthers() {
		BrokerApplication.login("1005", "13800000002", Crypto.getMD5("654321"), false);
		// currBroker was not cleared, so the wait checks the id to avoid passing on the previous
		// session.
		TestServer.await(() -> LI.equals(BrokerApplication.currBroker.getBrokerId()));
		QunGuangBoActivity group = open(QunGuangBoActivity.class, new Intent().putExtra("GroupId", "1311"));
		TextView members = (TextView) group.findViewById(R.id.tv_qun_members);
		TestServer.await(() -> members.getText().length() > 0);
		group.findViewById(R.id.btn_qun_members).performClick();
		android.app.AlertDialog list = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 is the group owner.
		shadowOf(list).clickOnItem(0);
		// no action menu follows for the owner
		assertTrue(list == org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
	}
}
