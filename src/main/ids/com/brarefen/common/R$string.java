/*
 * Maps each name to a fixed int resource identifier for a string entry. The class has no methods
 * and no state beyond these constants. Callers read a constant and pass the number on, and nothing
 * here turns it into text. Every value begins with 0x7f12, so only the low part tells entries
 * apart. The order of declaration carries no meaning, because code refers to each entry by name.
 */
package com.brarefen.common;

/**
 * Declared final with the private constructor below, so it serves only as a holder of constants.
 * The fields are compile-time constants, so Java copies each number into every class compiled
 * against it. Changing a value here therefore means recompiling those classes, or they keep the
 * old number.
 */
public final class R$string { 
    /**
     * Declared first, though its value 0x7f120066 lies between common_permission_storage
     * (0x7f120065) and common_permission_vpn (0x7f120067). The common_permission_ values rise by
     * one in the alphabetical order of their names, so a constant's position in the file says
     * nothing about its number.
     */
    public static final int common_permission_unknown = 0x7f120066;

    /**
     * Starts a contiguous run from 0x7f120039 to 0x7f120067 that covers every common_permission_
     * name, including the unknown entry above. The run ends directly before common_title_01 at
     * 0x7f120068.
     */
    public static final int common_permission_access_media_location = 0x7f120039;

    public static final int common_permission_activity_recognition_api29 = 0x7f12003a;

    public static final int common_permission_activity_recognition_api30 = 0x7f12003b;

    public static final int common_permission_alarms_reminders = 0x7f12003c;

    public static final int common_permission_alert = 0x7f12003d;

    public static final int common_permission_all_file_access = 0x7f12003e;

    public static final int common_permission_allow_notifications = 0x7f12003f;

    public static final int common_permission_allow_notifications_access = 0x7f120040;

    public static final int common_permission_apps_with_usage_access = 0x7f120041;

    public static final int common_permission_background_location_fail_hint = 0x7f120042;

    public static final int common_permission_background_sensors_fail_hint = 0x7f120043;

    public static final int common_permission_body_sensors = 0x7f120044;

    public static final int common_permission_body_sensors_background = 0x7f120045;

    public static final int common_permission_calendar = 0x7f120046;

    public static final int common_permission_call_logs = 0x7f120047;

    public static final int common_permission_camera = 0x7f120048;

    public static final int common_permission_comma = 0x7f120049;

    public static final int common_permission_contacts = 0x7f12004a;

    /**
     * common_permission_denied (0x7f12004b) and common_permission_granted (0x7f120053) sit in the
     * same run as the other permission entries, ordered purely by name, so the numbers do not
     * separate these from the rest.
     */
    public static final int common_permission_denied = 0x7f12004b;

    public static final int common_permission_description = 0x7f12004c;

    public static final int common_permission_display_over_other_apps = 0x7f12004d;

    public static final int common_permission_do_not_disturb_access = 0x7f12004e;

    public static final int common_permission_fail_assign_hint = 0x7f12004f;

    public static final int common_permission_fail_hint = 0x7f120050;

    public static final int common_permission_get_installed_apps = 0x7f120051;

    public static final int common_permission_goto_setting_page = 0x7f120052;

    public static final int common_permission_granted = 0x7f120053;

    public static final int common_permission_ignore_battery_optimize = 0x7f120054;

    public static final int common_permission_image_and_video = 0x7f120055;

    public static final int common_permission_install_unknown_apps = 0x7f120056;

    public static final int common_permission_location = 0x7f120057;

    public static final int common_permission_location_background = 0x7f120058;

    public static final int common_permission_manual_assign_fail_hint = 0x7f120059;

    public static final int common_permission_manual_fail_hint = 0x7f12005a;

    public static final int common_permission_media_location_hint_fail = 0x7f12005b;

    public static final int common_permission_message = 0x7f12005c;

    public static final int common_permission_microphone = 0x7f12005d;

    public static final int common_permission_modify_system_settings = 0x7f12005e;

    public static final int common_permission_music_and_audio = 0x7f12005f;

    public static final int common_permission_nearby_devices = 0x7f120060;

    public static final int common_permission_phone = 0x7f120061;

    public static final int common_permission_picture_in_picture = 0x7f120062;

    public static final int common_permission_post_notifications = 0x7f120063;

    public static final int common_permission_sms = 0x7f120064;

    public static final int common_permission_storage = 0x7f120065;

    /**
     * Closes the common_permission_ run at 0x7f120067, one above the unknown entry declared at the
     * top.
     */
    public static final int common_permission_vpn = 0x7f120067;

