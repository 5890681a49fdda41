/*
 * Maps names to int resource identifiers for XML entries, all beginning with 0x7f15:
 * standalone_badge entries take 0x7f150004 to 0x7f150008, and util_code_provider_paths takes
 * 0x7f15000a.
 */
package com.brarefen.common;

public final class R$xml { 
    public static final int standalone_badge = 0x7f150004;

    public static final int standalone_badge_gravity_bottom_end = 0x7f150005;

    public static final int standalone_badge_gravity_bottom_start = 0x7f150006;

    public static final int standalone_badge_gravity_top_start = 0x7f150007;

    public static final int standalone_badge_offset = 0x7f150008;

    public static final int util_code_provider_paths = 0x7f15000a;

    private R$xml() {}
}
