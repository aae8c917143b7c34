/*
 * Signs request text with MediaUtil.md5Digest, always under the fixed KEY.
 */
package com.synovex.digitalschool.util;

/**
 * 请求签名：参数文本加上应用的密钥后取 MD5（小写十六进制）。
 */
public class SignUtils {

	private static final String KEY = "ds_app_sign_key";

	public static String sign(String text) {
		return MediaUtil.md5Digest(KEY, text);
	}
}
