/*
 * Shows a pull-to-refresh list of news or popular-science entries, kept in a local table and
 * refreshed from a JSON feed. The Android lifecycle fixes the order. onAttach keeps the host Main,
 * onCreate reads url and id, onCreateView builds the list, and onActivityCreated opens the
 * database and DAOs and fills the list. Every network result goes through parseJson. It needs db,
 * the DAOs and listView from those earlier steps, and it replaces the entities list that
 * onItemClick reads by position.
 */
package com.bradevio.ee.zhiwuyuan;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevio.ee.zhiwuyuan.adapter.News_Reports_ListAdapter;
import com.bradevio.ee.zhiwuyuan.config.AppConfig;
import com.bradevio.ee.zhiwuyuan.entity.Entity;
import com.bradevio.ee.zhiwuyuan.entity.Kepu;
import com.bradevio.ee.zhiwuyuan.entity.News;
import com.bradevio.ee.zhiwuyuan.greendao.DaoSession;
import com.bradevio.ee.zhiwuyuan.greendao.DaoUtil;
import com.bradevio.ee.zhiwuyuan.greendao.KepuDao;
import com.bradevio.ee.zhiwuyuan.greendao.NewsDao;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists either popular-science items (id ITEM5_KEPU, Kepu table) or news (any other id, News
 * table). Rows come from the local table when it has any, otherwise from url. A pull-down always
 * refetches.
 */
public class NewsListFragment extends Fragment implements OnItemClickListener {

	protected static final String TAG = "NewsListFragment";
	private PullToRefreshListView mPullRefreshListView;
	private News_Reports_ListAdapter adapter;
	private List<Entity> entities = new ArrayList<Entity>();
	private Main activity;
	private String url;
	private TextView title;
	private ListView listView;
	private int id;
	private NewsDao newsDao;
	private KepuDao kepuDao;
	private SQLiteDatabase db;

	/**
	 * Puts url and id into the fragment arguments, where onCreate reads them back, so a fragment
	 * made without this factory has no arguments to read.
	 */
	public static NewsListFragment getInstance(String url, int id) {
		NewsListFragment newsListFragment = new NewsListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putInt("id", id);
		newsListFragment.setArguments(bundle);
		return newsListFragment;
	}