    /**
     * The common_hint_ numbers are split across the file. Entries 01 to 05 here take 0x7f12002d to
     * 0x7f120031, and 06 to 12 further down continue at 0x7f120032. Together the hints form one
     * unbroken range that ends just before the permission run at 0x7f120039.
     */
    public static final int common_hint_01 = 0x7f12002d;

    public static final int common_hint_02 = 0x7f12002e;

    public static final int common_hint_03 = 0x7f12002f;

    public static final int common_hint_04 = 0x7f120030;

    public static final int common_hint_05 = 0x7f120031;

    /**
     * Toasts 01 to 03 take 0x7f120079 to 0x7f12007b, directly after common_title_refuse at
     * 0x7f120078 and before the warn entries. From common_hint_01 to common_warn_permission_01 the
     * common_ values therefore leave no gap: 0x7f12002d through 0x7f120081.
     */
    public static final int common_toast_01 = 0x7f120079;

    public static final int common_toast_02 = 0x7f12007a;

    public static final int common_toast_03 = 0x7f12007b;

    /**
     * common_warn_01 at 0x7f12007c comes before the warn_loading_ entries (0x7f12007d to
     * 0x7f120080) because its name sorts first. common_warn_permission_01 at 0x7f120081 closes the
     * common_ block.
     */
    public static final int common_warn_01 = 0x7f12007c;

    public static final int common_warn_loading_01 = 0x7f12007d;

    public static final int common_warn_loading_02 = 0x7f12007e;

    public static final int common_warn_loading_03 = 0x7f12007f;

    public static final int common_warn_loading_04 = 0x7f120080;

    public static final int common_warn_permission_01 = 0x7f120081;

    /**
     * Numbered titles 01 to 13 span 0x7f120068 to 0x7f120074. The named titles that follow
     * continue at 0x7f120075 in the order cancel, confirm, consent, refuse, sorted by name.
     */
    public static final int common_title_01 = 0x7f120068;

    public static final int common_title_02 = 0x7f120069;

    public static final int common_title_03 = 0x7f12006a;

    public static final int common_title_04 = 0x7f12006b;

    public static final int common_title_05 = 0x7f12006c;

    public static final int common_title_06 = 0x7f12006d;

    public static final int common_title_07 = 0x7f12006e;

    public static final int common_title_08 = 0x7f12006f;

    public static final int common_title_09 = 0x7f120070;

    public static final int common_title_10 = 0x7f120071;

    public static final int common_title_11 = 0x7f120072;

    public static final int common_title_12 = 0x7f120073;

    public static final int common_title_13 = 0x7f120074;

    public static final int common_title_cancel = 0x7f120075;

    public static final int common_title_confirm = 0x7f120076;

    public static final int common_title_consent = 0x7f120077;

    public static final int common_title_refuse = 0x7f120078;

    /**
     * Starts a second contiguous block. The material_ entries take 0x7f120120 to 0x7f120133, and
     * the mtrl_ entries continue at 0x7f120134 up to 0x7f120157 without skipping a value.
     */
    public static final int material_clock_display_divider = 0x7f120120;

    public static final int material_clock_toggle_content_description = 0x7f120121;

    public static final int material_hour_selection = 0x7f120122;

    public static final int material_hour_suffix = 0x7f120123;

    public static final int material_minute_selection = 0x7f120124;

    public static final int material_minute_suffix = 0x7f120125;

    public static final int material_motion_easing_accelerated = 0x7f120126;

    public static final int material_motion_easing_decelerated = 0x7f120127;

    public static final int material_motion_easing_emphasized = 0x7f120128;

    public static final int material_motion_easing_linear = 0x7f120129;

    public static final int material_motion_easing_standard = 0x7f12012a;

    public static final int material_slider_range_end = 0x7f12012b;

    public static final int material_slider_range_start = 0x7f12012c;

    public static final int material_timepicker_am = 0x7f12012d;

    public static final int material_timepicker_clock_mode_description = 0x7f12012e;

    public static final int material_timepicker_hour = 0x7f12012f;

    public static final int material_timepicker_minute = 0x7f120130;

    public static final int material_timepicker_pm = 0x7f120131;

    public static final int material_timepicker_select_time = 0x7f120132;

    public static final int material_timepicker_text_input_mode_description = 0x7f120133;

    public static final int mtrl_badge_numberless_content_description = 0x7f120134;

    public static final int mtrl_chip_close_icon_content_description = 0x7f120135;

    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f120136;

    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f120137;

    public static final int mtrl_picker_a11y_next_month = 0x7f120138;

    public static final int mtrl_picker_a11y_prev_month = 0x7f120139;

    public static final int mtrl_picker_announce_current_selection = 0x7f12013a;

    public static final int mtrl_picker_cancel = 0x7f12013b;

    public static final int mtrl_picker_confirm = 0x7f12013c;

