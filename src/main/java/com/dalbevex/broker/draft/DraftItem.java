/*
 * Wraps a task as bytes from Java serialization, together with the draft type, the owning account,
 * the task id as text and the creation time.
 */
package com.dalbevex.broker.draft;

import com.dalbevex.broker.task.AbsTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

/**
 * 草稿箱中的一条草稿：类型、所属账号、保存时间和序列化保存的任务。
 */
public class DraftItem implements Serializable {
	private static final long serialVersionUID = 2718457710393617045L;

	public static final int DRAFT_FANGYUAN = 1;// 房源登记
	public static final int DRAFT_KEYUAN = 2;// 客源登记
	public static final int DRAFT_FOLLOW = 3;// 跟进
	public static final int DRAFT_GUANGBO = 4;// 广播

	private int type;
	private String taskId;
	private String account;
	private Date time;
	private byte[] obj;// 序列化的任务

	DraftItem(int type, AbsTask task, String account) {
		this.type = type;
		// The id is kept as text so DraftBox can match drafts with String.equals.
		this.taskId = task.getTaskId().toString();
		this.account = account;
		this.time = new Date();
		// If serialization fails, the error is logged and obj stays null, which later makes
		// taskFromObj return null.
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(task);
			oos.close();
			obj = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getType() {
		return type;
	}

	String getTaskId() {
		return taskId;
	}

	String getAccount() {
		return account;
	}

	public Date getTime() {
		return time;
	}

	/**
	 * 还原保存的任务（每次一个新对象）；无法还原时返回 null
	 */
	public AbsTask taskFromObj() {
		// Deserializing the bytes on each call gives every caller a separate copy, so changing a
		// restored task does not change the draft.
		if (obj == null)
			return null;
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(obj));
			return (AbsTask) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
