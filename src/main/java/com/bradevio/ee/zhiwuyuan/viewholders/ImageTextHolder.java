/*
 * Passive pair of views with no logic; whoever fills the fields also reads them back.
 */
package com.bradevio.ee.zhiwuyuan.viewholders;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one item's image and text views; both stay null until assigned.
 */
public class ImageTextHolder {
    public ImageView imageView;
    public TextView textView;
}
