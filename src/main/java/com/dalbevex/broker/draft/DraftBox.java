/*
 * Holds drafts of tasks in memory in a single shared instance and persists them with Java
 * serialization to one file in the app files directory. The file is read only when getInstance
 * first creates the instance; after that the in-memory list is authoritative and reaches disk only
 * through save. Adding and deleting drafts do not save; removeFromDraftBox saves only when it
 * removed something.
 */
package com.dalbevex.broker.draft;

import android.text.TextUtils;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.task.AbsTask;
import com.dalbevex.broker.task.FollowTask;
import com.dalbevex.broker.task.GuangBoTask;
import com.dalbevex.broker.task.SaleRentCommitTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱：没能发送或暂存的任务，按保存它的账号区分，最新的在前，保存在应用目录的 "DraftBox" 文件中。
 * 同一个任务（同一任务id）再次存入时替换原来的草稿。
 */
public class DraftBox {
	private static final String FILE_NAME = "DraftBox";
	private static DraftBox instance;

	private List<DraftItem> mDraftList = new ArrayList<DraftItem>();

	public static synchronized DraftBox getInstance() {
		if (instance == null) {
			instance = new DraftBox();
			instance.load();
		}
		return instance;
	}

	public void addFollowToDraftBox(FollowTask task) {
		addDraft(DraftItem.DRAFT_FOLLOW, task);
	}

	public void addGuangBoToDraftBox(GuangBoTask task) {
		addDraft(DraftItem.DRAFT_GUANGBO, task);
	}

	public void addFangYuanToDraftBox(SaleRentCommitTask task) {
		addDraft(DraftItem.DRAFT_FANGYUAN, task);
	}

	private void addDraft(int type, AbsTask task) {
		// Removing by task id first keeps at most one draft per task, so storing the same task
		// again replaces its old draft.
		remove(task.getTaskId().toString());
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		// Inserting at index 0 keeps the newest draft first. With no last broker the draft gets a
		// null account, and TextUtils.equals then matches it only when the requested account is
		// null.
		mDraftList.add(0, new DraftItem(type, task, broker == null ? null : broker.getAccount()));
	}

	public void deleteDraft(DraftItem draft) {
		mDraftList.remove(draft);
	}

	public int getDraftCountForAccount(String account) {
		return getDraftListForAccount(account).size();
	}

	/**
	 * 这个账号的草稿，最新的在前
	 */
	public List<DraftItem> getDraftListForAccount(String account) {
		List<DraftItem> list = new ArrayList<DraftItem>();
		for (DraftItem draft : mDraftList) {
			if (TextUtils.equals(account, draft.getAccount()))
				list.add(draft);
		}
		return list;
	}

	/**
	 * 删除这个任务id的草稿并保存
	 */
	public static void removeFromDraftBox(String taskId) {
		DraftBox box = getInstance();
		if (box.remove(taskId))
			box.save();
	}

	private boolean remove(String taskId) {
		List<DraftItem> list = new ArrayList<DraftItem>();
		for (DraftItem draft : mDraftList) {
			if (draft.getTaskId().equals(taskId))
				list.add(draft);
		}
		// Collecting the matches first avoids changing mDraftList while iterating over it; the
		// result tells whether anything was removed.
		return mDraftList.removeAll(list);
	}

	public boolean save() {
		try {
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(getFile()));
			try {
				// A new ArrayList copy is written, so load always reads back an ArrayList,
				// whatever list mDraftList currently holds.
				oos.writeObject(new ArrayList<DraftItem>(mDraftList));
			} finally {
				oos.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	private void load() {
		File file = getFile();
		// With no file there are no drafts, and mDraftList stays the empty list it was initialised
		// with.
		if (!file.exists())
			return;
		try {
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
			try {
				mDraftList = (List<DraftItem>) ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			// 读不出的草稿箱当作空的
			e.printStackTrace();
		}
	}

	private static File getFile() {
		return new File(BrokerApplication.gApplication.getFilesDir(), FILE_NAME);
	}
}
