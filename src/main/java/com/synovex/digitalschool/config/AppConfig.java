package com.synovex.digitalschool.config;

import com.synovex.digitalschool.util.ImageUtil;

/**
 * 应用的目录与常量
 */
public final class AppConfig {
	/** 离线视频的下载目录 */
	public static final String VIDEO_DIR = ImageUtil.ROOT_DIR + "video/";
	/** 聊天的图片与语音目录 */
	public static final String CHAT_DIR = ImageUtil.CHAT_DIR;
	/** 已选图片列表在 Intent 中的键 */
	public static final String IMAGE_LIST_FOLDER = "image_list_folder";
	/** “全部图片”一项的名称 */
	public static final String APP_FOLDER_NAME = "全部图片";
	/** 文件大小上限（MB） */
	public static final int LIST_PAGE_SIZE = 10;
}
