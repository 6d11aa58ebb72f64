/*
 * Acts as one static hub through which the app sends and subscribes to its own in-app broadcasts.
 * Senders put values into a Bundle under shared key strings, mostly the BUNDLE_ constants and a
 * few literals. Every broadcast* method ends in broadcastAction, which pins the intent to the
 * app's own package and sends it through the application object. Receivers subscribe by action
 * string through registBroadcastReceiver, which registers them non-exported on the application
 * context. They stay registered until unregistBroadcastReceiver is given the same instance, and
 * BrokerApplication.gApplication must be set before any method here runs.
 */
package com.dalbevex.broker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyChatMessageList;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyMessageRemindVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.task.AddFollowDecideTask;
import com.dalbevex.broker.task.AddFollowReviewTask;
import com.dalbevex.broker.task.BuyRentCommitTask;
import com.dalbevex.broker.task.FollowTask;
import com.dalbevex.broker.task.GuangBoTask;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.task.SendChatMessageTask;

import java.util.List;

public class BrokerBroadcast {

	/**
	 * Each ACTION_ value is an intent action that filters match exactly, so two actions sharing a
	 * string would make one send reach both sets of receivers.
	 */
	public static String ACTION_ATTENDANCE_TASK = "Syy_attendanceTask";

	public static String ACTION_LOGIN = "Syy_LoginSuccess";
	public static String ACTION_LOGOUT = "Syy_Logout";

	public static String ACTION_FA_GUANGBO = "Syy_FaGuangBo";
	public static String ACTION_WRITE_FOLLOW = "Syy_WriteFollow";
	public static String ACTION_PINGLUN = "Syy_PingLun";
	public static String ACTION_ZAN = "Syy_Zan";
	public static String ACTION_MESSAGE_REMIND = "Syy_MessageRemind";
	public static String ACTION_NEW_CHAT_SESSION = "Syy_NewChatSession";
	public static String ACTION_NEW_CHAT_MESSAGE = "Syy_NewChatMessage";
	public static String ACTION_SEND_CHAT_MESSAGE = "Syy_SendChatMessage";
	public static String ACTION_COMMIT_FANGYUAN = "Syy_CommitFangYuan";
	public static String ACTION_COMMIT_KEYUAN = "Syy_CommitKeYuan";

	public static String ACTION_ENTER_QUN_GUANGBO = "Syy_EnterQunGuangBo";
	public static String ACTION_REMOVE_QUN_MEMBER = "Syy_RemoveQunMember";
	public static String ACTION_SET_QUN_ADMIN = "Syy_SetQunAdmin";
	public static String ACTION_CANCEL_QUN_ADMIN = "Syy_CancelQunAdmin";

	public static String ACTION_ICON_CHANGED = "Syy_IconChanged";
	public static String ACTION_BAOBEI_CHANGED = "Syy_BaoBeiChanged";
	/**
	 * Holds the same string as BUNDLE_SUCCESS, so both names read and write one and the same
	 * bundle entry.
	 */
	public static String BUNDLE_IsManage = "Syy_Success";
	public static String BUNDLE_SUCCESS = "Syy_Success";
	public static String BUNDLE_MESSAGE = "Syy_Message";
	public static String BUNDLE_AUTO = "Syy_Auto";
	public static String BUNDLE_TASK = "Syy_Task";
	public static String BUNDLE_FOLLOW = "Syy_Follow";
	public static String BUNDLE_NUMBER = "Syy_Number";
	public static String BUNDLE_MESSAGE_REMIND = "Syy_MessageRemind";
	public static String BUNDLE_BROKER = "Syy_Broker";
	public static String BUNDLE_CHAT_MESSAGES = "Syy_ChatMessages";
	public static String BUNDLE_GROUP_ID = "Syy_GroupId";
	public static String BUNDLE_MEMBER_ID = "Syy_MemberId";
	public static String BUNDLE_START_TIME = "Syy_StartTime";
	public static String BUNDLE_END_TIME = "Syy_EndTime";
	public static String BUNDLE_OrderType = "Syy_OrderType";
	public static String BUNDLE_CurrentPosition = "Syy_CurrentPosition";
	public static String BUNDLE_IsSub = "Syy_IsSub";

