/*
 * Runs background Runnables on one shared pool of six threads. Extra tasks wait in a queue, and
 * exceptions stay inside the discarded Future.
 */
package com.bellezo.elvano.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZZTaskExecutor {
	
	private static final ExecutorService executorService = Executors.newFixedThreadPool(6);

	private ZZTaskExecutor() {
	}

	public static void execute(Runnable runnable) {
		executorService.submit(runnable);
	}
}
