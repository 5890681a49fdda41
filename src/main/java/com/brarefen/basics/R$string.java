/*
 * Holds 617 int constants, one per string resource name, all sharing the high half 0x7f12 and
 * running from 0x7f120000 upward by one in the code-point order of their names. No code here
 * computes anything or keeps state. A caller reads a field by name and passes the int to whatever
 * lookup takes a string resource id. Each field is a static final int set from a literal, so it is
 * a constant variable, and the Java compiler copies its value into every class that reads it
 * instead of loading it from here at run time.
 */
package com.brarefen.basics;

/**
 * The class is final and every member is static, so the class serves only as a namespace: code
 * writes R$string.app_name and no instance or subclass is ever involved. The '$' is a legal
 * character in a Java identifier, so this simple name compiles as it stands and is not a nested
 * class. No field can change after class initialisation, so reads from any thread see the same
 * value.
 */
public final class R$string {
  /**
   * Base of the whole range. 0x7f120000 is 127 * 16777216 + 18 * 65536 = 2130706432 + 1179648 =
   * 2131886080 in decimal, which is how the value appears when an int is printed or logged. Every
   * later constant is this base plus its zero-based position in the list, so the low 16 bits of a
   * value give its position directly. The top bit is clear, so all values here are positive ints,
   * well below Integer.MAX_VALUE of 0x7fffffff.
   */
  public static final int HA3 = 0x7f120000;

  /**
   * Names are ordered by UTF-16 code point, case-sensitively, so the uppercase names in this first
   * run sort before every lowercase name. Here 'H' (0x48) comes before 'Z' (0x5A), and the digit
   * '3' (0x33) comes before '4' (0x34), giving positions 0 to 3 for the four uppercase entries.
   */
  public static final int HA4 = 0x7f120001;

  public static final int ZA3 = 0x7f120002;

  public static final int ZA4 = 0x7f120003;

  /**
   * First lowercase name, at position 4: 0x7f120004 is 2131886080 + 4 = 2131886084. Every name
   * from here to the end of the list starts with a lowercase letter, so all of them come after the
   * four uppercase entries above.
   */
  public static final int abc_action_bar_home_description = 0x7f120004;

  public static final int abc_action_bar_up_description = 0x7f120005;

  public static final int abc_action_menu_overflow_description = 0x7f120006;

  public static final int abc_action_mode_done = 0x7f120007;

  /**
   * In "abc_activity_chooser_view_see_all" against "abc_activitychooserview_choose_application",
   * the first difference is '_' (0x5F) against 'c' (0x63). The underscore has the lower code
   * point, so this name takes position 8 and the next one takes position 9.
   */
  public static final int abc_activity_chooser_view_see_all = 0x7f120008;

  public static final int abc_activitychooserview_choose_application = 0x7f120009;

  /**
   * Worked example of reading a value: 0x7f12000a has low half 0x000a, which is 10, so this is the
   * eleventh constant and equals 2131886080 + 10 = 2131886090. The "off" and "on" pair splits on
   * 'f' (0x66) against 'n' (0x6E), which puts "off" one step before "on".
   */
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
   * Position 0x1f, which is 31, so the value is 2131886111. The next constant rolls the low byte
   * over to 0x20 without a gap, which shows the sequence counts straight through hexadecimal digit
   * boundaries.
   */
  public static final int androidx_startup = 0x7f12001f;

  /**
   * Position 0x20 = 32, decimal 2131886112. Because this is a constant variable, a class that
   * reads app_name has 2131886112 stored in its own bytecode. If the value here is ever changed,
   * every class that reads the field must be recompiled as well, or it keeps using the old number.
   */
  public static final int app_name = 0x7f120020;

  public static final int appbar_scrolling_view_behavior = 0x7f120021;

  public static final int bottom_sheet_behavior = 0x7f120022;

  public static final int bottomsheet_action_expand_halfway = 0x7f120023;

  public static final int canlle = 0x7f120024;

  public static final int changanpaixu = 0x7f120025;

  public static final int character_counter_content_description = 0x7f120026;

  public static final int character_counter_overflowed_content_description = 0x7f120027;

  public static final int character_counter_pattern = 0x7f120028;

  /**
   * "checked_all" and "chip_text" first differ at the third character, 'e' (0x65) against 'i'
   * (0x69), so this constant takes 0x29 and the next takes 0x2a.
   */
  public static final int checked_all = 0x7f120029;

  public static final int chip_text = 0x7f12002a;

  public static final int classic_designer = 0x7f12002b;

  public static final int clear_text_end_icon_content_description = 0x7f12002c;

  /**
   * The two-digit suffixes 01 to 12 are zero-padded. With that padding, code-point order matches
   * numeric order, so common_hint_09 at 0x35 is followed by common_hint_10 at 0x36. Without the
   * padding, "10" would sort before "2", and the values would no longer rise with the number in
   * the name.
   */
  public static final int common_hint_01 = 0x7f12002d;

  public static final int common_hint_02 = 0x7f12002e;

  public static final int common_hint_03 = 0x7f12002f;

