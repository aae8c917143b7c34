/*
 * Runs a task and then tells its owning executor to schedule the next one, even when the task
 * throws, so the queue keeps moving.
 */
package com.synovex.digitalschool.util;

class CleanupRunnable implements Runnable {

	final BaseImageTask.ChooserExecutor owner;
	
	private final Runnable task;

	CleanupRunnable(BaseImageTask.ChooserExecutor executor, Runnable task) {
		owner = executor;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.run();
		} finally {
			owner.scheduleNext();
		}
	}
}
