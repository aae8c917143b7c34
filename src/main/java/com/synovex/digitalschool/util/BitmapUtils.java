/*
 * Decodes image files into bitmaps, optionally turning them upright according to the EXIF
 * orientation tag stored in the file.
 */
package com.synovex.digitalschool.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapUtils {
	
	public static Bitmap loadBitmap(String path){
		return BitmapFactory.decodeFile(path);
	}
	
	public static Bitmap loadBitmapAutoRotate(String path, boolean autoRotate){
		Bitmap b ;
		if(!autoRotate) {
			b = loadBitmap(path);
		} else {
			b = loadBitmap(path);
			
			ExifInterface exif = null;
			try {
				exif = new ExifInterface(path);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// This stays 0 when the EXIF data can't be read or the orientation is normal, mirrored
			// or missing. In those cases the bitmap goes through createBitmap with no rotation.
			int degrees = 0;
			if (exif != null ) {
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
				switch (orientation) {	
				case ExifInterface.ORIENTATION_ROTATE_90:
					degrees = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degrees = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degrees = 270;
					break;
				}
			}
			
			// The rotation applied is the one the orientation read above asks for; a path that
			// can't be decoded gives null.
			if (b != null) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degrees);

				// filter true smooths the result. Width and height swap for 90 and 270 degrees.
				b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
			}
		}
		return b;
	}
}