  public static final int common_hint_04 = 0x7f120030;

  public static final int common_hint_05 = 0x7f120031;

  public static final int common_hint_06 = 0x7f120032;

  public static final int common_hint_07 = 0x7f120033;

  public static final int common_hint_08 = 0x7f120034;

  public static final int common_hint_09 = 0x7f120035;

  public static final int common_hint_10 = 0x7f120036;

  public static final int common_hint_11 = 0x7f120037;

  public static final int common_hint_12 = 0x7f120038;

  public static final int common_permission_access_media_location = 0x7f120039;

  /**
   * "api29" and "api30" differ at '2' (0x32) against '3' (0x33), so the two entries sit next to
   * each other at 0x3a and 0x3b in numeric order.
   */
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

  /**
   * "common_permission_comma" falls between "camera" and "contacts" because the fourth letters
   * differ: 'c' (0x63) sorts before 'm' (0x6D) when compared with "camera" only at the second
   * letter, 'o' against 'a'. The run of common_permission_ names holds the contiguous values 0x39
   * through 0x67.
   */
  public static final int common_permission_comma = 0x7f120049;

  public static final int common_permission_contacts = 0x7f12004a;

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

  public static final int common_permission_unknown = 0x7f120066;

  public static final int common_permission_vpn = 0x7f120067;

  /**
   * The thirteen numbered titles 01 to 13 take 0x68 through 0x74. 0x74 - 0x68 = 12, plus one gives
   * 13 entries, so the count and the range agree with no gap.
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

  /**
   * "common_title_cancel" follows "common_title_13" because the first differing character is '1'
   * (0x31) against 'c' (0x63), and digits sort before letters. The same rule puts every numbered
   * title ahead of the four worded ones: cancel, confirm, consent and refuse.
   */
  public static final int common_title_cancel = 0x7f120075;

  public static final int common_title_confirm = 0x7f120076;

  public static final int common_title_consent = 0x7f120077;

  public static final int common_title_refuse = 0x7f120078;

  public static final int common_toast_01 = 0x7f120079;

  public static final int common_toast_02 = 0x7f12007a;

  public static final int common_toast_03 = 0x7f12007b;

  public static final int common_warn_01 = 0x7f12007c;

  public static final int common_warn_loading_01 = 0x7f12007d;

  public static final int common_warn_loading_02 = 0x7f12007e;

  public static final int common_warn_loading_03 = 0x7f12007f;

  public static final int common_warn_loading_04 = 0x7f120080;

  public static final int common_warn_permission_01 = 0x7f120081;

  public static final int contentdontnull = 0x7f120082;

  /**
   * Case matters in this ordering. "convertError" comes before "convertloading" because 'E' (0x45)
   * is lower than 'l' (0x6C). A case-insensitive order would put 'e' before 'l' too, but a pair
   * such as "convertZ" against "converta" would swap between the two orders.
   */
  public static final int convertError = 0x7f120083;

  public static final int convertloading = 0x7f120084;

  public static final int delete_error = 0x7f120085;

  public static final int downloading = 0x7f120086;

  public static final int encrypt_error = 0x7f120087;

  public static final int encrypt_hint = 0x7f120088;

  public static final int error_icon_content_description = 0x7f120089;

  public static final int exitapp = 0x7f12008a;

  /**
   * The exo_ run takes the contiguous values 0x8b through 0xbd. Seen in decimal,
   * exo_controls_cc_disabled_description is 2131886080 + 139 = 2131886219.
   */
  public static final int exo_controls_cc_disabled_description = 0x7f12008b;

  public static final int exo_controls_cc_enabled_description = 0x7f12008c;

  public static final int exo_controls_custom_playback_speed = 0x7f12008d;

  public static final int exo_controls_fastforward_description = 0x7f12008e;

  public static final int exo_controls_fullscreen_enter_description = 0x7f12008f;

  public static final int exo_controls_fullscreen_exit_description = 0x7f120090;

  public static final int exo_controls_hide = 0x7f120091;

  public static final int exo_controls_next_description = 0x7f120092;

  public static final int exo_controls_overflow_hide_description = 0x7f120093;

  public static final int exo_controls_overflow_show_description = 0x7f120094;

  public static final int exo_controls_pause_description = 0x7f120095;

  public static final int exo_controls_play_description = 0x7f120096;

  public static final int exo_controls_playback_speed = 0x7f120097;

  public static final int exo_controls_playback_speed_normal = 0x7f120098;

  public static final int exo_controls_previous_description = 0x7f120099;

  public static final int exo_controls_repeat_all_description = 0x7f12009a;

  public static final int exo_controls_repeat_off_description = 0x7f12009b;

  public static final int exo_controls_repeat_one_description = 0x7f12009c;

  public static final int exo_controls_rewind_description = 0x7f12009d;

  public static final int exo_controls_seek_bar_description = 0x7f12009e;

  public static final int exo_controls_settings_description = 0x7f12009f;

  public static final int exo_controls_show = 0x7f1200a0;

  public static final int exo_controls_shuffle_off_description = 0x7f1200a1;

