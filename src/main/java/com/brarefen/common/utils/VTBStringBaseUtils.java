/*
 * Static helpers that share no state: one round-trips a string through UTF-8, one reads a local
 * media file's duration with MediaPlayer, one formats milliseconds as minutes and seconds, and one
 * reads a text asset into a single string.
 */
package com.brarefen.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 常用工具方法
 */
public class VTBStringBaseUtils {

    /**
     * 转化成 UTF-8格式
     */
    public static String toUtf8(String path) {
        String result = path;
        try {
            // Encoding and decoding with the same charset returns well-formed text with the same
            // content. UTF-8 is always supported, so the catch exists only because the exception
            // is checked.
            result = new String(result.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;

    }


    /**
     * 获取本地视频时长
     *
     * @param path 本地路径
     * @return
     */
    public static int getLocalVideoDuration(String path) {
        // Returns the duration in milliseconds. A failed prepare returns 0; release always runs.
        MediaPlayer mediaPlayer = new MediaPlayer();
        int duration = 0;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        return duration;
    }


    /**
     * 毫秒转化分钟格式
     *
     * @param time
     * @return
     */
    public static String formatTime2(long time) {
        // Whole minutes, padded to at least two digits but with no upper limit: 6,000,000 ms gives
        // "100".
        long tt = time / 60000;
        String str = "" + tt;
        String minutes = str;
        if (str.length() < 2) {
            minutes = "0" + str;
        }
        tt = time % 60000;
        // Padding the remainder to five digits puts the seconds in its first two characters. For
        // 125000 ms, minutes are 2, giving "02", and the remainder 5000 becomes "05000", giving
        // "05", for "02:05".
        String remainder = "" + tt;

        // 余下的毫秒补足5位,取前两位作为秒
        if (remainder.length() == 4) {
            remainder = "0" + remainder;
        } else if (remainder.length() == 3) {
            remainder = "00" + remainder;
        } else if (remainder.length() == 2) {
            remainder = "000" + remainder;
        } else if (remainder.length() == 1) {
            remainder = "0000" + remainder;
        }
        // Seconds are truncated, not rounded: 59999 ms gives "00:59".
        return minutes + ":" + remainder.trim().substring(0, 2);
    }


    /**
     * assets 获取string
     *
     * @param fileName
     * @param context
     * @return
     */
    public static String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            // readLine strips line endings and none are added back, so lines are joined with
            // nothing between them.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // After an IOException the text read so far is returned, which is an empty string if
            // the asset could not be opened.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
