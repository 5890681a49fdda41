/*
 * Keeps a locale profile and a time zone for each thread in two static maps keyed by thread id,
 * guarded by the class monitor. Getters fill in the JVM defaults on first use, and setters skip
 * storing when the value already matches. After a store, entries of threads that are no longer
 * alive are purged once the maps outgrow the live thread count by 64. zoneFor uses the calling
 * thread's zone to compute an offset.
 */
package app.codec;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Contains information on current locale and time zone per thread.
 */
public class SystemLocale {
    /** Current locales. */ private static volatile Map<Long, LocaleProfile> localeByThread = new HashMap<Long, LocaleProfile>();
    /** Current zone. */  private static volatile Map<Long, TimeZone> zoneByThread = new HashMap<Long, TimeZone>();

    /**
     * Get current locale.
     *
     * @return locale
     */
    public static LocaleProfile getLocale() {
        LocaleProfile profile;
        // The id is read outside the lock; it only identifies the calling thread.
        Long threadId = Thread.currentThread()
                              .getId();
        synchronized (SystemLocale.class) {
            profile = localeByThread.get(threadId);

            if (profile == null) {
                // The monitor is reentrant, so calling setLocale while holding the lock is
                // allowed; the value is then read back from the map.
                SystemLocale.setLocale(
                        LocaleProfile.forLocale(Locale.getDefault())
                );
                profile = localeByThread.get(threadId);
            }
        }
        return profile;
    }

    /**
     * Get current time zone.
     *
     * @return time zone
     */
    public static TimeZone getTimeZone() {
        TimeZone result;
        Long threadId = Thread.currentThread()
                              .getId();
        synchronized (SystemLocale.class) {
            result = zoneByThread.get(threadId);

            if (result == null) {
                // Same lazy default as getLocale, so a first call always returns a non-null zone.
                SystemLocale.setTimeZone(TimeZone.getDefault());
                result = zoneByThread.get(threadId);
            }
        }
        return result;
    }

    /**
     * Set current timezone.
     *
     * @param zone time zone.
     */
    public static void setTimeZone(TimeZone zone) {
        Long threadId = Thread.currentThread()
                              .getId();
        synchronized (SystemLocale.class) {
            if (zone == null) {
                zone = TimeZone.getDefault();
            }

            final TimeZone current = zoneByThread.get(threadId);
            // Zones with equal IDs count as equal, so setting the same zone again stores nothing
            // and skips the purge.
            if (current != null && current.getID()
                                          .equals(zone.getID())) {
                return;
            }

            zoneByThread.put(threadId, zone);
            // Purging runs only after an actual store.
            purgeDeadThreads();
        }
    }

    /**
     * Set current locale.
     *
     * @param category locale
     */
    public static void setLocale(LocaleProfile category) {
        Long threadId = Thread.currentThread()
                              .getId();
        synchronized (SystemLocale.class) {
            if (category == null) {
                category = LocaleProfile.forLocale(Locale.getDefault());
            }

            final LocaleProfile currentProfile = localeByThread.get(threadId);
            // Profiles are equal when their LCIDs are equal; then nothing is stored.
            if (currentProfile != null && currentProfile.getLcid()
                                                                .equals(
                                                                        category.getLcid()
                                                                )) {
                return;
            }

            localeByThread.put(threadId, category);
            purgeDeadThreads();
        }
    }

    /**
     * Get time zone offset for a given time.
     *
     * @param value date/time
     * @return time zone offset
     */
    public static TimeSpan zoneFor(DateTimeValue value) {
        // Values of kind 1 return a zero offset without looking at any zone.
        if (value.getKind() == 1L) {
            return TimeSpan.ZERO;
        }

        long millis = value.getEpochMillis();
        // The offset comes from the calling thread's zone at that instant, so it includes daylight
        // saving when the zone has it.
        return TimeSpan.fromMilliseconds(
            SystemLocale.getTimeZone()
                           .getOffset(millis)
        );
    }

    /**
     * Purge entries of threads that are no longer alive.
     */
    private static void purgeDeadThreads() {
        synchronized (SystemLocale.class) {
            // With 10 active threads, a purge starts once either map holds 74 entries; the slack
            // of 64 keeps purges from running on every store.
            if (cacheSize() >= Thread.activeCount() + 64) {
                final Set<Thread> threads = Thread.getAllStackTraces()
                                                  .keySet();
                final Set<Long> alive = new HashSet<Long>();
                for (final Thread thread : threads) {
                    if (thread.isAlive()) {
                        alive.add(thread.getId());
                    }
                }

                // New filtered maps replace the old ones instead of being edited in place, and the
                // volatile fields publish the new maps.
                synchronized (SystemLocale.class) {
                    final Map<Long, LocaleProfile> locales
                        = new HashMap<Long, LocaleProfile>();
                    final Map<Long, TimeZone>      zones
                        = new HashMap<Long, TimeZone>();
                    for (final Map.Entry<Long, LocaleProfile> entry
                            : localeByThread.entrySet()) {
                        // Only ids of threads alive at this moment survive.
                        if (alive.contains(entry.getKey())) {
                            locales.put(entry.getKey(), entry.getValue());
                        }
                    }
                    for (final Map.Entry<Long, TimeZone> entry : zoneByThread.entrySet()) {
                        if (alive.contains(entry.getKey())) {
                            zones.put(entry.getKey(), entry.getValue());
                        }
                    }
                    localeByThread = locales;
                    zoneByThread = zones;
                }
            }
        }
    }

    /**
     * Get cache size.
     *
     * @return cache size
     */
    private static int cacheSize() {
        synchronized (SystemLocale.class) {
            // Takes the larger map, since each map is filled on its own and either can grow first.
            return Math.max(
                localeByThread.size(),
                zoneByThread.size()
            );
        }
    }

    /**
     * Set locale using name.
     *
     * @param newLocale name
     */
    public static void setLocaleByName(String newLocale) {
        // Goes through setLocale, so the same LCID check and purge rules apply.
        SystemLocale.setLocale(new LocaleProfile(newLocale));
    }
}
