/*
 * Writes to and deletes from the system calendar through CalendarContract's content provider.
 * addEvent inserts an event into the first calendar found, then adds a reminder tied to the new
 * event's id. deleteEventsByTitle removes events by exact title.
 */
package com.sy277.app.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Events in the phone's calendar (needs the calendar permissions).
 */
public class CalendarUtils {

    /**
     * Adds a one hour event at startTime (ms), repeated daily for the given number of days, with a
     * reminder ten minutes before; false when there is no calendar or it could not be written.
     */
    public static boolean addEvent(Activity activity, String title, String description, long startTime, int days) {
        ContentResolver resolver = activity.getContentResolver();
        long calendarId = -1;
        // Takes the first calendar row the provider returns, with no preference among accounts.
        // Try-with-resources skips the close when query returns null.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                calendarId = cursor.getLong(0);
            }
        }
        // The value stays -1 when the query gave no rows, meaning there is nowhere to put the
        // event.
        if (calendarId < 0) {
            return false;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, startTime);
        // Recurring events take a DURATION rather than an end time; PT1H is one hour.
        event.put(CalendarContract.Events.DURATION, "PT1H");
        // Clamped so days of 0 or less still give one occurrence: days 7 gives FREQ=DAILY;COUNT=7,
        // and days 0 gives COUNT=1.
        event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=" + Math.max(days, 1));
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // Marks the event as having alarms, matching the reminder row added below.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (uri == null) {
            return false;
        }
        ContentValues reminder = new ContentValues();
        // The insert returned the new event's uri, whose last path segment is its numeric id.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
        reminder.put(CalendarContract.Reminders.MINUTES, 10);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
    }

    /**
     * Deletes the events with this title; false when there was none.
     */
    public static boolean deleteEventsByTitle(Activity activity, String title) {
        // Matches the title exactly across every calendar, so every event carrying that title is
        // deleted, whatever added it.
        int rows = activity.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.TITLE + "=?", new String[]{title});
        return rows > 0;
    }
}
