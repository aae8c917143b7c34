/*
 * Integer codes for message kinds: text 1, image 2, video 3, audio 4, message 6.
 */
package com.synovex.digitalschool.model;

public class MessageType {
    public static final int Text=0x01;//文字类型
    public static final int Image=0x02;//图片类型
    public static final int Video=0x03;//视频类型
    public static final int Audio=0x04;//音频类型
    public static final int Message=0x06;//消息类型
}
