/*
 * Keeps process-wide state for the app: the single instance set in onCreate and reached through
 * getInstance, a Volley request queue, the default shared preferences, the current MainActivity
 * and the current user. On start it creates the app's image folders and fills the user's name and
 * password from PreferenceStore. Being logged in depends only on the user having a non-empty id.
 * saveUserCredentials and logout write or clear the stored password, so hasSavedPassword reflects
 * whichever of them ran last.
 */
package com.synovex.digitalschool;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.synovex.digitalschool.activity.MainActivity;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.storage.PreferenceStore;
import com.synovex.digitalschool.util.ImageUtil;

public class DsApplication extends Application {

	/**
	 * Null until onCreate runs, so getInstance gives null if called before the application is
	 * created.
	 */
	private static DsApplication instance = null;
	
	private User user = new User();
	private MainActivity mainActivity;
	
	public User getUser() {
		return user;
	}
	
	/**
	 * Besides replacing the user, copies its id through setUserId; a null argument throws at
	 * user.getId().
	 */
	public void setUser(User user) {
		this.user = user;
		setUserId(user.getId());
	}
	
	public MainActivity getMainActivity() {
		return mainActivity;
	}
	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	/**
	 * Swaps in an empty User, so isLoggedIn turns false, and drops the stored password; the stored
	 * username stays.
	 */
	public void logout(){
		user = new User();
		PreferenceStore.remove("KEY_SAVE_USER_PASS");
	}
	
	/**
	 * Always stores the current username; the password is stored only when asked, otherwise any
	 * earlier stored password is removed so hasSavedPassword reports false.
	 */
	public void saveUserCredentials(boolean savePassword){
		PreferenceStore.put("KEY_SAVE_USER_NAME", user.getUsername());
		if (savePassword) {
			PreferenceStore.put("KEY_SAVE_USER_PASS", user.getPassword());
		}else {
			PreferenceStore.remove("KEY_SAVE_USER_PASS");
		}
	}
	
	/**
	 * Logged in means the user's id is non-empty; both null and empty count as logged out.
	 */
	public boolean isLoggedIn(){
		return !TextUtils.isEmpty(user.getId());
	}
	public boolean hasSavedPassword(){
		return !TextUtils.isEmpty(PreferenceStore.getString2("KEY_SAVE_USER_PASS"));
	}
	
	public void setUserId(String userId){
		user.setId(userId);
	}
	public String getUserId(){
		return user.getId();
	}

	public static DsApplication getInstance() {
		return instance;
	}
	
	private SharedPreferences preferences;
	public SharedPreferences getPreferences() {
		return preferences;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		requestQueue = Volley.newRequestQueue(this);
		// The app's folder on external storage, then its temp folder (makeDir makes one level),
		// so that later saves find their parent.
		ImageUtil.makeDir(ImageUtil.ROOT_DIR);
		ImageUtil.makeDir(ImageUtil.TEMP_DIR);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Restores the credentials kept by saveUserCredentials onto the fresh user, so they are
		// present before any login screen reads them.
		user.setUsername(PreferenceStore.getString2("KEY_SAVE_USER_NAME"));
		user.setPassword(PreferenceStore.getString2("KEY_SAVE_USER_PASS"));
		
	}
	
	private RequestQueue requestQueue;

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}
	
	/**
	 * Falls back to "0.0" if the package manager cannot find this app's own package.
	 */
	public String getVersionName() {
        PackageManager manager = getPackageManager();
        String versionName = "0.0";
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
	
}
