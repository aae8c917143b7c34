/*
 * Pairs an image URL with a boolean status, both set at construction.
 */
package com.synovex.digitalschool.model;

public class ImageStateEntry {
	public String url = null;
	public boolean status = false;

	public ImageStateEntry(String url, boolean status) {
		this.url = url;
		this.status = status;
	}

}
