/*
 * Runs the wrapped task's background work: it marks the task as invoked, lowers the thread to
 * background priority, then passes doInBackground's result through postResult.
 */
package com.synovex.digitalschool.util;

class ChooserCallable extends BaseImageTask.ChooserCallableBase {

	final BaseImageTask task;
	
	ChooserCallable(BaseImageTask task) {
		this.task = task;
	}

	@Override
	public Object call() throws Exception {
		task.taskInvoked.set(true);
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		return task.postResult(task.doInBackground(params));
	}
}