	/**
	 * The remind actions from here on carry their count under the literal key "extra", not a
	 * BUNDLE_ constant, so receivers must read that same literal.
	 */
	public static String ACTION_INTEGRAL_REMIND="Syy_integralRemind";
	public static String ACTION_RELATEDME_REMIND="Syy_relatedmeRemind";
	public static String ACTION_GUANGBO_REMIND="Syy_guangboRemind";
	public static String ACTION_BULLETIN_REMIND="Syy_BulletinRemind";
	public static String ACTION_WGGUANGBO_REMIND="Syy_WgGuangBoRemind";
	public static String ACTION_WGGUANGBO_REMIND2="Syy_WgGuangBoRemind2";
	public static String ACTION_WGGUANGBO_REMIND3="Syy_WgGuangBoRemind3";

	public static String ACTION_NEWHOUSEDEMAND_REMIND="Syy_NewHouseDemandRemind";
	public static String ACTION_ADDRESSBOOK_REMIND = "Syy_NewAddressBookRemind";
	public static String ACTION_INTO_SIXIN = "Syy_intoSixin";
	public static String ACTION_UNREAD_SIXIN = "Syy_UnreadSixin";

	public static String ACTION_ATTENDANCE_CONFIG = "Syy_AttendanceConfig";
	public static String ACTION_ADDRESSBOOK_FRESH = "Syy_Addressbook_fresh";
	public static String ACTION_REFRESH_SIXIN = "Syy_Refresh_SiXin";

	/**
	 * 个人中心界面更新
	 */
	public static String ACTION_BANZHENGAPPLYCHANG_SUCCESS="Syy_BanZhengApplyChange_success";
	public static String ACTION_JINRONGCHANG_SUCCESS="Syy_JinRongChange_success";
	public static String ACTION_EMPLOYEEFUNCTION_SUCCESS="Syy_EmployeeFunction_success";

	/**
	 * 设置私盘成功和屏蔽成功
	 */
	public static String ACTION_SET_DEMANDPRIVATE_SUCCESS="Syy_SetDemandPrivate_Success";
	public static String ACTION_SET_DEMANDBLOCK_SUCCESS="Syy_SetDemandBlock_Success";
	public static String ACTION_GET_INTO_CHAT = "Syy_Chat_action";//点击聊天列表进入聊天界面
	public static String ACTION_GUANG_BO_PING_LUN = "Syy_Guang_bo_pinglun";//点击广播的评论赞跳转到广播详情界面
	public static String ACTION_JOIN_QUNZU = "Syy_Join_qunzu";//点击二维码加入群组
	public static String ACTION_UpdateFinanceList = "Syy_UpdateFinanceList";
	//财务管理系统
	public static String ACTION_EDIT_FINANCE_ORDER_SUCCESS = "Syy_FINANCE_ORDER_SUCCESS";




	/**
	 * 新房搜索
	 */

	public static String 	ACTION_CLEAN_CONDITION = "Syy_Xf_search_clean_condition"; //清空筛选条件
	public static String 	ACTION_HUODE_CONDITION_TIME = "Syy_Xf_search_huode_condition_TIME";
	public static String 	ACTION_HUODE_CONDITION_LOUPAN = "Syy_Xf_search_huode_condition_loupan";
	public static String	ACTION_CUSTOMER_CONDITION = "Syy_Xf_customer_condition";


	//Table:Xf
	public static String   ACTION_TUIJIAN_AGAIN_SUCCESS = "Syy_Xf_TuiJian_Again_Success";//报备再次推荐
	public static String   ACTION_TUIJIAN_SUCCESS = "Syy_Xf_TuiJian_Success";//报备推荐
	public static String   ACTION_XiKe_SUCCESS = "Syy_Xf_XiKe_Success";//释放喜客

