/*
 * Lists gardens in a pull-to-refresh grid backed by the DAO table: onActivityCreated loads stored
 * rows or calls getFromNet, and every pull calls getFromNet, whose success hands the body to
 * parseJson. parseJson replaces the table and the gardens list in one transaction and gives the
 * grid a new adapter. The gardens field is kept equal to the list the grid's adapter holds, which
 * onItemClick indexes by position. main, url and grid are set in onAttach, onCreate and
 * onCreateView, all before onActivityCreated uses them.
 */
package com.bradevio.ee.zhiwuyuan;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bradevio.ee.zhiwuyuan.adapter.GardenListAdapter;
import com.bradevio.ee.zhiwuyuan.entity.Garden;
import com.bradevio.ee.zhiwuyuan.greendao.DaoSession;
import com.bradevio.ee.zhiwuyuan.greendao.DaoUtil;
import com.bradevio.ee.zhiwuyuan.greendao.GardenDao;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the garden list in a pull-to-refresh grid. It is filled from the local table when it has
 * rows and from the network otherwise.
 */
public class GardenListFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	private String url;
	private GardenListAdapter adapter;
	private GridView grid;
	/**
	 * Starts empty; onActivityCreated appends stored rows to it and parseJson swaps in a new list.
	 */
	private List<Garden> gardens = new ArrayList<Garden>();
	private Main main;
	private PullToRefreshGridView mPullRefreshGridView;
	private GardenDao gardenDao;
	/**
	 * Shared writable database from DaoUtil, used for the direct query and for the parseJson
	 * transaction.
	 */
	private SQLiteDatabase db;
	
	protected static final String TAG = "GardenListFragment";
	
	
	/**
	 * @param url 要请求的网址
	 * @param id 分类id
	 */
	public static GardenListFragment getInstance(String url, String id) {
		// Both values travel as fragment arguments; onCreate reads url back, while id is stored
		// alongside it.
		GardenListFragment instance = new GardenListFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("id", id);
		instance.setArguments(args);
		return instance;
	}
	
	private void getFromNet() {
		Log.e(TAG, "from net");
		// The result arrives in one of the callbacks below, never as a return value.
		MyApplication.http.get(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.e(TAG, "onFailure");
				// Ends the refresh spinner on a failed request; the grid and the table stay as
				// they were.
				mPullRefreshGridView.onRefreshComplete();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e(TAG, "t = "+t);
				// A successful body goes straight to parseJson, which handles both the table
				// update and the spinner reset.
				parseJson(t);
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// DaoUtil.getUtil returns the process-wide instance, so this db is the same one parseJson
		// writes through.
		DaoUtil util = DaoUtil.getUtil(main);
		DaoSession daoSession = util.getDaoSession();
		db = util.getDb();
		gardenDao = daoSession.getGardenDao();
		// This runs after onAttach and onCreateView, so main and grid are already set. Any stored
		// row skips the network, and only pull-to-refresh fetches again.
		Cursor c = db.query(gardenDao.getTablename(),
				gardenDao.getAllColumns(), null, null, null, null, null);
		if (c.getCount()>0) {
			Log.e(TAG, "from db");
			while (c.moveToNext() ) {
				// Offset 0 works because the query selects getAllColumns in DAO order.
				gardens.add(gardenDao.readEntity(c, 0));
			}
			adapter = new GardenListAdapter(getActivity(), gardens);
			grid.setAdapter(adapter);
		}else {
			getFromNet();
		}
		// The cursor is closed after either branch; getFromNet only starts a request and does not
		// use it.
		c.close();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		main = (Main) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getArguments().getString("url");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.photographystyle, container, false);
		((TextView)v.findViewById(R.id.tv_title)).setText("专类园介绍");
		mPullRefreshGridView = (PullToRefreshGridView) v.findViewById(R.id.placeLists);
		// Both pull directions reload the whole list from the same url.
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				getFromNet();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				getFromNet();
			}
		});
		// The grid inside the pull-to-refresh wrapper is the view that takes the adapter and item
		// clicks.
		grid = mPullRefreshGridView.getRefreshableView();
		grid.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position comes from the grid, which was built from this same gardens list, so the
		// indices match.
		Garden garden = gardens.get(position);
		main.addTopFragment(garden.getTitle(),
				garden.getNext(), true);
	}
	
	public void parseJson(String json) {
		// Kept so a failed parse can restore the list the grid still shows.
		List<Garden> shown = gardens;
		gardens = new ArrayList<Garden>();
		// One transaction, so a response that fails partway leaves the stored rows as they were.
		db.beginTransaction();
		try {
			JSONObject jo = new JSONObject(json);
			JSONArray js = jo.getJSONArray("list");
			// Stored rows are cleared only when the response has items, so an empty list keeps the
			// table. A missing "list" key throws before anything is deleted.
			if (js.length()>0) {
				gardenDao.deleteAll();
			}
			// Any missing field ends the loop, and the deletion and the rows inserted before it are
			// rolled back.
			for (int i = 0, j = js.length(); i < j; i++) {
				Garden garden = new Garden();
				JSONObject jb = js.optJSONObject(i);
				// No id is carried over, so the key comes from the insert.
				garden.setId(null);
				garden.setTitle(jb.getString("title"));
				garden.setSummary(jb.getString("summary"));
				garden.setThumb(jb.getString("thumb"));
				garden.setCtime(jb.getString("ctime"));
				garden.setNext(jb.getString("next"));
				gardens.add(garden);
				gardenDao.insert(garden);
			}
			// Marked successful only after every item is inserted; endTransaction in finally then
			// commits, or rolls back when this line was never reached.
			db.setTransactionSuccessful();
			adapter = new GardenListAdapter(getActivity(), gardens);
			// A response with an empty list also reaches here, so the grid gets an empty adapter
			// while the table keeps its rows; three items give a three-row table and a three-cell
			// grid.
			grid.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			// The grid still shows the earlier list, so taps keep reading that one.
			gardens = shown;
		}finally{
			db.endTransaction();
			// Stops the refresh spinner after both success and a parse failure. A network failure
			// stops it in onFailure instead.
			mPullRefreshGridView.onRefreshComplete();
		}
	}

}
