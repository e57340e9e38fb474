/*
 * Formats a Calendar's date or time separately, following the device's locale and the user's date
 * and time settings rather than a fixed pattern. One shared instance is exposed through INSTANCE
 * because the constructor is private. The instance also carries a fixed favourites preference key.
 */
package com.fenmemex.calltaxi;

import android.content.Context;

import java.util.Calendar;

/**
 * Formats dates and times based on user preferences
 */
public final class DateFormatter {

	/**
	 * Formats a date based on user preferences
	 * @param context application context
	 * @param alarmTime time to format
	 * @return formatted date
	 */
	public final String formatDate(Context context, Calendar alarmTime) {
		java.text.DateFormat format = android.text.format.DateFormat.getDateFormat(
				context);
		return format.format(alarmTime.getTime());
	}

	/**
	 * Formats a time based on user preferences
	 * @param context application context
	 * @param alarmTime time to format
	 * @return formatted time
	 */
	public final String formatTime(Context context, Calendar alarmTime) {
		// The time format from getTimeFormat follows the user's 12 or 24 hour setting, so the same
		// Calendar can render as 5:30 PM or 17:30.
		java.text.DateFormat format = android.text.format.DateFormat.getTimeFormat(
				context);
		return format.format(alarmTime.getTime());
	}


	private DateFormatter() {}

	public final String getFavouritesKey() { return favouritesKey; }

	public static final DateFormatter INSTANCE = new DateFormatter();

	/**
	 * Returned by getFavouritesKey; the formatting methods never read it.
	 */
	private static final String favouritesKey = "FAVOURITES";

}
