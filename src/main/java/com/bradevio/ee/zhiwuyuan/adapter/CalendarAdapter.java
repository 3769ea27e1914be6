package com.bradevio.ee.zhiwuyuan.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevio.ee.zhiwuyuan.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Grid of date strings in "yyyy-MM-dd" form, padded to whole weeks. The grid starts on Sunday when
 * month is set to day 1.
 */
public class CalendarAdapter extends BaseAdapter {
	/**
	 * 日历数据源
	 */
	private Calendar month;
	
	/**
	 * 上下文对象
	 */
	private Context mContext;
	
	static final int FIRST_DAY_OF_WEEK = 0;
	
	/**
	 * 资源文件对象
	 */
	private Resources res;
	
	/**
	 * 标签
	 */
	private static final String TAG = "CalendarAdapter";
	
	public String day;
	
	/**
	 * 日历列表数据源
	 */
	public String[] days;
	
	/**
	 * 当前时间
	 */
	public Calendar today;
	
	/**
	 * 选中日期
	 */
	public List<String> selects;
	
	/**
	 * “年月日”日期格式化对象
	 */
	SimpleDateFormat format;
	
	/**
	 * 当前年月
	 */
	private String monthStr;
	
	/**
	 * 当前“年月日”格式字符串
	 */
	private String todayFormat;
	
	/**
	 * 日历适配器构造方法，初始化数据源与各成员
	 * @param c  	上下文
	 * @param monthCalendar 	日历数据源
	 * @param selectDate 	选中日期
	 */
	public CalendarAdapter(Context c,Calendar monthCalendar,List<String> selectDate) {
		mContext = c;
		month = monthCalendar;
		selects = selectDate;
		res = c.getResources();
		today = Calendar.getInstance();
		// The shown month and today's date are fixed here, once. Cell styling keeps using them even
		// if the date changes while the adapter lives.
		monthStr = new SimpleDateFormat("yyyy-MM").format(month.getTimeInMillis());
		format = new SimpleDateFormat("yyyy-MM-dd");
		todayFormat = format.format(today.getTimeInMillis());
		// refreshDays formats with format, so format must be set before this call.
		refreshDays();
	}

	/**
	 * 获取日历中总单元格数
	 */
	public int getCount() {
	    return days.length;
	}

	/**
	 * 获取对应position位置上的数据
	 */
	public String getItem(int position) {
	    return days[position];
	}

	public long getItemId(int position) {
	    return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		String day=days[position];
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.calendar_item, null);
		}
		TextView dayView = (TextView) v.findViewById(R.id.date);
		// Relies on the yyyy-MM-dd strings from refreshDays: characters 8-10 are the day, so "05"
		// is shown as "5".
		String date = day.substring(8, 10);
		if(date.startsWith("0")){
			date=date.substring(1);
		}
		dayView.setText(date);
		// Both colour and background are set in every branch, so a recycled view never keeps
		// another cell's style. Branch order sets priority: outside the month beats today, and
		// today beats selected.
		if(!day.substring(0, 7).equals(monthStr)){//当前月之外的日期
			dayView.setTextColor(res.getColor(R.color.contents_text_gray));
			dayView.setBackgroundResource(R.drawable.cother);
		 }else if(todayFormat.equals(day)){//今天
			 dayView.setTextColor(res.getColor(R.color.contents_text_dark));
			 dayView.setBackgroundResource(R.drawable.ctoday);
		 }else if(selects.contains(day)){	//选中日期
			 dayView.setTextColor(res.getColor(R.color.contents_text_dark));
			 dayView.setBackgroundResource(R.drawable.cselect);
		 }else{		//其他日期
			 dayView.setTextColor(res.getColor(R.color.contents_text_dark));
			 dayView.setBackgroundResource(R.drawable.cnormal);
		 }
		return v;
	}

	/**
	 * 重构日历数据源
	 */
	public void refreshDays()
	{
	    int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);//当月总天数
	    // Weekday of the day month is set to (1 = Sunday to 7 = Saturday). It is the first's
	    // weekday only when month is on day 1.
	    int firstWeekday = month.get(Calendar.DAY_OF_WEEK);//当月一号对应的星期几
	    // Cells are lastDay + firstWeekday - 1, rounded up to whole weeks. For 31 days starting
	    // Wednesday (4): 34 rounds up to 35 cells.
	    int x = ((lastDay + firstWeekday-1) / 7);
	    int y = ((lastDay + firstWeekday-1) % 7);
	    if(y == 0){
	    	  days = new String[x * 7];//刚好排满整行
	    }else{
	    	 days = new String[(x + 1) *7];//多出不满的一行
	    } 
	    Calendar temp = Calendar.getInstance();
	    temp.set(Calendar.YEAR, month.get(Calendar.YEAR));
		temp.set(Calendar.MONTH, month.get(Calendar.MONTH));
		temp.set(Calendar.DAY_OF_MONTH, 1);
		// The loop adds a day before each cell, so the first cell falls firstWeekday - 1 days before
		// the first. With 4 that is three days back, a Sunday.
		temp.add(Calendar.DAY_OF_MONTH, -firstWeekday);	
	    for (int i = 0; i < days.length; i++) 
	    {
	    	temp.add(Calendar.DAY_OF_MONTH, 1);
	    	days[i] = format.format(new Date(temp.getTimeInMillis()));
	     }
	}

}