	public static String   ACTION_RESET_PASSWORD_SUCCESS = "Syy_Xf_Reset_Password_Success";//修改密码
	public static String   ACTION_FENPEI_SHOULOUYUAN_SUCCESS = "Syy_Xf_FenPei_ShouLouYuan_Success";//分配售楼员
	public static String   ACTION_SAVE_GENJIN_SUCCESS = "Syy_Xf_Action_GenJin_Success";
	/**
	 * register broadcast
	 *
	 * @param action
	 * @param receiver
	 */
	public static void registBroadcastReceiver(String action, BroadcastReceiver receiver) {
		// With a single action in the filter, the receiver gets only intents whose action equals
		// this string exactly.
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		registerNotExported(receiver, filter);
	}

	/**
	 * register broadcast
	 *
	 * @param action
	 * @param receiver
	 */
	public static void registBroadcastReceiver(List<String> action, BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter();
		// All actions go into one filter, so the single receiver must tell them apart with
		// intent.getAction(). An empty list gives a filter that matches nothing, and a null list
		// throws NullPointerException in this loop.
		for (String a : action) {
			filter.addAction(a);
		}
		registerNotExported(receiver, filter);
	}

	/**
	 * Works like the list overload: one filter holds every action in the array, and a null array
	 * throws here.
	 */
	public static void registBroadcastReceiver(String[] actions, BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter();
		for (String a : actions) {
			filter.addAction(a);
		}
		registerNotExported(receiver, filter);
	}

