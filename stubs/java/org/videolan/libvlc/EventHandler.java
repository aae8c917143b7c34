// Stand-in for libVLC's (VLC for Android, old API) org.videolan.libvlc.EventHandler: hands the
// player's events to the added Handlers as Messages whose data Bundle holds the int "event".
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class EventHandler {

	public static final int MediaPlayerPlaying = 0x104;
	public static final int MediaPlayerEndReached = 0x109;

	private static EventHandler instance;

	private final List<Handler> handlers = new ArrayList<Handler>();

	public static synchronized EventHandler getInstance() {
		if (instance == null) {
			instance = new EventHandler();
		}
		return instance;
	}

	public synchronized void addHandler(Handler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public synchronized void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	synchronized void callback(int event) {
		for (Handler handler : handlers) {
			Bundle data = new Bundle();
			data.putInt("event", event);
			Message msg = Message.obtain();
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}
}
