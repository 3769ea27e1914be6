/*
 * Shows Entity items as rows of two text lines, the title and the getCtime value, using the
 * news_item layout. Both TextViews are found once per inflated row and kept in a NewsHolder tag
 * that recycled rows reuse. The list is kept by reference, so the caller owns it and must call
 * notifyDataSetChanged after changing it.
 */
package com.bradevio.ee.zhiwuyuan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevio.ee.zhiwuyuan.R;
import com.bradevio.ee.zhiwuyuan.entity.Entity;
import com.bradevio.ee.zhiwuyuan.viewholders.NewsHolder;

import java.util.List;

public class News_Reports_ListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Entity> entities;
	public News_Reports_ListAdapter(Activity context,List<Entity> lists){
		this.entities=lists;
		mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Entity getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Entity entity=getItem(position);
		NewsHolder holder;
		if (convertView != null)
			holder = (NewsHolder) convertView.getTag();
		else {
			holder = new NewsHolder();
			convertView = mInflater.inflate(R.layout.news_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.textView1);
			holder.ctimes = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(holder);
		}
		holder.title.setText(entity.getTitle());
		// Sets the getCtime text unchanged, with no date formatting applied.
		holder.ctimes.setText(entity.getCtime());
		return convertView;
	}

}
