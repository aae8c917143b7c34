/*
 * Creates threads named "ImageChooserAsync #1", "#2" and so on; the atomic counter gives distinct
 * numbers even when threads are requested concurrently.
 */
package com.synovex.digitalschool.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class ImageChooserThreadFactory implements ThreadFactory {

	private final AtomicInteger threadCount = new AtomicInteger(1);

	@Override
	public Thread newThread(final Runnable target) {
		return new Thread(target, "ImageChooserAsync #"+threadCount.getAndIncrement());
	}
}
