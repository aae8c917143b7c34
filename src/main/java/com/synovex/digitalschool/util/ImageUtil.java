/*
 * Bitmap and file helpers: it downloads images over HTTP into bitmaps and saves them as PNG under
 * external storage, re-encodes local photos as JPEG under timestamped names, rounds corners,
 * applies EXIF rotation, hashes strings and deletes directory trees. The download helpers all go
 * through downloadBitmap, and the photo compressors go through createTimestampName and
 * saveBitmapJpeg. The directory constants are read from the external storage root once, when the
 * class loads. Network and file calls block, and most failures are printed and swallowed, leaving
 * a null, an empty string or no file rather than an exception.
 */
package com.synovex.digitalschool.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * Bitmap辅助类
 * 
 */
public class ImageUtil {

    protected static final String TAG = "ImageUtil";

    static Bitmap lastBitmap;

    /**
     * Each directory constant ends with "/", so callers append file names directly without adding
     * a separator.
     */
    public static final String TEMP_DIR = Environment.getExternalStorageDirectory().getPath() + "/digitalschool/temp/";

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/digitalschool/";

    public static final String CHAT_DIR = Environment.getExternalStorageDirectory().getPath() + "/digitalschool/chat/";

    /**
     * Creates only the last path element, since it uses mkdir rather than mkdirs; if the parent is
     * missing nothing is created and no error is reported.
     */
    public static void makeDir(String fileName) {
        try {
            File f = new File(fileName);
            if (!f.exists()) {
                f.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 创建一个带圆角的Bitmap。
     *
     * @param radius 圆角大小
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, int radius) {
        // The output has the same size as the input and uses ARGB_8888, so the cut-off corners can
        // be fully transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = radius;

        paint.setAntiAlias(true);
        // Clears the new canvas to transparent, so only the rounded shape drawn next ends up
        // opaque.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        // The opaque rounded rectangle acts as a mask; only its alpha matters, not its gray color.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the mask already has alpha, so the source is
        // clipped to the rounded shape and the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public static String appendFileName(String fileName, String filepath) {
        // Prefixes the last path segment with fileName and "_": ("thumb", "/a/b/pic.png") gives
        // "thumb_pic.png". With no "/", lastIndexOf is -1 and the whole path is used.
        return fileName + "_" + filepath.substring(filepath.lastIndexOf("/") + 1, filepath.length());
    }

    public static boolean fileExists(String filepath) {
        return new File(filepath).exists();
    }

    /**
     * 下载URL的图片并以PNG格式保存到本地文件（文件已存在则跳过）
     */
    public static void downloadToFile(String url, String localfile) {
        try {
            File f = new File(localfile);
            // An existing file counts as already downloaded, so the file doubles as a cache and is
            // never refreshed.
            if (f.exists()) {
                return;
            }
            // Without an image no file is made, so a later call tries the download again.
            Bitmap bm = downloadBitmap(url);
            if (bm == null) {
                return;
            }
            f.createNewFile();

            FileOutputStream fos = new FileOutputStream(localfile);
            // PNG is lossless, so Android ignores the quality value 50 here.
            bm.compress(Bitmap.CompressFormat.PNG, 50, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存图片到SDCard，并且自动创建所需目录
     * Call it on a worker thread, since it downloads; the toast is posted to the main thread.
     */
    public static void saveImageWithToast(final Context context, String url, final String dir) {
        // An empty URL does nothing, and no toast is shown. Any exception is printed and no toast
        // is shown either.
        try {
            if (url.length() > 0) {
                downloadBitmap(url);
                int i = url.length();

                String reversed = "";

                while (i > 0 && !String.valueOf(url.charAt(i - 1)).equals("/")) {
                    reversed += url.charAt(i - 1);
                    i--;
                }

                String filename = "";

                for (int j = reversed.length(); j > 0; j--) {
                    filename += reversed.charAt(j - 1);
                }

                // dir is joined to the name directly, so it must end with a separator.
                File f = new File(dir + filename);
                File parent = f.getParentFile();
                if (!parent.exists()) {
                    parent.mkdir();
                }

                f.createNewFile();
                FileOutputStream fos = new FileOutputStream(dir + filename);
                try {
                    downloadBitmap(url).compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }

                // A Toast has to be shown from the main looper; posting it there is what lets this
                // method run on a worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "图片已成功保存到  " + dir + " 目录下", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text after the last "/". It returns "" for null or for a path ending in "/", and
     * the whole string when there is no "/".
     */
    public static String getFileName(String filepath) {
        String filename = "";
        if (filepath != null) {
            int i = filepath.length();
            String reversed = "";
            while (i > 0 && !String.valueOf(filepath.charAt(i - 1)).equals("/")) {
                reversed += filepath.charAt(i - 1);
                i--;
            }
            for (int j = reversed.length(); j > 0; j--) {
                filename += reversed.charAt(j - 1);
            }
            return filename;
        }
        return filename;

    }

    /**
     * 保存图片到SDCard，并且自动创建所需目录
     * 返回保存文件的地址
     */
    public static String downloadAndSave(String url, String dir) {
        // Returns the saved path, dir plus the URL's last segment. It returns "" when the URL is
        // empty or when any step throws.
        try {
            if (url.length() > 0) {
                downloadBitmap(url);

                String filename = getFileName(url);

                File f = new File(dir + filename);
                File parent = f.getParentFile();
                if (!parent.exists()) {
                    parent.mkdir();
                }

                f.createNewFile();
                FileOutputStream fos = new FileOutputStream(dir + filename);
                try {
                    downloadBitmap(url).compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                return dir + filename;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 转载bitmap,并更新文件的最后访问时间
     *
     * @param filepath bitmap的路径
     */
    public static Bitmap loadLocalBitmap(String filepath) {
        // Null, empty or missing paths give null. decodeFile can also return null for a file that
        // exists but is not an image.
        if (filepath != null && !"".equals(filepath)) {
            File f = new File(filepath);
            if (f.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(filepath);
                // The modification time is touched on every load so it can act as a last-access
                // time, for example when ageing out cached files.
                f.setLastModified(System.currentTimeMillis());// 更新最后访问时间
                return bm;
            }
        }
        return null;
    }

    public interface ImageSaveCallback {

        void onImageSaved(final Bitmap bitmap, final String path);
    }

    /**
     * 下载Bitmap
     */

    public static Bitmap downloadBitmap(String urlString) {

        URL url = null;

        try {

            url = new URL(urlString);

        } catch (MalformedURLException e) {

            e.printStackTrace();

        }
        Bitmap bm = null;

        try {

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The read timeout limits how long each read may block, at 5000 ms; when it fires, the
            // IOException path leaves the result null.
            connection.setReadTimeout(5000);
            connection.setDoInput(true);

            connection.connect();
            InputStream is = connection.getInputStream();
            // decodeStream returns null when the response body is not a decodable image.
            bm = BitmapFactory.decodeStream(is);
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * MD5 摘要算法
     */
    public static String md5(String info) {
        // On any exception the input comes back unchanged instead of a digest. getBytes uses the
        // platform default charset.
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(info.getBytes());
            byte[] mess = digest.digest();
            info = bytesToHex(mess);
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * byte to hex
     */
    public static String bytesToHex(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF makes the byte unsigned: -1 becomes 255 and then "ff". Single
            // digits are padded, so 10 gives "a" and then "0a". The result is uppercase, so an MD5
            // digest becomes 32 characters such as "0A…".
            String halfByte = Integer.toHexString(data[i] & 0xFF);
            if (halfByte.length() == 1) {
                halfByte = '0' + halfByte;
            }
            buf.append(halfByte.toUpperCase());
        }
        return buf.toString();
    }

    /**
     * 压缩照片
     *
     * @throws IOException
     */
    public static String compressToCache(String photoPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // decoded; the call returns null.
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);

        options.inJustDecodeBounds = false;
        int be = (int) (options.outHeight / (float) 200);
        if (be <= 0)
            be = 3;

        // A sample size of 2 halves each dimension, so a 4000x3000 photo decodes at 2000x1500.
        options.inSampleSize = 2;// 固定缩小一半
        options.inJustDecodeBounds = false;

        bitmap = BitmapFactory.decodeFile(photoPath, options);

        // 先裁角度
        String filename = TEMP_DIR + createTimestampName();
        // The bitmap written to disk is the one returned by BitmapUtils.loadBitmapAutoRotate,
        // which replaces the sampled decode above.
        bitmap = BitmapUtils.loadBitmapAutoRotate(photoPath, true);
        saveBitmapJpeg(bitmap, filename);

        // Returns the full path inside TEMP_DIR, whereas compressToDir returns only the generated
        // name.
        return filename;
    }

    /**
     * 压缩照片到目录
     *
     * @throws IOException
     */
    public static String compressToDir(String photoPath, String dir) throws IOException {
        // dir is joined to the generated name directly, so it must end with a separator. Only the
        // name is returned, not the full path.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);

        options.inJustDecodeBounds = false;
        int be = (int) (options.outHeight / (float) 200);
        if (be <= 0)
            be = 3;

        options.inSampleSize = 2;// 固定缩小一半
        options.inJustDecodeBounds = false;

        // This second decode reads pixels at half width and height. It is that bitmap which gets
        // saved as JPEG.
        bitmap = BitmapFactory.decodeFile(photoPath, options);

        String timeName = createTimestampName();
        String filename = dir + timeName;
        saveBitmapJpeg(bitmap, filename);

        return timeName;
    }

    /**
     * 以当前时间加随机数创建文件名
     */
    public static String createTimestampName() {
        // The name is 14 digits of local time (yyyyMMddHHmmss), then a random integer from 1 to
        // 10000, since the range [1, 10001) is truncated, then ".jpg". Two names from the same
        // second collide only if the random parts match.
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return (format.format(date)) + String.valueOf((int) (Math.random() * 10000 + 1)) + ".jpg";
    }

    /**
     * 保存图片
     *
     * @throws IOException
     */
    public static void saveBitmapJpeg(final Bitmap bitmap, final String filename) throws IOException {
        // I/O failures are caught and printed here, so callers never actually receive the declared
        // IOException.
        try {
            File f = new File(filename);
            File parent = f.getParentFile();
            try {
                if (!parent.exists()) {
                    parent.mkdir();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            // createNewFile returns false if the file already exists. The stream below then
            // truncates and overwrites it.
            f.createNewFile();

            try {
                FileOutputStream fos = new FileOutputStream(f);

                // 以JPEG格式、质量50压缩保存
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
                    fos.flush();
                }
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * 删除文件夹和文件夹里面的文件
     *
     * @param pFile
     */
    public static void deleteRecursively(File pFile) {
        // Works depth first: children are deleted before their directory, because File.delete
        // fails on a directory that is not empty. A missing path does nothing.
        if (pFile.exists()) {
            if (pFile.isFile()) {
                pFile.delete();
            } else if (pFile.isDirectory()) {
                File children[] = pFile.listFiles();
                // listFiles returns null on an I/O error; in that case the directory delete is
                // still attempted.
                if (children == null || children.length == 0) {
                    pFile.delete();
                } else {
                    for (File ff : children) {
                        deleteRecursively(ff);
                    }
                    pFile.delete();
                }
            }
        }
    }

    /**
     * 加载本地图片
     */
    public static Bitmap decodeBitmap(final String path) {
        // Returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 加载图片
     *
     * @param imgPath       地址
     * @param needRotateImg true需要旋转图片位置
     * @return 图片
     */
    public static Bitmap loadBitmapRotated(String imgPath, boolean needRotateImg) {

        Bitmap bitmap;
        if (!needRotateImg) {
            bitmap = decodeBitmap(imgPath);
        } else {
            bitmap = decodeBitmap(imgPath);
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(imgPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            int angle = 0;
            if (exif != null) {
                // A missing orientation tag reads as 0. Only the 90, 180 and 270 cases rotate;
                // flipped or normal orientations leave the bitmap as decoded.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        angle = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        angle = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        angle = 270;
                        break;
                }
            }

            if (angle != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(angle);
                // This creates a new rotated bitmap; width and height swap for 90 and 270. The
                // filter flag smooths the resampling.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                        true);
            }
        }
        return bitmap;
    }
}