  public static final int exo_controls_shuffle_on_description = 0x7f1200a2;

  public static final int exo_controls_stop_description = 0x7f1200a3;

  public static final int exo_controls_time_placeholder = 0x7f1200a4;

  public static final int exo_controls_vr_description = 0x7f1200a5;

  public static final int exo_download_completed = 0x7f1200a6;

  public static final int exo_download_description = 0x7f1200a7;

  public static final int exo_download_downloading = 0x7f1200a8;

  public static final int exo_download_failed = 0x7f1200a9;

  public static final int exo_download_notification_channel_name = 0x7f1200aa;

  public static final int exo_download_removing = 0x7f1200ab;

  public static final int exo_item_list = 0x7f1200ac;

  public static final int exo_track_bitrate = 0x7f1200ad;

  public static final int exo_track_mono = 0x7f1200ae;

  public static final int exo_track_resolution = 0x7f1200af;

  public static final int exo_track_role_alternate = 0x7f1200b0;

  public static final int exo_track_role_closed_captions = 0x7f1200b1;

  public static final int exo_track_role_commentary = 0x7f1200b2;

  public static final int exo_track_role_supplementary = 0x7f1200b3;

  public static final int exo_track_selection_auto = 0x7f1200b4;

  public static final int exo_track_selection_none = 0x7f1200b5;

  public static final int exo_track_selection_title_audio = 0x7f1200b6;

  public static final int exo_track_selection_title_text = 0x7f1200b7;

  public static final int exo_track_selection_title_video = 0x7f1200b8;

  public static final int exo_track_stereo = 0x7f1200b9;

  public static final int exo_track_surround = 0x7f1200ba;

  public static final int exo_track_surround_5_point_1 = 0x7f1200bb;

  public static final int exo_track_surround_7_point_1 = 0x7f1200bc;

  public static final int exo_track_unknown = 0x7f1200bd;

  public static final int exposed_dropdown_menu_content_description = 0x7f1200be;

  public static final int fab_transformation_scrim_behavior = 0x7f1200bf;

  public static final int fab_transformation_sheet_behavior = 0x7f1200c0;

  /**
   * "file_isDencrypt" comes before "file_isEncrypt" because 'D' (0x44) is lower than 'E' (0x45).
   * Both sort after every "file_" name whose next character is a lowercase letter only when that
   * letter comes later than 'i'. Here the comparison is settled at 'i' against 'n' against
   * "file_noexist".
   */
  public static final int file_isDencrypt = 0x7f1200c1;

  public static final int file_isEncrypt = 0x7f1200c2;

  public static final int file_noexist = 0x7f1200c3;

  /**
   * "fileloadexception" comes after "file_noexist" even though it has no underscore. The fifth
   * characters are '_' (0x5F) and 'l' (0x6C), and the underscore is lower. It also precedes the
   * "filename_" names because 'l' comes before 'n'.
   */
  public static final int fileloadexception = 0x7f1200c4;

  public static final int filename_cannot_contain_spaces = 0x7f1200c5;

  public static final int filename_error = 0x7f1200c6;

  public static final int filename_exist = 0x7f1200c7;

  public static final int filename_noexist = 0x7f1200c8;

  public static final int filename_notnull = 0x7f1200c9;

  public static final int filter_all_document = 0x7f1200ca;

  public static final int filter_excel_document = 0x7f1200cb;

  public static final int filter_pdf_document = 0x7f1200cc;

  public static final int filter_ppt_document = 0x7f1200cd;

  public static final int filter_txt_document = 0x7f1200ce;

  public static final int filter_word_document = 0x7f1200cf;

  public static final int filter_zip_document = 0x7f1200d0;

  /**
   * Twenty function_ names occupy 0xd1 through 0xe4. 0xd1 is 209 and 0xe4 is 228, and 228 - 209 +
   * 1 = 20. "function_addwatermark" leads because 'a' is the lowest following letter. The digit
   * '2' inside names such as "excel2pdf" only matters when the letters before it are equal.
   */
  public static final int function_addwatermark = 0x7f1200d1;

  public static final int function_excel2pdf = 0x7f1200d2;

  public static final int function_jpg2pdf = 0x7f1200d3;

  public static final int function_pdf2excel = 0x7f1200d4;

  public static final int function_pdf2html = 0x7f1200d5;

  public static final int function_pdf2jpg = 0x7f1200d6;

  public static final int function_pdf2ppt = 0x7f1200d7;

  public static final int function_pdf2txt = 0x7f1200d8;

  public static final int function_pdf2word = 0x7f1200d9;

  public static final int function_ppt2pdf = 0x7f1200da;

  public static final int function_word2pdf = 0x7f1200db;

  public static final int function_worddecode = 0x7f1200dc;

  public static final int function_wordencrypt = 0x7f1200dd;

  public static final int function_wordextract = 0x7f1200de;

  public static final int function_wordmerge = 0x7f1200df;

  public static final int function_wordocrscan = 0x7f1200e0;

  public static final int function_wordread = 0x7f1200e1;

  public static final int function_wordsigle = 0x7f1200e2;

