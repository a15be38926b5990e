/*
 * Keeps one date formatter with the pattern day-month-year, hour:minute:second.
 */
package app.message;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateFormatHolder {
	private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
}
