/*
 * Generic list adapter that keeps its items in a LinkedList. The append methods and clear change
 * the list, then post a message to a Handler whose handleMessage calls notifyDataSetChanged, so
 * the view refresh runs later on the handler's looper. getView calls onReachBottom when the last
 * position is requested, then delegates row building to the subclass's getExView.
 */
package com.bradevio.ee.wby.base;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

//封装的一个BaseAdapter，实现一些数据也结构的操作，使子类代码更加简洁
public abstract class AdapterBase<T> extends BaseAdapter {
	
	protected final List<T> mList = new LinkedList<T>();

	/**
	 * Returns the live list; changes made through it are not followed by a refresh.
	 */
	public List<T> getList() {
		return mList;
	}
	
	public void appendToList(List<T> list){
		// A null list is ignored and triggers no refresh.
		if(list != null){
			mList.addAll(list);
			refreshui();
		}
	}
	
	public void appendToTopList(List<T> list){
		if(list !=null){
			// The new items go in front in their given order; for example, [c,d] plus top [a,b]
			// gives [a,b,c,d].
			mList.addAll(0,list);
			refreshui();
		}
	};
	
	public void clear(){
		mList.clear();
		refreshui();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end returns null; for example, with 3 items position 3 gives null. A
		// negative position still reaches get and throws.
		return position > mList.size()-1 ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, final View convertView, final ViewGroup parent) {
		
		//判断是否要滚动到最底部
		if(position==getCount()-1) onReachBottom();
		// With 10 items, drawing position 9 calls onReachBottom first, and it runs again each time
		// that row is redrawn.
		return getExView(position, convertView, parent);
	}
	
	//刷新UI
	Handler handler = new Handler(){
		// The no-argument Handler binds to the looper of the thread that creates the adapter, so
		// the refresh runs there no matter which thread changed the list.
		public void handleMessage(android.os.Message msg) {
			AdapterBase.this.notifyDataSetChanged();
		};
	};
	
	//提交事件刷新UI
	private void refreshui(){
		// The message code 1 is never read; any message triggers the refresh.
		handler.sendEmptyMessage(1);
	}
	
	//滚动到底部
	protected abstract void onReachBottom();
	
	//子类实现，在此方法里实现view的加载，数据填充等
	protected abstract View getExView(int position, final View convertView, final ViewGroup parent);
}
