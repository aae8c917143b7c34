/*
 * Holds the name of the custom permission tied to JPush push messages.
 */
package com.synovex.digitalschool;

/**
 * Manifest权限名称
 *
 */
public final class PermissionNames {

	public final static class PushPermission{
		public static final String jpushMessagePermission = "com.synovex.digitalschool.permission.JPUSH_MESSAGE";
		
	}
	
	
}
