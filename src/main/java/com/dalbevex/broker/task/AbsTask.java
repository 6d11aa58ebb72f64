/*
 * Base class for background tasks; each task gets a random UUID fixed at creation and a mutable
 * int status.
 */
package com.dalbevex.broker.task;

import java.io.Serializable;
import java.util.UUID;

/**
 * 后台任务基类：任务随广播和Intent传递，因此可序列化。
 * 状态：0 正在发送，1 发送完成，2 发送失败。
 */
public abstract class AbsTask implements Serializable {
	private static final long serialVersionUID = 1L;

	// 任务唯一标识，创建时生成，草稿箱和临时行都以它的字符串为id
	private final UUID taskId = UUID.randomUUID();
	/**
	 * Starts at 0, so a new task reads as sending.
	 */
	private int status;

	public UUID getTaskId() {
		return taskId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
