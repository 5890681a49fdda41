/*
 * Points at one page of a PDF held open by a PdfRenderer, as a recycler item of view type 4.
 * Unlike the merge entities it starts checked with the manage icon shown.
 */
package com.brarefen.basics.entitys;

import android.graphics.pdf.PdfRenderer;

import com.killua.ui.entitiys.BaseRecycleEntity;

public class PdfPageInfoEntity extends BaseRecycleEntity {

    /**
     * Held by reference, so several page items can share one renderer; pageIndex is not checked
     * against the renderer's page count here.
     */
    public PdfRenderer pdfRenderer;
    public int pageIndex;

    public PdfPageInfoEntity(PdfRenderer pdfRenderer, int pageIndex){
        showSvgManage.set(true);
        checked.set(true);
        this.pdfRenderer = pdfRenderer;
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public PdfRenderer getPdfRenderer() {
        return pdfRenderer;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPdfRenderer(PdfRenderer pdfRenderer) {
        this.pdfRenderer = pdfRenderer;
    }

    @Override
    public int getViewType() {
        return 4;
    }
}