  public static final int function_wordsplit = 0x7f1200e3;

  public static final int function_wordtranslate = 0x7f1200e4;

  public static final int hello_blank_fragment = 0x7f1200e5;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1200e6;

  public static final int icon_content_description = 0x7f1200e7;

  public static final int item_view_role_description = 0x7f1200e8;

  /**
   * The ksad_ run spans 0xe9 through 0x10a. This is where the low half first needs three
   * hexadecimal digits, which is still far below the 0xffff ceiling of a 16-bit field.
   */
  public static final int ksad_ad_default_username_normal = 0x7f1200e9;

  public static final int ksad_card_tips_interested = 0x7f1200ea;

  public static final int ksad_card_tips_pre = 0x7f1200eb;

  public static final int ksad_click_immediate = 0x7f1200ec;

  public static final int ksad_data_error_toast = 0x7f1200ed;

  public static final int ksad_deep_link_dialog_content = 0x7f1200ee;

  public static final int ksad_default_no_more_tip_or_toast_txt = 0x7f1200ef;

  public static final int ksad_download_kwai_waiting = 0x7f1200f0;

  public static final int ksad_half_page_loading_error_tip = 0x7f1200f1;

  public static final int ksad_install_tips = 0x7f1200f2;

  public static final int ksad_launch_tips = 0x7f1200f3;

  public static final int ksad_leave_persist = 0x7f1200f4;

  public static final int ksad_left_slide_to_next = 0x7f1200f5;

  public static final int ksad_live_end = 0x7f1200f6;

  public static final int ksad_network_error_toast = 0x7f1200f7;

  public static final int ksad_no_title_common_dialog_negativebtn_title = 0x7f1200f8;

  public static final int ksad_no_title_common_dialog_positivebtn_title = 0x7f1200f9;

  public static final int ksad_page_load_no_more_tip = 0x7f1200fa;

  public static final int ksad_page_loading_data_error_sub_title = 0x7f1200fb;

  public static final int ksad_page_loading_data_error_title = 0x7f1200fc;

  public static final int ksad_page_loading_error_retry = 0x7f1200fd;

  public static final int ksad_page_loading_network_error_sub_title = 0x7f1200fe;

  public static final int ksad_page_loading_network_error_title = 0x7f1200ff;

  public static final int ksad_request_install_content = 0x7f120100;

  public static final int ksad_request_install_nagative = 0x7f120101;

  public static final int ksad_request_install_positive = 0x7f120102;

  public static final int ksad_request_install_title = 0x7f120103;

  public static final int ksad_reward_playable_load_error_toast = 0x7f120104;

  public static final int ksad_reward_success_tip = 0x7f120105;

  public static final int ksad_right_slide_to_return = 0x7f120106;

  public static final int ksad_see_detail = 0x7f120107;

  public static final int ksad_skip_text = 0x7f120108;

  public static final int ksad_splash_preload_tips_text = 0x7f120109;

  public static final int ksad_watch_continue = 0x7f12010a;

  /**
   * Each field is a compile-time constant, so it can be used as a case label in a switch over an
   * int. Two labels with equal values would not compile, and since every value in this list is
   * distinct, any set of these fields can share one switch. label is 0x7f12010b, decimal
   * 2131886347.
   */
  public static final int label = 0x7f12010b;

  public static final int live_in_loading = 0x7f12010c;

  public static final int live_in_loading_failed = 0x7f12010d;

  public static final int loading = 0x7f12010e;

  public static final int loading_go_auth = 0x7f12010f;

  public static final int loading_go_pay = 0x7f120110;

  /**
   * The m3_ names come before the material_ names because, at the second character, '3' (0x33) is
   * lower than 'a' (0x61). That gives the m3_ run 0x111 through 0x11f, and material_ starts at
   * 0x120.
   */
  public static final int m3_ref_typeface_brand_medium = 0x7f120111;

  public static final int m3_ref_typeface_brand_regular = 0x7f120112;

  public static final int m3_ref_typeface_plain_medium = 0x7f120113;

  public static final int m3_ref_typeface_plain_regular = 0x7f120114;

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

  /**
   * The mtrl_ names follow the material_ run because 'a' sorts before 't' at the second character.
   * The block runs from 0x134 to 0x157, ending with mtrl_timepicker_confirm just before
   * notfunction.
   */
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

  public static final int notfunction = 0x7f120158;

  public static final int overlay_designer = 0x7f120159;

  public static final int parallax_designer = 0x7f12015a;

  public static final int password_error = 0x7f12015b;

  public static final int password_notnull = 0x7f12015c;

  public static final int password_toggle_content_description = 0x7f12015d;

  public static final int path_password_eye = 0x7f12015e;

  public static final int path_password_eye_mask_strike_through = 0x7f12015f;

  public static final int path_password_eye_mask_visible = 0x7f120160;

  public static final int path_password_strike_through = 0x7f120161;

  /**
   * The ps_ names sort after "path_" because 'a' (0x61) is lower than 's' (0x73) at the second
   * character. The ps_ block is the longest single run in the list, 0x162 through 0x1ad, which is
   * 76 consecutive values.
   */
  public static final int ps_all_audio = 0x7f120162;

