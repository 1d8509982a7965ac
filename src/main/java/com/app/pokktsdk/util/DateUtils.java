/*
 * Calendar arithmetic on two Dates that returns either a total day count or a years/months/days
 * breakdown. Each method swaps its arguments when they arrive in reverse order, so the results are
 * never negative, and the fields are read in the default time zone.
 */
package com.app.pokktsdk.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Differences in the days between two dates.
     */
    public static int diffInDays(Date date1, Date date2) {
        // Example: Dec 31, 2019 (day 365) to Jan 1, 2020 (day 1) gives 1 - 365 = -364, and adding
        // the 365 days of 2019 yields 1.
        int diff = 0;
        if (date2.before(date1))
            return diffInDays(date2, date1);
        else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);
            int y1 = cal.get(Calendar.YEAR);
            int d1 = cal.get(Calendar.DAY_OF_YEAR);
            cal = Calendar.getInstance();
            cal.setTime(date2);
            int y2 = cal.get(Calendar.YEAR);
            int d2 = cal.get(Calendar.DAY_OF_YEAR);
            diff = d2 - d1;
            for (int y = y1; y < y2; y++) {
                // Reuses the second date's calendar to measure each whole year from y1 up to, but
                // not including, y2, so leap years add 366.
                cal.set(y, Calendar.JANUARY, 1);
                diff += cal.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
        }
        return diff;
    }

    /**
     * Differences in the years, months and days between two dates.
     * 0 Index gives the year diff 1st index gives the month diff and 2nd index gives the day diff
     */
    public static int[] diffInParts(Date date1, Date date2) {
        // Holds years at index 0, months at index 1 and days at index 2.
        int diff[] = new int[3];
        if (date2.before(date1))
           return diffInParts(date2, date1);
        else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);
            int y1 = cal.get(Calendar.YEAR);
            int m1 = cal.get(Calendar.MONTH);
            int d1 = cal.get(Calendar.DAY_OF_MONTH);
            int dim1 = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            cal = Calendar.getInstance();
            cal.setTime(date2);
            int y2 = cal.get(Calendar.YEAR);
            int m2 = cal.get(Calendar.MONTH);
            int d2 = cal.get(Calendar.DAY_OF_MONTH);
            diff[0] = y2 - y1;
            diff[1] = m2 - m1;
            diff[2] = d2 - d1;
            // A negative day count borrows the length of the first date's month. For Jan 31 to Mar
            // 1, the days are 1 - 31 + 31 = 1 and the months drop from 2 to 1.
            if (diff[2] < 0) {
                diff[2] += dim1;
                diff[1]--;
            }
            // A negative month count borrows 12 months from the year count, so Nov 15, 2020 to Feb
            // 10, 2021 gives 0 years, 2 months and 25 days.
            if (diff[1] < 0) {
                diff[1] += 12;
                diff[0]--;
            }
        }
        return diff;
    }



}
