/*
 * Turns "yyyy-MM-dd HH:mm:ss" timestamp strings into short Chinese display labels, and builds the
 * current local time as a string with a similar layout. formatRelativeTime sorts the gap to now
 * into a unit bucket. formatChatTimestamp asks dayOffsetFromToday which day the moment falls on,
 * then adds a period-of-day word before the clock time. Every parse uses the device's default time
 * zone.
 */
package com.synovex.digitalschool.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	/**
	 * Sorts the gap from the timestamp to now into buckets: under a minute shows seconds, under an
	 * hour minutes, under a day hours, under 7 days days, under 28 days weeks, and anything older
	 * the month and day. A gap of 90,000 ms lands in the minutes bucket and gives 1 plus the
	 * minutes suffix. A null timestamp returns null; an unparseable one returns the empty string.
	 */
	@SuppressLint("SimpleDateFormat")
	public String formatRelativeTime(String timestamp) {
		if (timestamp == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date(System.currentTimeMillis());
		String returnStr = "";
		try {
			Date date = sdf.parse(timestamp);
			long diff = now.getTime() - date.getTime();
			if (diff < 1000 * 60) {
				returnStr = (diff / 1000) + "秒前";
			} else if (diff < 3600000) {
				returnStr = (diff / 1000 / 60) + "分前";
				
			} else if (diff < 86400000) {
				returnStr = (diff / 60 / 60 / 1000) +"时前";
			} else if (diff < 604800000) {
				returnStr = (diff / 1000 / 60 / 60 / 24) + "天前";
			} else if (diff < 2419200000L) {
				// The 28-day bound needs a long literal because 2,419,200,000 exceeds int range.
				// Gaps in this bucket show 1 to 3 weeks.
				returnStr = (diff/ 1000/60/60/24/7)+"周前";
			} else {
				// 直接按照规定的格式输出
				SimpleDateFormat sdf1 = new SimpleDateFormat("M月d日");
				// The month-and-day form has no year.
				returnStr = sdf1.format(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return returnStr;
	}

	/**
	 * Puts together a date part, a period-of-day word and the HH:mm time. The date part is empty
	 * for today or later, the yesterday word for the day before, and the month and day otherwise.
	 * A timestamp today at 14:05 gives " 下午 14:05", with a leading space because the date part is
	 * empty. A parse failure returns the empty string.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatChatTimestamp(String timestamp,
			String previousTimestamp) {
		if (timestamp == null) {
			return null;
		}
		String formatedTime = "";
		if (timestamp == "") {
			return formatedTime;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = sdf.parse(timestamp);
			if(previousTimestamp != null && !previousTimestamp.equals("")){
				Date last = sdf.parse(previousTimestamp);
				long diff = (date.getTime() - last.getTime()) / 1000 / 60;
			}
			
			// The helper parses the timestamp again, and its ParseException lands in the catch
			// below.
			int todayOffset = dayOffsetFromToday(timestamp);
			
			String datePart = "";
			if (todayOffset == 0) {
				// yesterday
				datePart = "昨天";
			} else if (todayOffset == -1) {
				// today or later
				datePart = "";
			} else {
				datePart = new SimpleDateFormat("M月d日").format(date);
			}
			SimpleDateFormat tsdf = new SimpleDateFormat("HH:mm");
			String timePart = tsdf.format(date);
			String[] times = timePart.split(":");
			String hourStr = times[0];
			int hour = Integer.parseInt(hourStr);
			// The ranges are 18–23, 12–17, 6–11 and 0–5. Together they cover every hour, so
			// formatedTime is always set after a successful parse.
			if(hour >= 18){
				formatedTime = datePart + " 晚上 " + timePart;		
			}else if(hour >= 12 && hour < 18){
				formatedTime = datePart + " 下午 " + timePart;
			}else if(hour >= 6 && hour < 12){
				formatedTime = datePart + " 上午 " + timePart;
			}else if(hour >= 0 && hour <6){
				formatedTime = datePart + " 凌晨 " + timePart;
			}
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		return formatedTime;
	}

	/**
	 * Finds today's local midnight by formatting now as yyyy-MM-dd and parsing it back. Returns 0
	 * when the timestamp is more than 0 and at most 86,400,000 ms before midnight, -1 when it is
	 * at or after midnight, and 1 for anything earlier. For example, yesterday at 23:00 is
	 * 3,600,000 ms before midnight, so it gives 0.
	 */
	private static int dayOffsetFromToday(String timestamp) throws ParseException {
		Date now = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date todayStart = sdf.parse(sdf.format(now));
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timestamp);
		if (todayStart.getTime() - date.getTime() > 0 && todayStart.getTime() - date.getTime() <= 86400000) {
			return 0;
		} else if(todayStart.getTime() - date.getTime() <= 0){
			return -1;
		}else{
			return 1;
		}
    }
	
    /**
     * Nothing is zero-padded, so minute 7 prints as "7", not "07".
     */
    public static String currentDateTime(){
        Calendar ca=Calendar.getInstance();
        
        String year=String.valueOf(ca.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the +1.
        String month=String.valueOf(ca.get(Calendar.MONTH)+1);
        String day=String.valueOf(ca.get(Calendar.DAY_OF_MONTH));
        String hour=String.valueOf(ca.get(Calendar.HOUR_OF_DAY));
        String minute=String.valueOf(ca.get(Calendar.MINUTE));
        String second=String.valueOf(ca.get(Calendar.SECOND));
        return year+"-"+month+"-"+day+" "+hour+":"+minute+":"+second;
    }
}
