/*
 * Holds one app-wide constant, a debug flag fixed at true for the whole build.
 */
package com.synovex.digitalschool;

/**
 * 应用配置
 * 
 */
public final class AppConfig {
	public final static boolean debug = true;

}
