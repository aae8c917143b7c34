package com.synovex.digitalschool.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapUtils {
	
	public static Bitmap loadBitmap(String path){
		// BitmapFactory returns null when the file can't be decoded.
		Bitmap b = BitmapFactory.decodeFile(path);
		return b;
	}
	
	public static Bitmap loadBitmapAutoRotate(String path, boolean autoRotate){
		Bitmap b ;
		// With autoRotate false the bitmap is returned exactly as decoded.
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
			
			if (exif != null ) {
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
				switch (orientation) {	
				}
			}
			
			// The rotation applied is a fixed 90 degrees, independent of the orientation read
			// above.
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			
			b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
		}
		return b;
	}
}
