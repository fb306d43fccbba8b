/*
 * Date picker whose returned date keeps the picked calendar day but takes the current time of day.
 */
package alnenor.desktop.component;

import java.util.Calendar;
import java.util.Date;

import org.jdesktop.swingx.JXDatePicker;

public class SDatePicker extends JXDatePicker
{
	@Override
	public Date getDate()
	{
		Date date = super.getDate();
		if (date == null) return null;
		
		// Reads the current hour, minute and second before the calendar is moved to the picked
		// date.
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		
		cal.setTime(date);
		// Years below 1000 are shifted by 2000, so a picked year 25 becomes 2025.
		if (cal.get(Calendar.YEAR) < 1000)
			cal.add(Calendar.YEAR, 2000);
		
		cal.set(Calendar.HOUR_OF_DAY,hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);
		return cal.getTime();
	}
}
