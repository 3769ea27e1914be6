/*
 * Adapts a list of Event to events_item rows showing thumbnail, title, start time, place and end
 * time, with the logo bitmap passed to FinalBitmap.display as the default image.
 */
package com.bradevio.ee.zhiwuyuan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevio.ee.zhiwuyuan.MyApplication;
import com.bradevio.ee.zhiwuyuan.R;
import com.bradevio.ee.zhiwuyuan.entity.Event;
import com.bradevio.ee.zhiwuyuan.viewholders.EventHolder;

import java.util.List;

public class EventsListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * The caller's list itself, not a copy, so getCount and getItem follow later changes to it.
	 */
	private List<Event> events;
	private Bitmap defaultBm;
	public EventsListAdapter(Context context,List<Event> lists){
		this.events=lists;
		mInflater = LayoutInflater.from(context);
		// Decoded once here and shared by every row, instead of once per getView call.
		defaultBm=BitmapFactory.decodeResource(context.getResources(),R.drawable.logo);
	}
	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Event getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Event event=getItem(position);
		EventHolder holder;
		// A recycled row already carries its holder in the tag, so the lookups below run only for
		// newly inflated rows.
		if (convertView != null)
			holder = (EventHolder) convertView.getTag();
		else {
			holder = new EventHolder();
			convertView = mInflater.inflate(R.layout.events_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.title = (TextView) convertView.findViewById(R.id.textTitle);
			holder.times = (TextView) convertView.findViewById(R.id.textTime);
			holder.place = (TextView) convertView.findViewById(R.id.textPlace);
			holder.endTimes = (TextView) convertView.findViewById(R.id.textEndTime);
			convertView.setTag(holder);
		}
		// Every field is rebound on each call, so a recycled row keeps no values from its earlier
		// position.
		MyApplication.fb.display(holder.imageView,event.getThumb(),  defaultBm);
		holder.title.setText(event.getTitle());
		holder.times.setText(event.getStime());
		holder.place.setText(event.getPlaces());
		holder.endTimes.setText(event.getEtime());
		return convertView;
	}

}
