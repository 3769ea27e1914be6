/*
 * Presents a list of Garden items as rows with a thumbnail and a title, reading directly from the
 * list passed to the constructor. The list is held by reference, so edits made by the caller show
 * only after notifyDataSetChanged, and a null list throws from getCount. Each row's views are
 * looked up once when it is inflated and reused through an ImageTextHolder tag.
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
import com.bradevio.ee.zhiwuyuan.entity.Garden;
import com.bradevio.ee.zhiwuyuan.viewholders.ImageTextHolder;

import java.util.List;

public class GardenListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Garden> gardens;
	private Bitmap defaultBm;
	public GardenListAdapter(Activity context,List<Garden> lists){
		this.gardens=lists;
		mInflater = LayoutInflater.from(context);
		// Decoded once and passed to every row's display call.
		defaultBm=BitmapFactory.decodeResource(context.getResources(),R.drawable.logo);
	}
	@Override
	public int getCount() {
		return gardens.size();
	}

	@Override
	public Garden getItem(int position) {
		return gardens.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when the list is reordered or items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Garden garden=getItem(position);
		ImageTextHolder holder;
		if (convertView != null)
			holder = (ImageTextHolder) convertView.getTag();
		else {
			holder = new ImageTextHolder();
			convertView = mInflater.inflate(R.layout.garden_list_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.textView = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		}
		// The image is requested before the title is set, and the logo bitmap goes with every
		// call.
		MyApplication.fb.display(holder.imageView,garden.getThumb(),  defaultBm);
		holder.textView.setText(garden.getTitle());
		return convertView;
	}

}
