package com.synovex.digitalschool.util;

import com.synovex.digitalschool.config.AppConfig;

import java.io.File;
import java.util.Random;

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
        String fileBasePath = null;
        try {
            File videoRootFile = new File(audioDir);
            if (!videoRootFile.exists()) {
                videoRootFile.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The name is appended with no separator, so audioDir must end with one. A failed mkdirs
        // is not detected here; only an exception returns null.
        fileBasePath = audioDir + generateFileName();
        return fileBasePath;
    }

    /**
     * 获取音频文件名
     * @return String
     */
    public static String generateFileName() {
        // Names run from 0.mp3 to 99999.mp3 and may repeat. Each call overwrites lastFileName.
        lastFileName = new Random().nextInt(100000) + ".mp3";
        return lastFileName;
    }
}
