/*
 * Lookup tables for the document features. An integer function code (1–19) selects the accepted
 * input extensions, the display name and the home-screen icon, while a file extension selects a
 * list icon. The two PDF password operations also live here; they use the Aspose PDF library and
 * name their output through FilePathUtils.createSaveFileName in the shared save directory. The
 * extension arrays are upper-case, and the icon lookup upper-cases its input before matching.
 */
package com.brarefen.basics.utils;

import androidx.annotation.IntRange;

import com.aspose.pdf.Document;
import com.aspose.pdf.facades.DocumentPrivilege;
import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hainan.pddfb.R;

import java.io.File;

public class DocumentUtils {
    /**
     * 所有格式
     */
    public static final String[] ALL_FORMAT = {"DOC", "DOCX", "DOCM", "WPS", "XLS", "XLSX", "ET", "PPT", "PPTX", "DPS", "PDF", "TXT", "ZIP"};
    public static final String[] ALL_FORMAT_NOTZIP = {"DOC", "DOCX", "DOCM", "WPS", "XLS", "XLSX", "ET", "PPT", "PPTX", "DPS", "PDF", "TXT"};
    /**
     * word
     */
    public static final String[] WORD_FORMAT = {"DOC", "DOCX", "DOCM", "WPS"};

    /**
     * excel
     */
    public static final String[] EXCEL_FORMAT = {"XLS", "XLSX", "ET"};

    /**
     * PowerPoint
     */
    public static final String[] POWERPOINT_FORMAT = {"PPT", "PPTX", "DPS"};

    /**
     * PDF
     */
    public static final String[] PDF_FORMAT = {"PDF"};

    /**
     * txt
     */
    public static final String[] TXT_FORMAT = {"TXT"};

    /**
     * zip
     */
    public static final String[] ZIP_FORMAT = {"ZIP"};

    /**
     * 功能列表名称
     */
    public static final int FUNCTION_PDF2WORD = 1;
    public static final int FUNCTION_PDF2EXCEL = 2;
    public static final int FUNCTION_PDF2PPT = 3;
    public static final int FUNCTION_PDF2JPG = 4;
    public static final int FUNCTION_PDF2HTML = 5;
    public static final int FUNCTION_PDF2TXT = 6;
    public static final int FUNCTION_WORD2PDF = 7;
    public static final int FUNCTION_EXCEL2PDF = 8;
    public static final int FUNCTION_PPT2PDF = 9;
    public static final int FUNCTION_JPG2PDF = 10;
    public static final int FUNCTION_WORDREAD = 11;
    public static final int FUNCTION_WORDMERGE = 12;
    public static final int FUNCTION_WORDSPLIT = 13;
    public static final int FUNCTION_WORDEXTRACT = 14;
    public static final int FUNCTION_WORDOCRSCAN = 15;
    public static final int FUNCTION_WORDTRANSLATE = 16;
    public static final int FUNCTION_WORDADDWATERMARK = 17;
    //加密
    public static final int FUNCTION_PDFENCRYPT = 18;
    //解密
    public static final int FUNCTION_PDFDECODE = 19;

    /**
     * 解密
     */
    public static File DecryptPDFFile(String path, String password) throws Exception {
        // Output goes to the shared save directory as the source base name plus "_PDF解密.PDF", with
        // a (n) counter if that name is taken. The result is saved to this new path rather than
        // over the source.
        File outputFile = FilePathUtils.createSaveFileName(new File(path), "_PDF解密.PDF");
        // The password is needed to open the encrypted file; decrypt then strips the encryption
        // before the copy is saved.
        Document doc = new Document(path, password);
        doc.decrypt();
        doc.save(outputFile.getPath());
        return outputFile;
    }

    /**
     * 加密
     */
    public static File EncryptPDFFile(String path, String password) throws Exception {
        // Named the same way as the decrypt output, but with the suffix "_PDF加密.PDF".
        File outputFile = FilePathUtils.createSaveFileName(new File(path), "_PDF加密.PDF");
        Document doc = new Document(path);
        // Starts from a privilege set that forbids everything and re-enables only screen-reader
        // access, so that is the only permission passed to encrypt.
        DocumentPrivilege p = DocumentPrivilege.getForbidAll();
        p.setAllowScreenReaders(true);
        // password is used as both the user and the owner password, so anyone able to open the file
        // also has owner rights.
        doc.encrypt(password, password, p, 2, false);
        doc.save(outputFile.getPath());
        return outputFile;
    }

