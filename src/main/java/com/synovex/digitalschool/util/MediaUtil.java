/*
 * Static helpers for media: building URLs on the media host, and loading network images into views
 * through the application's Volley request queue and the NetworkImageCache singleton. They also
 * launch system picker, camera, crop, player and dialer intents, and process picked or captured
 * images. The REQUEST_* codes tie launches to results. pickVideo, pickImage and captureImage pass
 * their own code, and cropImage uses whatever code the caller supplies, so the calling Activity
 * must match these codes in onActivityResult. getExifRotation yields the angle that rotateBitmap
 * takes, and handleUploadResult reports an upload response to a Handler as message codes.
 */
package com.synovex.digitalschool.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.activity.LoginActivity;
import com.synovex.digitalschool.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaUtil {
	/**
	 * Distinct request codes 1–5, passed to startActivityForResult and compared when the result
	 * returns.
	 */
	public static final int REQUEST_PICK_VIDEO = 0x1;
	public static final int REQUEST_PICK_IMAGE = 0x2;
	public static final int REQUEST_CAPTURE_IMAGE = 0x3;
	public static final int REQUEST_CROP_PICKED_IMAGE = 0x4;
	public static final int REQUEST_CROP_CAPTURED_IMAGE = 0x5;

	/**
	 * Prefixes the media host, then URL-encodes only the text after the last slash. "/c/my
	 * video.mp4" becomes ".../my+video.mp4" and then ".../my%20video.mp4". A literal "+" in the
	 * name was already encoded as %2B, so the later replace leaves it alone.
	 */
	public static String buildCourseUrl(String path) {
		String courseUrl = "http://media.app.example" + path;
		AppLog.logInfo("courseUrl", courseUrl);
		
		// encode the file name part of the url
		String fileUrl = courseUrl.substring(courseUrl.lastIndexOf("/")+1);
		try {
			String encodedFileName = URLEncoder.encode(fileUrl,"UTF-8");
			courseUrl = courseUrl.replace(fileUrl, encodedFileName);
			
			// URLEncoder encodes spaces as +; use %20 instead
			courseUrl = courseUrl.replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return courseUrl;
	}

	/**
	 * Returns the whole-megabyte size when it exceeds the limit, and 0 otherwise. The size is
	 * truncated, so 800.9 MB counts as 800. The limit is 800 with largeLimit, or
	 * AppConfig.LIST_PAGE_SIZE without it. An 850 MB file with largeLimit returns 850.
	 */
	public static long getSizeOverLimitMb(File file, boolean largeLimit) {
		long fileSizeBytes = file.length();
		long mbCount = fileSizeBytes / 1024 / 1024;
		long overLimit = 0;
		
		long limit = largeLimit ? 800 : AppConfig.LIST_PAGE_SIZE;
		if (mbCount > limit) {
			overLimit = mbCount;
		}
		return overLimit;
	}

	/**
	 * Delegates to Hasher, built with the salt and the "MD5" algorithm name.
	 */
	public static String md5Digest(final String salt, String inputStr) {
		final Hasher hasher = new Hasher(salt,"MD5");
		return hasher.hash(inputStr);
	}

	/**
	 * A sample size above 1 makes the decoder subsample, so a large photo decodes into a much
	 * smaller bitmap. Returns null if the file can't be read or decoded.
	 */
	public static Bitmap loadSampledBitmap(String fileString) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 10;
		FileInputStream fs = null;
		Bitmap bm = null;
		try {
			fs = new FileInputStream(fileString);
			bm = BitmapFactory.decodeStream(fs, null, options);
			fs.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}

	public static Bitmap createVideoThumbnail(String videoLocalUrl) {
		return ThumbnailUtils.createVideoThumbnail(videoLocalUrl,
				MediaStore.Images.Thumbnails.MICRO_KIND);
	}

	/**
	 * Reads the "_data" column of the first row. Returns null when the query gives no cursor or no
	 * rows. getColumnIndexOrThrow throws if the provider lacks that column.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		String path = null;
		String[] projection = { "_data" };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
			}
			cursor.close();
		}
		return path;
	}

	public static void playVideoFile(Context context, File file) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "video/*");
		context.startActivity(intent);
	}

	public static void startLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Configures the request as a String response with HIGH priority before adding it to the
	 * application-wide queue, because the queue may dispatch as soon as a request is added.
	 */
	public static void sendRequest(ApiRequest request) {
		request.setResponseMode(1);

		request.setGenericType(new StringTypeToken().getType());
		request.setPriority(Request.Priority.HIGH);
		DsApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * Only the first result string is parsed. Outcomes: an empty or null list sends -5, and JSON
	 * without "ret" sends -4. Otherwise ret goes to ErrorCodeHandler and then to the handler as
	 * msg.what, with the "data" string as msg.obj when present. JSONException propagates when the
	 * first string isn't a JSON object or ret isn't an int.
	 */
	public static void handleUploadResult(List<String> uploadResult, Handler handler)
			throws JSONException {

		if (uploadResult == null || uploadResult.isEmpty()) {
			handler.sendEmptyMessage(-5);
		} else {
			AppLog.logInfo("uploadResult", uploadResult.get(0));
			JSONObject resultObj = new JSONObject(
					uploadResult.get(0));
			if (resultObj.has("ret")) {
				int ret = resultObj.getInt("ret");
				ErrorCodeHandler.handle(ret);

				if (resultObj.has("data")) {
					Message msg = new Message();
					msg.what = ret;
					String path = resultObj.getString("data");
					msg.obj = path;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(ret);
				}
			}else{
				handler.sendEmptyMessage(-4);
			}
		}
	}

	public static int getExifRotation(String path) {

		int exifAngle = 0;
		try {
			ExifInterface exif = new ExifInterface(path);

			// A missing tag defaults to 1. That value, the flip values and any read failure all
			// fall through to angle 0.
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, 1);

			
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_180:
				exifAngle = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				exifAngle = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				exifAngle = 90;
				break;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return exifAngle;
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG and returns newPath. On a file error it returns "".
	 * A null bitmap writes nothing and still returns newPath.
	 */
	public static String saveBitmapAsJpeg(Bitmap bm, String newPath) {
		File f = null;
		String bmPath = newPath;

		if (bm != null) {
			f = new File(newPath);
			try {
				FileOutputStream fos = new FileOutputStream(f);
				try {
					bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				} finally {
					// The finally block closes the stream even when compress or flush throws.
					fos.close();
				}
			} catch (FileNotFoundException e1) {
				bmPath = "";
			} catch (IOException e) {
				bmPath = "";
			}
		}
		return bmPath;
	}

	/**
	 * Returns a new bitmap, filtered during the transform. For 90 or 270 degrees its width and
	 * height are swapped relative to the source.
	 */
	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		// Matrix for Image rotation
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		System.out.println("angle2=" + angle);
		// Rotating Bitmap
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	public static void loadCourseImage(NetworkImageView imgView, String urlString){
		loadNetworkImage(imgView, urlString, R.drawable.default_course_img);
	}
	
	/**
	 * Default and error images are set before setImageUrl so they apply to this load. An empty or
	 * "null" URL is passed through without the host prefix.
	 */
	public static void loadNetworkImage(NetworkImageView imgView, String urlString, int drawable){
		if(!TextUtils.isEmpty(urlString) && !"null".equalsIgnoreCase(urlString)){
			urlString = "http://media.app.example" + urlString;
		}
		
		try {
			// A new ImageLoader is made on each call, but it shares the request queue and the
			// cache singleton, so cached images are reused across calls.
			ImageLoader imageLoader = new ImageLoader(
					DsApplication.getInstance().getRequestQueue(),
					NetworkImageCache.getInstance()
					);
			imgView.setDefaultImageResId(drawable);
			imgView.setErrorImageResId(drawable);
			
			imgView.setImageUrl(urlString, imageLoader);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void loadAvatar(ImageView imgView, String urlString){
		loadImageIntoView(imgView, urlString, R.drawable.default_avatar_big);
	}
	
	public static void loadBigAvatar(ImageView imgView, String urlString){
		loadImageFromAltServer(imgView, urlString, R.drawable.default_avatar_big);
	}
	
	/**
	 * An empty or "null" URL shows the placeholder directly without a request. Otherwise the
	 * listener shows the drawable while loading and on error.
	 */
	public static void loadImageIntoView(ImageView imgView, String urlString, int drawable){
		if(!TextUtils.isEmpty(urlString) && !"null".equalsIgnoreCase(urlString)){
			urlString = "http://media.app.example" + urlString;
			try {
				ImageLoader imageLoader = new ImageLoader(
						DsApplication.getInstance().getRequestQueue(),
						NetworkImageCache.getInstance()
						);
				// The 2000 by 2000 maximum caps the decoded size of very large images.
				imageLoader.get(urlString,
						ImageLoader.getImageListener(imgView, drawable, drawable),
						2000,
						2000
						);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			imgView.setImageResource(drawable);
		}
	}
	
	/**
	 * Same as loadImageIntoView but on the port-8081 host and without a size cap.
	 */
	public static void loadImageFromAltServer(ImageView imgView, String urlString, int drawable){
		if(!TextUtils.isEmpty(urlString) && !"null".equalsIgnoreCase(urlString)){
			urlString = "http://media.app.example:8081" + urlString;
			try {
				ImageLoader imageLoader = new ImageLoader(
						DsApplication.getInstance().getRequestQueue(),
						NetworkImageCache.getInstance()
						);
				imageLoader.get(urlString, ImageLoader.getImageListener(imgView, drawable, drawable));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			imgView.setImageResource(drawable);
		}
	}
	
	/**
	 * Takes milliseconds. For 3,725,000 ms: 3,725 s gives hour 1, minute 3725 % 3600 / 60 = 2 and
	 * second 5, so the result is "01:02:05". Hours above 99 print unpadded.
	 */
	public static String formatDuration(long duration){
		long minute = duration/1000%3600/60;
		long hour = duration/1000/3600;
		long second = duration/1000%60;
		
		return new StringBuilder().append(padTwoDigits(hour)).append(":").append(padTwoDigits(minute)).append(":").append(padTwoDigits(second)).toString();
	}
	
	private static String padTwoDigits(long n){
		// Values under 10 get a leading zero, and negatives print as "00".
		return n < 10l ? "0" + (n<0?0:n) : String.valueOf(n);
	}

	/**
	 * 1,572,864 bytes gives "1.50MB".
	 */
	public static String formatMegabytes(double bytes){
		DecimalFormat decimalFormat=new DecimalFormat("0.00"); 
		return new StringBuilder().append(decimalFormat.format(bytes/(1024.0*1024))).append("MB").toString();
	}

	public static int getFileSizeMb(File file){
		int fileMbSize = 0;
		try {
			FileInputStream fis = new FileInputStream(file);
			// Integer division truncates, so a file under 1 MB reports 0. Open or read errors also
			// leave 0.
			fileMbSize = fis.available()/(1024*1024);//Mb
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return fileMbSize;
	}

	/**
	 * Builds a progress text such as "1.50MB/3.00MB".
	 */
	public static String formatSizeRatio(double sentBytes, double fileSizeBytes) {
		return new StringBuilder().append(formatMegabytes(sentBytes)).append("/").append(formatMegabytes(fileSizeBytes)).toString();
	}

	public static void pickVideo(final Activity activity) {
		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("video/mp4");

		activity
				.startActivityForResult(intent,
						MediaUtil.REQUEST_PICK_VIDEO);
	}

	public static void captureImage(final Activity activity, File tempImgFile) {
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size photo into tempImgFile. The caller must keep that File
		// to read it when REQUEST_CAPTURE_IMAGE returns.
		Uri tempOutputFileUri = Uri.fromFile(tempImgFile);
		imageCaptureIntent.putExtra(
				MediaStore.EXTRA_OUTPUT, tempOutputFileUri
				);
		activity.startActivityForResult(imageCaptureIntent, REQUEST_CAPTURE_IMAGE
				);
	}

	public static void pickImage(final Activity activity) {
		try {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			// Any launch failure, such as no app to handle the intent, is only logged.
			activity.startActivityForResult(
					i, REQUEST_PICK_IMAGE
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@SuppressLint("SimpleDateFormat")
	public static String getImageFileName(){
		long timeMillis=System.currentTimeMillis();
		Date date=new Date(timeMillis);
		// The quoted 'IMG' is literal text. Names have one-second resolution, so two calls within
		// the same second collide.
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return new StringBuilder().append(simpleDateFormat.format(date)).append(".jpg").toString();
	}
	
	// Opens the system crop screen for a square 200x200 image.
	public static void cropImage(Activity activity, Uri imageUri, int requestCode) {
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(imageUri, "image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		// The cropped result is written back over imageUri, and return-data also asks for the
		// bitmap in the result extras.
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		cropIntent.putExtra("outputX", 200);
		cropIntent.putExtra("outputY", 200);
		cropIntent.putExtra("return-data", true);
		activity.startActivityForResult(cropIntent, requestCode);
	}
	
	public static void dialPhone(final Context context, String phone) {
		try {
			if (context != null) {
				 // ACTION_DIAL opens the dialer with the number filled in; it does not place the
				 // call. A null context does nothing.
				 Intent intent = new Intent(Intent.ACTION_DIAL,
				 Uri.parse("tel:" + phone));
				 if (intent != null) {
				 	context.startActivity(intent);
				}

			}

		} catch (Exception ex) {
			// Any failure to launch shows a short toast instead of crashing.
			Toast.makeText(context, R.string.call_phone_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
