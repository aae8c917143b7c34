package com.synovex.digitalschool.util;

import com.synovex.digitalschool.config.AppConfig;

import java.io.File;

/**
 * Builds audio file paths under AppConfig.CHAT_DIR and keeps the most recently generated name in
 * lastFileName.
 */
public class AudioFileUtils {
    public static final String audioRootDir = AppConfig.CHAT_DIR;

    public static final String audioDir = audioRootDir;
    public static String lastFileName;

    /**
     * 获取音频文件路径
     * @return String
     */
    public static String getAudioFilePath() {
        try {
            File audioDirFile = new File(audioDir);
            if (!audioDirFile.exists()) {
                audioDirFile.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The name is appended with no separator, so audioDir must end with one. A failed mkdirs
        // is not detected here; only an exception returns null.
        return audioDir + generateFileName();
    }

    /**
     * 获取音频文件名
     * @return String
     */
    public static String generateFileName() {
        // The name is the time in milliseconds, so recordings made one after another get
        // different names. Each call overwrites lastFileName.
        lastFileName = System.currentTimeMillis() + ".mp3";
        return lastFileName;
    }
}
