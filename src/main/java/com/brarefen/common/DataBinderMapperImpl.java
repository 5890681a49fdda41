/*
 * Maps this module's layout resources to their generated data binding classes. A static table
 * turns each of five layout IDs into a small internal number. getDataBinder switches on that
 * number and checks the root view's tag before building the binding. getLayoutId goes the other
 * way, from tag to layout ID, and convertBrIdToString names binding variable IDs. Layouts missing
 * from the table give null, so they are left to the mappers returned by collectDependencies.
 */
package com.brarefen.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brarefen.common.databinding.ActivityAboutBindingImpl;
import com.brarefen.common.databinding.ActivityBaseAudioListBindingImpl;
import com.brarefen.common.databinding.ActivityFeedbackBindingImpl;
import com.brarefen.common.databinding.ActivityUserPravicyOrAgreementBindingImpl;
import com.brarefen.common.databinding.ViewToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Layout resource ID to internal number 1 to 5; any other ID reads as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYBASEAUDIOLIST = 2;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 3;

  private static final int LAYOUT_ACTIVITYUSERPRAVICYORAGREEMENT = 4;

  private static final int LAYOUT_VIEWTOOLBAR = 5;

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_audio_list, LAYOUT_ACTIVITYBASEAUDIOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_pravicy_or_agreement, LAYOUT_ACTIVITYUSERPRAVICYORAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_toolbar, LAYOUT_VIEWTOOLBAR);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns the base adapters mapper, which the data binding library also consults for layouts
    // this class does not know.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown key, so the greater-than-zero test keeps out
    // other layouts, which then get null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // The tag is the only way to check which layout variant was inflated, so an untagged view
        // throws instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          // The tag must match exactly, e.g. R.layout.activity_about with tag
          // "layout/activity_about_0" gives ActivityAboutBindingImpl, and any other tag throws.
          if ("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBASEAUDIOLIST: {
          if ("layout/activity_base_audio_list_0".equals(tag)) {
            return new ActivityBaseAudioListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_audio_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERPRAVICYORAGREEMENT: {
          if ("layout/activity_user_pravicy_or_agreement_0".equals(tag)) {
            return new ActivityUserPravicyOrAgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_pravicy_or_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTOOLBAR: {
          if ("layout/view_toolbar_0".equals(tag)) {
            return new ViewToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_toolbar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so once the tag check passes this overload returns null for every
      // layout.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Null and unknown tags both give 0; e.g. "layout/view_toolbar_0" gives R.layout.view_toolbar.
    Integer tmpVal = LayoutIdMap.LAYOUT_IDS_BY_TAG.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ID 0 is mapped, to "_all"; SparseArray.get gives null for any other ID.
    String tmpVal = BrKeys.BR_KEYS.get(localId);
    return tmpVal;
  }

  private static class BrKeys {
    static final SparseArray<String> BR_KEYS = new SparseArray<String>(1);

    static {
      BR_KEYS.put(0, "_all");
    }
  }

  private static class LayoutIdMap {
    static final HashMap<String, Integer> LAYOUT_IDS_BY_TAG = new HashMap<String, Integer>(5);

    static {
      LAYOUT_IDS_BY_TAG.put("layout/activity_about_0", R.layout.activity_about);
      LAYOUT_IDS_BY_TAG.put("layout/activity_base_audio_list_0", R.layout.activity_base_audio_list);
      LAYOUT_IDS_BY_TAG.put("layout/activity_feedback_0", R.layout.activity_feedback);
      LAYOUT_IDS_BY_TAG.put("layout/activity_user_pravicy_or_agreement_0", R.layout.activity_user_pravicy_or_agreement);
      LAYOUT_IDS_BY_TAG.put("layout/view_toolbar_0", R.layout.view_toolbar);
    }
  }
}
