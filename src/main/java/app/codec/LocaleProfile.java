/*
 * Holds one locale's formatting data: date and time patterns, markers, separators, a numeric code
 * and calendar ids. Instances come from registry lookups or from the factory create, which splits
 * the id into a java.util.Locale and parses the semicolon-separated calendar ids; the public
 * constructors copy a registry entry field by field. Calendars are built from numeric ids by
 * createCalendar, either once and then kept for getCalendar, or anew on each getCalendars call.
 * getCacheEntry keeps one DateTimeFormatInfo per instance in a map that all instances share.
 */
package app.codec;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LocaleProfile implements Culture {
	private static final Map<LocaleProfile, DateTimeFormatInfo> CACHE = new ConcurrentHashMap<>(10);
	private String id, script, longDatePattern, longTimePattern;
	private String shortDatePattern, shortTimePattern, monthDayPattern, yearMonthPattern;
	private String amMarker, pmMarker, copyright, timeSeparator, dateSeparator, rfc1123Pattern, sortableDateTimePattern, universalSortableDateTimePattern;
	private boolean readOnly;
	private Locale locale;
	private TextSeparator groupSeparator = new TextSeparator();
	/**
	 * Parsed from the create argument; getCalendars builds one calendar per entry, in this order.
	 */
	private int[] calendarIds;
	private int lcid;
	private int calendarId;
	private BaseCalendar calendar;

	/** Private constructor. */
	private LocaleProfile() {
	}

	public static LocaleProfile getDefault() {
		return SystemLocale.getLocale();
	}

	/**
	 * Builds "language-COUNTRY", or just the language when the country is empty: Locale("de",
	 * "AT") gives "de-AT" and Locale("fr") gives "fr".
	 */
	public static LocaleProfile forLocale(Locale locale) {
		String country = locale.getCountry();
		String suffix = StringUtils4.isNullOrEmpty(country) ? "" : "-"+country;
		return LocaleRegistry.find(locale.getLanguage()+suffix);
	}

	/**
	 * Strings are stored as given. id must be non-null, since it is split unless empty, and lcid
	 * and calendarId are unboxed, so null for either throws NullPointerException.
	 */
	static LocaleProfile create(String id, String script, String longDatePattern, String longTimePattern, String shortDatePattern, String shortTimePattern, String monthDayPattern, String yearMonthPattern, String amMarker,
									   String pmMarker, String copyright, String timeSeparator, String dateSeparator, String rfc1123Pattern, String sortableDateTimePattern, String universalSortableDateTimePattern, String groupSeparator,
									   Integer lcid, Integer calendarId, String calendarIds) {
		LocaleProfile profile = new LocaleProfile();
		// An empty id leaves locale null.
		if(!"".equals(id)) {
			// "Invariant" is parsed as en-US, while the id keeps its original value
			String[] tags = ("Invariant".equals(id) ? "en-US" : id).split("-");
			// Only the first two parts are used: "en-US" gives Locale("en", "US"), "fr" gives
			// Locale("fr"), and any third part is dropped.
			if (tags.length > 1) profile.locale = new Locale(tags[0], tags[1]);
			else if (tags.length == 1) profile.locale = new Locale(tags[0]);
		}
		profile.id = id;
		profile.script = script;
		profile.longDatePattern = longDatePattern;
		profile.longTimePattern = longTimePattern;
		profile.shortDatePattern = shortDatePattern;
		profile.shortTimePattern = shortTimePattern;
		profile.amMarker = amMarker;
		profile.monthDayPattern = monthDayPattern;
		profile.yearMonthPattern = yearMonthPattern;
		profile.pmMarker = pmMarker;
		profile.copyright = copyright;
		profile.timeSeparator = timeSeparator;
		profile.dateSeparator = dateSeparator;

		profile.rfc1123Pattern = rfc1123Pattern;
		profile.sortableDateTimePattern = sortableDateTimePattern;
		profile.universalSortableDateTimePattern = universalSortableDateTimePattern;

		// The separator string goes into this profile's own TextSeparator instance rather than
		// replacing it.
		profile.groupSeparator.setSeparator(groupSeparator);

		profile.lcid = lcid;
		profile.calendarId = calendarId;

		profile.parseCalendarIds(calendarIds);
		return profile;
	}

	public static LocaleProfile forTag(String tag) {
		return LocaleRegistry.find(tag);
	}

	/**
	 * Same lookup as forTag: both hand the string to the registry unchanged.
	 */
	public static LocaleProfile forName(String propertyName) {
		return LocaleRegistry.find(propertyName);
	}

	/**
	 * Maps a calendar id to a new calendar object; ids 2, 9, 10, 11 and 12 pass the id to the
	 * CultureInfo constructor, while 1 and any unlisted id use the no-argument CultureInfo.
	 */
	private static BaseCalendar createCalendar(int index) {
		switch (index) {
			case 3:
			return new JapaneseEraCalendar();
			case 4:
			return new CalendarSystem();
			case 5:
			return new BinaryCurve();
			case 22:
			return new PersianCalendar();
			case 6:
			return new HijriCalendar();
			case 7:
			return new GregorianChronology();
			case 23:
			return new UmAlQuraCalendar();
			case 20:
			return new CopticCalendar();
			case 21:
			return new EthiopicCalendar();
			case 15:
			return new ChineseCalendar();
			case 8:
			return new ThaiBuddhistCalendar();
			case 14:
			return new ChineseLunisolarCalendar();
			case 2:
			return new CultureInfo(index);
			case 9:
			return new CultureInfo(index);
			case 10:
			return new CultureInfo(index);
			case 1:
			return new CultureInfo();
			case 11:
			return new CultureInfo(index);
			case 12:
			return new CultureInfo(index);
			default:
			return new CultureInfo();
		}
	}

	/**
	 * Returns a root instance.
	 * @return the root.
	 */
	public static LocaleProfile getRoot() {
		return LocaleRegistry.fallback();
	}

	/**
	 * Converts the code to a tag through the registry and then looks that tag up, as the int
	 * constructor also does.
	 */
	public static LocaleProfile forCode(int code) {
		return LocaleRegistry.find(LocaleRegistry.tagForCode(code));
	}
	/**
	 * Splits on ";" and parses each part as a base-10 int, so "1;2" gives {1, 2}; an empty string
	 * or a non-numeric part throws NumberFormatException, and null throws NullPointerException.
	 */
	private void parseCalendarIds(String values) {
		String[] split = values.split(";");
		calendarIds = new int[split.length];
		for(int i = 0; i < split.length; i++) {
			calendarIds[i] = Integer.parseInt(split[i], 10);
		}
	}

	public final String getAmMarker() {
		return amMarker;
	}

	public final String getMonthDayPattern() {
		return monthDayPattern;
	}

	public final Locale getLocale() {
		return locale;
	}

	/**
	 * Returns fresh calendar objects on every call, unlike getCalendar, and does not apply the
	 * readOnly flag to them.
	 */
	public final BaseCalendar[] getCalendars() {
		BaseCalendar[] calendars = new BaseCalendar[calendarIds.length];
		for (int i = 0; i < calendars.length; i++) {
			calendars[i] = createCalendar(calendarIds[i]);
		}
		return calendars;
	}

	public final String getId() {
		return id;
	}

	public final TextSeparator getGroupSeparator() {
		return groupSeparator;
	}

	public final String getShortDatePattern() {
		return shortDatePattern;
	}

	public final String getShortTimePattern() {
		return shortTimePattern;
	}

	public final String getLongDatePattern() {
		return longDatePattern;
	}

	public final String getSortableDateTimePattern() {
		return sortableDateTimePattern;
	}

	public final String getRfc1123Pattern() {
		return rfc1123Pattern;
	}

	/**
	 * Built from calendarId on first call and reused afterwards.
	 */
	public final BaseCalendar getCalendar() {
		if(calendar == null) {
			BaseCalendar system;
			// The single calendarId picks this calendar, independently of the calendarIds list
			// used by getCalendars.
			system = createCalendar(calendarId);
			system.setReadOnly(readOnly);
			calendar = system;
		}
		return calendar;
	}
	
	public final DateTimeFormatInfo getCacheEntry() {
		final Map<LocaleProfile, DateTimeFormatInfo> data = LocaleProfile.CACHE;
		// The lock makes lookup and insert one step, so each profile gets a single
		// DateTimeFormatInfo. The class defines no equals or hashCode, so keys compare by
		// identity: a profile made by a public constructor gets its own entry even when it copies
		// a registry profile. Entries are never removed here.
		synchronized(data) {
			DateTimeFormatInfo info = data.get(this);
			if(info == null) {
				info = new DateTimeFormatInfo(this);
				data.put(this, info);
			}
			return info;
		}
	}

	public final String getCopyright() {
		return copyright;
	}

	public final String getPmMarker() {
		return pmMarker;
	}

	public final String getUniversalSortableDateTimePattern() {
		return universalSortableDateTimePattern;
	}

	/**
	 * Boxes the stored int, so the result is never null.
	 */
	public final Integer getLcid() {
		return lcid;
	}

	public final String getTimeSeparator() {
		return timeSeparator;
	}

	public final String getDateSeparator() {
		return dateSeparator;
	}

	public final String getLongTimePattern() {
		return longTimePattern;
	}

	@Override
	public final String toString() {
		// Returns the id as passed to create, so "Invariant" stays "Invariant" even though its
		// locale is en-US.
		return id;
	}

	public final String getYearMonthPattern() {
		return yearMonthPattern;
	}
	/**
	 * Copies the registry entry for the tag, or the fallback entry if none is found; the group separator and
	 * calendar ids are shared with that entry, and the calendar is built again lazily.
	 */
	public LocaleProfile(String tag) {
		this();

		// When the tag is not registered, the fallback entry, the same one getRoot returns, is
		// copied instead.
		LocaleProfile profile = LocaleRegistry.find(tag);
		if (profile == null) {
			profile = LocaleRegistry.fallback();
		}
		this.locale = profile.locale;
		this.id = profile.id;
		this.script = profile.script;
		this.longDatePattern = profile.longDatePattern;
		this.longTimePattern = profile.longTimePattern;
		this.shortDatePattern = profile.shortDatePattern;
		this.shortTimePattern = profile.shortTimePattern;
		this.monthDayPattern = profile.monthDayPattern;
		this.yearMonthPattern = profile.yearMonthPattern;
		this.amMarker = profile.amMarker;
		this.pmMarker = profile.pmMarker;
		this.copyright = profile.copyright;
		this.timeSeparator = profile.timeSeparator;
		this.dateSeparator = profile.dateSeparator;
		this.rfc1123Pattern = profile.rfc1123Pattern;
		this.sortableDateTimePattern = profile.sortableDateTimePattern;
		this.universalSortableDateTimePattern = profile.universalSortableDateTimePattern;
		this.groupSeparator = profile.groupSeparator;
		this.lcid = profile.lcid;
		this.calendarId = profile.calendarId;
		this.calendarIds = profile.calendarIds;
	}

	/**
	 * Resolves the code to a tag first, then follows the tag constructor, including its fallback.
	 */
	public LocaleProfile(int code) {
		this(LocaleRegistry.tagForCode(code));
	}

}
