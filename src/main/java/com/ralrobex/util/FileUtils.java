/*
 * Measures a file, or a whole directory tree, in bytes and converts the total to bytes, KB, MB or
 * GB rounded to two decimals. getFileSize chooses between the recursive directory walk and a
 * single-file read, then passes the byte count to formatSize. Any exception during measuring is
 * printed and the size is reported as 0. A path that does not exist is created as an empty file
 * while it is measured.
 */
package com.ralrobex.util;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileUtils {


    /**
     * 获取文件指定文件的大小
     */
    public static double getFileSize(String path, int argumentType) {
        long blockSize = 0;
        File file = new File(path);
        try {
            if (file.isDirectory()) {
                // argumentType selects the unit: 1 bytes, 2 KB, 3 MB, 4 GB; any other value yields
                // 0 from formatSize.
                blockSize = getDirSize(file);
            } else {
                blockSize = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatSize(blockSize, argumentType);
    }

    /**
     * 获取文件指定目录的大小
     */
    private static long getDirSize(File file) throws Exception {
        // 递归计算目录内容的总大小
        File[] children = file.listFiles();
        long size = 0;
        // listFiles returns null for a directory it can't read; the exception that follows is
        // caught in getFileSize, which then reports 0 for the whole tree.
        for (int i = 0; i < children.length; i++) {
            if (children[i].isDirectory()) {
                // Recursion follows subdirectories to any depth and adds their totals.
                size += getDirSize(children[i]);
            } else {
                size += getFileLength(children[i]);
            }
        }
        return size;
    }


    /**
     * 获取文件的大小，文件不存在时创建该文件
     */
    private static long getFileLength(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                // The byte count is taken from the bytes available on a freshly opened stream,
                // before anything is read.
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            // Measuring a missing path creates it as an empty file and reports 0.
            file.createNewFile();
        }
        return size;
    }

    /**
     * 将文件大小转换成指定单位的数值
     */
    private static double formatSize(long size, int argumentType) {
        // Stays 0 for an argumentType outside 1 to 4.
        double result = 0;
        // "#.00" keeps two decimals, e.g. 1536 bytes at type 2 gives 1.50; the symbols are fixed to
        // a point as decimal mark, so the parse back works in every locale.
        DecimalFormat df2 = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        switch (argumentType) {
            case 1:    //使用Byte计算
                result = Double.valueOf(df2.format((double) size));
                break;
            case 2://使用KB计算
                double kb = (double) size / 1024;
                result = Double.valueOf(df2.format(kb));
                break;
            case 3:    //使用MB计算
                double mb = (double) size / (1024 * 1024);
                result = Double.valueOf(df2.format(mb));
                break;
            case 4: //使用GB计算
                // 1024*1024*1024 is 1073741824 and fits in an int; for example 3221225472 bytes
                // gives 3.00, returned as 3.0.
                double gb = (double) size / (1024 * 1024 * 1024);
                result = Double.valueOf(df2.format(gb));
                break;
        }
        return result;
    }

}
