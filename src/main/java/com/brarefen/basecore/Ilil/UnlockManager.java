/*
 * Keeps per-code reward records in a map, alongside one shared unlock state and one set of hint
 * texts. All three are handed out by reference and changed in place through their public fields.
 */
package com.brarefen.basecore.Ilil;

import java.util.HashMap;
import java.util.Map;

public class UnlockManager {
    private Map<String, RewardRecord> records = new HashMap<>();
    private UnlockState state = new UnlockState();
    private UnlockTips tips = new UnlockTips();


    public RewardRecord getRecord(String code) {
        // Null or empty codes never reach the map, so they always read as having no record.
        if (code == null || code.isEmpty()) return null;
        return records.get(code);
    }

    public void putRecord(String code, RewardRecord record) {
        if (code == null || code.isEmpty() || record==null) return;
        // A second put for the same code replaces the earlier record.
        records.put(code, record);
    }

    public UnlockState getState() {
        return state;
    }

    public UnlockTips getTips() {
        return tips;
    }

    public static class UnlockState {
        public boolean adUnlocked = false;
        public boolean vipUnlocked = false;
        public boolean dismissed = false;
    }

    public static class RewardRecord {
        public boolean rewarded = false;
        public int count =0;
        public int rewardLimit=1;
    }

    public static class UnlockTips {
        public String lockedHint = "此功能需解锁才能使用";
        public String adUnlockHint = "看广告解锁";
        public String vipUnlockHint = "开通VIP解锁";
        public String dismissHint = "不用了";
    }
}
