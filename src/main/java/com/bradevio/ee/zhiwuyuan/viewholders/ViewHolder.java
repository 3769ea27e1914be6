package com.bradevio.ee.zhiwuyuan.viewholders;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder for news items
 */
public class ViewHolder {
	//Image for news
	public ImageView news_img;
	//news summary
 	public TextView news_text_summary;
 	//news title
 	public TextView news_text_title;
 	//news post time
 	public TextView news_text_format_date;
}
