/*
 * Reads the string values of a key under HKEY_LOCAL_MACHINE by calling private registry helpers of
 * the Preferences implementation through reflection. The static block looks those helpers up once.
 * readValues opens the key, queries its value count and longest name length, then fetches each
 * name and its data before closing the key. Where the lookups fail, the exception is swallowed and
 * the method fields stay null.
 */
package app.codec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

final class RegistryPrefs{
	
	/**
	 * Converts a string to a null-terminated byte array.
	 * @param buf
	 * @return
	 */
	private static byte[] toCString(final String buf){
		// One byte per char keeping only its low eight bits, plus a zero terminator; "ab" becomes
		// {97, 98, 0}.
		final byte[] bytes = new byte[buf.length() + 1];
		for(int i = 0; i < buf.length(); i++){
			bytes[i] = (byte)buf.charAt(i);
		}
		bytes[buf.length()] = 0;
		return bytes;
	}
	
	/* Windows Registry Key Tree Type Definitions */

	private static final Preferences userPrefs = Preferences.userRoot();	
	private static final Preferences systemPrefs = Preferences.systemRoot();	 
	private static final Class<? extends Preferences> prefsClass = userPrefs.getClass();	 
	private static Method regOpenKey = null;	 
	private static Method regCloseKey = null;	 
	private static Method regQueryValue = null;	 
	private static Method regEnumValue = null;	 
	private static Method regQueryInfo = null;	 
	private static Method regEnumKey = null;
	
	static{
		try{
			regOpenKey = prefsClass.getDeclaredMethod("WindowsRegOpenKey", new Class[]{ int.class, byte[].class, int.class });
			regOpenKey.setAccessible(true);
			regCloseKey = prefsClass.getDeclaredMethod("WindowsRegCloseKey", new Class[]{ int.class });
			regCloseKey.setAccessible(true);
			regQueryValue = prefsClass.getDeclaredMethod("WindowsRegQueryValueEx", new Class[]{ int.class, byte[].class });
			regQueryValue.setAccessible(true);
			regEnumValue = prefsClass.getDeclaredMethod("WindowsRegEnumValue", new Class[]{ int.class, int.class, int.class});
			regEnumValue.setAccessible(true);
			regQueryInfo = prefsClass.getDeclaredMethod("WindowsRegQueryInfoKey", new Class[]{ int.class });
			regQueryInfo.setAccessible(true);
			regEnumKey = prefsClass.getDeclaredMethod("WindowsRegEnumKeyEx", new Class[]{ int.class, int.class, int.class});
			regEnumKey.setAccessible(true);
		}catch(Exception e){ }
	}
	
	/**
	 * Reads all values of a key under HKEY_LOCAL_MACHINE.
	 * @return The values by name, or null if the key cannot be opened.
	 */
	public static Map<String, String> readValues(final String key) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException{
		final Preferences preferences = RegistryPrefs.systemPrefs;	 
		// read from registry (0x80000002 = HKEY_LOCAL_MACHINE, 0x20019 = KEY_READ)
		final Map<String, String> values = new HashMap<String, String>();
		// Slot 0 of the result holds the opened handle and slot 1 an error code, zero meaning
		// success.
		final int[] handles = ((int[])RegistryPrefs.regOpenKey.invoke(preferences, new Object[]{ new Integer(0x80000002), RegistryPrefs.toCString(key), new Integer(0x20019) }));	 
		if(handles[1] != 0){
			return null;
		}	 
		final int[] info = ((int[])RegistryPrefs.regQueryInfo.invoke(preferences, new Object[]{ new Integer(handles[0]) }));
		// As used here, slot 2 of the info array holds the number of values and slot 4 the length
		// of the longest value name.
		final int count = info[2];
		final int maxlen = info[4];
		for(int index = 0; index < count; index++){
			// The size is one more than the longest name, leaving room for the terminator.
			final byte[] name = ((byte[])RegistryPrefs.regEnumValue.invoke(preferences, new Object[]{ new Integer(handles[0]), new Integer(index), new Integer(maxlen + 1) }));
			// A second handle is opened, queried and closed for each value; if it fails to open,
			// the value is recorded as null.
			final int[] htest = ((int[])RegistryPrefs.regOpenKey.invoke(preferences, new Object[]{ new Integer(0x80000002), RegistryPrefs.toCString(key), new Integer(0x20019) }));
			byte[] cooked = null;
			if(htest[1] == 0){
				cooked = ((byte[])RegistryPrefs.regQueryValue.invoke(preferences, new Object[]{ new Integer(htest[0]), RegistryPrefs.toCString(new String(name)) }));
				RegistryPrefs.regCloseKey.invoke(preferences, new Object[]{ new Integer(htest[0]) });
			}
			// String.trim strips every character up to U+0020, so a trailing zero character is
			// removed along with spaces.
			values.put(new String(name).trim(), (cooked != null ? new String(cooked).trim() : null));
		}
		// The first handle stays open through the whole loop and is closed once all names are
		// read.
		RegistryPrefs.regCloseKey.invoke(preferences, new Object[]{ new Integer(handles[0]) });
		return values;
	}
	
}
