/*
 * Writes a list of files into one zip archive on the caller's stream, streaming each file through
 * one 8 KB buffer into a top-level entry named after its file name.
 */
package com.evlenia.convergeHandy.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 把多个文件打成一个 zip（每个文件以文件名为条目，写完关闭输出流）
 */
public class ZipUtils {

    private static ZipUtils instance;
    private final Context mContext;

    private ZipUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ZipUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ZipUtils(context);
        }
        return instance;
    }

    public void toZip(List<File> srcFiles, OutputStream out) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(out);
        try {
            byte[] buffer = new byte[8192];
            for (File file : srcFiles) {
                // Nulls, directories and missing paths are skipped, so an empty or fully skipped
                // list still produces a valid empty archive.
                if (file == null || !file.isFile()) {
                    continue;
                }
                // Only the base name is used, so two files with the same name from different
                // folders make putNextEntry throw ZipException.
                zos.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        zos.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                zos.closeEntry();
            }
        } finally {
            // Closing zos also closes the caller's out, and this happens even when an entry fails.
            zos.close();
        }
    }
}
