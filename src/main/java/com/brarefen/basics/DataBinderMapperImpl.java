/*
 * Connects this module's data binding layouts to their binding classes and names its binding
 * variable ids. A layout resource id is first turned into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then checks the root view's tag against the expected
 * "layout/<name>_0" string before building the matching binding. getLayoutId runs the reverse
 * path, from tag string to resource id, through InnerLayoutIdLookup, and convertBrIdToString reads
 * variable names from InnerBrLookup. All lookup tables are static and filled once, and
 * collectDependencies returns the mappers of six other modules and libraries alongside this one.
 */
package com.brarefen.basics;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hainan.pddfb.R;
import com.brarefen.basics.databinding.ActivityConvertBindingImpl;
import com.brarefen.basics.databinding.ActivityConvertSucceedBindingImpl;
import com.brarefen.basics.databinding.ActivityDocumentListBindingImpl;
import com.brarefen.basics.databinding.ActivityDocumentPageSizeBindingImpl;
import com.brarefen.basics.databinding.ActivityDocumentPreviewBindingImpl;
import com.brarefen.basics.databinding.ActivityLauncherBindingImpl;
import com.brarefen.basics.databinding.ActivityMainBindingImpl;
import com.brarefen.basics.databinding.ActivityPdf2MergeBindingImpl;
import com.brarefen.basics.databinding.ActivityPdf2SplitBindingImpl;
import com.brarefen.basics.databinding.ActivityPdfDecryptBindingImpl;
import com.brarefen.basics.databinding.ActivityPdfEncryptBindingImpl;
import com.brarefen.basics.databinding.ActivityPdfWatermarkBindingImpl;
import com.brarefen.basics.databinding.DialogDeleteFileBindingImpl;
import com.brarefen.basics.databinding.DialogInputpasswordBindingImpl;
import com.brarefen.basics.databinding.DialogPictureSelectorBindingImpl;
import com.brarefen.basics.databinding.DialogRenameBindingImpl;
import com.brarefen.basics.databinding.FragmentTabFourBindingImpl;
import com.brarefen.basics.databinding.FragmentTabOneBindingImpl;
import com.brarefen.basics.databinding.FragmentTabThreeBindingImpl;
import com.brarefen.basics.databinding.FragmentTabTwoBindingImpl;
import com.brarefen.basics.databinding.IncludeConvertTextBindingImpl;
import com.brarefen.basics.databinding.IncludeTitlebarBindingImpl;
import com.brarefen.basics.databinding.IncludeTitlebarFilenameBindingImpl;
import com.brarefen.basics.databinding.ItemClickAddBindingImpl;
import com.brarefen.basics.databinding.ItemFileBindingImpl;
import com.brarefen.basics.databinding.ItemFileSimpleBindingImpl;
import com.brarefen.basics.databinding.ItemPdf2mergeImgBindingImpl;
import com.brarefen.basics.databinding.ItemPdf2mergePdfBindingImpl;
import com.brarefen.basics.databinding.ItemPdfPageBindingImpl;
import com.brarefen.basics.databinding.PopupwindowFilterBindingImpl;
import com.brarefen.basics.databinding.PopupwindowPdfWatermarkBindingImpl;
import com.brarefen.basics.databinding.PopupwindowSortBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends DataBinderMapper, so the data binding library calls these overrides when it inflates or
 * binds a layout. The lookup methods answer only for this module's 32 layouts and 25 variable ids,
 * and return null or 0 for anything else.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers run from 1 to 32 without gaps, one per layout. 0 is kept free because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "not one of this
   * module's layouts".
   */
  private static final int LAYOUT_ACTIVITYCONVERT = 1;

  private static final int LAYOUT_ACTIVITYCONVERTSUCCEED = 2;

  private static final int LAYOUT_ACTIVITYDOCUMENTLIST = 3;

  private static final int LAYOUT_ACTIVITYDOCUMENTPAGESIZE = 4;

  private static final int LAYOUT_ACTIVITYDOCUMENTPREVIEW = 5;

  private static final int LAYOUT_ACTIVITYLAUNCHER = 6;

  private static final int LAYOUT_ACTIVITYMAIN = 7;

  private static final int LAYOUT_ACTIVITYPDF2MERGE = 8;

  private static final int LAYOUT_ACTIVITYPDF2SPLIT = 9;

  private static final int LAYOUT_ACTIVITYPDFDECRYPT = 10;

  private static final int LAYOUT_ACTIVITYPDFENCRYPT = 11;

  private static final int LAYOUT_ACTIVITYPDFWATERMARK = 12;

  private static final int LAYOUT_DIALOGDELETEFILE = 13;

  private static final int LAYOUT_DIALOGINPUTPASSWORD = 14;

  private static final int LAYOUT_DIALOGPICTURESELECTOR = 15;

  private static final int LAYOUT_DIALOGRENAME = 16;

  private static final int LAYOUT_FRAGMENTTABFOUR = 17;

  private static final int LAYOUT_FRAGMENTTABONE = 18;

  private static final int LAYOUT_FRAGMENTTABTHREE = 19;

  private static final int LAYOUT_FRAGMENTTABTWO = 20;

  private static final int LAYOUT_INCLUDECONVERTTEXT = 21;

  private static final int LAYOUT_INCLUDETITLEBAR = 22;

  private static final int LAYOUT_INCLUDETITLEBARFILENAME = 23;

  private static final int LAYOUT_ITEMCLICKADD = 24;

  private static final int LAYOUT_ITEMFILE = 25;

  private static final int LAYOUT_ITEMFILESIMPLE = 26;

  private static final int LAYOUT_ITEMPDF2MERGEIMG = 27;

  private static final int LAYOUT_ITEMPDF2MERGEPDF = 28;

  private static final int LAYOUT_ITEMPDFPAGE = 29;

  private static final int LAYOUT_POPUPWINDOWFILTER = 30;

  private static final int LAYOUT_POPUPWINDOWPDFWATERMARK = 31;

  private static final int LAYOUT_POPUPWINDOWSORT = 32;

  /**
   * Maps each R.layout id to its local number so getDataBinder can switch over compact constants;
   * the initial capacity of 32 matches the 32 entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(32);

  static {
    // Each layout must appear in four places: here, in the LAYOUT_ constants, in the switch in
    // getDataBinder and in InnerLayoutIdLookup. A layout left out of this table makes
    // getDataBinder return null for it even when the other tables list it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_convert, LAYOUT_ACTIVITYCONVERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_convert_succeed, LAYOUT_ACTIVITYCONVERTSUCCEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_document_list, LAYOUT_ACTIVITYDOCUMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_document_page_size, LAYOUT_ACTIVITYDOCUMENTPAGESIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_document_preview, LAYOUT_ACTIVITYDOCUMENTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_launcher, LAYOUT_ACTIVITYLAUNCHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf2_merge, LAYOUT_ACTIVITYPDF2MERGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf2_split, LAYOUT_ACTIVITYPDF2SPLIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf_decrypt, LAYOUT_ACTIVITYPDFDECRYPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf_encrypt, LAYOUT_ACTIVITYPDFENCRYPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf_watermark, LAYOUT_ACTIVITYPDFWATERMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_delete_file, LAYOUT_DIALOGDELETEFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_inputpassword, LAYOUT_DIALOGINPUTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_picture_selector, LAYOUT_DIALOGPICTURESELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rename, LAYOUT_DIALOGRENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_four, LAYOUT_FRAGMENTTABFOUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_one, LAYOUT_FRAGMENTTABONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_three, LAYOUT_FRAGMENTTABTHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_two, LAYOUT_FRAGMENTTABTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_convert_text, LAYOUT_INCLUDECONVERTTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_titlebar, LAYOUT_INCLUDETITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_titlebar_filename, LAYOUT_INCLUDETITLEBARFILENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_click_add, LAYOUT_ITEMCLICKADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_file, LAYOUT_ITEMFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_file_simple, LAYOUT_ITEMFILESIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pdf2merge_img, LAYOUT_ITEMPDF2MERGEIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pdf2merge_pdf, LAYOUT_ITEMPDF2MERGEPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pdf_page, LAYOUT_ITEMPDFPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popupwindow_filter, LAYOUT_POPUPWINDOWFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popupwindow_pdf_watermark, LAYOUT_POPUPWINDOWPDFWATERMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popupwindow_sort, LAYOUT_POPUPWINDOWSORT);
  }

  /**
   * Returns a fresh list of six mappers, with the base adapters mapper from the data binding
   * library first. The capacity of 6 matches the six adds, and a new set of instances is built on
   * every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.killua.ui.DataBinderMapperImpl());
    result.add(new com.library.middle.DataBinderMapperImpl());
    result.add(new com.brarefen.common.DataBinderMapperImpl());
    result.add(new com.brarefen.modulepay.DataBinderMapperImpl());
    result.add(new com.lorvadex.module_user.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0 to 24, so an unknown variable id yields
    // null rather than an exception.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Builds the binding for a single root view in three steps: the resource id is mapped to a local
   * number, the view's tag must equal the one tag string that layout expects, and the matching
   * Impl class is built with the given component and view. For example, R.layout.item_file maps to
   * 25, the tag must be "layout/item_file_0", and an ItemFileBindingImpl is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Yields 0 when layoutId is not one of this module's layouts.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only known layouts go on; anything else falls through to the null at the end of the method.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known. A view of a foreign layout with no tag
      // therefore gets null, not the RuntimeException below.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCONVERT: {
          // Calling equals on the literal means a non-String tag does not fail with a cast error;
          // it simply does not match and reaches the throw below.
          if ("layout/activity_convert_0".equals(tag)) {
            return new ActivityConvertBindingImpl(bindingComponent, view);
          }
          // Reached when the layout id is known but the tag does not match it; the message quotes
          // the received tag so the mismatch shows in the exception text.
          throw new IllegalArgumentException("The tag for activity_convert is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONVERTSUCCEED: {
          if ("layout/activity_convert_succeed_0".equals(tag)) {
            return new ActivityConvertSucceedBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_convert_succeed is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOCUMENTLIST: {
          if ("layout/activity_document_list_0".equals(tag)) {
            return new ActivityDocumentListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_document_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOCUMENTPAGESIZE: {
          if ("layout/activity_document_page_size_0".equals(tag)) {
            return new ActivityDocumentPageSizeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_document_page_size is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOCUMENTPREVIEW: {
          if ("layout/activity_document_preview_0".equals(tag)) {
            return new ActivityDocumentPreviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_document_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLAUNCHER: {
          if ("layout/activity_launcher_0".equals(tag)) {
            return new ActivityLauncherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_launcher is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        // Digits in a layout name, as in activity_pdf2_merge, stay unchanged in the tag string,
        // because the tag must match the layout name exactly.
        case  LAYOUT_ACTIVITYPDF2MERGE: {
          if ("layout/activity_pdf2_merge_0".equals(tag)) {
            return new ActivityPdf2MergeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf2_merge is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDF2SPLIT: {
          if ("layout/activity_pdf2_split_0".equals(tag)) {
            return new ActivityPdf2SplitBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf2_split is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDFDECRYPT: {
          if ("layout/activity_pdf_decrypt_0".equals(tag)) {
            return new ActivityPdfDecryptBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_decrypt is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDFENCRYPT: {
          if ("layout/activity_pdf_encrypt_0".equals(tag)) {
            return new ActivityPdfEncryptBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_encrypt is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDFWATERMARK: {
          if ("layout/activity_pdf_watermark_0".equals(tag)) {
            return new ActivityPdfWatermarkBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_watermark is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDELETEFILE: {
          if ("layout/dialog_delete_file_0".equals(tag)) {
            return new DialogDeleteFileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_delete_file is invalid. Received: " + tag);
        }
        // Every case has the same shape: one literal tag and one Impl class. A new layout needs
        // its own case here with its constant, tag and class.
        case  LAYOUT_DIALOGINPUTPASSWORD: {
          if ("layout/dialog_inputpassword_0".equals(tag)) {
            return new DialogInputpasswordBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_inputpassword is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPICTURESELECTOR: {
          if ("layout/dialog_picture_selector_0".equals(tag)) {
            return new DialogPictureSelectorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_picture_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRENAME: {
          if ("layout/dialog_rename_0".equals(tag)) {
            return new DialogRenameBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rename is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTABFOUR: {
          if ("layout/fragment_tab_four_0".equals(tag)) {
            return new FragmentTabFourBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab_four is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTABONE: {
          if ("layout/fragment_tab_one_0".equals(tag)) {
            return new FragmentTabOneBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab_one is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTABTHREE: {
          if ("layout/fragment_tab_three_0".equals(tag)) {
            return new FragmentTabThreeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab_three is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTABTWO: {
          if ("layout/fragment_tab_two_0".equals(tag)) {
            return new FragmentTabTwoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab_two is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDECONVERTTEXT: {
          if ("layout/include_convert_text_0".equals(tag)) {
            return new IncludeConvertTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_convert_text is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETITLEBAR: {
          if ("layout/include_titlebar_0".equals(tag)) {
            return new IncludeTitlebarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_titlebar is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETITLEBARFILENAME: {
          if ("layout/include_titlebar_filename_0".equals(tag)) {
            return new IncludeTitlebarFilenameBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_titlebar_filename is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCLICKADD: {
          if ("layout/item_click_add_0".equals(tag)) {
            return new ItemClickAddBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_click_add is invalid. Received: " + tag);
        }
        // Local number 25. getLayoutId("layout/item_file_0") gives R.layout.item_file, which maps
        // back to 25 here, so the two lookups round-trip for this layout.
        case  LAYOUT_ITEMFILE: {
          if ("layout/item_file_0".equals(tag)) {
            return new ItemFileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILESIMPLE: {
          if ("layout/item_file_simple_0".equals(tag)) {
            return new ItemFileSimpleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_file_simple is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPDF2MERGEIMG: {
          if ("layout/item_pdf2merge_img_0".equals(tag)) {
            return new ItemPdf2mergeImgBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_pdf2merge_img is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPDF2MERGEPDF: {
          if ("layout/item_pdf2merge_pdf_0".equals(tag)) {
            return new ItemPdf2mergePdfBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_pdf2merge_pdf is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPDFPAGE: {
          if ("layout/item_pdf_page_0".equals(tag)) {
            return new ItemPdfPageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_pdf_page is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPWINDOWFILTER: {
          if ("layout/popupwindow_filter_0".equals(tag)) {
            return new PopupwindowFilterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for popupwindow_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPWINDOWPDFWATERMARK: {
          if ("layout/popupwindow_pdf_watermark_0".equals(tag)) {
            return new PopupwindowPdfWatermarkBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for popupwindow_pdf_watermark is invalid. Received: " + tag);
        }
        // Last local number, 32. A layout added after it would take 33; the capacities of 32 given
        // to the SparseIntArray and HashMap are only initial sizes, not limits.
        case  LAYOUT_POPUPWINDOWSORT: {
          if ("layout/popupwindow_sort_0".equals(tag)) {
            return new PopupwindowSortBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for popupwindow_sort is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since each local number
    // from 1 to 32 has a case that returns or throws.
    return null;
  }

  /**
   * Reverse lookup from a root view tag to its R.layout id through InnerLayoutIdLookup. A null
   * tag, or a tag not in the table, gives 0, the same value INTERNAL_LAYOUT_ID_LOOKUP uses for a
   * miss.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early for null gives 0 without touching InnerLayoutIdLookup, so that class is not
    // initialised while only null tags arrive.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The value is unboxed only after the null test, since unboxing a null Integer would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant for a binding over several root views. A null or empty array gives null; for a known
   * layout, only the first view's tag is checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The first view stands for the whole group when reading the tag.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Same failure as in the single-view method: a known layout with an untagged first view.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so this variant returns null for this module's
    // layouts as well as for unknown ones.
    return null;
  }

  /**
   * Holds binding variable names by id, 0 to 24. As a nested static class, its table is built only
   * when convertBrIdToString first reads it, under Java class initialization rules.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(25);

    static {
      // Names are stored in ascending character-code order, so uppercase letters sort before
      // lowercase: clickId (4) precedes clickable (5), and onCLickListener (14) precedes
      // onClickColorListener (15).
      sKeys.put(0, "_all");
      sKeys.put(1, "addMergeEntity");
      sKeys.put(2, "alphaStr");
      sKeys.put(3, "appName");
      sKeys.put(4, "clickId");
      sKeys.put(5, "clickable");
      sKeys.put(6, "convertSucceedViewModel");
      sKeys.put(7, "convertViewModel");
      sKeys.put(8, "degress");
      sKeys.put(9, "file");
      sKeys.put(10, "fileIconRes");
      sKeys.put(11, "fileName");
      sKeys.put(12, "fontSize");
      sKeys.put(13, "imgMergeFileEntity");
      sKeys.put(14, "onCLickListener");
      sKeys.put(15, "onClickColorListener");
      sKeys.put(16, "onClickItemListener");
      sKeys.put(17, "onClickListener");
      sKeys.put(18, "onItemSelectedListener");
      sKeys.put(19, "onSeekBarChangeListener");
      sKeys.put(20, "pdfMergeFileEntity");
      sKeys.put(21, "pdfPageInfoEntity");
      sKeys.put(22, "titleStr");
      sKeys.put(23, "titleStrRight");
      sKeys.put(24, "totalCacheSize");
    }
  }

  /**
   * Maps each root tag string back to its R.layout id for getLayoutId. It holds the same 32
   * layouts as INTERNAL_LAYOUT_ID_LOOKUP and, like InnerBrLookup, is filled on first use.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(32);

    static {
      // Keys are the exact tag strings that getDataBinder compares against. A tag changed here
      // must also be changed in the switch, or the two lookups will no longer agree.
      sKeys.put("layout/activity_convert_0", R.layout.activity_convert);
      sKeys.put("layout/activity_convert_succeed_0", R.layout.activity_convert_succeed);
      sKeys.put("layout/activity_document_list_0", R.layout.activity_document_list);
      sKeys.put("layout/activity_document_page_size_0", R.layout.activity_document_page_size);
      sKeys.put("layout/activity_document_preview_0", R.layout.activity_document_preview);
      sKeys.put("layout/activity_launcher_0", R.layout.activity_launcher);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_pdf2_merge_0", R.layout.activity_pdf2_merge);
      sKeys.put("layout/activity_pdf2_split_0", R.layout.activity_pdf2_split);
      sKeys.put("layout/activity_pdf_decrypt_0", R.layout.activity_pdf_decrypt);
      sKeys.put("layout/activity_pdf_encrypt_0", R.layout.activity_pdf_encrypt);
      sKeys.put("layout/activity_pdf_watermark_0", R.layout.activity_pdf_watermark);
      sKeys.put("layout/dialog_delete_file_0", R.layout.dialog_delete_file);
      sKeys.put("layout/dialog_inputpassword_0", R.layout.dialog_inputpassword);
      sKeys.put("layout/dialog_picture_selector_0", R.layout.dialog_picture_selector);
      sKeys.put("layout/dialog_rename_0", R.layout.dialog_rename);
      sKeys.put("layout/fragment_tab_four_0", R.layout.fragment_tab_four);
      sKeys.put("layout/fragment_tab_one_0", R.layout.fragment_tab_one);
      sKeys.put("layout/fragment_tab_three_0", R.layout.fragment_tab_three);
      sKeys.put("layout/fragment_tab_two_0", R.layout.fragment_tab_two);
      sKeys.put("layout/include_convert_text_0", R.layout.include_convert_text);
      sKeys.put("layout/include_titlebar_0", R.layout.include_titlebar);
      sKeys.put("layout/include_titlebar_filename_0", R.layout.include_titlebar_filename);
      sKeys.put("layout/item_click_add_0", R.layout.item_click_add);
      sKeys.put("layout/item_file_0", R.layout.item_file);
      sKeys.put("layout/item_file_simple_0", R.layout.item_file_simple);
      sKeys.put("layout/item_pdf2merge_img_0", R.layout.item_pdf2merge_img);
      sKeys.put("layout/item_pdf2merge_pdf_0", R.layout.item_pdf2merge_pdf);
      sKeys.put("layout/item_pdf_page_0", R.layout.item_pdf_page);
      sKeys.put("layout/popupwindow_filter_0", R.layout.popupwindow_filter);
      sKeys.put("layout/popupwindow_pdf_watermark_0", R.layout.popupwindow_pdf_watermark);
      // A tag missing from this map makes getLayoutId return 0 even while getDataBinder still
      // accepts that tag.
      sKeys.put("layout/popupwindow_sort_0", R.layout.popupwindow_sort);
    }
  }
}
