/*
 * Binds each Photo to a row: its title goes to the text view, and its thumb is passed with the
 * logo bitmap to MyApplication.fb.display for the image view. getView hands straight to getExView.
 * A new row is inflated and its two views are looked up once, then kept in an ImageTextHolder tag
 * that recycled rows read back. Either constructor decodes the logo once, and every row shares it.
 * The list constructor adds its items through appendToList before any row is drawn.
 */
package com.bradevio.ee.zhiwuyuan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevio.ee.wby.base.AdapterBase;
import com.bradevio.ee.zhiwuyuan.MyApplication;
import com.bradevio.ee.zhiwuyuan.R;
import com.bradevio.ee.zhiwuyuan.entity.Photo;
import com.bradevio.ee.zhiwuyuan.viewholders.ImageTextHolder;

import java.util.List;

/**
 * Rows of Photo items, using the same garden_list_item layout and ImageTextHolder as
 * GardenListAdapter. Items are read from the inherited mList.
 */
public class Galleryadapter extends AdapterBase<Photo> {
	private LayoutInflater mInflater;
	/**
	 * Decoded in both constructors and passed as both trailing arguments of the display call, so
	 * rows never decode it again.
	 */
	private Bitmap bm;

	public Galleryadapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bm = BitmapFactory.decodeResource(context.getResources(),R.drawable.logo); 
	}
	public Galleryadapter(Context context,List<Photo> list) {
		appendToList(list);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bm = BitmapFactory.decodeResource(context.getResources(),R.drawable.logo); 
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getExView(position, convertView, parent);
	}
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		final Photo photo=mList.get(position);
		ImageTextHolder holder;
		// A recycled view always carries the ImageTextHolder tag set when it was inflated below.
		if (convertView != null)
			holder = (ImageTextHolder) convertView.getTag();
		else {
			holder = new ImageTextHolder();
			// Inflated with a null parent, so the row root's layout parameters are not applied
			// during inflation.
			convertView = mInflater.inflate(R.layout.garden_list_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.textView = (TextView) convertView.findViewById(R.id.textView1);
			// The tag must be set here, since the recycled-view branch casts getTag() to
			// ImageTextHolder without a check.
			convertView.setTag(holder);
		}
		holder.textView.setText(photo.getTitle());
		MyApplication.fb
				.display(holder.imageView,photo.getThumb(),  bm, bm);
		return convertView;
	}
	@Override
	protected void onReachBottom() {
		
	}
	}
