/*
 * Logs nonzero server error codes through AppLog; code 0 logs nothing.
 */
package com.synovex.digitalschool.util;

/**
 * 记录服务器返回的错误码（也在工作线程上调用，所以不碰界面）。
 */
public class ErrorCodeHandler {

	public static void handle(int code) {
		if (code != 0) {
			AppLog.logError("ErrorCode", code);
		}
	}
}
