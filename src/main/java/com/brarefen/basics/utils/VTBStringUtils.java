/*
 * Maps permission names to their explaining texts: the three storage permissions share one string
 * and the camera has its own. The strings are read from resources on each call.
 */
package com.brarefen.basics.utils;

import android.Manifest;
import android.content.Context;

import com.brarefen.common.utils.VTBStringBaseUtils;
import com.hainan.pddfb.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's texts for permission requests: why each permission is asked for, shown while Android's
 * own prompt or the settings page is up.
 */
public class VTBStringUtils extends VTBStringBaseUtils {

    public static Map<String, String> getPermissionsPrompt(Context context) {
        // A new map on each call, so a caller may change it freely.
        Map<String, String> prompts = new HashMap<>();
        String storage = context.getString(R.string.permission_prompt_storage);
        prompts.put(Manifest.permission.MANAGE_EXTERNAL_STORAGE, storage);
        prompts.put(Manifest.permission.READ_EXTERNAL_STORAGE, storage);
        prompts.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, storage);
        prompts.put(Manifest.permission.CAMERA, context.getString(R.string.permission_prompt_camera));
        // A permission without an entry gives null from get.
        return prompts;
    }
}
