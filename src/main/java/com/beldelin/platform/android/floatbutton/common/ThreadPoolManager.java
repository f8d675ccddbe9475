/*
 * Runs background tasks on one shared fixed pool of twice the processor count, e.g. 8 threads on a
 * 4-core device, created on the first getInstance call.
 */
package com.beldelin.platform.android.floatbutton.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

	private ExecutorService executor = Executors.newFixedThreadPool(Runtime
			.getRuntime().availableProcessors() << 1);
	private static ThreadPoolManager manager;

	private ThreadPoolManager() {

	}

	public static ThreadPoolManager getInstance() {

		if (manager == null)
			manager = new ThreadPoolManager();
		return manager;
	}

	public void addTask(Runnable runnable) {
		executor.submit(runnable);
	}

}
