/*
 * Adapts a list of Flower to flowers_item rows showing thumbnail, title, summary and ctime text,
 * keeping one ViewHolder per row to avoid repeated view lookups.
 */
package com.bradevio.ee.zhiwuyuan.adapter;

import android.app.Activity;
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
import com.bradevio.ee.zhiwuyuan.entity.Flower;
import com.bradevio.ee.zhiwuyuan.viewholders.ViewHolder;

import java.util.List;

public class FlowersAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Held as given, not copied; the adapter reads it on each getCount and getItem call.
	 */
	private List<Flower> flowers;
	private Bitmap defaultBm;

	public FlowersAdapter(Activity context, List<Flower> lists) {
		this.flowers = lists;
		mInflater = LayoutInflater.from(context);
		// Logo bitmap decoded once and passed to every FinalBitmap.display call as the default
		// image.
		defaultBm = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
	}

	@Override
	public int getCount() {
		return flowers.size();
	}

	@Override
	public Flower getItem(int position) {
		return flowers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Flower flower = getItem(position);
		ViewHolder holder;
		// A non-null convertView is a recycled row whose tag was set below when it was first
		// inflated.
		if (convertView != null)
			holder = (ViewHolder) convertView.getTag();
		else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.flowers_item, null);
			holder.news_img = (ImageView) convertView.findViewById(R.id.news_img);
			holder.news_text_title = (TextView) convertView.findViewById(R.id.news_title);
			holder.news_text_summary = (TextView) convertView.findViewById(R.id.news_summary);
			holder.news_text_format_date = (TextView) convertView.findViewById(R.id.news_date);
			convertView.setTag(holder);
		}
		// Each bind overwrites all four views, so no values from a row's earlier position remain.
		MyApplication.fb.display(holder.news_img, flower.getThumb(), defaultBm);
		holder.news_text_title.setText(flower.getTitle());
		holder.news_text_summary.setText(flower.getSummary());
		holder.news_text_format_date.setText(flower.getCtime());
		return convertView;
	}
}
