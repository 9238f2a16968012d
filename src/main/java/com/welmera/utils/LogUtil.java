package com.welmera.utils;

/**
 * Both methods discard their message, so calls here produce no output.
 */
public class LogUtil {

    /**
     * 日志输出（当前不输出任何内容）
     *
     * @param msg 消息
     */
    public static void logln(String msg) {
    }

    /**
     * 日志输出（当前不输出任何内容）
     *
     * @param msg 消息
     */
    public static void log(String msg) {
    }
}
