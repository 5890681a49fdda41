/*
 * Hands out locale-dependent DecimalFormat objects, and single symbols read from them, for the
 * locale SystemLocale reports unless a method takes one. Each kind of format has its own
 * FormatCache, which builds one instance per locale on first use and keeps it. Getters that return
 * a whole format return a clone, while the symbol getters read from the cached instance. Two of
 * the caches change the symbols of a new format for particular system locales before caching it.
 */
package app.codec;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public final class CultureFormats {

	@SuppressWarnings("unchecked")
	public static char getDecimalSeparator2() {
		return getInstanceFormat(SystemLocale.getLocale().getLocale()).getDecimalFormatSymbols().getDecimalSeparator();
	}

    @SuppressWarnings("unchecked")
	public static String getCurrencySymbol2() {
        return getInstanceFormat(SystemLocale.getLocale().getLocale()).getDecimalFormatSymbols().getCurrencySymbol();
    }

    @SuppressWarnings("unchecked")
	public static DecimalFormat getNumberFormat() {
    	Locale locale = SystemLocale.getLocale().getLocale();
        // A clone is returned, so a caller may change its pattern or digits without affecting the
        // cached entry or later callers.
        return numberFormats.copy(locale);
    }

    /**
     * The cached instance is not cloned here, but DecimalFormat.getDecimalFormatSymbols returns a
     * copy, so changing the result leaves the cache as it was.
     */
    @SuppressWarnings("unchecked")
	public static DecimalFormatSymbols getDecimalFormatSymbols2() {
        return getInstanceFormat(SystemLocale.getLocale().getLocale()).getDecimalFormatSymbols();
    }

    @SuppressWarnings("unchecked")
	public static int getGroupingSize() {
        return getInstanceFormat(SystemLocale.getLocale().getLocale()).getGroupingSize();
    }

    @SuppressWarnings("unchecked")
	public static char getGroupingSeparator2() {
        return getInstanceFormat(SystemLocale.getLocale().getLocale()).getDecimalFormatSymbols().getGroupingSeparator();
    }

    @SuppressWarnings("unchecked")
	public static DecimalFormat getPlainFormat(Locale locale) {
        return plainFormats.copy(locale);
    }

    @SuppressWarnings("unchecked")
	public static DecimalFormat getFixedFormat() {
        Locale locale = SystemLocale.getLocale().getLocale();
        // The clone carries any overrides instanceFormats applied, and only the clone is passed to
        // DecimalFormatWrapper.
        DecimalFormat format = instanceFormats.copy(locale);
        return new DecimalFormatWrapper(format);
    }

    private static DecimalFormat getInstanceFormat(Locale locale) {
        // Returns the cached object itself, not a clone; a change made to it would show in every
        // later result for that locale.
        return instanceFormats.get(locale);
    }

    @SuppressWarnings("unchecked")
	private static final FormatCache<DecimalFormat> instanceFormats = new FormatCache<DecimalFormat>() {
        @Override
        public final NumberFormat create(Locale locale) {
            DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(locale);
            String locale2letter = SystemLocale.getLocale().toString();
            if ("uk-UA".equals(locale2letter)) {
            	// getDecimalFormatSymbols gives a copy, so the edited symbols take effect only
            	// through the setDecimalFormatSymbols call after them.
            	DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
	            symbols.setGroupingSeparator('\u00A0');
	            symbols.setCurrencySymbol("грн.");
	            format.setDecimalFormatSymbols(symbols);
            } else if ("fr-CH".equals(locale2letter)) {
            	DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
	            symbols.setCurrencySymbol("SFr.");
	            format.setDecimalFormatSymbols(symbols);
            }
            return format;
        }
    };

    @SuppressWarnings("unchecked")
    public static DecimalFormat getPlainFormat() {
        return getPlainFormat(SystemLocale.getLocale().getLocale());
    }

    @SuppressWarnings("unchecked")
    private static final FormatCache<DecimalFormat> plainFormats = new FormatCache<DecimalFormat>() {
        @Override
        public final NumberFormat create(Locale locale) {
            return (DecimalFormat)NumberFormat.getInstance(locale);
        }
    };

    @SuppressWarnings("unchecked")
    public static DecimalFormat getIntegerFormat(Locale locale) {
        return integerFormats.copy(locale);
    }

    @SuppressWarnings("unchecked")
    public static DecimalFormat getCurrencyFormat() {
        return currencyFormats.copy(SystemLocale.getLocale().getLocale());
    }

    @SuppressWarnings("unchecked")
    private static final FormatCache<DecimalFormat> currencyFormats = new FormatCache<DecimalFormat>() {
        @Override
        public final NumberFormat create(Locale locale) {
            // Same overrides as instanceFormats, applied to a currency instance whose pattern
            // prints the currency symbol, so formatted amounts show the changed symbol.
            DecimalFormat format = (DecimalFormat)NumberFormat.getCurrencyInstance(locale);
            String locale2letter = SystemLocale.getLocale().toString();
            if ("uk-UA".equals(locale2letter)) {
            	DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
	            symbols.setGroupingSeparator('\u00A0');
	            symbols.setCurrencySymbol("грн.");
	            format.setDecimalFormatSymbols(symbols);
            } else if ("fr-CH".equals(locale2letter)) {
            	DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
	            symbols.setCurrencySymbol("SFr.");
	            format.setDecimalFormatSymbols(symbols);
            }
            return format;
        }
    };

    @SuppressWarnings("unchecked")
    private static final FormatCache<DecimalFormat> plainCurrencyFormats = new FormatCache<DecimalFormat>() {
        @Override
        public final NumberFormat create(Locale locale) {
            return (DecimalFormat)NumberFormat.getCurrencyInstance(locale);
        }
    };

    @SuppressWarnings("unchecked")
    private static final FormatCache<DecimalFormat> numberFormats = new FormatCache<DecimalFormat>() {
        @Override
        public final NumberFormat create(Locale locale) {
            return (DecimalFormat)NumberFormat.getNumberInstance(locale);
        }
    };

    @SuppressWarnings("unchecked")
    private static FormatCache<DecimalFormat> integerFormats = new FormatCache<DecimalFormat>() {
        @Override
        public final NumberFormat create(Locale locale) {
            return (DecimalFormat)NumberFormat.getIntegerInstance(locale);
        }
    };

    @SuppressWarnings("unchecked")
    private static final FormatCache<NumberFormat> percentFormats = new FormatCache<NumberFormat>() {
        @Override
        public final NumberFormat create(Locale locale) {
            return NumberFormat.getPercentInstance(locale);
        }
    };

    /**
     * Per-locale store: a ConcurrentHashMap holding one format per Locale key, created by the
     * subclass's create on first request and then kept.
     */
    private static abstract class FormatCache<V extends NumberFormat> {

        private final ConcurrentHashMap<Locale, V> values;

        private FormatCache() {
            this.values = new ConcurrentHashMap<Locale, V>();
        }

        public final V get(Locale locale) {
            // Check and create are separate steps, so two threads can both build a format.
            // putIfAbsent keeps the first one stored, while each thread returns the instance it
            // built.
            if(this.values.containsKey(locale)) {
                return this.values.get(locale);
            }
            V format = (V)this.create(locale);
            values.putIfAbsent(locale, format);
            return format;
        }

        public final V copy(Locale locale) {
            // DecimalFormat.clone also copies its symbols, so the caller's copy can be changed
            // without reaching the cached one.
            return (V)this.get(locale).clone();
        }

        public abstract NumberFormat create(Locale locale);
    }

}
