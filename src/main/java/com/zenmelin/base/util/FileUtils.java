/*
 * Writes and reads whole text files and reports I/O failures by printing the stack trace instead
 * of throwing. On failure writeFile returns false, and readFile returns whatever it had read up to
 * that point.
 */
package com.zenmelin.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {

    /**
     * 以UTF-8写入文件，自动创建上级目录
     */
    public static boolean writeFile(String filePath, String content, boolean append) {
        File file = new File(filePath);
        // A bare file name has no parent, so mkdirs is skipped. The result of mkdirs is not
        // checked, so a failure only appears when the stream is opened.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // With append false, an existing file is truncated. Try-with-resources closes the writer
        // before the method returns, and an IOException while closing also ends in the catch and
        // gives false.
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8")) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读取文件，文件不存在或读取失败时返回空内容
     */
    public static StringBuilder readFile(String filePath, String charsetName) {
        StringBuilder content = new StringBuilder();
        File file = new File(filePath);
        // A directory and a missing path both fail isFile, so either gives an empty builder.
        if (!file.isFile()) {
            return content;
        }
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), charsetName)) {
            // Reads in chunks of 4096 chars and appends only the len chars that each read actually
            // returned.
            char[] buf = new char[4096];
            int len;
            while ((len = reader.read(buf)) != -1) {
                content.append(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }
}
