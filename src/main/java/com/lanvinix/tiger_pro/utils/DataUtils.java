/*
 * Serializes shared Config state into text files on external storage and recursively deletes
 * paths. The switch-state writer turns the input and output boolean lists into one string of 1s
 * and 0s, and the login writer joins the server address, user name and password with marker words.
 * Both hand their string to TextUtils.writeData2SDCard under Config.APP_PATH, so they write
 * nothing when external storage is not mounted.
 */
package com.lanvinix.tiger_pro.utils;

import android.content.Context;
import android.util.Log;

import com.lanvinix.tiger_pro.bean.Config;

import java.io.File;

/**
 * 数据工具类
 */
public class DataUtils {
    /**
     * 要写入外部存储卡中的数据
     *
     * @param context        上下文对象
     */
    public static void writeCustomXputOpenData2SDCard(Context context) {
        // Each input flag becomes one digit, then the output flags follow after a "split" marker;
        // for example, inputs [true, false, true] and outputs [false, true] give "101split01".
        StringBuilder sb = new StringBuilder();
        // When the input list is null, nothing is built or written.
        if (Config.INPUT_OPEN_LIST != null) {
            for (int i = 0; i < Config.INPUT_OPEN_LIST.size(); i++) {
                if (Config.INPUT_OPEN_LIST.get(i))
                    sb.append(1);
                else
                    sb.append(0);
            }
            for (int i = 0; i < Config.OUTPUT_OPEN_LIST.size(); i++) {
                // The marker is appended only before the first output flag, so an empty output
                // list leaves the string without "split".
                if (i == 0)
                    sb.append("split");
                if (Config.OUTPUT_OPEN_LIST.get(i))
                    sb.append(1);
                else
                    sb.append(0);
            }
            TextUtils.writeData2SDCard(context, Config.APP_PATH,
                    Config.APP_DATA_XPUTOPEN_FILENAME, sb.toString());
            Log.e("Tiger_Pro", "writeCustomXputOpenData2SDCard: content = " + sb.toString());
        }
    }

    /**
     * 要写入应用私有目录中的数据
     *
     * @param context        上下文对象
     */
    public static void writeLoginData2SDCard(Context context){
        //数据格式：“192.168.200.58”LAST_USER_NAME“username”LAST_USER_PWD“pwd”
        StringBuilder sb = new StringBuilder();
        // The two marker words are the only separators between the three values, and none of the
        // values is escaped.
        sb.append(Config.SERVER_IP)
                .append("LAST_USER_NAME").append(Config.USER_NAME)
                .append("LAST_USER_PWD").append(Config.USER_PWD);
        String content = sb.toString();
        //写入数据到应用私有目录中
        TextUtils.writeData2SDCard(context, Config.APP_PATH, Config.APP_DATA_LOGIN_FILENAME, content);
        //日志中不输出密码
        Log.e("Tiger_Pro", "writeLoginData2SDCard: serverIp = " + Config.SERVER_IP + ", userName = " + Config.USER_NAME);
    }

    /**
     * Removes a file, or a directory depth-first: every child is deleted before its parent. A path
     * that does not exist is ignored.
     */
    public static void deleteFile(String path){
        File file = new File(path);
        if(file.exists()){
            if(file.isFile()){ //判断是否是文件
                file.delete(); //删除文件
            }else if(file.isDirectory()){ //否则是文件夹
                File files[] = file.listFiles();  //声明目录下所有的文件 files[];
                for (int i = 0;i < files.length;i++) { //遍历目录下所有的文件
                    deleteFile(files[i].getAbsolutePath()); //把每个文件用这个方法删除
                }
            }
            // For a directory, this runs after the loop has emptied it, because deleting a
            // directory only succeeds when it has no entries.
            file.delete();
        }
    }

}