    /**
     * 通过文件扩展名查找列表图标
     *
     * @param file 文件
     * @return 图标资源
     */
    public static int getFileDrawableResource(File file) {
        // FileUtils.getFileExtension gives the extension without the dot, e.g. "docx" for
        // report.docx, which the String overload then matches.
        String extension = FileUtils.getFileExtension(file);
        return getFileDrawableResource(extension);
    }

    /**
     * Takes a bare extension without the dot. Matching ignores case because each check upper-cases
     * the input and compares it against the upper-case arrays.
     */
    public static int getFileDrawableResource(String extension) {
        // Checks run in the order word, excel, PowerPoint, PDF, TXT, ZIP, and an empty or unlisted
        // extension gets the unknown icon. For example, "Docx" becomes "DOCX" and matches
        // WORD_FORMAT.
        if (ArrayUtils.contains(WORD_FORMAT, extension.toUpperCase())) {
            return R.mipmap.aa_yysb_btn_word;
        } else if (ArrayUtils.contains(EXCEL_FORMAT, extension.toUpperCase())) {
            return R.mipmap.aa_yysb_btn_excel;
        } else if (ArrayUtils.contains(POWERPOINT_FORMAT, extension.toUpperCase())) {
            return R.mipmap.aa_yysb_btn_ppt;
        } else if (ArrayUtils.contains(PDF_FORMAT, extension.toUpperCase())) {
            return R.mipmap.aa_yysb_btn_pdf;
        } else if (ArrayUtils.contains(TXT_FORMAT, extension.toUpperCase())) {
            return R.mipmap.aa_yysb_btn_txt;
        } else if (ArrayUtils.contains(ZIP_FORMAT, extension.toUpperCase())) {
            return R.mipmap.aa_yysb_btn_zip;
        } else {
            return R.mipmap.aa_yysb_btn_unknown;
        }
    }

    /**
     * 通过 function 查找扩展名数组
     *
     * @param function 功能类型
     * @return 扩展名数组
     */
    public static String[] getFileExtensions(@IntRange(from = FUNCTION_PDF2WORD, to = FUNCTION_PDFDECODE) int function) {
        // Returns the shared static arrays themselves, so a caller that writes into the result
        // changes it for every later lookup.
        switch (function) {
            case DocumentUtils.FUNCTION_PDF2WORD:
            case DocumentUtils.FUNCTION_PDF2EXCEL:
            case DocumentUtils.FUNCTION_PDF2PPT:
            case DocumentUtils.FUNCTION_PDF2JPG:
            case DocumentUtils.FUNCTION_PDF2HTML:
            case DocumentUtils.FUNCTION_PDF2TXT:
            case DocumentUtils.FUNCTION_WORDMERGE:
            case DocumentUtils.FUNCTION_WORDSPLIT:
            case DocumentUtils.FUNCTION_WORDEXTRACT:
            case DocumentUtils.FUNCTION_WORDOCRSCAN:
            case DocumentUtils.FUNCTION_WORDADDWATERMARK:
            case DocumentUtils.FUNCTION_PDFENCRYPT:
            case DocumentUtils.FUNCTION_PDFDECODE:
                // Every function grouped here accepts PDF input only.
                return DocumentUtils.PDF_FORMAT;

            case DocumentUtils.FUNCTION_WORD2PDF:
                return DocumentUtils.WORD_FORMAT;
            case DocumentUtils.FUNCTION_EXCEL2PDF:
                return DocumentUtils.EXCEL_FORMAT;
            case DocumentUtils.FUNCTION_PPT2PDF:
                return DocumentUtils.POWERPOINT_FORMAT;

            case DocumentUtils.FUNCTION_JPG2PDF:
            case DocumentUtils.FUNCTION_WORDTRANSLATE:
                // Image-to-PDF and translate accept the full list including ZIP, and unknown codes
                // fall through to the same full list.
                return DocumentUtils.ALL_FORMAT;


            case DocumentUtils.FUNCTION_WORDREAD:
                // Reading excludes only ZIP, so all office, PDF and text formats are offered.
                return DocumentUtils.ALL_FORMAT_NOTZIP;
            default:
                return DocumentUtils.ALL_FORMAT;
        }
    }

