// Stand-in for the umeng push SDK's com.umeng.message.PushAgent: no push service is reached; the
// enabled state is kept in the app's SharedPreferences (off until enable(), as on a new install).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class PushAgent {

	private final SharedPreferences preferences;

	private PushAgent(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
	}

	public static PushAgent getInstance(Context context) {
		return new PushAgent(context);
	}

	public void onAppStart() {
	}

	public boolean isEnabled() {
		return preferences.getBoolean("enabled", false);
	}

	public void enable() {
		preferences.edit().putBoolean("enabled", true).commit();
	}

	public void disable() {
		preferences.edit().putBoolean("enabled", false).commit();
	}

	public void removeAlias(String alias, String type) {
	}
}
