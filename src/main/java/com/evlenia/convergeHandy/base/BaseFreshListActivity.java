/*
 * Base for activities that show a paged pull-to-refresh list of T. A subclass calls
 * initSuperConfig with its list, adapter, refresh view, optional empty view and a fetch callback.
 * Pulling down resets to page 1 and pulling up advances page; both then run the callback. The
 * subclass passes each fetched page and the server total to freshData, which fills the list and
 * switches the views. page and isFresh carry the kind of pending request from the listeners to
 * freshData.
 */
package com.evlenia.convergeHandy.base;

import android.os.Bundle;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter;
import com.evlenia.convergeHandy.view.SSFreshListView;

import java.util.ArrayList;

//基俩表类
public abstract class BaseFreshListActivity<T> extends BaseActivity {
    /*
    * 1、PageSize page --init
    * 2、isFresh-----init
    *
    * 3、datalist----init
    * 4、CommonAdapter----init
    * 5、SSFreshListView----init
    *
    * 6、-------------datacallback
    * 7、noDataView----init  可选  dataView
    *
    * */

    public int page =1;//第一页
    public int pageSize =10;//每页条数

    /**
     * True means the next freshData call replaces the rows; false means it appends a loaded-more
     * page.
     */
    public boolean isFresh=true;

    //主要的变量初始化
    public ArrayList<T> datalist;
    public CommonBaseAdapter<T> commonBaseAdapter;
    public SSFreshListView ss_fresh_base_view;
    public View ll_nodata_default;
    public View dataView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    public  void initSuperConfig(ArrayList<T> datalist, CommonBaseAdapter<T> commonBaseAdapter, final SSFreshListView ss_fresh_base_view, View ll_nodata_default, final baseFreshListGetDataCallback callback){
        this.datalist=datalist;
        this.commonBaseAdapter=commonBaseAdapter;
        this.ss_fresh_base_view=ss_fresh_base_view;
        this.ll_nodata_default=ll_nodata_default;

        ss_fresh_base_view.freshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page=1;
                isFresh=true;
                // Clears a no-more-data state set by freshData, so pulling up works again after a
                // refresh.
                ss_fresh_base_view.freshLayout.resetNoMoreData();//重置
                callback.getDataCallBack();
            }
        });
        ss_fresh_base_view.freshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                isFresh=false;
                callback.getDataCallBack();
            }
        });
    }

    /*
    * 刷新数据
    * */
    public void freshData(ArrayList<T> dataList ,int totalSize){
        // Does nothing until initSuperConfig has run.
        if(ss_fresh_base_view==null||datalist==null||commonBaseAdapter==null){
            return;
        }
        ss_fresh_base_view.freshLayout.closeHeaderOrFooter();//尾部加载或则头部加载的状态关闭


        // Null means the fetch failed, so the page++ from a load-more is undone. For example, a
        // failed page 3 sets page back to 2, and the next pull asks for page 3 again.
        if(dataList==null){
            if(page>1){
                page--;
            }
            return;
        }

        if(isFresh){
           // Empties the list in place, so the adapter keeps the same list instance.
           datalist.removeAll(datalist);
        }
        datalist.addAll(dataList);
        commonBaseAdapter.setList(datalist);





        // For example, with total 25, three pages of 10 leave 25 rows in the list, so pulling up
        // is turned off.
        if(datalist.size()>=totalSize){
            ss_fresh_base_view.freshLayout.finishRefreshWithNoMoreData();
        }
        if(datalist.size()==0){//暂无数据
            if(ll_nodata_default!=null){
                ll_nodata_default.setVisibility(View.VISIBLE);
            }
            ss_fresh_base_view.setVisibility(View.GONE);//没有数据了
            if(dataView!=null){
                dataView.setVisibility(View.GONE);
            }
        }else{
            if(ll_nodata_default!=null){
                ll_nodata_default.setVisibility(View.GONE);
            }

            ss_fresh_base_view.setVisibility(View.VISIBLE);//有数据
            if(dataView!=null){
                dataView.setVisibility(View.VISIBLE);
            }
        }

    }

    public interface baseFreshListGetDataCallback{
        void getDataCallBack();
    }

}