    /**
     * 通过 function 查找功能名称
     *
     * @param function 功能类型
     * @return 功能名称
     */
    public static String getFunctionName(@IntRange(from = FUNCTION_PDF2WORD, to = FUNCTION_PDFDECODE) int function) {
        // Each code maps to its own string resource, fetched at call time. An unknown code returns
        // null, so callers must handle null.
        switch (function) {
            case DocumentUtils.FUNCTION_PDF2WORD:
                return StringUtils.getString(R.string.function_pdf2word);
            case DocumentUtils.FUNCTION_PDF2EXCEL:
                return StringUtils.getString(R.string.function_pdf2excel);
            case DocumentUtils.FUNCTION_PDF2PPT:
                return StringUtils.getString(R.string.function_pdf2ppt);
            case DocumentUtils.FUNCTION_PDF2JPG:
                return StringUtils.getString(R.string.function_pdf2jpg);
            case DocumentUtils.FUNCTION_PDF2HTML:
                return StringUtils.getString(R.string.function_pdf2html);
            case DocumentUtils.FUNCTION_PDF2TXT:
                return StringUtils.getString(R.string.function_pdf2txt);
            case DocumentUtils.FUNCTION_WORD2PDF:
                return StringUtils.getString(R.string.function_word2pdf);
            case DocumentUtils.FUNCTION_EXCEL2PDF:
                return StringUtils.getString(R.string.function_excel2pdf);
            case DocumentUtils.FUNCTION_PPT2PDF:
                return StringUtils.getString(R.string.function_ppt2pdf);
            case DocumentUtils.FUNCTION_JPG2PDF:
                return StringUtils.getString(R.string.function_jpg2pdf);
            case DocumentUtils.FUNCTION_WORDREAD:
                return StringUtils.getString(R.string.function_wordread);

            case DocumentUtils.FUNCTION_WORDMERGE:
                return StringUtils.getString(R.string.function_wordmerge);
            case DocumentUtils.FUNCTION_WORDSPLIT:
                return StringUtils.getString(R.string.function_wordsplit);
            case DocumentUtils.FUNCTION_WORDEXTRACT:
                return StringUtils.getString(R.string.function_wordextract);
            case DocumentUtils.FUNCTION_WORDOCRSCAN:
                return StringUtils.getString(R.string.function_wordocrscan);
            case DocumentUtils.FUNCTION_WORDTRANSLATE:
                return StringUtils.getString(R.string.function_wordtranslate);
            case DocumentUtils.FUNCTION_WORDADDWATERMARK:
                return StringUtils.getString(R.string.function_addwatermark);

            case DocumentUtils.FUNCTION_PDFENCRYPT:
                return StringUtils.getString(R.string.function_wordencrypt);
            case DocumentUtils.FUNCTION_PDFDECODE:
                return StringUtils.getString(R.string.function_worddecode);
            default:
                return null;
        }
    }
    public static int getFunctionImg(@IntRange(from = FUNCTION_PDF2WORD, to = FUNCTION_PDFDECODE) int function){
        // The default label shares the PDF2WORD case, so any unlisted code gets the pdf2word icon.
        // Several codes share one icon; for example, EXCEL2PDF uses the pdf2excel icon.
        switch (function){
            case FUNCTION_PDF2WORD:
            default:
                return R.mipmap.aa_sy_btn_pdf2word;
            case FUNCTION_PDF2EXCEL:
            case FUNCTION_EXCEL2PDF:
                return R.mipmap.aa_sy_btn_pdf2excel;
            case FUNCTION_PDF2PPT:
            case FUNCTION_PPT2PDF:
                return R.mipmap.aa_sy_btn_pdf2ppt;
            case FUNCTION_PDF2JPG:
            case FUNCTION_JPG2PDF:
                return R.mipmap.aa_sy_btn_pdf2jpg;
            case FUNCTION_PDF2HTML:
                return R.mipmap.aa_sy_btn_pdf2html;
            case FUNCTION_PDF2TXT:
                return R.mipmap.aa_sy_btn_pdf2text;
            case FUNCTION_PDFENCRYPT:
            case FUNCTION_PDFDECODE:
                // Encrypt and decrypt break out of the switch to the final return below, which is
                // the only path that yields the aa_sy_btn_pw icon.
                break;
            case FUNCTION_WORDREAD:
                return R.mipmap.aa_sy_btn_yd;
            case FUNCTION_WORDMERGE:
                return R.mipmap.aa_sy_btn_hb;
            case FUNCTION_WORDSPLIT:
                return R.mipmap.aa_sy_btn_cf;
            case FUNCTION_WORDEXTRACT:
            case FUNCTION_WORDTRANSLATE:
                return R.mipmap.aa_sy_btn_fy;
            case FUNCTION_WORDOCRSCAN:
                return R.mipmap.aa_sy_btn_sm;
            case FUNCTION_WORDADDWATERMARK:
                return R.mipmap.aa_sy_btn_qm;


        }
        return R.mipmap.aa_sy_btn_pw;
    }
}
