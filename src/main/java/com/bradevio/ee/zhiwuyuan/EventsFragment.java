/*
 * Shows a month calendar grid beside a list of events. A month change, a tapped day or the first
 * display each request events from the server with a time value: the "yyyy-MM" month of
 * shownMonth, or the tapped grid item. parseJson turns the "list" array into Event objects for the
 * list and collects each event's start date into items, then rebuilds both adapters. The previous
 * and next buttons change the shared shownMonth in place. onCreateView must run before
 * onActivityCreated, which makes the first request. Tapping an event opens its url through
 * main.addTopFragment, labelled with the month and day of its start time.
 */
package com.bradevio.ee.zhiwuyuan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevio.ee.zhiwuyuan.adapter.CalendarAdapter;
import com.bradevio.ee.zhiwuyuan.adapter.EventsListAdapter;
import com.bradevio.ee.zhiwuyuan.entity.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    protected static final String TAG = "EventsFragment";
    private ListView listView;
    private EventsListAdapter eventsListAdapter;
    // 当前显示的日历
    public Calendar shownMonth;
    // 日历的适配器
    public CalendarAdapter adapter;// 日历gridview的适配器
    public Handler handler;
    public ArrayList<String> items; // 当前月已有事件的日
    private GridView gridview;
    private TextView title;
    /**
     * parseJson replaces this list instead of clearing it, and onItemClick indexes whatever list
     * is current, which stays in step with the shown adapter.
     */
    public List<Event> events = new ArrayList<Event>();
    private Main main;
    
    public static EventsFragment getInstance() {
        return new EventsFragment();
    }
    
    private void getEvent(String date) {
        // The time value is added to the query without encoding, so it must already be URL-safe,
        // as "yyyy-MM" values are.
        MyApplication.http.get("http://portal.example/index.php?m=content&c=index&a=lists&catid=166&time=" + date,
                new AjaxCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                            String strMsg) {
                        // On failure the list and calendar keep what they showed before.
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        Log.e(TAG, "t = " + t);
                        parseJson(t);
                    }

                });
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // shownMonth is created in onCreateView, which runs before this, so it is non-null.
        // "yyyy-MM" requests the whole displayed month.
        String times = (String) DateFormat.format("yyyy-MM", shownMonth);
        getEvent(times);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        main = (Main) activity;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.events, container, false);
        TextView tv = (TextView) v.findViewById(R.id.title);
        tv.setText("活动预告");
        shownMonth = Calendar.getInstance();
        // The calendar grid puts each day under its weekday only when it is given the 1st.
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        items = new ArrayList<String>();
        gridview = (GridView) v.findViewById(R.id.gridview);
        adapter = new CalendarAdapter(getActivity(), shownMonth, items);
        gridview.setAdapter(adapter);
        handler = new Handler();

        listView = (ListView) v.findViewById(R.id.listView1);
        eventsListAdapter = new EventsListAdapter(getActivity(), events);
        listView.setAdapter(eventsListAdapter);
        listView.setOnItemClickListener(this);

        title = (TextView) v.findViewById(R.id.date_title);
        title.setText(DateFormat.format("yyyy年 MMMM", shownMonth));

        ImageView previous = (ImageView) v.findViewById(R.id.previous);

        previous.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // shownMonth is changed in place. The calendar is redrawn first with the old items;
                // the response then rebuilds it with the new month's event days.
                shownMonth.add(Calendar.MONTH, -1);

                refreshCalendar();

                String times = (String) DateFormat.format("yyyy-MM", shownMonth);
                getEvent(times);
            }
        });

        ImageView next = (ImageView) v.findViewById(R.id.next);

        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                shownMonth.add(Calendar.MONTH, 1);

                refreshCalendar();

                String times = (String) DateFormat.format("yyyy-MM", shownMonth);
                getEvent(times);

            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                    int position, long id) {
                // The grid item's string is used both as the request's time value and as the new
                // header text, so the header leaves year-and-month form until the month is changed
                // again.
                String days = EventsFragment.this.adapter.getItem(position);
                getEvent(days);
                title.setText(days);
            }
        });

        return v;
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long arg3) {
        Event event = events.get(position);
        // Characters 5 to 9 of stime are taken and dashes are turned into dots: a start time
        // beginning "YYYY-05-08" gives "05.08", and the leading-zero strip below makes it "5.08".
        // A stime shorter than 10 characters throws here.
        String eday = events.get(position).getStime().substring(5, 10)
                .replace("-", ".");
        if (eday.startsWith("0")) {
            eday = eday.substring(1);
        }
        // The label, the event's url and true are passed to main, which adds the fragment on top.
        main.addTopFragment(eday,event.getUrl(), true);    }
    
    private void parseJson(String t) {
        // The shown list is kept so it can be restored if parsing fails.
        List<Event> shown = events;
        events = new ArrayList<Event>();
        items = new ArrayList<String>();
        try {
            JSONObject jo = new JSONObject(t);
            JSONArray js = jo.getJSONArray("list");
            int j = js.length();
            for (int i = 0; i < j; i++) {
                Event event = new Event();
                JSONObject jb = js.optJSONObject(i);
                // getInt/getString throw on a missing key. The catch then ends parsing, the views
                // are not rebuilt, and taps keep reading the events they show.
                event.setIndex(jb.getInt("index"));
                event.setTitle(jb.getString("title"));
                event.setPlaces(jb.getString("place"));
                event.setDescription(jb.getString("description"));
                event.setThumb(jb.getString("thumb"));
                event.setStime(jb.getString("stime"));
                event.setEtime(jb.getString("etime"));
                event.setUrl(jb.getString("url"));
                // The first ten characters of stime become a calendar item marking the day of the
                // event; one item is added per event, so two events on one day add it twice.
                String day = event.getStime().substring(0,10);
                items.add(day);
                events.add(event);
            }
            // New adapters are built instead of being notified, because events and items now point
            // to new lists that the old adapters do not hold.
            eventsListAdapter = new EventsListAdapter(getActivity(), events);
            listView.setAdapter(eventsListAdapter);
            // shownMonth is unchanged here, so after a day tap the grid stays on the month being
            // shown.
            adapter = new CalendarAdapter(getActivity(), shownMonth,items); 
            gridview.setAdapter(adapter);
        }
        catch (Exception e) {
            events = shown;
        }
    }
    /**
     * Rebuilds the calendar for the current shownMonth and items, and updates the year-and-month
     * title.
     */
    public void refreshCalendar() {  
        // items may still hold the previous month's days at this point; the rebuild after the next
        // successful response replaces them.
        adapter = new CalendarAdapter(getActivity(), shownMonth,items); 
        gridview.setAdapter(adapter); 
        title.setText(DateFormat.format("yyyy年 MMMM",shownMonth));  
  }  
}
