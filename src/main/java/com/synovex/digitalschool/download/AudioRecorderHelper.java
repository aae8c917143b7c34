package com.synovex.digitalschool.download;

/**
 * 录音辅助（ChatTalkActivity 中仅作字段类型）
 */
public class AudioRecorderHelper {
}
