package com.dallalix.platform2mc.struct;

/**
 * Stand-in: the app-side model that the SDK package carries beside its structs; it never reaches
 * the SDK. Only the members that the app uses.
 */
public class DateObject {
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setSecond(int second) {
		this.second = second;
	}
}
