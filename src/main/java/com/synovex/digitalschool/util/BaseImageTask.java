/*
 * Minimal background task. executeOnExecutor stores the parameters in the ChooserCallable and
 * hands the FutureTask to an executor; the callable's work runs there, and postResult posts
 * onPostExecute to the main looper. The default executor, THREAD_POOL, keeps tasks in a deque and
 * passes them to a cached pool of chooser threads.
 */
package com.synovex.digitalschool.util;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import android.os.Handler;
import android.os.Looper;

/**
 * Image loading task: doInBackground runs on the chooser threads, onPostExecute on the main
 * thread with its result.
 */
public abstract class BaseImageTask<P, Pr, R> {

	/**
	 * The one executor of the tasks: runs them one after another on the chooser threads.
	 */
	public static final Executor THREAD_POOL = new ChooserExecutor();

	/**
	 * Cached pool: threads are made on demand and reused when idle, so the pool itself sets no
	 * limit on how many run.
	 */
	private static final ExecutorService THREADS = Executors.newCachedThreadPool(new ImageChooserThreadFactory());

	/**
	 * Bound to the main looper, so onPostExecute runs on the UI thread whatever thread calls
	 * postResult.
	 */
	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

	final AtomicBoolean taskInvoked = new AtomicBoolean();

	private final ChooserCallable worker;

	private final FutureTask<Object> future;

	@SuppressWarnings("unchecked")
	public BaseImageTask() {
		worker = new ChooserCallable(this);
		// A FutureTask runs at most once, so each task object can usefully be executed only once.
		future = new FutureTask<Object>(worker);
	}

	protected abstract R doInBackground(P... params);

	protected abstract void onPostExecute(R result);

	public void executeOnExecutor(Executor executor, P... params) {
		// params must be set before execute, because the work may start on another thread as soon
		// as it is queued.
		worker.params = params;
		executor.execute(future);
	}

	R postResult(final R result) {
		MAIN_HANDLER.post(new Runnable() {
			@Override
			public void run() {
				onPostExecute(result);
			}
		});
		// Returns the result at once; onPostExecute runs later on the main thread.
		return result;
	}

	static abstract class ChooserCallableBase<P, R> implements Callable<R> {
		P[] params;
	}

	static class ChooserExecutor implements Executor {

		private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();

		private Runnable active;

		@Override
		public synchronized void execute(Runnable r) {
			// Queues the wrapped task; a run is started here only when nothing is active,
			// otherwise the task waits for a later scheduleNext call.
			tasks.offer(new CleanupRunnable(this, r));
			if (active == null) {
				scheduleNext();
			}
		}

		synchronized void scheduleNext() {
			// The next task is taken and marked active together under the lock; an empty queue
			// leaves active null, so the next execute starts at once.
			if ((active = tasks.poll()) != null) {
				THREADS.execute(active);
			}
		}
	}
}
