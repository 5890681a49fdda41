/*
 * Decides where the app writes files and how they are named. It provides a public save directory
 * named after the app under the external Documents path, a temp directory in the internal cache,
 * and per-function name suffixes. The two naming helpers probe the disk for the first unused name
 * by adding a (n) counter, and DocumentUtils uses createSaveFileName for its PDF outputs.
 */
package com.brarefen.basics.utils;

import androidx.annotation.IntRange;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;

import java.io.File;

public class FilePathUtils {

    /**
     * 获取保存目录
     *
     * @return 保存目录
     */
    public static File getSaveDocumentDirPath() {
        String pathname = PathUtils.getExternalDocumentsPath() + File.separatorChar + AppUtils.getAppName();
        File dir = new File(pathname);
        // The folder is created here if missing, so callers do not create it themselves.
        FileUtils.createOrExistsDir(dir);
        return dir;
    }

    /**
     * 获取临时文件保存目录
     *
     * @return 临时文件目录
     */
    public static File getSaveTempDir() {
        String pathname = PathUtils.getInternalAppCachePath() + File.separatorChar + "temp";
        File dir = new File(pathname);
        FileUtils.createOrExistsDir(dir);
        return dir;
    }

    /**
     * 通过功能类型  获取保存文件后缀名  加文件拓展名
     *
     * @param function 功能类型
     * @return 文件拓展名
     */
    public static String getSaveFileExtension(@IntRange(from = DocumentUtils.FUNCTION_PDF2WORD, to = DocumentUtils.FUNCTION_WORDADDWATERMARK) int function) {
        // createSaveFileName appends the returned string to the source file's base name; for
        // example, abc.pdf with FUNCTION_PDF2TXT gives abc_PDF转TXT.txt.
        switch (function) {
            case DocumentUtils.FUNCTION_PDF2WORD:
                return "_PDF转Word.doc";
            case DocumentUtils.FUNCTION_PDF2EXCEL:
                return "_PDF转XLSX.xlsx";
            case DocumentUtils.FUNCTION_PDF2PPT:
                return "_PDF转PPTX.pptx";
            case DocumentUtils.FUNCTION_PDF2JPG:
                return "_PDF转JPG.zip";
            case DocumentUtils.FUNCTION_PDF2HTML:
                return "_PDF转HTML.zip";
            case DocumentUtils.FUNCTION_PDF2TXT:
                return "_PDF转TXT.txt";
            case DocumentUtils.FUNCTION_WORD2PDF:
                return "_Word转Pdf.pdf";
            case DocumentUtils.FUNCTION_EXCEL2PDF:
                return "_Excel转PDF.pdf";
            case DocumentUtils.FUNCTION_PPT2PDF:
                return "_PPT转PDF.pdf";
            case DocumentUtils.FUNCTION_JPG2PDF:
                // Image-to-PDF breaks out to the empty return after the switch. Encrypt, decrypt
                // and unknown codes also get "".
                break;


            case DocumentUtils.FUNCTION_WORDADDWATERMARK:
                return "_PDF添加水印.pdf";


            case DocumentUtils.FUNCTION_PDFENCRYPT:
            case DocumentUtils.FUNCTION_PDFDECODE:
            default:
                return "";
        }
        return "";
    }

    /**
     * 在保存目录下创建以 filename 命名的文件夹，重名时追加序号
     *
     * @param filename 文件夹名
     * @return 创建的文件夹
     */
    public static File getSaveDocumentImgDir(String filename) throws Exception {
        String pathname = getSaveDocumentDirPath().getPath() + File.separatorChar + filename;
        File file = new File(pathname);
        // Example: if name and name(1) both exist, i = 1 finds name taken and moves to name(1),
        // and i = 2 finds that taken and moves to name(2). Then i = 3 creates name(2). The counter
        // goes after the folder name.
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            //文件不存在给定保存文件名， 则创建
            if (!FileUtils.isFileExists(file)) {
                FileUtils.createOrExistsDir(file);
                return file;
            } else {
                pathname = getSaveDocumentDirPath().getPath() + File.separatorChar + filename + "(" + i + ")";
                file = new File(pathname);
            }
        }
        // Reached only after Integer.MAX_VALUE - 1 attempts have found no free name.
        throw new Exception();
    }

    /**
     * 生成文件保存全路径名  (原文件  名产生的)
     *
     * @param inFile 原文件     E://abc.pdf
     * @param sxj    文件类型  _EXcel转PDF.pdf
     * @return 保存文件，无可用文件名时为 null
     */
    public static File createSaveFileName(File inFile, String sxj) {
        File dir = getSaveDocumentDirPath();

        // 原文件名去掉后缀，再加上后面的文件拓展名
        String fileName = FileUtils.getFileNameNoExtension(inFile);
        // Only a path is returned; nothing is created on disk here, so the caller writes the file.
        File outFile = new File(dir, fileName + sxj);      //最终保存文件  ../abc_Word转PDF.pdf
        //文件不存在给定保存文件名， 则创建
        if (!FileUtils.isFileExists(outFile)) {
            return outFile;
        }
        //文件存在， 将文件名追加序号
        int size = Integer.MAX_VALUE;
        for (int i = 1; i < size; i++) {
            // The counter goes between the base name and the suffix, e.g. abc(1)_Word转Pdf.pdf,
            // unlike the folder helper above, which appends it at the end.
            outFile = new File(dir, fileName + "(" + i + ")" + sxj);
            if (!FileUtils.isFileExists(outFile)) {
                return outFile;
            }
        }
        return null; //文件已达到允许的最大值， 无法创建
    }
}