    public static final int mtrl_picker_date_header_selected = 0x7f12013d;

    public static final int mtrl_picker_date_header_title = 0x7f12013e;

    public static final int mtrl_picker_date_header_unselected = 0x7f12013f;

    public static final int mtrl_picker_day_of_week_column_header = 0x7f120140;

    public static final int mtrl_picker_invalid_format = 0x7f120141;

    public static final int mtrl_picker_invalid_format_example = 0x7f120142;

    public static final int mtrl_picker_invalid_format_use = 0x7f120143;

    public static final int mtrl_picker_invalid_range = 0x7f120144;

    public static final int mtrl_picker_navigate_to_year_description = 0x7f120145;

    public static final int mtrl_picker_out_of_range = 0x7f120146;

    public static final int mtrl_picker_range_header_only_end_selected = 0x7f120147;

    public static final int mtrl_picker_range_header_only_start_selected = 0x7f120148;

    public static final int mtrl_picker_range_header_selected = 0x7f120149;

    public static final int mtrl_picker_range_header_title = 0x7f12014a;

    public static final int mtrl_picker_range_header_unselected = 0x7f12014b;

    public static final int mtrl_picker_save = 0x7f12014c;

    public static final int mtrl_picker_text_input_date_hint = 0x7f12014d;

    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f12014e;

    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f12014f;

    public static final int mtrl_picker_text_input_day_abbr = 0x7f120150;

    public static final int mtrl_picker_text_input_month_abbr = 0x7f120151;

    public static final int mtrl_picker_text_input_year_abbr = 0x7f120152;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f120153;

    public static final int mtrl_picker_toggle_to_day_selection = 0x7f120154;

    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f120155;

    public static final int mtrl_picker_toggle_to_year_selection = 0x7f120156;

    public static final int mtrl_timepicker_confirm = 0x7f120157;

    /**
     * The m3_sys_ entries (0x7f120115 to 0x7f12011f) are declared after the mtrl_ ones but
     * numbered below the material_ block. Together with the m3_ref_typeface_ entries at the end of
     * the class (0x7f120111 to 0x7f120114), they fill the range up to
     * material_clock_display_divider at 0x7f120120 without a gap.
     */
    public static final int m3_sys_motion_easing_emphasized = 0x7f120115;

    public static final int m3_sys_motion_easing_emphasized_accelerate = 0x7f120116;

    public static final int m3_sys_motion_easing_emphasized_decelerate = 0x7f120117;

    public static final int m3_sys_motion_easing_emphasized_path_data = 0x7f120118;

    public static final int m3_sys_motion_easing_legacy = 0x7f120119;

    public static final int m3_sys_motion_easing_legacy_accelerate = 0x7f12011a;

    public static final int m3_sys_motion_easing_legacy_decelerate = 0x7f12011b;

    public static final int m3_sys_motion_easing_linear = 0x7f12011c;

    public static final int m3_sys_motion_easing_standard = 0x7f12011d;

    public static final int m3_sys_motion_easing_standard_accelerate = 0x7f12011e;

    public static final int m3_sys_motion_easing_standard_decelerate = 0x7f12011f;

    /**
     * Continues the hint numbering from common_hint_05 (0x7f120031). common_hint_12 at 0x7f120038
     * is one below the first permission constant.
     */
    public static final int common_hint_06 = 0x7f120032;

    public static final int common_hint_07 = 0x7f120033;

    public static final int common_hint_08 = 0x7f120034;

    public static final int common_hint_09 = 0x7f120035;

    public static final int common_hint_10 = 0x7f120036;

    public static final int common_hint_11 = 0x7f120037;

    public static final int common_hint_12 = 0x7f120038;

    /**
     * The abc_ entries form the lowest block in the class, 0x7f120004 to 0x7f12001e, in
     * alphabetical name order. No constant here holds 0x7f120000 to 0x7f120003.
     */
    public static final int abc_action_bar_home_description = 0x7f120004;

    public static final int abc_action_bar_up_description = 0x7f120005;

    public static final int abc_action_menu_overflow_description = 0x7f120006;

    public static final int abc_action_mode_done = 0x7f120007;

    public static final int abc_activity_chooser_view_see_all = 0x7f120008;

    public static final int abc_activitychooserview_choose_application = 0x7f120009;

    public static final int abc_capital_off = 0x7f12000a;

    public static final int abc_capital_on = 0x7f12000b;

    public static final int abc_menu_alt_shortcut_label = 0x7f12000c;

    public static final int abc_menu_ctrl_shortcut_label = 0x7f12000d;

    public static final int abc_menu_delete_shortcut_label = 0x7f12000e;

