/*
 * Names years of the sixty-year stem-and-branch cycle from the STEMS and BRANCHES tables, falling
 * back to FloatFormatter.toIntString for values outside each table's range.
 */
package app.codec;

final class ChineseDateFormatter {
	private static char[] STEMS = new char[] { '甲', '乙', '丙', '丁', '戊', '己', '庚', '辛', '壬', '癸' };
	private static char[] BRANCHES = new char[] { '子', '丑', '寅', '卯', '辰', '巳', '午', '未', '申', '酉', '戌', '亥' };

	static String stemName(int cycleYear) {
		if (cycleYear <= 0 || cycleYear >= 11) {
			return FloatFormatter.toIntString(cycleYear);
		}
		return Character.toString(STEMS[cycleYear - 1]);
	}

	static String cycleName(int year) {
		if (year <= 0) {
			return FloatFormatter.toIntString(year);
		}
		// Positions 1..60 pick a stem by % 10 and a branch by % 12, with 0 mapped to the last
		// entry. Year 60 gives stem 10 and branch 12, and year 61 repeats year 1.
		int yearInCycle = year % 60;
		if (yearInCycle == 0) {
			yearInCycle = 60;
		}
		int stem = yearInCycle % 10;
		if (stem == 0) {
			stem = 10;
		}
		int branch = yearInCycle % 12;
		if (branch == 0) {
			branch = 12;
		}
		return StringUtils4.format("{0}{1}", STEMS[stem - 1], BRANCHES[branch - 1]);
	}

	static String branchName(int cycleYear) {
		if (cycleYear <= 0 || cycleYear >= 13) {
			return FloatFormatter.toIntString(cycleYear);
		}
		return Character.toString(BRANCHES[cycleYear - 1]);
	}
}
