/*
 * Shows a pull-to-refresh photo grid, kept in a local table and refreshed from a JSON feed whose
 * items carry a description and a thumb. On start it reads the table and fetches only when the
 * table is empty. Pulling in either direction refetches, and parseJson stores the result and swaps
 * in a new adapter. Tapping a cell opens GestureImageviewActivity with that photo's thumb.
 * onAttach, onCreate, onCreateView and onActivityCreated must run before any fetch result arrives,
 * since parseJson uses db, photoDao and grid.
 */
package com.bradevio.ee.zhiwuyuan;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.bradevio.ee.zhiwuyuan.adapter.Galleryadapter;
import com.bradevio.ee.zhiwuyuan.entity.Photo;
import com.bradevio.ee.zhiwuyuan.greendao.DaoSession;
import com.bradevio.ee.zhiwuyuan.greendao.DaoUtil;
import com.bradevio.ee.zhiwuyuan.greendao.PhotoDao;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotosFragment extends Fragment implements OnItemClickListener {

	protected static final String TAG = "PhotosFragment";
	private PullToRefreshGridView mPullRefreshGridView;
	private Galleryadapter adapter;
	private List<Photo> photos = new ArrayList<Photo>();
	private Main main;
	private String url;
	private GridView grid;
	private PhotoDao photoDao;
	private SQLiteDatabase db;

	/**
	 * Packs url and the parameter into the fragment arguments. onCreate reads url back from there.
	 */
	public static PhotosFragment getInstance(String url, String parameter) {
		PhotosFragment photosFragment = new PhotosFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("id", parameter);
		photosFragment.setArguments(bundle);
		return photosFragment;
	}

	/**
	 * Starts an asynchronous GET. A successful body goes to parseJson, while a failure only stops
	 * the refresh indicator and keeps the current grid.
	 */
	private void getFromNet() {
		Log.e(TAG, "from net");
		MyApplication.http.get(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.e(TAG,"onFailure");
				mPullRefreshGridView.onRefreshComplete();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e(TAG, "t = " + t);
				parseJson(t);
			};
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DaoUtil util = DaoUtil.getUtil(main);
		DaoSession daoSession = util.getDaoSession();
		db = util.getDb();
		photoDao = daoSession.getPhotoDao();
		// Reads every stored photo row with no filter or ordering.
		Cursor c = db.query(photoDao.getTablename(), photoDao.getAllColumns(), null, null, null, null, null);
		if (c.getCount() > 0) {
			Log.e(TAG, "from db");
			while (c.moveToNext()) {
				// Offset 0 because the cursor's columns are exactly the DAO's getAllColumns.
				photos.add(photoDao.readEntity(c, 0));
			}
			adapter = new Galleryadapter(main, photos);
			grid.setAdapter(adapter);
		} else {
			getFromNet();
		}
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
		url = this.getArguments().getString("url");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.photographystyle, container, false);
		((TextView) v.findViewById(R.id.tv_title)).setText("摄影风采");
		mPullRefreshGridView = (PullToRefreshGridView) v.findViewById(R.id.placeLists);
		// Both the down and the up gesture reload the whole list from url, with no paging.
		mPullRefreshGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				getFromNet();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				getFromNet();
			}
		});
		grid = mPullRefreshGridView.getRefreshableView();
		grid.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		Intent intent = new Intent(main, GestureImageviewActivity.class);
		// Reads the cell's photo from the adapter's own list. A GridView has no header row, so
		// position is used as is.
		intent.putExtra("imgUrl", adapter.getList().get(position).getThumb());
		startActivity(intent);
	}

	public void parseJson(String t) {
		// A fresh list for this response, so the adapter from the last load keeps its own list.
		photos = new ArrayList<Photo>();
		// One transaction, so a response that fails partway leaves the stored rows as they were.
		db.beginTransaction();
		try {
			JSONObject json = new JSONObject(t);
			JSONArray js = json.getJSONArray("list");
			// Clears stored rows only when the response has items. For {"list":[]} the table keeps
			// its rows, while the grid gets an adapter over the new, empty list.
			if (js.length() > 0) {
				photoDao.deleteAll();
			}
			Photo photo;
			JSONObject jb;
			int j = js.length();
			for (int i = 0; i < j; i++) {
				photo = new Photo();
				jb = js.optJSONObject(i);
				// The id is null before insert, so the stored key never comes from the response.
				photo.setId(null);
				// The feed's description becomes the title. Fields the photo feed does not carry
				// are stored as empty strings.
				photo.setTitle(jb.getString("description"));
				photo.setThumb(jb.getString("thumb"));
				photo.setSummary("");
				photo.setCtime("");
				photo.setNext("");
				photos.add(photo);
				photoDao.insert(photo);
			}
			// Commits together with endTransaction. An exception before this line rolls back the
			// delete and the inserts.
			db.setTransactionSuccessful();
			adapter = new Galleryadapter(main, photos);
			grid.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			mPullRefreshGridView.onRefreshComplete();
		}
	}
}