  public static final int ps_audio = 0x7f120163;

  public static final int ps_audio_empty = 0x7f120164;

  public static final int ps_audio_error = 0x7f120165;

  public static final int ps_camera = 0x7f120166;

  public static final int ps_camera_roll = 0x7f120167;

  /**
   * A name that is a strict prefix of another comes first. "ps_camera_roll" takes 0x167 and
   * "ps_camera_roll_num", being longer, takes 0x168. The same rule orders ps_done before
   * ps_done_front_num, and ps_send before ps_send_num.
   */
  public static final int ps_camera_roll_num = 0x7f120168;

  public static final int ps_cancel = 0x7f120169;

  public static final int ps_choose_limit_seconds = 0x7f12016a;

  public static final int ps_choose_max_seconds = 0x7f12016b;

  public static final int ps_choose_min_seconds = 0x7f12016c;

  public static final int ps_completed = 0x7f12016d;

  public static final int ps_confirm = 0x7f12016e;

  public static final int ps_current_month = 0x7f12016f;

  public static final int ps_current_week = 0x7f120170;

  public static final int ps_data_exception = 0x7f120171;

  public static final int ps_data_null = 0x7f120172;

  public static final int ps_default_original_image = 0x7f120173;

  public static final int ps_done = 0x7f120174;

  public static final int ps_done_front_num = 0x7f120175;

  public static final int ps_editor = 0x7f120176;

  public static final int ps_empty = 0x7f120177;

  public static final int ps_empty_audio_title = 0x7f120178;

  public static final int ps_empty_title = 0x7f120179;

  public static final int ps_error = 0x7f12017a;

  public static final int ps_gif_tag = 0x7f12017b;

  public static final int ps_go_setting = 0x7f12017c;

  public static final int ps_jurisdiction = 0x7f12017d;

  public static final int ps_know = 0x7f12017e;

  public static final int ps_long_chart = 0x7f12017f;

  public static final int ps_message_audio_max_num = 0x7f120180;

  public static final int ps_message_max_num = 0x7f120181;

  public static final int ps_message_video_max_num = 0x7f120182;

  public static final int ps_min_audio_num = 0x7f120183;

  public static final int ps_min_img_num = 0x7f120184;

  public static final int ps_min_video_num = 0x7f120185;

  public static final int ps_not_crop_data = 0x7f120186;

  public static final int ps_original_image = 0x7f120187;

  public static final int ps_pause_audio = 0x7f120188;

  public static final int ps_photograph = 0x7f120189;

  public static final int ps_play_audio = 0x7f12018a;

  public static final int ps_please = 0x7f12018b;

  public static final int ps_please_select = 0x7f12018c;

  public static final int ps_preview = 0x7f12018d;

  public static final int ps_preview_image_num = 0x7f12018e;

  public static final int ps_preview_num = 0x7f12018f;

  public static final int ps_prompt = 0x7f120190;

  public static final int ps_prompt_audio_content = 0x7f120191;

  public static final int ps_prompt_image_content = 0x7f120192;

  public static final int ps_prompt_video_content = 0x7f120193;

  public static final int ps_quit_audio = 0x7f120194;

  public static final int ps_record_video = 0x7f120195;

  public static final int ps_rule = 0x7f120196;

  public static final int ps_save_audio_error = 0x7f120197;

  public static final int ps_save_image_error = 0x7f120198;

  public static final int ps_save_success = 0x7f120199;

  public static final int ps_save_video_error = 0x7f12019a;

  public static final int ps_select = 0x7f12019b;

  public static final int ps_select_audio_max_second = 0x7f12019c;

  public static final int ps_select_audio_min_second = 0x7f12019d;

  public static final int ps_select_max_size = 0x7f12019e;

  public static final int ps_select_min_size = 0x7f12019f;

  public static final int ps_select_no_support = 0x7f1201a0;

  public static final int ps_select_video_max_second = 0x7f1201a1;

  public static final int ps_select_video_min_second = 0x7f1201a2;

  public static final int ps_send = 0x7f1201a3;

  public static final int ps_send_num = 0x7f1201a4;

  public static final int ps_stop_audio = 0x7f1201a5;

  public static final int ps_take_picture = 0x7f1201a6;

  public static final int ps_tape = 0x7f1201a7;

  public static final int ps_use_camera = 0x7f1201a8;

  public static final int ps_use_sound = 0x7f1201a9;

  public static final int ps_video_error = 0x7f1201aa;

  public static final int ps_video_toast = 0x7f1201ab;

  public static final int ps_warning = 0x7f1201ac;

  public static final int ps_webp_tag = 0x7f1201ad;

  public static final int readychecked = 0x7f1201ae;

  public static final int search = 0x7f1201af;

  public static final int search_menu_title = 0x7f1201b0;

  /**
   * "settingsPageSize" sits between "search_menu_title" and "sharefile". Against "search", the
   * third characters 'a' and 't' decide. Against "sharefile", the second characters 'e' and 'h'
   * decide. The uppercase 'P' inside the name never takes part in either comparison.
   */
  public static final int settingsPageSize = 0x7f1201b1;

