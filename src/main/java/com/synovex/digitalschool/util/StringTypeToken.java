/*
 * Gives Gson a TypeToken that captures the String type.
 */
package com.synovex.digitalschool.util;

class StringTypeToken extends com.google.gson.reflect.TypeToken<String> {
	
}
