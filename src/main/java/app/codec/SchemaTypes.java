/*
 * Converts XML Schema string values to Java objects and maps System type names to Java classes.
 * classForType strips any trailing assembly part and looks the name up in a fixed table, falling
 * back to String. parseValue then turns a string into the chosen class, using a hand-written
 * parser for duration strings that yields a TimeSpan.
 */
package app.codec;

import java.math.BigDecimal;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Provides methods and conversions between Schema and System Types.
 * 
 */
public final class SchemaTypes {

  /**
   * Map of System type names to Java classes.
   */
  private final static Map<String, Class> typeMap = new HashMap<String, Class>() 
  {{    
    put("System.Type", Class.class);
    put("System.Boolean", Boolean.class);
    put("System.Byte", Byte.class);
    put("System.SByte", Byte.class);
    put("System.Char", Character.class);
    put("System.Decimal", BigDecimal.class);
    put("System.Double", Double.class);
    put("System.Single", Float.class);
    put("System.Int32", Integer.class);
    // Unsigned names share the signed Java class, so parseValue reads them with the signed parser
    // and its smaller range.
    put("System.UInt32", Integer.class);
    put("System.Int64", Long.class);
    put("System.UInt64", Long.class);
    put("System.Object", Object.class);    
    put("System.Int16", Short.class);
    put("System.UInt16", Short.class);
    put("System.String", String.class);
    put("System.Int8", Byte.class);
    put("System.UInt8", Byte.class);    
    put("System.TimeSpan", TimeSpan.class);
    put("System.DateTime", Date.class);
    put("System.Uri", URI.class);
    put("System.Guid", UUID.class);
    put("System.Numerics.BigInteger", BigDecimal.class);  
   }};
   
  /**
   * Returns true for "1" and "true" (case independent),
   * false otherwise.
   */
  public static boolean parseXsdBoolean(String val)
  {
	  // Trimming and lowercasing first lets " TRUE " parse as true, and a null value throws
	  // NullPointerException.
	  val = val.trim().toLowerCase();
	  if ("1".equals(val) || "true".equals(val)) return true;
	  if ("0".equals(val) || "false".equals(val)) return false;
	  return false;
  }
  