  public static final int sharefile = 0x7f1201b2;

  public static final int sort_date_document = 0x7f1201b3;

  public static final int sort_name_document = 0x7f1201b4;

  public static final int sort_size_document = 0x7f1201b5;

  public static final int start_merge = 0x7f1201b6;

  public static final int start_split = 0x7f1201b7;

  public static final int status_bar_notification_info_overflow = 0x7f1201b8;

  public static final int tbs_loading_message = 0x7f1201b9;

  /**
   * "tt_00_00" opens the tt_ block because '0' (0x30) sorts before every letter. It sits at 0x1ba,
   * which is 442, so its decimal value is 2131886080 + 442 = 2131886522.
   */
  public static final int tt_00_00 = 0x7f1201ba;

  public static final int tt_ad = 0x7f1201bb;

  public static final int tt_ad_logo_txt = 0x7f1201bc;

  public static final int tt_agg_page_close = 0x7f1201bd;

  public static final int tt_app_name = 0x7f1201be;

  public static final int tt_app_privacy_dialog_title = 0x7f1201bf;

  public static final int tt_appdownloader_button_cancel_download = 0x7f1201c0;

  public static final int tt_appdownloader_button_queue_for_wifi = 0x7f1201c1;

  public static final int tt_appdownloader_button_start_now = 0x7f1201c2;

  /**
   * Several tt_appdownloader_ names share long prefixes, so their order often rests on a late
   * character. For example, "download_percent" precedes "download_remaining" on 'p' against 'r',
   * and the whole group fills 0x1c0 through 0x1f0 without a gap.
   */
  public static final int tt_appdownloader_download_percent = 0x7f1201c3;

  public static final int tt_appdownloader_download_remaining = 0x7f1201c4;

  public static final int tt_appdownloader_download_unknown_title = 0x7f1201c5;

  public static final int tt_appdownloader_duration_hours = 0x7f1201c6;

  public static final int tt_appdownloader_duration_minutes = 0x7f1201c7;

  public static final int tt_appdownloader_duration_seconds = 0x7f1201c8;

  public static final int tt_appdownloader_jump_unknown_source = 0x7f1201c9;

  public static final int tt_appdownloader_label_cancel = 0x7f1201ca;

  public static final int tt_appdownloader_label_cancel_directly = 0x7f1201cb;

  public static final int tt_appdownloader_label_ok = 0x7f1201cc;

  public static final int tt_appdownloader_label_reserve_wifi = 0x7f1201cd;

  public static final int tt_appdownloader_notification_download = 0x7f1201ce;

  public static final int tt_appdownloader_notification_download_complete_open = 0x7f1201cf;

  public static final int tt_appdownloader_notification_download_complete_with_install = 0x7f1201d0;

  public static final int tt_appdownloader_notification_download_complete_without_install = 0x7f1201d1;

  public static final int tt_appdownloader_notification_download_continue = 0x7f1201d2;

  public static final int tt_appdownloader_notification_download_delete = 0x7f1201d3;

  public static final int tt_appdownloader_notification_download_failed = 0x7f1201d4;

  public static final int tt_appdownloader_notification_download_install = 0x7f1201d5;

  public static final int tt_appdownloader_notification_download_open = 0x7f1201d6;

  public static final int tt_appdownloader_notification_download_pause = 0x7f1201d7;

  public static final int tt_appdownloader_notification_download_restart = 0x7f1201d8;

  public static final int tt_appdownloader_notification_download_resume = 0x7f1201d9;

  public static final int tt_appdownloader_notification_download_space_failed = 0x7f1201da;

  public static final int tt_appdownloader_notification_download_waiting_net = 0x7f1201db;

  public static final int tt_appdownloader_notification_download_waiting_wifi = 0x7f1201dc;

  public static final int tt_appdownloader_notification_downloading = 0x7f1201dd;

  public static final int tt_appdownloader_notification_install_finished_open = 0x7f1201de;

  public static final int tt_appdownloader_notification_insufficient_space_error = 0x7f1201df;

  public static final int tt_appdownloader_notification_need_wifi_for_size = 0x7f1201e0;

  public static final int tt_appdownloader_notification_no_internet_error = 0x7f1201e1;

  public static final int tt_appdownloader_notification_no_wifi_and_in_net = 0x7f1201e2;

  public static final int tt_appdownloader_notification_paused_in_background = 0x7f1201e3;

  public static final int tt_appdownloader_notification_pausing = 0x7f1201e4;

  public static final int tt_appdownloader_notification_prepare = 0x7f1201e5;

  public static final int tt_appdownloader_notification_request_btn_no = 0x7f1201e6;

  public static final int tt_appdownloader_notification_request_btn_yes = 0x7f1201e7;

  public static final int tt_appdownloader_notification_request_message = 0x7f1201e8;

  public static final int tt_appdownloader_notification_request_title = 0x7f1201e9;

