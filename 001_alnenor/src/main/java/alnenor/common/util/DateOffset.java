/*
 * Turns short offset codes into dates, and pairs each named code with a display label. Each
 * constant holds a code and its label; getOffset finds the constant for a code, and applyOffset
 * parses a code into calendar changes, starting from now when no date is passed.
 */
package alnenor.common.util;

import java.util.Calendar;
import java.util.Date;

public enum DateOffset {
    CUSTOM("-1", "Custom"),
    TODAY("0d", "today"),
    WEEK("7d", "7 days"),
    FORTNIGHT("14d", "14 days"),
    MONTH("1m", "1 month"),
    NEXT20TH("1m20da", "20th of next month");

    private final String offset;
    private final String label;

    private DateOffset(String offset, String label) {
        this.offset = offset;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

    public String value() {
        return offset;
    }

    public static DateOffset getOffset(String offset) {
        if("0d".equals(offset)) return DateOffset.TODAY;
        else if("7d".equals(offset)) return DateOffset.WEEK;
        else if("14d".equals(offset)) return DateOffset.FORTNIGHT;
        else if("1m".equals(offset)) return DateOffset.MONTH;
        else if("1m20da".equals(offset)) return DateOffset.NEXT20TH;
        
        // Null or unknown codes, including CUSTOM's own "-1", fall through to CUSTOM.
        return DateOffset.CUSTOM;
    }

    public static Date applyOffset(String offset) {
        return applyOffset(DateTimeUtil.getNow(), offset);
    }

    /**
     * Offset is a sequence of number + unit (y, m, d); a unit followed by 'a'
     * sets the field to the number instead of adding it.
     */
    public static Date applyOffset(Date aDate, String offset) {
    
        Calendar cal = Calendar.getInstance();
        cal.setTime(aDate);
    
        // For null, empty or "0d", the same Date object passed in is returned unchanged.
        if(offset != null && offset.length() != 0 && !"0d".equals(offset)) {
            int from = 0;
            for(int i=0; i < offset.length(); i++) {
                char c = offset.charAt(i);
                // Digits and '-' build up the number; any other character ends it and is taken as
                // the unit. A number that does not parse stays 0.
                if(!Character.isDigit(c) && c != '-') {
                    String numStr = offset.substring(from, i);
                    int num = 0;
                    try {
                        num = Integer.parseInt(numStr);
                    } catch (Exception ex) {
                    }

                    char unit = c;
                    char abs = ' ';
                    // Trace of "1m20da": at 'm', num is 1 and the next char '2' is not 'a', so the
                    // month is added and from moves to 2. At 'd', num is "20" and the next char is
                    // 'a', so the day is set to 20 and i skips past the 'a'.
                    if(++i < offset.length()) {
                        abs = offset.charAt(from=i);
                        if(abs == 'a') {
                            ++i;
                            from=i;
                        }
                    }
                    
                    if(unit == 'y') {
                        if(abs == 'a')  {
                        	 cal.set(Calendar.YEAR, num);
                        }                        
                        else cal.add(Calendar.YEAR, num);
                    } else if(unit == 'm') {
                    	if(abs == 'a')  {
                       		// Calendar months start at zero, so "3ma" sets March.
                       		cal.set(Calendar.MONTH, num - 1);
                    	} else cal.add(Calendar.MONTH, num);
                    } else if(unit == 'd') {
                    	if(abs == 'a')  {
                    		cal.set(Calendar.DATE, num);
                    	} else cal.add(Calendar.DATE, num);
                    }
                }
            }
            aDate = cal.getTime();
        }
        return aDate;
    }
}