  /**
   * Converts and returns an XML/Schema string value to 
   * the Java equivalent (as Object reference).
   * 
   * @param type
   * The native equivalent type.
   * 
   * @param value
   * The String value to convert.
   */
  public static Object parseValue(Class type, String value)
  {
	  // Each later branch accepts both the boxed and the primitive class.
	  if (type == null) return(value);
	  if (type == String.class) return(value);
	  if (type == Byte.class || type == byte.class) 
	      return(Byte.parseByte(value));
	  if (type == Short.class || type == short.class) 
	      return(Short.parseShort(value));
	  if (type == Integer.class || type == int.class) 
	      return(Integer.parseInt(value));
	  if (type == Long.class || type == long.class) 
	      return(Long.parseLong(value));
	  if (type == Float.class || type == float.class) 
	      return(Float.parseFloat(value));
	  if (type == Double.class || type == double.class) 
	      return(Double.parseDouble(value));
	  if (type == Character.class || type == char.class)
		  return(value.charAt(0));
    if (type == DateTimeValue.class)
        return(DateTimeValue.parseDefault(value));
	  if (type == Boolean.class || type == boolean.class)
		  return(SchemaTypes.parseXsdBoolean(value));
	  if (type == TimeSpan.class)
	  {
		String rep = value.trim();
		if (rep.length() == 0)
			throw new IllegalArgumentException("Invalid format string for duration schema datatype.");
		// Process sign
		int index = 0;
		// An optional leading minus is kept in negSign and applied to the total ticks at the end.
		if (rep.charAt(index) == '-')
			index++;
		boolean negSign = index == 1;
		// Ensure first char is 'P'
		if (rep.charAt(index) != 'P')
			throw new IllegalArgumentException("Invalid format string for duration schema datatype.");

		// Process values
		index++;
		// istate records the last designator seen, so components must come in order: 1 year, 2
		// month, 3 day, 4 'T', 5 hour, 6 minute, 7 decimal point, 8 seconds. A component out of
		// order sets over.
		int istate=0, iend;
		boolean over = false;
		boolean time = false;
		int ms;
		int sec = 0;
		int min = 0;
		int hour = 0;
		long daysmilli = 0; // Fractional seconds, scaled to 7 digits
		int digs=0;
		int days = 0;
		while (index < rep.length())
		{
			if (rep.charAt(index) == 'T')
			{
				time = true;
				index += 1;
				istate=4; // time part
				continue;
			}
			iend = index;
			while (iend < rep.length() && rep.charAt(iend) >='0' && '9' >= rep.charAt(iend))
			{
			  iend += 1;
			}
			if (istate==7) // fraction digits
			  digs = iend-index; 
			// Integer.parseInt needs at least one digit before each designator, or it throws
			// NumberFormatException.
			ms=Integer.parseInt(rep.substring(index, (index+iend-index)));
			// Fraction digits are scaled to exactly seven, so ".25" gives 2500000 and ".123456789"
			// is cut to 1234567.
			if (istate==7) {
	      while (digs > 7) {
	        ms = ms / 10;
	        digs--;
          }
	      while (digs < 7) {
          ms = ms * 10;
          digs++;
        }
      }
			switch (rep.charAt(iend))
			{
			case 'Y':	
			  days += ms * 365;
				if (istate <= 0)
				{
					istate=1;
					break;
				}
				over = true;
				break;
			case 'M':
				if (istate<2)
				{
					// Months become whole years of 365 days plus 30 days per remaining month, so
					// 14M gives 365 + 60 = 425 days.
					days += ((ms/12) * 365) + (ms%12 * 30);
					istate=2;
					break;
				}
				// Past the month slot, M means minutes, and it is accepted only inside the time
				// part and before any minutes or seconds.
				if (!time || istate >= 6)
				{
					over = true;
					break;
				}
				min = ms;
				istate=6;
				break;   				
			case 'D':
				days += ms;
				if (istate <= 2)
				{
					istate=3;
					break;
				}
				over = true;
				break;						
			case 'H':
				if (time && istate <= 4)
				{
					istate=5;
					hour = ms;
				}
				else
				{
					over = true;
					hour = ms;
				}
					
				break;
			case '.':
				if (istate > 7)
					over = true;
				istate=7;
				sec = ms;
				break;
			case 'S':
				// After a decimal point the digits before S are the scaled fraction; otherwise
				// they are whole seconds.
				if (istate == 7)
					daysmilli = ms;
				else
					sec=ms;
				if (!time || istate > 7)
					over = true;
				else
					istate=8;
					
				break;
			default:
				over = true;
				break;
			}
			if (over) break;
			index = iend + 1;
		}
		
		if (over)
			throw new IllegalStateException("Invalid format string for duration schema datatype.");
		
		// For example, "-P1DT2H3.5S" gives days 1, hour 2, sec 3 and daysmilli 5000000, and the
		// result is the negated sum of TimeSpan(1, 2, 0, 3) ticks and 5000000.
		long nanos = new TimeSpan(days, hour, min, sec).getTicks();
    if (negSign)
      return (TimeSpan.fromTicks(-(nanos+daysmilli)));
    else
	    return (TimeSpan.fromTicks((nanos)+daysmilli));
	  }
	  if (type == URI.class)
		  return(URI.create(value));
	  if (type == byte[].class)
		  return (Base64Codec.decode(value));
	  // Types with no branch here, such as BigDecimal, UUID, Date and Class from the table, get
	  // the input string back unchanged.
	  return(value);
  }

  /** 
   * Returns the mapped runtime class, String.class if there is no 
   * reserved mapping, or null for a null or empty type.
   * 
   * @param type
   * The System Type fully qualified String to lookup the map.
   */
  public static Class classForType(String type)
  {
	if (type == null || "".equals(type))
	  return(null);  
    // Text from the first comma on is dropped, so "System.Int32, x" looks up "System.Int32", while
    // a comma at index 0 keeps the whole string.
    int pos = type.indexOf(",");
    String key= (pos>0) ? type.substring(0, pos) : type;
    Class cls = typeMap.get(key);
    return (cls != null) ? cls : String.class;
  }    
}