  public static final int tt_appdownloader_notification_waiting_download_complete_handler = 0x7f1201ea;

  public static final int tt_appdownloader_resume_in_wifi = 0x7f1201eb;

  public static final int tt_appdownloader_tip = 0x7f1201ec;

  public static final int tt_appdownloader_wifi_recommended_body = 0x7f1201ed;

  public static final int tt_appdownloader_wifi_recommended_title = 0x7f1201ee;

  public static final int tt_appdownloader_wifi_required_body = 0x7f1201ef;

  public static final int tt_appdownloader_wifi_required_title = 0x7f1201f0;

  public static final int tt_application_detail = 0x7f1201f1;

  public static final int tt_auto_play_cancel_text = 0x7f1201f2;

  public static final int tt_cancel = 0x7f1201f3;

  public static final int tt_change_other = 0x7f1201f4;

  public static final int tt_click_replay = 0x7f1201f5;

  public static final int tt_comment_num = 0x7f1201f6;

  public static final int tt_comment_num_backup = 0x7f1201f7;

  public static final int tt_comment_score = 0x7f1201f8;

  public static final int tt_common_download_app_detail = 0x7f1201f9;

  public static final int tt_common_download_app_privacy = 0x7f1201fa;

  public static final int tt_common_download_cancel = 0x7f1201fb;

  public static final int tt_confirm_download = 0x7f1201fc;

  /**
   * "tt_confirm_download_have_app_name" extends "tt_confirm_download" by a suffix, so under the
   * prefix rule it takes the next value, 0x1fd, directly after 0x1fc.
   */
  public static final int tt_confirm_download_have_app_name = 0x7f1201fd;

  public static final int tt_dislike_comment_hint = 0x7f1201fe;

  public static final int tt_dislike_feedback_repeat = 0x7f1201ff;

  public static final int tt_dislike_feedback_success = 0x7f120200;

  public static final int tt_dislike_header_tv_back = 0x7f120201;

  public static final int tt_dislike_header_tv_title = 0x7f120202;

  public static final int tt_dislike_other_suggest = 0x7f120203;

  public static final int tt_dislike_other_suggest_out = 0x7f120204;

  public static final int tt_dislike_submit = 0x7f120205;

  public static final int tt_download = 0x7f120206;

  public static final int tt_download_finish = 0x7f120207;

  public static final int tt_ecomm_page_reward_acquire = 0x7f120208;

  public static final int tt_ecomm_page_reward_slide_tip = 0x7f120209;

  public static final int tt_ecomm_page_reward_tip = 0x7f12020a;

  public static final int tt_ensure_exit = 0x7f12020b;

  public static final int tt_feedback = 0x7f12020c;

  public static final int tt_full_screen_skip_tx = 0x7f12020d;

  public static final int tt_image_download_apk = 0x7f12020e;

  public static final int tt_install = 0x7f12020f;

  public static final int tt_label_cancel = 0x7f120210;

  public static final int tt_label_ok = 0x7f120211;

  public static final int tt_live_back_btn = 0x7f120212;

  public static final int tt_live_fans_text = 0x7f120213;

  public static final int tt_live_feed_btn = 0x7f120214;

  public static final int tt_live_feed_logo = 0x7f120215;

  public static final int tt_live_finish = 0x7f120216;

  public static final int tt_live_full_reward_btn = 0x7f120217;

  public static final int tt_live_loading_btn = 0x7f120218;

  public static final int tt_live_loading_text = 0x7f120219;

  public static final int tt_live_watch_text = 0x7f12021a;

  /**
   * "tt_logo_cn" and "tt_logo_en" differ only at 'c' (0x63) against 'e' (0x65), giving 0x21b and
   * 0x21c.
   */
  public static final int tt_logo_cn = 0x7f12021b;

  public static final int tt_logo_en = 0x7f12021c;

  public static final int tt_mediation_format_adapter_name = 0x7f12021d;

  public static final int tt_mediation_format_error_msg = 0x7f12021e;

  public static final int tt_mediation_format_no_ad_error_msg = 0x7f12021f;

  public static final int tt_mediation_format_setting_error_msg = 0x7f120220;

  public static final int tt_mediation_format_show_success_msg = 0x7f120221;

  public static final int tt_mediation_format_success_msg = 0x7f120222;

  public static final int tt_mediation_label_cancel = 0x7f120223;

  public static final int tt_mediation_label_ok = 0x7f120224;

  public static final int tt_mediation_permission_denied = 0x7f120225;

  public static final int tt_mediation_request_permission_descript_external_storage = 0x7f120226;

  public static final int tt_mediation_request_permission_descript_location = 0x7f120227;

  public static final int tt_mediation_request_permission_descript_read_phone_state = 0x7f120228;

  public static final int tt_no_network = 0x7f120229;

  public static final int tt_open_app_detail_developer = 0x7f12022a;

  public static final int tt_open_app_detail_privacy = 0x7f12022b;

  public static final int tt_open_app_detail_privacy_list = 0x7f12022c;

  public static final int tt_open_app_name = 0x7f12022d;

  public static final int tt_open_app_version = 0x7f12022e;

