/*
 * Builds and reads a set of wheel views for picking a date and time, in one of four layouts chosen
 * by the type value. The constructor stores the layout type and, when both calendars are given,
 * the start and end bounds of each field. setupWheels must then be called: it looks up the five
 * wheels in the view, gives each a numeric adapter, a label and a starting item, and hides the
 * wheels the layout does not use. For types 0, 1 and 3 it attaches year and month listeners that
 * share this picker and rebuild the day wheel when either wheel changes. getDateString reads the
 * current items back into text.
 */
package com.solrevik.dateselect;

import android.view.View;

import com.solrevik.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Type 0 shows year, month, day, hour and minute; 1 shows year, month and day; 2 shows only the
 * year; 3 shows every wheel but minutes. Any other type leaves the wheels without adapters.
 */
public class DateTimePicker {
    /**
     * Package-private so the year and month listeners can read the current year and month and
     * replace the day adapter.
     */
    WheelView wv_day;
    WheelView wv_month;
    WheelView wv_year;
    private WheelView wv_hours;
    private WheelView wv_mins;
    /**
     * Year bounds default to 1960..2100 when no calendars are passed. startYear is also the value
     * of item 0 of the year wheel, and the listeners add it to an index to get the year.
     */
    int startYear = 1960;
    private int endYear = 2100;
    /**
     * Month bounds are 1-based. They set the month wheel's range only in type 3, but in every type
     * they decide below whether the month wheel loops.
     */
    private int startMonth = 1;
    private int endMonth = 12;
    private int startDay = 1;
    private int endDay = 30;
    private int startHour = 0;
    private int endHour = 23;
    private int startMinute = 0;
    private int endMinute = 59;
    private View view;
    private int type;
   
    /**
     * Must be assigned by the caller before setupWheels, which derives the wheels' text size from
     * it; otherwise that size stays 0.
     */
    public int screenSize;

    public DateTimePicker(View view, int type, Calendar startDate, Calendar endDate) {
        super();
        this.view = view;
        this.type = type;
        // Both calendars are needed; if either is null, every bound keeps its default.
        if(startDate != null && endDate != null){
        	this.startYear = startDate.get(Calendar.YEAR);
        	this.endYear = endDate.get(Calendar.YEAR);
            
        	// Calendar.MONTH counts from 0, so adding 1 gives 1..12; for example, March gives 2 +
        	// 1 = 3.
        	this.startMonth = startDate.get(Calendar.MONTH) + 1;
        	this.endMonth = endDate.get(Calendar.MONTH) + 1;
            
        	this.startDay = startDate.get(Calendar.DAY_OF_MONTH);
        	this.endDay = endDate.get(Calendar.DAY_OF_MONTH);
            
        	this.startHour = startDate.get(Calendar.HOUR_OF_DAY);
        	this.endHour = endDate.get(Calendar.HOUR_OF_DAY);
            
        	this.startMinute = startDate.get(Calendar.MINUTE);
        	this.endMinute = endDate.get(Calendar.MINUTE);
        }
        
        setView(view);
    }
    
    public void setView(View view) {
		this.view = view;
	}