	/**
	 * Registers on the application context rather than on an activity, so a registration outlives
	 * any screen and each caller has to unregister its own receiver.
	 */
	private static void registerNotExported(BroadcastReceiver receiver, IntentFilter filter) {
		// RECEIVER_NOT_EXPORTED exists from API 33. With it, broadcasts from other apps are not
		// delivered, and apps targeting API 34 must give an export flag when registering for
		// non-system broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			BrokerApplication.gApplication.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Releases before API 33 have no export flag, so the plain two-argument registration
			// is used.
			BrokerApplication.gApplication.registerReceiver(receiver, filter);
		}
	}

	/**
	 * unregister broadcast
	 *
	 * @param receiver
	 */
	public static void unregistBroadcastReceiver(BroadcastReceiver receiver) {
		// Needs the same instance that was registered. Android throws IllegalArgumentException for
		// a receiver that is not registered, so a second unregister of the same receiver fails.
		BrokerApplication.gApplication.unregisterReceiver(receiver);
	}

	/**
	 * 发送广播消息，没有参数
	 *
	 * @param action
	 */
	public static void broadcastAction(String action) {
		// Delegates with a null bundle, so the sent intent carries no extras.
		broadcastAction(action, null);
	}

	/**
	 * 发送广播消息，附带参数
	 *
	 * @param action
	 * @param bundle
	 */
	public static void broadcastAction(String action, Bundle bundle) {
		Intent mIntent = new Intent(action);
		// Pins the intent to this app's package, so only receivers inside this app can get it,
		// which matches the non-exported registrations above.
		mIntent.setPackage(BrokerApplication.gApplication.getPackageName());
		if (bundle != null) {
			// Copies the bundle's entries into the intent. Serializable values are serialized on
			// the way to receivers, so a receiver gets a copy rather than the sender's own task
			// object.
			mIntent.putExtras(bundle);
		}
		// Returns at once. Receivers run later on the main thread, because registration passes no
		// handler.
		BrokerApplication.gApplication.sendBroadcast(mIntent);
	}

	/**
	 * 发送登录广播
	 *
	 * @param message
	 */
	public static void broadcastLogin(boolean success, boolean auto, String message) {
		// Carries three values: whether login succeeded, whether it was automatic, and a message
		// string. Receivers of ACTION_LOGIN read them with the same keys.
		Bundle data = new Bundle();
		data.putBoolean(BUNDLE_SUCCESS, success);
		data.putBoolean(BUNDLE_AUTO, auto);
		data.putString(BUNDLE_MESSAGE, message);
		broadcastAction(ACTION_LOGIN, data);
	}

	/**
	 * 发送退出登录广播
	 */
	public static void broadcastLogout() {
		broadcastAction(ACTION_LOGOUT, null);
	}

	/**
	 * 发送发布广播
	 *
	 * @param task
	 */
	public static void broadcastFaGuangBo(GuangBoTask task) {
		Bundle data = new Bundle();
		// The task goes in whole under BUNDLE_TASK, so GuangBoTask and the other task types passed
		// this way must be Serializable for this call to compile.
		data.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_FA_GUANGBO, data);
	}

	/**
	 * 发送写跟进广播
	 *
	 * @param task
	 */
	public static void broadcastWriteFollow(FollowTask task) {
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_WRITE_FOLLOW, data);
	}
	/**
	 * Same action as the one-argument overload, but adds the follow record under BUNDLE_FOLLOW.
	 * Receivers must allow for that key being absent when the other overload sent the broadcast.
	 */
	public static void broadcastWriteFollow(FollowTask task,SyCustomerFollow follow) {
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_TASK, task);
		data.putSerializable(BUNDLE_FOLLOW, follow);

		broadcastAction(ACTION_WRITE_FOLLOW, data);
	}

	/**
	 * 发送跟进评论广播
	 *
	 * @param task
	 */
	public static void broadcastAddFollowReview(AddFollowReviewTask task) {
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_PINGLUN, data);
	}
	/**
	 * Follows the same pattern as broadcastAddFollowReview but sends on ACTION_ZAN, so the two
	 * task types arrive on different actions under the same BUNDLE_TASK key.
	 */
	public static void broadcastAddFollowDecide(AddFollowDecideTask task) {
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_ZAN, data);
	}

	/**
	 * 发送消息提醒广播
	 *
	 * @param task
	 */
	public static void broadcastMessageRemind(SyMessageRemindVm task) {
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_MESSAGE_REMIND, task);
		broadcastAction(ACTION_MESSAGE_REMIND, data);
	}

	/**
	 * The count goes under the literal "extra". The next three methods and the new-house and
	 * address-book reminders use the same layout on their own actions.
	 */
	public static void broadcastIntegralRemind(int count) {
		Bundle data = new Bundle();
		data.putInt("extra", count);
		broadcastAction(ACTION_INTEGRAL_REMIND, data);
	}
	public static void broadcastRelatedMeRemind(int count) {
		Bundle data = new Bundle();
		data.putInt("extra", count);
		broadcastAction(ACTION_RELATEDME_REMIND, data);
	}
	public static void broadcastGuangBoRemind(int count) {
		Bundle data = new Bundle();
		data.putInt("extra", count);
		broadcastAction(ACTION_GUANGBO_REMIND, data);
	}
	public static void broadcastBulletinRemind(int count) {
		Bundle data = new Bundle();
		data.putInt("extra", count);
		broadcastAction(ACTION_BULLETIN_REMIND, data);
	}
	/**
	 * Sends ACTION_WGGUANGBO_REMIND with the count under "extra" and the group id under the
	 * literal "gid".
	 */
	public static void	broadcastWgGuangBoRemind(int count,String gid) {
		Bundle data = new Bundle();
		data.putInt("extra", count);
		data.putString("gid",gid);
		broadcastAction(ACTION_WGGUANGBO_REMIND, data);
		// Also fires ACTION_WGGUANGBO_REMIND2 with the same count and gid, so a receiver
		// registered for both actions runs twice for one call.
		broadcastWgGuangBoRemind2(count,gid);
	}

	public static void  broadcastIntoSixin(String id) {
		Bundle data = new Bundle();
		// The id travels under the literal key "id", not a BUNDLE_ constant.
		data.putString("id",id);
		broadcastAction(ACTION_INTO_SIXIN, data);
	}
	public static void	broadcastWgGuangBoRemind2(int count,String gid) {
		Bundle data = new Bundle();
		data.putInt("extra", count);
		data.putString("gid",gid);
		broadcastAction(ACTION_WGGUANGBO_REMIND2, data);
	}
	/**
	 * Unlike the first two WgGuangBo reminders, this one carries only "gid" and no count.
	 */
	public static void	broadcastWgGuangBoRemind3(String gid) {
		Bundle data = new Bundle();
		data.putString("gid",gid);
		broadcastAction(ACTION_WGGUANGBO_REMIND3, data);
	}
	public static void broadcastNewHouseDemandRemind(int count) {
		Bundle data = new Bundle();
		data.putInt("extra", count);
		broadcastAction(ACTION_NEWHOUSEDEMAND_REMIND, data);
	}
	/**
	 * 通讯录提醒广播
	 */
	public static void broadcastAdressBookRemind(int count){
		Bundle data = new Bundle();
		data.putInt("extra", count);
		broadcastAction(ACTION_ADDRESSBOOK_REMIND, data);
	}

	/**
	 * Carries no extras: the action alone tells receivers to reload attendance settings.
	 */
	public static void broadcastAttendanceConfig() {
		broadcastAction(ACTION_ATTENDANCE_CONFIG, null);
	}
	/**
	 * 发送新聊天会话广播
	 *
	 * @param task
	 */
	public static void broadcastNewChatSession(SyBrokerInfoVm task) {
		Bundle data = new Bundle();
		// The broker info goes under BUNDLE_BROKER, while chat messages below use
		// BUNDLE_CHAT_MESSAGES, so receivers pick the key by action.
		data.putSerializable(BUNDLE_BROKER, task);
		broadcastAction(ACTION_NEW_CHAT_SESSION, data);
	}

	/**
	 * 发送新聊天消息广播
	 *
	 * @param chats
	 */
	public static void broadcastNewChatMessage(SyChatMessageList chats) {
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_CHAT_MESSAGES, chats);
		broadcastAction(ACTION_NEW_CHAT_MESSAGE, data);
	}

	/**
	 * 发送发送聊天消息广播
	 *
	 * @param task
	 */
	public static void broadcastSendChatMessage(SendChatMessageTask task) {
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_SEND_CHAT_MESSAGE, data);
	}

	/**
	 * 发送添加卖租房录广播
	 *
	 * @param task
	 */
	public static void broadcastCommitFangYuan(SaleRentCommitTask task) {
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_COMMIT_FANGYUAN, data);
	}

	/**
	 * 发送添加买租客源广播
	 *
	 * @param task
	 */
	public static void broadcastCommitKeYuan(BuyRentCommitTask task) {
		Bundle data = new Bundle();
		data.putSerializable(BUNDLE_TASK, task);
		broadcastAction(ACTION_COMMIT_KEYUAN, data);
	}

	/**
	 * 群聊界面发布群广播
	 *
	 * @param groupId
	 */
	public static void broadcastEnterQunGuangBo(String groupId) {
		Bundle data = new Bundle();
		// Carries only the group id under BUNDLE_GROUP_ID. The three group-member methods below
		// add a member id next to it.
		data.putString(BUNDLE_GROUP_ID, groupId);
		broadcastAction(ACTION_ENTER_QUN_GUANGBO, data);
	}

	/**
	 * 移除群成员
	 *
	 * @param groupId
	 * @param brokerId
	 */
	public static void broadcastRemoveQunMember(String groupId, String brokerId) {
		Bundle data = new Bundle();
		data.putString(BUNDLE_GROUP_ID, groupId);
		// The broker id is a String but is stored with putSerializable under BUNDLE_MEMBER_ID, and
		// the set-admin and cancel-admin methods do the same.
		data.putSerializable(BUNDLE_MEMBER_ID, brokerId);
		broadcastAction(ACTION_REMOVE_QUN_MEMBER, data);
	}

	/**
	 * 设置管理员
	 *
	 * @param groupId
	 * @param brokerId
	 */
	public static void broadcastSetQunAdmin(String groupId, String brokerId) {
		Bundle data = new Bundle();
		data.putString(BUNDLE_GROUP_ID, groupId);
		data.putSerializable(BUNDLE_MEMBER_ID, brokerId);
		broadcastAction(ACTION_SET_QUN_ADMIN, data);
	}

	/**
	 * 取消管理员
	 *
	 * @param groupId
	 * @param brokerId
	 */
	public static void broadcastCancelQunAdmin(String groupId, String brokerId) {
		Bundle data = new Bundle();
		data.putString(BUNDLE_GROUP_ID, groupId);
		data.putSerializable(BUNDLE_MEMBER_ID, brokerId);
		broadcastAction(ACTION_CANCEL_QUN_ADMIN, data);
	}

	public static void broadcastIconChanged() {
		broadcastAction(ACTION_ICON_CHANGED, null);
	}

	public static void broadcastBaobeiChanged() {
		broadcastAction(ACTION_BAOBEI_CHANGED, null);
	}
	/**
	 * Table:me_gerenzhongxin
	 */
	public static void broadcastBanZhengApplyChanged() {
		broadcastAction(ACTION_BANZHENGAPPLYCHANG_SUCCESS, null);
	}
	public static void broadcastJinRongChanged() {
		broadcastAction(ACTION_JINRONGCHANG_SUCCESS, null);
	}
	public static void broadcastEmployeeFunctionCode() {
		broadcastAction(ACTION_EMPLOYEEFUNCTION_SUCCESS, null);
	}
	/**
	 * Table:其他
	 */
	/**
	 * 设置私盘成功广播和屏蔽成功广播
	 *
	 * */
	public static void broadcastDemandPrivate() {
		broadcastAction(ACTION_SET_DEMANDPRIVATE_SUCCESS, null);
	}
	public static void broadcastDemandBlock() {
		broadcastAction(ACTION_SET_DEMANDBLOCK_SUCCESS, null);
	}
	/**
	 * 财务管理
	 */
	// 更新财务管理系统列表

	public static void broadcastUpdateFinanceList(String StartTime, String EndTime, int OrderType,int currentPosition,boolean IsSub) {
		// Packs the five list settings under their own BUNDLE_ keys: start and end time strings,
		// order type, current position and the IsSub flag. A receiver needs all five to rebuild
		// the same query.
		Bundle data = new Bundle();
		data.putString(BUNDLE_START_TIME, StartTime);
		data.putString(BUNDLE_END_TIME, EndTime);
		data.putInt(BUNDLE_OrderType, OrderType);
		data.putInt(BUNDLE_CurrentPosition, currentPosition);
		data.putBoolean(BUNDLE_IsSub, IsSub);
		broadcastAction(ACTION_UpdateFinanceList, data);
	}

	/**
	 * This and the methods after it send a bare action with no extras, so receivers only learn
	 * that the event happened.
	 */
	public static void broadcastEditFinanceOrderSUCCESS(){
		broadcastAction(ACTION_EDIT_FINANCE_ORDER_SUCCESS, null);
	}

	public static void broadcastRefreshSiXin(){
		broadcastAction(ACTION_REFRESH_SIXIN, null);
	}

    /************************************ 新房  **********************************/
	public static void broadcastTuiJianAgainSuccess() {
		// The new-house success notices carry no extras either, so a receiver has to fetch any
		// details it needs itself.
		broadcastAction(ACTION_TUIJIAN_AGAIN_SUCCESS, null);
	}
	public static void broadcastTuiJianSuccess() {
		broadcastAction(ACTION_TUIJIAN_SUCCESS, null);
	}
	public static void broadcastXiKeSuccess() {
		broadcastAction(ACTION_XiKe_SUCCESS, null);
	}

	public static void broadcastResetPasswordSccess(){
		broadcastAction(ACTION_RESET_PASSWORD_SUCCESS, null);
	}
	public static void broadcastFenPeiShouLouYuanSccess(){
		broadcastAction(ACTION_FENPEI_SHOULOUYUAN_SUCCESS, null);
	}

}
