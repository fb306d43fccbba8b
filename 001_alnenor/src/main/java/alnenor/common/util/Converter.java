package alnenor.common.util;

import java.util.Base64;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * Static helpers that turn values into strings and back. getAsString escapes String and Base64
 * text through encodeString, and getAsObject reverses this through decodeString, so a value
 * written by one is read back by the other.
 */
public class Converter {
	
	/**
	 * Converts String to Object. 
	 * 
	 * @param type the type of Object
	 * @param valueSting the value
	 * 
	 * @return the value as Object
	 */
	public static Object getAsObject(Class type, String valueSting) {
		// Null is always returned as null, while an empty string becomes null for every type
		// except String, which keeps the empty text. A missing or malformed value therefore reads
		// as null rather than as an error.
		if(valueSting == null || (type != String.class && valueSting.length() == 0)) {
			return null; // maybe we should throw exception here
		}
		
		// Only String and byte[] values go through decodeString. The number, Boolean, Character
		// and Date parsers take the text exactly as given.
		if(type == String.class) {
			return decodeString(valueSting);
		} else if(type == byte[].class || type == Byte[].class) {
			return getAsByteArray(valueSting);
		} else if(type == BigDecimal.class)	 {
			return getAsBigDecimal(valueSting);
		} else if(type == BigInteger.class) {
			return getAsBigInteger(valueSting);
		} else if(type == Boolean.class  || type == boolean.class) {
			return getAsBoolean(valueSting);
		} else if(type == Byte.class  || type == byte.class) {
			return getAsByte(valueSting);
		} else if(type == Character.class  || type == char.class) {
			return getAsCharacter(valueSting);
		} else if(type == Date.class ) {
			return getAsDate(valueSting);
		} else if(type == Double.class  || type == double.class) {
			return getAsDouble(valueSting);
		} else if(type == Float.class  || type == float.class) {
			return getAsFloat(valueSting);
		} else if(type == Integer.class  || type == int.class) {
			return getAsInteger(valueSting);
		} else if(type == Long.class  || type == long.class) {
			return getAsLong(valueSting);
		} else if(type == Number.class) {
			return getAsNumber(valueSting);
		} else if(type == Short.class  || type == short.class) {
			return getAsShort(valueSting);
		}
		
		// Any target type that is not listed here, including subclasses of the listed types, ends
		// up at this throw.
		throw new RuntimeException("This type is not supported");
	}	
	
	/**
	 * Converts Object to String
	 * 
	 * @param value the value as Object 
	 * 
	 * @return the value as String 
	 */
	public static String getAsString(Object value) {
		if(value == null) {
			return null;
		} else if(value instanceof String) {
			return encodeString((String) value);
		} else if(value instanceof byte[]) {
			return getAsString((byte[]) value);
		} else if(value instanceof BigDecimal) {
			return getAsString((BigDecimal) value);
		} else if(value instanceof BigInteger) {
			return getAsString((BigInteger) value);
		} else if(value instanceof Boolean) {
			return getAsString((Boolean) value);
		} else if(value instanceof Byte) {
			return getAsString((Byte) value);
		} else if(value instanceof Character) {
			return getAsString((Character) value);
		} else if(value instanceof Date) {
			return getAsString((Date) value);
		} else if(value instanceof Double) {
			return getAsString((Double) value);
		} else if(value instanceof Float) {
			return getAsString((Float) value);
		} else if(value instanceof Integer) {
			return getAsString((Integer) value);
		} else if(value instanceof Long) {
			return getAsString((Long) value);
		} else if(value instanceof Number) {
			return getAsString((Number) value);
		} else if(value instanceof Short) {
			return getAsString((Short) value);
		}
		
		throw new RuntimeException("This type is not supported");
	}

    /**
     * Converts special characters in the String to encoded values.
     *
     * <p>Example:<br>
     * <blockquote><pre>
     * String property = "Star & Sign";
     * String encodedProperty = Converter.encodeString(property);
     * </pre></blockquote>
     *
     * @param value the String to translate
     * @return the translated String
     */
    public static String encodeString(String value) {
        try {
            value = value.replaceAll("&", "&amp;");
            value = value.replaceAll("<", "&lt;");
            value = value.replaceAll(">", "&gt;");
            // The colon is written as "-:-". As an example, "a:b" becomes "a-:-b".
            value = value.replaceAll(":", "-:-");
        } catch (NumberFormatException nfe) {
            return null;
        }
        return value;
    }
    /**
     * Converts encoded special characters in the String back to regular characters.
     *
     * @param value the String to translate
     * @return the translated String
     */
    public static String decodeString(String value) {
        if(value == null) {
            return null;
        }

        value = value.replaceAll("&lt;", "<");
        value = value.replaceAll("&gt;", ">");
        value = value.replaceAll("-:-", ":");
        value = value.replaceAll("&amp;", "&");
        return value;
    }

