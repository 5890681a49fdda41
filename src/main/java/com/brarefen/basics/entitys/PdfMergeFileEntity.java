/*
 * Holds a PDF path and its password as a recycler item of view type 3, starting unchecked with the
 * manage icon hidden; both values can be replaced later through the setters.
 */
package com.brarefen.basics.entitys;

import com.killua.ui.entitiys.BaseRecycleEntity;

public class PdfMergeFileEntity extends BaseRecycleEntity {

    private String filePath;
    /**
     * Stored exactly as passed, null included; this class never checks it against the file.
     */
    private String passWord;

    public PdfMergeFileEntity(String filePath, String passWord){
        this.filePath = filePath;
        this.passWord = passWord;
        checked.set(false);
        showSvgManage.set(false);
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    @Override
    public int getViewType() {
        return 3;
    }
}
