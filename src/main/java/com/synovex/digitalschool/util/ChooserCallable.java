package com.synovex.digitalschool.util;

class ChooserCallable extends BaseImageTask.ChooserCallableBase {

	final BaseImageTask outer;
	
	ChooserCallable(BaseImageTask task) {
		outer = task;
	}

	@Override
	public Object call() throws Exception {
		// The flag is set before the work starts, so it stays true even if doInBackground throws.
		outer.taskInvoked.set(true);
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		return outer.postResult(outer.doInBackground(params));
	}
}