    /**
     * Converts string to value as byte[] 
     * 
     * @param value as string
     * 
     * @return value as byte[]
     */
    public static byte[] getAsByteArray(String value) {
        // Any decode failure gives null instead of an exception, so bad input looks the same as a
        // missing value.
        try {
            value = decodeString(value);
            return Base64.getMimeDecoder().decode(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Converts byte[] to string
     * 
     * @param value byte[] 
     * 
     * @return given value as string
     */
    public static String getAsString(byte[] value) {
        if(value == null) {
            return null;
        }
        try {
            String tmp = Base64.getEncoder().encodeToString(value);
            // Base64 output can contain no "&", "<", ">" or ":", so encodeString leaves it as it
            // is.
            return encodeString(tmp);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Converts strings to BigDecimal
     * 
     * @param value string
     * 
     * @return value as BigDecimal
     */
    public static BigDecimal getAsBigDecimal(String value) {
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    /**
     * Converts BigDecimal to string 
     * 
     * @param value BigDecimal
     * 
     * @return the value as string
     */
    public static String getAsString(BigDecimal value) {
        if(value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    /**
     * Converts string to BigInteger 
     * 
     * @param value the string.
     * 
     * @return value as BigInteger
     */
    public static BigInteger getAsBigInteger(String value) {
        try {
            return new BigInteger(value);
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    /**
     * Converts BigInteger to string 
     * 
     * @param value BigInteger
     * 
     * @return value as string
     */
    public static String getAsString(BigInteger value) {
        if(value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    /**
     * Converts string to Boolean
     * 
     * @param value string
     * 
     * @return value as Boolean
     */
    public static Boolean getAsBoolean(String value) {
        // Any text other than "true" in any letter case, including null, gives Boolean.FALSE
        // rather than null.
        try {
            return new Boolean(value);
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    /**
     * Converts Boolean to string 
     * 
     * @param value Boolean
     * @return value as string
     * 
     */
    public static String getAsString(Boolean value) {
        if(value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    /**
     * Converts string to Byte
     * 
     * @param value string
     * @return value as Byte
     */
    public static Byte getAsByte(String value) {
        try {
            return new Byte(value);
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    /**
     * Converts Byte to string 
     * 
     * @param value Byte
     * @return value as string
     */
    public static String getAsString(Byte value) {
        if(value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    /**
     * Converts string to Character
     * 
     * @param value string
     * @return value as Character
     */
    public static Character getAsCharacter(String value) {
        // Only the first character is kept, and the rest is dropped. An empty string throws
        // StringIndexOutOfBoundsException, which this catch does not handle; getAsObject never
        // gets that far, because it returns null for empty input first.
        try {
            return value.charAt(0);
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    /**
     * Converts Character to string 
     * 
     * @param value Character
     * @return value as string
     */
    public static String getAsString(Character value) {
        if(value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    /**
     * Converts string to Date
     * 
     * @param value string
     * @return value as Date
     */
    public static Date getAsDate(String value) {
        // The text must hold epoch milliseconds, as written by getAsString(Date). A date string
        // such as "2020-01-01" fails to parse and gives null.
        try {
            return new Date(new Long(value).longValue()); // suppose it's GMT time
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    /**
     * Converts Date to string 
     * 
     * @param value Date
     * @return value as string
     */
    public static String getAsString(Date value) {
        if(value == null) {
            return null;
        }
        // Dates are written as epoch milliseconds, so the round trip through getAsDate is exact
        // and does not depend on the time zone.
        return String.valueOf(value.getTime());
    }

    /**
     *  Converts string to Double
     *
     *@param  value  string
     *@return        value as Double
     */
    public static Double getAsDouble(String value) {
        try {
            return new Double(value);
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    /**
     * Converts Double to string 
     * 
     * @param value Double
     * @return value as string
     */
    public static String getAsString(Double value) {
        if(value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    /**
     * Converts string to Float
     * 
     * @param value string
     * @return value as Float
     */
    public static Float getAsFloat(String value) {
        try {
            return new Float(value);
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    /**
     * Converts Float to string 
     * 
     * @param value Float
     * @return value as string
     */
    public static String getAsString(Float value) {
        if(value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    /**
     * Converts string to Integer
     * 
     * @param value string
     * @return value as Integer
     */
    public static Integer getAsInteger(String value) {
        try {
            return new Integer(value);
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    /**
     * Converts Integer to string 
     * 
     * @param value Integer
     * @return value as string
     */
    public static String getAsString(Integer value) {
        if(value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    /**
     * Converts string to Long
     * 
     * @param value string
     * @return value as Long
     */
    public static Long getAsLong(String value) {
        try {
            return new Long(value);
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    /**
     * Converts Long to string 
     * 
     * @param value Long
     * @return value as string
     */
    public static String getAsString(Long value) {
        if(value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    /**
     * Converts string to Number
     * 
     * @param value string
     * @return value as Number
     */
    public static Number getAsNumber(String value) {
        // Every Number is parsed as BigDecimal, so text written from an Integer or a Double comes
        // back as a BigDecimal.
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    /**
     * Converts Number to string 
     * 
     * @param value Number
     * @return value as string
     */
    public static String getAsString(Number value) {
        if(value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    /**
     * Converts string to Short
     * 
     * @param value string
     * @return value as Short
     */
    public static Short getAsShort(String value) {
        try {
            return new Short(value);
        } catch (NumberFormatException nfe) {
            return null;
        }
    }

    /**
     * Converts Short to string 
     * 
     * @param value Short
     * @return value as string
     */
    public static String getAsString(Short value) {
        if(value == null) {
            return null;
        }
        return String.valueOf(value);
    }
}
