/*
 * Reads text from assets and from external storage, and writes text to external storage. Both
 * storage methods first check that external storage is mounted; when it is not, they show a short
 * toast and do no file work, and the reader then returns an empty string. Every I/O error is
 * caught and printed rather than thrown, so callers get no failure signal beyond the logs and an
 * empty or partial result.
 */
package com.lanvinix.tiger_pro.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.lanvinix.tiger_pro.widget.SingleToast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文本工具类
 */
public class TextUtils {

    /**
     * Returns true only when the state is exactly MEDIA_MOUNTED; a read-only mount reports a
     * different state and counts as false.
     */
    public static boolean isSdCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 从assets中读取数据
     *
     * @param context  上下文对象
     * @param fileName 文件名字
     * @return 从assets中读取的数据
     */
    public static String readDataFromAssets(Context context, String fileName) {
        InputStream inputStream = null;
        StringBuilder sb = new StringBuilder();
        try {
            inputStream = context.getAssets().open(fileName);
            int available = inputStream.available();
            // The available() result is only a sizing hint, and 1024 bytes is used when it reports
            // zero; the loop below keeps reading until end of stream either way.
            byte[] bytes = new byte[available > 0 ? available : 1024];
            int rd;
            while ((rd = inputStream.read(bytes)) != -1) {
                sb.append(new String(bytes, 0, rd));
            }
        } catch (IOException e) {
            // On a read error, the text gathered so far is returned, which may be an empty string.
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * 要写入SDCard中的数据
     *
     * @param context        上下文对象
     * @param writeParent    目标文件夹
     * @param writeFileName  要写入的文件名字
     * @param writeFileData  要写入的数据
     */
    public static void writeData2SDCard(Context context, String writeParent,
                                        String writeFileName, String writeFileData) {
        // When storage is missing, the user sees a toast and the data is not saved anywhere.
        if (!isSdCard()) {
            SingleToast.show(context, "未检测到内存卡~", Toast.LENGTH_SHORT);
        } else {
            Log.e("Tiger_Pro", "writeData2SDCard: parentPath = " + writeParent);
            //获取目标文件夹（补充：获取系统文件夹和写入系统文件夹时，需获得对应的权限）
            File parentFile = new File(writeParent);
            if (!parentFile.exists()) {
                try {
                    parentFile.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //创建要写入的文件（确定文件夹，创建文件夹，确定目标文件，目标文件若存在，则直接打开并修改写入，若不存在，则创建并打开）
            File targetFile = new File(writeParent + writeFileName);
            // The target path is built by plain concatenation, so writeParent must end with a
            // separator: "/a/b/" plus "x.txt" gives "/a/b/x.txt". Nothing is written if the folder
            // still does not exist after mkdirs.
            if (targetFile.getParentFile().exists()) {
                //到设备中找到文件夹了，进行目标文件的创建
                if (!targetFile.exists()) {
                    Log.e("Tiger_Pro", "writeData2SDCard: 文件不存在");
                    try {
                        //如果文件不存在，则创建（加权限：获取指定权限）
                        targetFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (targetFile.exists()) {
                    Log.e("Tiger_Pro", "writeData2SDCard: 目标文件创建后存在");
                } else {
                    Log.e("Tiger_Pro", "writeData2SDCard: 目标文件创建后不存在");
                }
                //创建缓冲字符输出流,将输出字符写入到字符输出流中
                BufferedWriter bw = null;
                try {
                    // FileWriter is opened without append, so the new data replaces the whole
                    // previous contents of the file.
                    bw = new BufferedWriter(new FileWriter(targetFile));
                    //写入数据
                    bw.write(writeFileData);
                    //使缓冲区数据写入流（刷新管道）
                    bw.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The writer is closed in finally so the file handle is released even when the
                    // write throws.
                    if (bw != null) {
                        try {
                            bw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Only checks that the file exists; it does not confirm that the write succeeded.
                if (!targetFile.exists()) {
                    Log.e("Tiger_Pro", "writeData2SDCard: 目标文件创建失败！");
                } else {
                    Log.e("Tiger_Pro", "writeData2SDCard: 目标文件已写入数据！");
                    //写入内容可能含有密码，日志中不输出
                    Log.e("Tiger_Pro", "writeData2SDCard: fileName = " + writeFileName);
                }
            }
        }
    }

    /**
     * 从本地读取数据
     *
     * @param context  上下文对象
     * @param parentPath 目标文件夹
     * @param fileName 文件名字
     * @return 从SDCard中读取的数据
     */
    public static String readDataFromSDCard(Context context, String parentPath, String fileName) {
        StringBuilder sb = new StringBuilder();
        if (!isSdCard()) {
            SingleToast.show(context, "未检测到内存卡~", Toast.LENGTH_SHORT);
        } else {
            //获取目标文件夹和文件
            File parent = new File(parentPath);
            // A missing folder is only logged, and the read is still attempted; it then fails in
            // the try below and the method returns "".
            if (!parent.exists()){
                try {
                    Log.e("Tiger_Pro", "readDataFromSDCard: 目标文件夹不存在，请检查路径是否正确！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Unlike the writer, File(parent, name) inserts the separator itself.
            File targetFile = new File(parent,fileName);
            //创建缓冲字符输入流
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(targetFile));
                String content;
                //一次读取一行的数据
                while((content=br.readLine())!=null){
                    // readLine strips line terminators, so lines are joined with nothing between
                    // them: "a\nb" is returned as "ab".
                    sb.append(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (br!=null){
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sb.toString();
    }
}