    public static final int abc_menu_enter_shortcut_label = 0x7f12000f;

    public static final int abc_menu_function_shortcut_label = 0x7f120010;

    public static final int abc_menu_meta_shortcut_label = 0x7f120011;

    public static final int abc_menu_shift_shortcut_label = 0x7f120012;

    public static final int abc_menu_space_shortcut_label = 0x7f120013;

    public static final int abc_menu_sym_shortcut_label = 0x7f120014;

    public static final int abc_prepend_shortcut_label = 0x7f120015;

    public static final int abc_search_hint = 0x7f120016;

    public static final int abc_searchview_description_clear = 0x7f120017;

    public static final int abc_searchview_description_query = 0x7f120018;

    public static final int abc_searchview_description_search = 0x7f120019;

    public static final int abc_searchview_description_submit = 0x7f12001a;

    public static final int abc_searchview_description_voice = 0x7f12001b;

    public static final int abc_shareactionprovider_share_with = 0x7f12001c;

    public static final int abc_shareactionprovider_share_with_application = 0x7f12001d;

    public static final int abc_toolbar_collapse_description = 0x7f12001e;

    /**
     * From here the values stop being contiguous: 0x7f1201b0 here, 0x7f1201b8 next and 0x7f120021
     * further down are scattered across the range. A constant therefore cannot be derived from its
     * neighbour by adding one.
     */
    public static final int search_menu_title = 0x7f1201b0;

    public static final int status_bar_notification_info_overflow = 0x7f1201b8;

    /**
     * The character_counter_ entries take 0x7f120026 to 0x7f120028. With chip_text at 0x7f12002a
     * and clear_text_end_icon_content_description at 0x7f12002c, no constant here holds 0x7f120029
     * or 0x7f12002b, and the next value up, 0x7f12002d, is common_hint_01.
     */
    public static final int character_counter_content_description = 0x7f120026;

    public static final int character_counter_overflowed_content_description = 0x7f120027;

    public static final int character_counter_pattern = 0x7f120028;

    public static final int chip_text = 0x7f12002a;

    public static final int clear_text_end_icon_content_description = 0x7f12002c;

    public static final int error_icon_content_description = 0x7f120089;

    /**
     * password_toggle_content_description at 0x7f12015d directly precedes the path_password_
     * entries, which run from 0x7f12015e to 0x7f120161 in name order.
     */
    public static final int password_toggle_content_description = 0x7f12015d;

    public static final int path_password_eye = 0x7f12015e;

    public static final int path_password_eye_mask_strike_through = 0x7f12015f;

    public static final int path_password_eye_mask_visible = 0x7f120160;

    public static final int path_password_strike_through = 0x7f120161;

    /**
     * The behavior entries are spread out. appbar_scrolling_view_behavior (0x7f120021) and
     * bottom_sheet_behavior (0x7f120022) sit just above the abc_ block. The fab_transformation_
     * pair takes 0x7f1200bf and 0x7f1200c0, and this one takes 0x7f1200e6.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1200e6;

    public static final int bottom_sheet_behavior = 0x7f120022;

    public static final int appbar_scrolling_view_behavior = 0x7f120021;

    public static final int fab_transformation_scrim_behavior = 0x7f1200bf;

    public static final int fab_transformation_sheet_behavior = 0x7f1200c0;

    /**
     * Comes right after bottom_sheet_behavior, at 0x7f120023, because the underscore in
     * bottom_sheet sorts before the letter s in bottomsheet.
     */
    public static final int bottomsheet_action_expand_halfway = 0x7f120023;

    /**
     * Holds 0x7f1200be, one below fab_transformation_scrim_behavior at 0x7f1200bf.
     */
    public static final int exposed_dropdown_menu_content_description = 0x7f1200be;

    /**
     * Together with item_view_role_description (0x7f1200e8), it follows
     * hide_bottom_view_on_scroll_behavior (0x7f1200e6) at 0x7f1200e7.
     */
    public static final int icon_content_description = 0x7f1200e7;

    public static final int item_view_role_description = 0x7f1200e8;

    public static final int label = 0x7f12010b;

    /**
     * Though declared last, the m3_ref_typeface_ entries hold 0x7f120111 to 0x7f120114, directly
     * below the m3_sys_ block at 0x7f120115.
     */
    public static final int m3_ref_typeface_brand_medium = 0x7f120111;

    public static final int m3_ref_typeface_brand_regular = 0x7f120112;

    public static final int m3_ref_typeface_plain_medium = 0x7f120113;

    public static final int m3_ref_typeface_plain_regular = 0x7f120114;

    /**
     * Private and empty, so the class cannot be instantiated. Every member is static, so an
     * instance would hold nothing.
     */
    private R$string() {}
}
