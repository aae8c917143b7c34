/*
 * Deletes the contents of an app's storage directories or of given paths, and measures and formats
 * folder sizes. The clear methods all delegate to deleteFilesIn, which removes only a directory's
 * direct children, while deleteRecursively walks the whole tree. getFormattedFolderSize chains
 * getFolderSize, which sums file lengths recursively, with formatSize, which turns a byte count
 * into text with a unit.
 */
package com.synovex.digitalschool.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

/***
 * 文件工具类
 *
 */
public class FileUtils {



    public static void clearCache(Context context) {
        deleteFilesIn(context.getCacheDir());

    }

    public static void clearDatabases(Context context) {
        // Builds the app's private data path from the package name rather than asking the Context
        // for it.
        File f = new File("/data/data/" + context.getPackageName() + "/databases");
        deleteFilesIn(f);
    }

    public static void clearSharedPrefs(Context context) {
        File f = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        deleteFilesIn(f);
    }

    public static void deleteDatabase(Context context, String databaseName) {
        context.deleteDatabase(databaseName);
    }

    public static void clearFiles(Context context) {
        deleteFilesIn(context.getFilesDir());
    }

    public static void clearExternalCache(Context context) {
        // External storage that isn't mounted is skipped, since its cache directory can't be
        // reached.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesIn(context.getExternalCacheDir());
        }
    }

    public static void clearPath(String path) {
        File f = new File(path);
        deleteFilesIn(f);
    }

    /**
     * Clears internal cache, external cache, databases, shared preferences and files, then each
     * extra path. A null array of extra paths is allowed.
     */
    public static void clearAll(Context context, String... path) {
        clearCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFiles(context);
        if (path != null) {
            for (String p : path) {
                clearPath(p);
            }
        }
    }

    /**
     * Only direct children are removed. File.delete fails on a non-empty directory, so
     * subdirectories with content stay. Missing paths and plain files are ignored.
     */
    private static void deleteFilesIn(File f) {
        if (f != null && f.exists() && f.isDirectory()) {
            for (File file : f.listFiles()) {
                file.delete();
            }
        }
    }

    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long 文件夹大小(Byte为单位)
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception {
        // Errors are caught and the sum so far is returned. For example, listFiles returns null
        // for a plain file, so a plain file gives 0.
        long folderSize = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    folderSize += getFolderSize(fileList[i]);
                } else {
                    folderSize += fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return folderSize;
    }

    /**
     * 递归删除目录下的文件
     *
     * @param path          路径
     * @param includeParent 是否同时删除该路径本身(目录仅在为空时删除)
     */
    public static void deleteRecursively(String path, boolean includeParent) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File f = new File(path);
                if (f.isDirectory()) { // 是目录
                    File[] subfiles = f.listFiles();
                    for (int i = 0; i < subfiles.length; i++) {
                        // Children are deleted with includeParent true, so emptied subdirectories
                        // are removed too.
                        deleteRecursively(subfiles[i].getAbsolutePath(), true);
                    }
                }
                if (includeParent) {
                    if (!f.isDirectory()) {
                        f.delete();
                    } else if (f.listFiles().length == 0) {
                        f.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 转换文件大小
     *
     * @param fileS
     * @return
     */
    public static String formatSize(double fileS) {
        double kiloByte = fileS / 1024;
        // Each step divides by 1024 and stops at the first unit where the value is below 1024. For
        // example, 512 gives "512.0Byte", 1536 gives "1.50KB" and 2621440 gives "2.50MB".
        if (kiloByte < 1) {
            return fileS + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString rounds the printed decimal value half up to two
            // places, rather than the exact binary value.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 获取文件夹文件大小
     *
     * @param f
     * @return String
     */
    public static String getFormattedFolderSize(File f) throws Exception {

        return formatSize(getFolderSize(f));
    }

}