  public static final int tt_open_landing_page_app_name = 0x7f12022f;

  public static final int tt_permission_denied = 0x7f120230;

  public static final int tt_permission_list = 0x7f120231;

  public static final int tt_privacy_back = 0x7f120232;

  public static final int tt_privacy_policy = 0x7f120233;

  public static final int tt_privacy_start_download = 0x7f120234;

  public static final int tt_quit = 0x7f120235;

  public static final int tt_request_permission_descript_external_storage = 0x7f120236;

  public static final int tt_request_permission_descript_location = 0x7f120237;

  public static final int tt_request_permission_descript_read_phone_state = 0x7f120238;

  public static final int tt_retain_tips_message = 0x7f120239;

  public static final int tt_reward_auto_jump_live = 0x7f12023a;

  public static final int tt_reward_empty = 0x7f12023b;

  public static final int tt_reward_feedback = 0x7f12023c;

  public static final int tt_reward_full_skip_count_down = 0x7f12023d;

  public static final int tt_reward_live_dialog_btn_text = 0x7f12023e;

  public static final int tt_reward_live_dialog_cancel_count_down_text = 0x7f12023f;

  public static final int tt_reward_live_dialog_cancel_text = 0x7f120240;

  public static final int tt_reward_live_grant = 0x7f120241;

  public static final int tt_reward_screen_skip_tx = 0x7f120242;

  public static final int tt_reward_slip_up_lp_tip = 0x7f120243;

  public static final int tt_reward_slip_up_tip = 0x7f120244;

  public static final int tt_reward_slip_up_tip2 = 0x7f120245;

  public static final int tt_slide_up_3d = 0x7f120246;

  public static final int tt_splash_backup_ad_btn = 0x7f120247;

  public static final int tt_splash_backup_ad_title = 0x7f120248;

  public static final int tt_splash_brush_mask_hint = 0x7f120249;

  public static final int tt_splash_brush_mask_title = 0x7f12024a;

  public static final int tt_splash_click_bar_text = 0x7f12024b;

  public static final int tt_splash_default_click_shake = 0x7f12024c;

  public static final int tt_splash_rock_desc = 0x7f12024d;

  public static final int tt_splash_rock_text = 0x7f12024e;

  public static final int tt_splash_rock_top = 0x7f12024f;

  public static final int tt_splash_rock_top_text = 0x7f120250;

  public static final int tt_splash_skip_tv_text = 0x7f120251;

  public static final int tt_splash_wriggle_text = 0x7f120252;

  public static final int tt_splash_wriggle_top_text = 0x7f120253;

  /**
   * The "_style_17" variant lengthens "tt_splash_wriggle_top_text", so it sorts right after that
   * name at 0x254. The trailing digits are compared only as characters, not as a number.
   */
  public static final int tt_splash_wriggle_top_text_style_17 = 0x7f120254;

  public static final int tt_text_privacy_app_version = 0x7f120255;

  public static final int tt_text_privacy_development = 0x7f120256;

  public static final int tt_tip = 0x7f120257;

  public static final int tt_unlike = 0x7f120258;

  /**
   * Prefix order makes a chain here: "tt_video_bytesize" at 0x259, "tt_video_bytesize_M" at 0x25a,
   * then "tt_video_bytesize_MB" at 0x25b. Each name is the one before it plus more characters.
   */
  public static final int tt_video_bytesize = 0x7f120259;

  public static final int tt_video_bytesize_M = 0x7f12025a;

  public static final int tt_video_bytesize_MB = 0x7f12025b;

  public static final int tt_video_continue_play = 0x7f12025c;

  public static final int tt_video_dial_phone = 0x7f12025d;

  public static final int tt_video_dial_replay = 0x7f12025e;

  public static final int tt_video_download_apk = 0x7f12025f;

  public static final int tt_video_mobile_go_detail = 0x7f120260;

  public static final int tt_video_retry_des_txt = 0x7f120261;

  public static final int tt_video_without_wifi_tips = 0x7f120262;

  public static final int tt_web_title_default = 0x7f120263;

  public static final int tt_will_play = 0x7f120264;

  /**
   * "unchecked_all" is the counterpart name to checked_all at 0x29. Its value, 0x265, is
   * unrelated, because values come only from position in the sorted list and carry no link between
   * names that look paired.
   */
  public static final int unchecked_all = 0x7f120265;

  public static final int uploading = 0x7f120266;

  public static final int wordsplit_nopassword = 0x7f120267;

  /**
   * Last entry, at position 0x268 = 616, so the list holds 617 constants and this value is
   * 2131886080 + 616 = 2131886696. A constant added after this one while keeping the pattern would
   * take 0x7f120269, and the low half would still have room up to 0xffff.
   */
  public static final int yuantu = 0x7f120268;

  /**
   * The private constructor stops code outside this class from creating instances, and no code
   * inside the class creates one. It is the only constructor, so no implicit public constructor is
   * generated. Because the class is also final, neither instantiation nor subclassing can add
   * state to what is otherwise a table of constants.
   */
  private R$string() {}
}
