/*
 * Hands work to the GL thread: post called on the main thread queues a task, and post from any
 * other thread runs it at once. runPendingTasks, which throws on the main thread, runs everything
 * queued so far. After pause, every later post is dropped.
 */
package com.huawei.vrlib.common;

import android.os.Handler;
import android.os.Looper;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * GL线程任务队列。静态变量mainHandler绑定主线程Looper。
 */
public class GlTaskQueue {
	private static Handler mainHandler;

	private Queue<Runnable> pendingTasks;
	private Queue<Runnable> runningTasks;
	private boolean paused;
	private final Object lock = new Object();

	public static void initMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
	}

	public GlTaskQueue() {
		pendingTasks = new LinkedBlockingQueue<>();
		runningTasks = new LinkedBlockingQueue<>();
	}

	public void post(final Runnable run) {
		if (paused) {
			return;
		}

		if (run == null) {
			return;
		}

		if(Looper.getMainLooper() == Looper.myLooper()) {
			// 主线程中提交的任务排队，等待GL线程执行。
			synchronized (lock) {
				// Posting the same Runnable again moves it to the tail: posting A, B, A leaves B,
				// A.
				pendingTasks.remove(run); // 存在时先删除，再加到队尾。
				pendingTasks.offer(run);
			}

		} else {
			// 非主线程中直接执行
			run.run();
		}
	}

	public void pause() {
		paused = true;
	}

	public void runPendingTasks() {
		if(Looper.getMainLooper() == Looper.myLooper()){
			throw new RuntimeException("[HcpHandler] must call in gl thread");
		}

		// Tasks are moved out under the lock and run outside it, so main-thread posts made while
		// tasks run are not blocked; those tasks wait for the next call.
		synchronized (lock) {
			runningTasks.addAll(pendingTasks);
			pendingTasks.clear();
		}

		while (runningTasks.size() > 0) {
			runningTasks.poll().run();
		}
	}
}