	/**
	 * year and day are real values, with day counted from 1. month is 0-based. hour and mins are
	 * item indexes that equal their values because those wheels start at 0.
	 */
	public void setupWheels(int year, int month, int day, int hour, int mins) {
        // 添加滚动大月份
        String[] longMonthArray = {
        		"1", "3", "5", "7", "8", "10", "12"
        };
        // 添加滚动小月份
        String[] shortMonthArray = {
        		"4", "6", "9", "11"
        };
        // Months are kept as strings, so membership is tested with String.valueOf of the 1-based
        // month. February is in neither list and falls through to the leap-year rule.
        List<String> longMonth = Arrays.asList(longMonthArray);
        List<String> shortMonth = Arrays.asList(shortMonthArray);

        // 年份
        this.wv_year = (WheelView) view.findViewById(R.id.year);
        // 月份
        this.wv_month = (WheelView) view.findViewById(R.id.month);
        // 日期
        this.wv_day = (WheelView) view.findViewById(R.id.day);
        // 小时
        this.wv_hours = (WheelView) view.findViewById(R.id.hour);
        // 分
        this.wv_mins = (WheelView) view.findViewById(R.id.min);

        // Both listeners are built for every type but attached only in types 0, 1 and 3. They
        // share the two month lists with this method.
        final YearChangedListener wheel_listener_year = new YearChangedListener(this, longMonth, shortMonth);
        final MonthChangedListener wheel_listener_month = new MonthChangedListener(this, longMonth, shortMonth);
        
        // Type 2 hides every wheel but the year, so it attaches no listeners and the day wheel
        // gets no adapter.
        if (this.type == 2) {
        	this.wv_day.setVisibility(View.GONE);
        	this.wv_month.setVisibility(View.GONE);
        	this.wv_hours.setVisibility(View.GONE);
        	this.wv_mins.setVisibility(View.GONE);
        	this.wv_year.setAdapter(new NumberWheelAdapter(this.startYear, this.endYear));
            this.wv_year.setCyclic(true);
            this.wv_year.setLabel("     年"); // 添加文字
            // The index is the offset from startYear; for example, 1990 with startYear 1960
            // selects item 30.
            this.wv_year.setCurrentItem(year - this.startYear); // 初始化时显示的数据
        }else if (this.type == 0) {
            this.wv_year.setAdapter(new NumberWheelAdapter(this.startYear, this.endYear));
            this.wv_year.setCyclic(true);
            this.wv_year.setLabel("年"); // 添加文字
            this.wv_year.setCurrentItem(year - this.startYear); // 初始化时显示的数据

            // The month wheel here always runs 1..12, so the 0-based month is its item index
            // directly; month 2 selects item 2, whose value is 3.
            this.wv_month.setAdapter(new NumberWheelAdapter(1, 12));
            this.wv_month.setCyclic(true);
            this.wv_month.setLabel("月"); // 添加文字
            this.wv_month.setCurrentItem(month);

            // 判断大小月及是否闰年，用来确定"日"的数据
            this.wv_day.setCyclic(true);
            // month + 1 turns the 0-based month into the value stored in the lists.
            if (longMonth.contains(String.valueOf(month + 1))) {
            	this.wv_day.setAdapter(new NumberWheelAdapter(1, 31));
            } else if (shortMonth.contains(String.valueOf(month + 1))) {
            	this.wv_day.setAdapter(new NumberWheelAdapter(1, 30));
            } else {
                // Divisible by 4 but not by 100, or divisible by 400: 2000 gives 29 days, 1900
                // gives 28, 2024 gives 29.
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                	this.wv_day.setAdapter(new NumberWheelAdapter(1, 29));
                else
                	this.wv_day.setAdapter(new NumberWheelAdapter(1, 28));
            }
            this.wv_day.setLabel("日");
            // The day wheel starts at 1, so day 15 is item 14.
            this.wv_day.setCurrentItem(day - 1);

            this.wv_hours.setAdapter(new NumberWheelAdapter(0, 23));
            this.wv_hours.setCyclic(true);
            this.wv_hours.setLabel("时");
            this.wv_hours.setCurrentItem(hour);

            this.wv_mins.setAdapter(new NumberWheelAdapter(0, 59));
            this.wv_mins.setCyclic(true);
            this.wv_mins.setLabel("分");
            this.wv_mins.setCurrentItem(mins);

            // 添加"年"监听
            this.wv_year.addChangingListener(wheel_listener_year);
            // 添加"月"监听
            this.wv_month.addChangingListener(wheel_listener_month);
        } else if( this.type == 3) {
            // Type 3 hides only the minute wheel, which gets no adapter in this branch.
            this.wv_mins.setVisibility(View.GONE);
        	this.wv_year.setAdapter(new NumberWheelAdapter(this.startYear, this.endYear));
            this.wv_year.setCyclic(true);
            this.wv_year.setLabel("年"); // 添加文字
            this.wv_year.setCurrentItem(year - this.startYear); // 初始化时显示的数据

            // Unlike types 0 and 1, the month wheel spans startMonth..endMonth, so item 0 is
            // startMonth.
            this.wv_month.setAdapter(new NumberWheelAdapter(this.startMonth, this.endMonth));
            this.wv_month.setCyclic(true);
            this.wv_month.setLabel("月"); // 添加文字
            // Converts the 0-based month to an index counted from startMonth; for example, month 5
            // (June) with startMonth 3 gives 5 + 1 - 3 = item 3, whose value is 6.
            this.wv_month.setCurrentItem(month + 1 - this.startMonth);

            // 判断大小月及是否闰年，用来确定"日"的数据
            this.wv_day.setCyclic(true);
            if (longMonth.contains(String.valueOf(month + 1))) {
            	// In this layout the day wheel's length follows the month and, for February,
            	// the leap year.
            	this.wv_day.setAdapter(new NumberWheelAdapter(1, 31));
            } else if (shortMonth.contains(String.valueOf(month + 1))) {
            	this.wv_day.setAdapter(new NumberWheelAdapter(1, 30));
            } else {
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                	this.wv_day.setAdapter(new NumberWheelAdapter(1, 29));
                else
                	this.wv_day.setAdapter(new NumberWheelAdapter(1, 28));
            }
            this.wv_day.setLabel("日");
            this.wv_day.setCurrentItem(day - 1);

            this.wv_hours.setAdapter(new NumberWheelAdapter(0, 23));
            this.wv_hours.setCyclic(true);
            this.wv_hours.setLabel("时");
            this.wv_hours.setCurrentItem(hour);

            // 添加"年"监听
            this.wv_year.addChangingListener(wheel_listener_year);
            // 添加"月"监听
            this.wv_month.addChangingListener(wheel_listener_month);
        	
        } else if (this.type == 1) {
        	// Type 1 shows the date only.
        	this.wv_hours.setVisibility(View.GONE);
            this.wv_mins.setVisibility(View.GONE);
        	
            this.wv_year.setAdapter(new NumberWheelAdapter(this.startYear, this.endYear));
            this.wv_year.setCyclic(true);
            this.wv_year.setLabel("年"); // 添加文字
            this.wv_year.setCurrentItem(year - this.startYear);

            // Resetting the bounds to 1 and 12 matches the 1..12 adapter whatever endDate gave,
            // and makes the looping check below keep this wheel cyclic.
            this.startMonth = 1;
            this.endMonth = 12;
            this.wv_month.setAdapter(new NumberWheelAdapter(1, 12));
            this.wv_month.setCyclic(true);
            this.wv_month.setLabel("月"); // 添加文字
            this.wv_month.setCurrentItem(month);

            this.wv_day.setCyclic(true);
            // 判断大小月及是否闰年，用来确定"日"的数据
            if (longMonth.contains(String.valueOf(month + 1))) {
            	this.wv_day.setAdapter(new NumberWheelAdapter(1, 31));
            } else if (shortMonth.contains(String.valueOf(month + 1))) {
            	this.wv_day.setAdapter(new NumberWheelAdapter(1, 30));
            } else {
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                	this.wv_day.setAdapter(new NumberWheelAdapter(1, 29));
                else
                	this.wv_day.setAdapter(new NumberWheelAdapter(1, 28));
            }
            this.wv_day.setLabel("日");
            this.wv_day.setCurrentItem(day - 1);

            // 添加"年"监听
            this.wv_year.addChangingListener(wheel_listener_year);
            // 添加"月"监听
            this.wv_month.addChangingListener(wheel_listener_month);
        }
        
        
        // textSize stays 0 for any type outside 0..3.
        int textSize = 0;
        // A year range of fewer than five values stops looping: 2020..2023 gives 2020 > 2019 and
        // is non-cyclic, while 2020..2024 gives 2020 > 2020, which is false, and stays cyclic.
        if(this.startYear > this.endYear - 4){
        	this.wv_year.setCyclic(false);
        }
        
        // This test reads the month fields, not the adapter; after type 1's reset, 1 > 8 is false
        // and the wheel keeps looping.
        if(this.startMonth > this.endMonth - 4){
        	this.wv_month.setCyclic(false);
        }
        
        // Every layout uses 3 per cent of screenSize, with integer division first: 1080 gives 1080
        // / 100 = 10, then 10 * 3 = 30. Any screenSize under 100 gives 0.
        if (this.type == 0) {
			textSize = (this.screenSize / 100) * 3;
		} else if (this.type == 1) {
			textSize = (this.screenSize / 100) * 3;
		} else if (this.type == 2) {// 只显示年
			textSize = (this.screenSize / 100) * 3;
		} else if (this.type == 3) {
			textSize = (this.screenSize / 100) * 3;
		}
        // All five wheels, hidden ones included, get the same value in their random field.
        this.wv_day.random = textSize;
        this.wv_month.random = textSize;
        this.wv_year.random = textSize;
        this.wv_hours.random = textSize;
        this.wv_mins.random = textSize;
    }

