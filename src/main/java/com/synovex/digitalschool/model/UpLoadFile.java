/*
 * Sends a multipart/form-data POST over HttpURLConnection and returns the server's reply as text.
 * uploadFile writes the opening boundary, then passes the stream to each UpParameter in list
 * order; each part writes its header and body plus the boundary after it, and the last writes the
 * closing one. getResultStr reads the reply, and isUploadOk tests it for "0". UpParameter also has
 * helpers to scale a Bitmap and save one to a PNG file.
 */
package com.synovex.digitalschool.model;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class UpLoadFile {


    /**
     * Trims whitespace first, so " 0\r\n" counts as success; a null result throws
     * NullPointerException.
     */
    public static boolean isUploadOk(String result) {
        if (result.trim().equals("0")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Joins the lines of a UTF-8 stream without separators, because readLine drops line endings,
     * so "a\nb" yields "ab".
     */
    public String getResultStr(InputStream in) {

        String result = "";

        // On an IOException the catch prints the trace and the method returns what was read so
        // far, possibly an empty string.
        try {
            InputStreamReader isr = new InputStreamReader(in, "utf-8");
            BufferedReader br = new BufferedReader(isr);

            String str = "";
            while ((str = br.readLine()) != null)
                result += str;

            br.close();
            in.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Chooses how UpParameter.writeTo treats data: Str expects a String, File a path String, bytes
     * a byte[].
     */
    public static enum ParType {
        Str, File, bytes
    }

    ;

    public static class UpParameter {
        /**
         * With these defaults a bare UpParameter is a text field named "par"; data must be set
         * before writeTo, or the cast or write fails with an IOException.
         */
        public UpLoadFile.ParType type = ParType.Str;
        public String name = "par";
        public Object data;

        /**
         * Writes one multipart part: the header, a blank line, the body, a CRLF, and then the
         * boundary line passed as nextBoundary. The caller writes the first boundary, so each part ends
         * with the boundary that opens the next part, and the last part with the closing one. A
         * part that cannot be written throws an IOException.
         */
        public void writeTo(DataOutputStream out, String nextBoundary, String newLine) throws IOException {

            try {
                switch (type) {
                    case Str:
                        out.writeBytes("Content-Disposition: form-data; name=\"" + name
                                + "\"" + newLine);
                        out.writeBytes(newLine);

                        // data must be a String here, sent as UTF-8. Any other type throws
                        // ClassCastException, which the outer catch logs and passes on as an
                        // IOException, so the upload fails.
                        out.write(((String) data).getBytes("UTF-8"));
                        out.writeBytes(newLine);

                        out.writeBytes(nextBoundary);
                        break;
                    case File:

                        try {
                            // The filename sent is the text after the last "/", so "a/b/c.jpg"
                            // sends "c.jpg"; with no slash, lastIndexOf gives -1 and the whole
                            // string is used.
                            String file = (String) data;
                            out.writeBytes("Content-Disposition: form-data; name=\""
                                    + name
                                    + "\"; filename=\""
                                    + file.substring(file.lastIndexOf("/") + 1)
                                    + "\"" + newLine);
                            out.writeBytes(newLine);

                            // The file is copied in 8192-byte reads, so it is never held whole in
                            // memory, and the finally closes it even when a write fails.
                            FileInputStream fileInput = new FileInputStream(file);
                            int bufferSize = 8192;
                            byte[] buffer = new byte[bufferSize];
                            int length = -1;
                            try {
                                while ((length = fileInput.read(buffer)) != -1) {
                                    out.write(buffer, 0, length);
                                }
                            } finally {
                                fileInput.close();
                            }

                            out.writeBytes(newLine);
                            out.writeBytes(nextBoundary);
                        } catch (Exception ex) {
                            Log.e("pxd", "writeTo异常");
                            ex.printStackTrace();
                            throw new IOException(ex);
                        }
                        break;
                    case bytes:
                        out.writeBytes("Content-Disposition: form-data; name=\"" + name
                                + "\"" + newLine);
                        out.writeBytes(newLine);
                        out.write((byte[]) data);
                        out.writeBytes(newLine);
                        out.writeBytes(nextBoundary);

                        break;

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("pxd", "writeTo异常");
                throw new IOException(ex);
            }
        }

        /**
         * Scales through a Matrix, so factors 0.5 and 0.5 turn a 200x100 bitmap into 100x50; the
         * input bitmap is recycled, so callers must not use it afterwards.
         */
        private Bitmap resizeBitmap(Bitmap bitmap, float scaleW, float scaleH) {

            Matrix matrix = new Matrix();
            Log.i("local_debug", "缩放比例--" + scaleW);
            matrix.postScale(scaleW, scaleH);
            Bitmap new_bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            bitmap.recycle();
            System.gc();
            int bitmap_width = new_bitmap.getWidth();
            int bitmap_height = new_bitmap.getHeight();
            Log.i("local_debug", "按比例缩小后宽度--" + bitmap_width);
            Log.i("local_debug", "按比例缩小后高度--" + bitmap_height);
            return new_bitmap;
        }

        @SuppressLint("SdCardPath")
        public String saveBitmapToDisk(String filename, Bitmap bitmap) {
            // mkdir creates only this last folder, so its parent must already exist; a file of the
            // same name is overwritten.
            String imageFolder = "/sdcard/vm/";
            File tempdir = new File(imageFolder);
            if (!tempdir.exists())
                tempdir.mkdir();

            File imageFile = new File(imageFolder + filename);
            String path = "";
            try {
                imageFile.createNewFile();
                FileOutputStream out = new FileOutputStream(imageFile);

                int quality = 100;

                int bm_w=bitmap.getWidth();
                // Quality is 960*100/width in integer math, so a width of 1920 gives 50 and a
                // width of 1000 gives 96, while widths up to 960 keep 100.
                if(bm_w>960){
                    // 宽度超过960时按比例降低压缩质量
                    quality=960*100/bm_w;
                }

                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
                    out.flush();
                } finally {
                    out.close();
                }
                path = imageFile.getPath();// 返回路径
            } catch (IOException e) {
                // On failure the partly written file is deleted and the empty path is returned, so
                // callers must check for an empty string rather than null.
                imageFile.delete();
                e.printStackTrace();
                Log.e("pxd", "saveMyBitmap异常");
            }

            return path;
        }

    }

    public String uploadFile(String actionUrl, List<UpParameter> pars,
                             String decodeKey) {

        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "******";
        String answer = "";
        try {
            URL url = new URL(actionUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // Chunked streaming sends the body in 128 KB chunks instead of buffering all of it to
            // compute a length, which matters for large file parts.
            con.setChunkedStreamingMode(128 * 1024);// 128K
            con.setDoInput(true);// 允许输入流
            con.setDoOutput(true);// 允许输出流
            con.setUseCaches(false);// 不允许使用缓存
            con.setRequestMethod("POST");// 请求方式
            con.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + boundary);

            DataOutputStream ds = new DataOutputStream(con.getOutputStream());
            // Opens the first part. After this, each part writes the boundary that follows it, and
            // the last part the closing "--******--".
            ds.writeBytes(twoHyphens + boundary + end);
            for (UpParameter p : pars) {
                // A part counts as last when it is the same object as the final list element; with
                // three parts, the first two end with "--******\r\n" and the third with
                // "--******--\r\n".
                p.writeTo(ds, twoHyphens + boundary
                        + (p == pars.get(pars.size() - 1) ? twoHyphens : "") + end, end);
            }
            ds.flush();

            // Getting the input stream sends the request and waits for the reply; an HTTP error
            // status makes it throw, and like any failure here that makes the method return null.
            InputStream is = con.getInputStream();
            answer = getResultStr(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return answer;
    }


}
