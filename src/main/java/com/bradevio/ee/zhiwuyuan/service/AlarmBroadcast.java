/*
 * Broadcast receiver whose empty onReceive ignores every broadcast it is given.
 */
package com.bradevio.ee.zhiwuyuan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmBroadcast extends BroadcastReceiver { 
	
	@Override
	public void onReceive(Context context, Intent intent) {  
	}
}
