/*
 * Shows flower entries in a pull-to-refresh list, backed by a local table through greenDAO.
 * onActivityCreated loads every cached row into the list, or fetches from the server if the table
 * is empty. A pull-down stamps the last-updated label and fetches again. parseJson replaces both
 * the table rows and the in-memory list inside one database transaction, then rebuilds the
 * adapter. Both the failure callback and parseJson's finally call onRefreshComplete to end the
 * spinner. listView is set in onCreateView and db and flowerDao in onActivityCreated, so both must
 * have run before any refresh. Tapping a row opens that flower's next link, labelled with its
 * title, through mActivity.addTopFragment.
 */
package com.bradevio.ee.zhiwuyuan;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradevio.ee.zhiwuyuan.adapter.FlowersAdapter;
import com.bradevio.ee.zhiwuyuan.entity.Flower;
import com.bradevio.ee.zhiwuyuan.greendao.DaoSession;
import com.bradevio.ee.zhiwuyuan.greendao.DaoUtil;
import com.bradevio.ee.zhiwuyuan.greendao.FlowerDao;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlowersFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    private static final String TAG = "FlowersFragment";
    
    private ListView listView;
    private Main mActivity;
    private List<Flower> flowers = new ArrayList<Flower>();
    private FlowersAdapter adapter;
    private PullToRefreshListView mPullRefreshListView;
    private SQLiteDatabase db;
    private FlowerDao flowerDao;
    
    /**
     * The label is formatted when the pull happens, with date and time abbreviated, and is shown
     * as the last update time.
     */
    private PullToRefreshBase.OnRefreshListener<ListView> listener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(mActivity,
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            getFromNet();
        }
    };

    
    private void getFromNet(){
        Log.e(TAG, "getFromNet");
        MyApplication.http.get("http://portal.example/index.php?m=content&c=index&a=lists&catid=164", new AjaxCallBack<String>(){ 

            @Override
            public void onFailure(Throwable t, int errorCode,
                    String strMsg) {
                super.onFailure(t, errorCode, strMsg);
                // Failure only stops the spinner; the cached rows and the shown list stay
                // unchanged.
                mPullRefreshListView.onRefreshComplete();
            }
            
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                parseJson(t);
            }

            });
    }
    

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DaoUtil util = DaoUtil.getUtil(mActivity);
        DaoSession daoSession = util.getDaoSession();
        flowerDao = daoSession.getFlowerDao();
        db = util.getDb();
        if(flowerDao==null){
            Log.e(TAG, "flowerDao == null");
        }
        // Show cached flowers if any, otherwise load from the server
        Cursor cursor = db.query(flowerDao.getTablename(), flowerDao.getAllColumns(), null, null, null, null, null);
        if(cursor.getCount()>0){
            while (cursor.moveToNext()) {
                // readEntity reads each row from column offset 0, and the result is appended to
                // flowers.
                flowers.add(flowerDao.readEntity(cursor, 0));
            }
            adapter = new FlowersAdapter(mActivity, flowers);
            listView.setAdapter(adapter);
        }else{
            // With an empty table no adapter is set until the network response arrives.
            getFromNet();
        }
        cursor.close();
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = (Main) activity;    
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
     View   view = inflater.inflate(R.layout.flowersdynamic, container, false);
      mPullRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.newsLists);
        mPullRefreshListView.setOnRefreshListener(listener);
        listView =  mPullRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        return view;
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long id) {
        // The pull-to-refresh list puts a header row at position 0, so position 1 maps to
        // flowers[0].
        int i = position-1;
        // position-1 is also used for the log, so a tap on the header row would fail at
        // flowers.get(-1).
        Log.e(TAG, "position=" + i + "next=" + flowers.get(i).getNext());
        mActivity.addTopFragment(flowers.get(i).getTitle(),
                flowers.get(i).getNext(), true);
    }
    public void parseJson(String arg0) {
        Log.e("FLOSERS", arg0);
        List<Flower> shown = flowers;
        flowers = new ArrayList<Flower>();
        // One transaction, so a response that fails partway leaves the cache as it was.
        db.beginTransaction();
        try {
            JSONObject jo = new JSONObject(arg0);
            JSONArray js = jo.getJSONArray("list");
            // Rows are deleted only after the "list" array has been found, so a response without
            // it throws before anything is removed. A later failure rolls back both the delete and
            // the inserts.
            flowerDao.deleteAll();
            int j = js.length();
            for (int i = 0; i < j; i++) {
                Flower flower = new Flower();
                JSONObject jb = js.optJSONObject(i);
                flower.setTitle(jb.getString("title"));
                flower.setSummary(jb.getString("summary"));
                flower.setThumb(jb.getString("thumb"));
                flower.setCtime(jb.getString("ctime"));
                flower.setNext(jb.getString("next"));
                flowers.add(flower);
                flowerDao.insert(flower);
            }
            // Without this call, endTransaction rolls everything back, so it must come after the
            // last insert.
            db.setTransactionSuccessful();
            adapter = new FlowersAdapter(mActivity, flowers);
            listView.setAdapter(adapter);}
        catch (Exception e1) {
            e1.printStackTrace();
            // The list still shows the earlier flowers, so taps keep reading those.
            flowers = shown;
        }finally{
            db.endTransaction();
            // It is in the finally so the spinner stops after both a successful parse and a failed
            // one.
            mPullRefreshListView.onRefreshComplete();
        }
    }

}