	/**
	 * Asynchronous GET through the app-wide http client. Success hands the body to parseJson,
	 * which also stops the refresh indicator. Failure only stops the indicator, so the list and
	 * the table keep their earlier rows.
	 */
	private void getFromNet() {
		MyApplication.http.get(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e(TAG, "t = " + t);
				parseJson(t);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DaoUtil util = DaoUtil.getUtil(activity);
		DaoSession daoSession = util.getDaoSession();
		db = util.getDb();
		kepuDao = daoSession.getKepuDao();
		newsDao = daoSession.getNewsDao();
		// One cursor serves whichever branch runs and is closed after the if/else.
		Cursor c;
		if (id == AppConfig.ITEM5_KEPU) {
			// Reads every stored row with no filter or ordering, so the list keeps the table's own
			// row order.
			c = db.query(kepuDao.getTablename(), kepuDao.getAllColumns(), null, null, null, null, null);
			if (c.getCount() > 0) {
				Log.e(TAG, "from db");
				while (c.moveToNext()) {
					// Offset 0 because the cursor's columns are exactly getAllColumns, in the
					// DAO's order.
					entities.add(kepuDao.readEntity(c, 0));
				}
				adapter = new News_Reports_ListAdapter(activity, entities);
				listView.setAdapter(adapter);
			} else {
				// An empty table triggers a fetch. The list stays without an adapter until
				// parseJson sets one.
				getFromNet();
			}
		} else {
			c = db.query(newsDao.getTablename(), newsDao.getAllColumns(), null, null, null, null, null);
			if (c.getCount() > 0) {
				Log.e(TAG, "from db");
				while (c.moveToNext()) {
					entities.add(newsDao.readEntity(c, 0));
				}
				adapter = new News_Reports_ListAdapter(activity, entities);
				listView.setAdapter(adapter);
			} else {
				getFromNet();
			}
		}
		// Safe to close here in both branches, because getFromNet only starts the request and
		// never reads this cursor.
		c.close();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast ties this fragment to Main, whose addTopFragment is needed for in-app
		// navigation.
		this.activity = (Main) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = this.getArguments().getString("url");
		id = this.getArguments().getInt("id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.newslist, container, false);
		mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.newsLists);
		mPullRefreshListView.setOnRefreshListener(listener);
		// The inner ListView carries the pull-to-refresh header as row 0, which is why taps are
		// offset by one.
		listView = mPullRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		title = (TextView) v.findViewById(R.id.title);
		// The same id that picks the table also picks the heading.
		if (id == AppConfig.ITEM5_KEPU) {
			title.setText(R.string.menu_item5_kepu);
		} else {
			title.setText(R.string.menu_item5_xinwen);
		}
		return v;
	}

	private OnRefreshListener<ListView> listener = new OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Formats the current time with date, time and abbreviations, shown as the
			// last-updated label while the refetch runs.
			String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			getFromNet();
		}
	};

	/**
	 * ITEM5_KEPU and ITEM5_NEW open the item's next link inside the app. Any other id hands it to
	 * an external viewer through ACTION_VIEW.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// position 0 is the pull-to-refresh header
		Entity g = entities.get(position - 1);
		// ITEM5_KEPU opens the entry with one heading string and ITEM5_NEW with another. Both pass
		// the entry's next value to Main.
		if (id == AppConfig.ITEM5_KEPU) {
			activity.addTopFragment("科普报道", g.getNext(), true);
		} else if (id == AppConfig.ITEM5_NEW) {
			activity.addTopFragment("新闻资讯", g.getNext(), true);
		} else {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(g.getNext());
			intent.setData(content_url);
			startActivity(intent);
		}
	}

	public void parseJson(String t) {
		// Replaced rather than cleared, so the list held by the current adapter is not changed
		// underneath it. One transaction, so a response that fails partway leaves the table as it
		// was.
		List<Entity> shown = entities;
		entities = new ArrayList<Entity>();
		db.beginTransaction();
		try {
			JSONObject json = new JSONObject(t);
			JSONArray js = json.getJSONArray("list");
			if (id == AppConfig.ITEM5_KEPU) {
				// The table is cleared before any entry is parsed. An empty "list" empties it, and
				// a missing field ends the loop and rolls the clearing and the earlier rows back.
				kepuDao.deleteAll();
				Kepu g;
				JSONObject jb;
				// Taking the length once is fine because the array is not changed while the loop
				// runs.
				int j = js.length();
				for (int i = 0; i < j; i++) {
					Log.e(TAG, "gardens " + i);
					g = new Kepu();
					// optJSONObject gives null for an element that is not an object. The next
					// getString then throws, which goes to the catch and rolls back.
					jb = js.optJSONObject(i);
					g.setTitle(jb.getString("title"));
					g.setSummary(jb.getString("summary"));
					g.setThumb(jb.getString("thumb"));
					g.setCtime(jb.getString("ctime"));
					g.setNext(jb.getString("next"));
					entities.add(g);
					kepuDao.insert(g);
				}
			} else {
				newsDao.deleteAll();
				News g;
				JSONObject jb;
				int j = js.length();
				for (int i = 0; i < j; i++) {
					g = new News();
					jb = js.optJSONObject(i);
					g.setTitle(jb.getString("title"));
					g.setSummary(jb.getString("summary"));
					g.setThumb(jb.getString("thumb"));
					g.setCtime(jb.getString("ctime"));
					g.setNext(jb.getString("next"));
					entities.add(g);
					newsDao.insert(g);
				}
			}
			// Marks the transaction for commit. The commit itself happens in endTransaction in the
			// finally block.
			db.setTransactionSuccessful();
			// A new adapter over the new list, so the old adapter is never left pointing at a list
			// that changed.
			adapter = new News_Reports_ListAdapter(activity, entities);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			// The list still shows the earlier entries, so taps keep reading those.
			entities = shown;
		} finally {
			db.endTransaction();
			// Runs on success and on failure, so the pull-down indicator always stops after a
			// response.
			mPullRefreshListView.onRefreshComplete();
		}
	}
}
