/*
 * Reads and writes text files for the SDK and packs a path into a size-limited zip. Whole-file
 * reads go through Okio and decode UTF-8, from an absolute path or from the app's assets reached
 * through MobileSDK's context. readFrom instead resolves a directory with CommonUtil.getDirPath
 * and reads it with a line reader. writeTo and appendTo share one private helper that either
 * truncates or appends. I/O failures are logged through LogUtil and turned into null, empty or
 * false results, except in getBytes, which lets IOException through to the caller.
 */
package com.snail.mobilesdk.core.util;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.core.log.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

import okio.BufferedSource;
import okio.Okio;

/**
 * 与文件（如读写等）有关工具类
 */

public class FileUtil {

    public static final String TAG = "FileUtil";

    /**
     * Equals the 500KB figure printed by zipFile when it discards an archive; passed as zipMaxSize
     * it allows up to 500 × 1024 = 512000 bytes.
     */
    public static final int ZIP_SIZE_MAX = 500;

    /**
     * 读取绝对路径获取指定文件内容
     * @param absolutePath absolutePath 文件绝对路径
     */
    public static String readFromAbsolutePath(String absolutePath) {
        // Kept outside the try so the finally block can close it; it stays null if opening fails,
        // for example when the path does not exist, and the method then returns null.
        BufferedSource bufferedSource = null;
        try {
            File file = new File(absolutePath);
            bufferedSource = Okio.buffer(Okio.source(file));
            // Decodes the whole file as UTF-8 in one call, so the entire content is held in memory
            // and is also written to the debug log.
            String content = bufferedSource.readUtf8();
            Log.d(TAG, "readFromAbsolutePath: " + content);
            return content;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } finally {
            if (bufferedSource != null) {
                try {
                    bufferedSource.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            }
        }
        return null;
    }

    /**
     * 读取指定路径的指定名称文件内容
     * @param filePath filePath 文件路径
     * @param fileName fileName 文件名
     */
    public static String readFrom(String filePath, String fileName) {
        BufferedReader br = null;
        FileReader fileReader = null;
        String str = "";
        try {
            // A null directory from CommonUtil.getDirPath makes the method return "" without
            // touching the file system.
            filePath = CommonUtil.getDirPath(filePath);
            if (filePath == null) {
                LogUtil.d(TAG, "read from " + fileName + ": " + str);
                return str;
            }

            File configFile = new File(filePath, fileName);
            // A missing file is created empty, so reading a file that has never been written
            // yields "" rather than an error and leaves an empty file behind.
            if (!configFile.exists()) {
                configFile.createNewFile();
            }
            fileReader = new FileReader(configFile);
            br = new BufferedReader(fileReader);
            String temp;
            // Lines are joined with no separator and then trimmed, so content " ab\ncd \n" becomes
            // "abcd"; line breaks never survive.
            while ((temp = br.readLine()) != null) {
                str += temp;
            }
            str = str.trim();
        } catch (IOException e) {
            // On an I/O error the text read so far is returned untrimmed.
            LogUtil.e(TAG, e.getMessage(), e);
        } finally {
            if (br != null) {
                try {
                    // Closing the BufferedReader also closes the FileReader it wraps.
                    br.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            }
        }
        LogUtil.d(TAG, "read from " + fileName + ": " + str);
        return str;
    }

    /**
     * 写文件
     * @param filePath filePath 文件路径
     * @param fileName fileName 文件名
     * @param content content 待写入文件数据
     */
    public static boolean writeTo(String filePath, String fileName, String content) {
        // append is false, so the file is truncated before content is written.
        boolean result = write(filePath, fileName, content, false);
        LogUtil.d(TAG, "write to " + fileName + (result ? " success" : " failed"));
        return result;
    }

    /**
     * 追加写文件
     * @param filePath filePath 文件路径
     * @param fileName fileName 文件名
     * @param content content 待写入文件数据
     */
    public static boolean appendTo(String filePath, String fileName, String content) {
        // append is true, so content goes after the existing bytes, with no line separator
        // inserted.
        boolean result = write(filePath, fileName, content, true);
        LogUtil.d(TAG, "write to " + fileName + (result ? " success" : " failed"));
        return result;
    }

    /**
     * Returns true only when data is non-null and write() did not throw; a null data still creates
     * the file and, in truncate mode, empties it, then returns false.
     */
    private static boolean write(String path, String name, String data, boolean append) {
        BufferedWriter bufWriter = null;
        FileWriter fileWriter = null;
        try {
            path = CommonUtil.getDirPath(path);
            if (path == null) {
                return false;
            }

            File configFile = new File(path, name);
            if (!configFile.exists()) {
                configFile.createNewFile();
            }
            Log.d(TAG, "write file path is: " + configFile.getAbsolutePath());
            fileWriter = new FileWriter(configFile, append);
            bufWriter = new BufferedWriter(fileWriter);
            if (data != null) {
                bufWriter.write(data);
                // The buffered text is flushed when the finally block closes the writer, which
                // also closes the wrapped FileWriter.
                return true;
            }
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } finally {
            if (bufWriter != null) {
                try {
                    bufWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 获取assets目录下名称为fileName的文件内容
     * @param fileName fileName 文件名
     * @return 文件内容，读取失败时为null
     */
    public static String readFromAssets(String fileName) {
        BufferedSource bufferedSource = null;
        try {
            // fileName is a path relative to the assets root; any failure, including a missing
            // asset, gives null.
            AssetManager assetManager = MobileSDK.getContext().getAssets();
            bufferedSource = Okio.buffer(Okio.source(assetManager.open(fileName)));
            String content = bufferedSource.readUtf8();
            Log.d(TAG, "getAssertsFile: " + content);
            return content;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } finally {
            if (bufferedSource != null) {
                try {
                    bufferedSource.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            }
        }
        return null;
    }

    /**
     * 把指定路径的文件压缩成zip
     * @param filePath 需要压缩的指定路径
     * @return zipFilePath 压缩完成的压缩包路径,放在filePath的上级目录下
     */
    public static String zipFile(String filePath, int zipMaxSize) throws Exception {
        String zipFilePath = "";
        if (!TextUtils.isEmpty(filePath)) {
            File srcFile = new File(filePath);
            if (!srcFile.exists()) {
                Log.d(TAG, "------method zipFile------file not exists");
            } else {
                // Keeps everything up to and including the last '/', so the archive lands beside
                // the source: "/sdcard/logs" gives "/sdcard/" + millis + ".zip"; a path with no
                // '/' gives an empty prefix, i.e. a relative name.
                String zipPath = srcFile.getPath().substring(0,srcFile.getPath().lastIndexOf("/")+1);
                String zipFileName = String.valueOf(System.currentTimeMillis())+".zip";
                zipFilePath = zipPath+zipFileName;
                try {
                    ZipUtil.zipFolder(srcFile.getPath(),zipFilePath);
                    File zipFile = new File(zipFilePath);
                    FileInputStream fis = new FileInputStream(zipFile);
                    // available() on the freshly opened stream is taken as the archive size in
                    // bytes.
                    long filelength = fis.available();
                    fis.close();
                    //限定文件不超过zipMaxSize KB
                    if (filelength>zipMaxSize*1024){
                        // With zipMaxSize 500 an archive over 512000 bytes is deleted and ""
                        // returned; one of exactly 512000 bytes is kept.
                        zipFilePath = "";
                        boolean deleteFlag = zipFile.delete();
                        LogUtil.d(TAG, "------method zipFile------file is bigger than 500KB,delete flag is:"+deleteFlag);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                    // A zipping or size-check failure also yields "", the same result as an empty
                    // or missing path.
                    zipFilePath = "";
                }
            }
        }
        return zipFilePath;
    }

    /**
     * 读取文件内容为byte[]
     */
    public static byte[] getBytes(File file) throws IOException {
        // Opened before the try, so a missing or unreadable file throws FileNotFoundException
        // straight to the caller.
        FileInputStream fis = new FileInputStream(file);
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        byte[] b=new byte[1024];
        int n=0;
        try {
            // Copies in 1024-byte chunks until read returns -1; the input stream is closed even
            // when a read throws.
            while ((n = fis.read(b)) != -1){
                bos.write(b, 0,n);
            }
        } finally {
            fis.close();
        }
        // Closing a ByteArrayOutputStream does not affect toByteArray, which still returns the
        // collected bytes.
        bos.close();
        return bos.toByteArray();
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String filePath){
        Log.d(TAG,"------method getFileName------ filePath is: " + filePath);
        // Null or "" gives null, and a path ending in '/' gives "". Otherwise the text after the
        // last '/' is returned: "a/b/c.txt" splits into 3 parts and part 2, "c.txt", comes back,
        // while "c.txt" with no slash is returned whole.
        if (TextUtils.isEmpty(filePath)){
            return null;
        }else if (filePath.endsWith("/")){
            return "";
        }
        int fileNameIndex = filePath.split("/").length;
        String fileName = filePath.split("/")[fileNameIndex-1];
        return fileName;
    }

    /**
     * 指定后缀，不带文件名的情况下，生成随机的文件名并返回
     */
    public static String getRandomFileName(String fileSuffix){
        Log.d(TAG,"------method getRandomFileName------ fileSuffix is: " + fileSuffix);
        if (TextUtils.isEmpty(fileSuffix)){
            return null;
        }
        // The suffix is appended as given, so the caller supplies any dot: ".zip" gives a
        // 36-character UUID string followed by ".zip".
        UUID uuid = UUID.randomUUID();
        return uuid.toString() + fileSuffix;
    }

}