    /**
     * Requires setupWheels to have run, since it reads the wheels that method assigns. Year, month
     * and day come from getCurrentItemValue with each wheel's first value as the base; hour and
     * minute come from the item text. Type 0 gives year-month-day hour:min, type 1 gives
     * year-month-day, type 2 gives only the year, and any other type yields an empty string.
     */
    public String getDateString() {
        StringBuffer sb = new StringBuffer();
        if (this.type == 1) {
            sb.append((this.wv_year.getCurrentItemValue(this.startYear))).append("-")
                    .append((this.wv_month.getCurrentItemValue(1))).append("-")
                    .append((this.wv_day.getCurrentItemValue(1)));
        } else if (type == 0) {
            sb.append((this.wv_year.getCurrentItemValue(this.startYear))).append("-")
                    .append((this.wv_month.getCurrentItemValue(1))).append("-")
                    .append((this.wv_day.getCurrentItemValue(1))).append(" ")
                    .append((this.wv_hours.getCurrentItemText())).append(":")
                    .append((this.wv_mins.getCurrentItemText()));
        } else if(type == 3){
        	// Type 3's month wheel starts at startMonth, so that is the base passed here instead
        	// of 1.
        	sb.append((this.wv_year.getCurrentItemValue(this.startYear))).append("-")
            .append((this.wv_month.getCurrentItemValue(this.startMonth))).append("-")
            .append((this.wv_day.getCurrentItemValue(1))).append(" ")
            .append((this.wv_hours.getCurrentItemText())).append(":");
        }
        else if (type == 2) {
            sb.append((this.wv_year.getCurrentItemValue(this.startYear)));
        }
        return sb.toString();
    }
}
