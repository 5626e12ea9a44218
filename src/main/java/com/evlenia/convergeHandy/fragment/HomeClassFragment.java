/*
 * Service category page for the stored city. loadData fetches categories, showData fills leftArray
 * with top-level categories and hotArray with visible hot items, and selectLeft copies the chosen
 * category's children into rightArray for the grid. Both adapters share these lists, so every
 * change is followed by setList. The first load runs in onLazyInitView. Later loads come from
 * CityChangedEvent, or from showing the page again when the stored city differs from loadedCityId.
 * showEmpty shows the no-data view with a message when there is no city, the load fails, or there
 * are no categories.
 */
package com.evlenia.convergeHandy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.Constant;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.activity.city.CityActivity;
import com.evlenia.convergeHandy.activity.service.ServiceNodeActivity;
import com.evlenia.convergeHandy.activity.service.ServiceSearchActivity;
import com.evlenia.convergeHandy.activity.service.ServiceTenantActivity;
import com.evlenia.convergeHandy.adapter.ClassTopMenuVpAdapter;
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter;
import com.evlenia.convergeHandy.base.BaseMainFragment;
import com.evlenia.convergeHandy.dataBean.CityDataBean;
import com.evlenia.convergeHandy.dataBean.HomeClassDataBean;
import com.evlenia.convergeHandy.event.CityChangedEvent;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.utils.GlideEngine;
import com.evlenia.convergeHandy.utils.PreferencesProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务（分类）：当前城市的业务分类，左边一级分类，右边其下的二级分类，上面是热门业务。
 * 点二级分类进入该分类的业务节点列表。
 */
public class HomeClassFragment extends BaseMainFragment {

    /**
     * Taken from getContext in onCreateView and used for the adapters, image loading and starting
     * activities.
     */
    private Context mContext;

    private TextView tv_home_class_city;
    private ViewPager vp_home_class_hot;
    private LinearLayout ll_nodata_default;
    private LinearLayout ll_home_class_data;
    private RecyclerView rv_home_class_left;
    private RecyclerView rv_home_class_right;

    /**
     * Backing lists handed to the adapters; they are changed in place and then set again.
     */
    private ArrayList<HomeClassDataBean.HomeClassBizCateItemDataBean> leftArray = new ArrayList<>();
    private ArrayList<HomeClassDataBean.HomeClassBizCateItemDataBean> rightArray = new ArrayList<>();
    private ArrayList<HomeClassDataBean.HomeClassHotItemDataBean> hotArray = new ArrayList<>();
    private CommonBaseAdapter<HomeClassDataBean.HomeClassBizCateItemDataBean> leftAdapter;
    private CommonBaseAdapter<HomeClassDataBean.HomeClassBizCateItemDataBean> rightAdapter;

    /**
     * Index into leftArray of the highlighted category; it is kept across reloads while it stays
     * in range.
     */
    private int selectedIndex = 0;
    /**
     * 已加载数据的城市；显示时城市变了就重新加载
     */
    private String loadedCityId = null;

    public static HomeClassFragment newInstance() {
        Bundle args = new Bundle();
        HomeClassFragment fragment = new HomeClassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_class, container, false);
        mContext = getContext();
        // Guarded because onCreateView can run again while the fragment is still registered;
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        tv_home_class_city = rootView.findViewById(R.id.tv_home_class_city);
        vp_home_class_hot = rootView.findViewById(R.id.vp_home_class_hot);
        ll_nodata_default = rootView.findViewById(R.id.ll_nodata_default);
        ll_home_class_data = rootView.findViewById(R.id.ll_home_class_data);
        rv_home_class_left = rootView.findViewById(R.id.rv_home_class_left);
        rv_home_class_right = rootView.findViewById(R.id.rv_home_class_right);

        tv_home_class_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityActivity.Companion.start(mContext);
            }
        });
        rootView.findViewById(R.id.tv_home_class_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceSearchActivity.start(mContext, currentCityId());
            }
        });

        leftAdapter = new CommonBaseAdapter<HomeClassDataBean.HomeClassBizCateItemDataBean>(R.layout.item_recyclerview_home_class_left, leftArray) {
            @Override
            protected void convert(BaseViewHolder helper, final HomeClassDataBean.HomeClassBizCateItemDataBean item) {
                // The position comes from indexOf rather than from the holder, matching how
                // selectLeft sets selectedIndex. indexOf returns the first equal element.
                final int position = leftArray.indexOf(item);
                TextView textView = helper.getView(R.id.tv_item_home_class_left);
                textView.setText(item.bizCategoryName);
                // The selected row gets a white background and blue text; the other rows get the
                // page background and the content color.
                boolean selected = position == selectedIndex;
                textView.setBackgroundResource(selected ? R.color.white : R.color.background_color);
                textView.setTextColor(getResources().getColor(selected ? R.color.ssBlueBtnBackColor : R.color.ssContentColor));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click rebuilds the right grid and sets the left list again, so the
                        // highlight moves.
                        selectLeft(position);
                    }
                });
            }
        };
        rv_home_class_left.setLayoutManager(new LinearLayoutManager(mContext));
        rv_home_class_left.setAdapter(leftAdapter);

        rightAdapter = new CommonBaseAdapter<HomeClassDataBean.HomeClassBizCateItemDataBean>(R.layout.item_recyclerview_home_class_right, rightArray) {
            @Override
            protected void convert(BaseViewHolder helper, final HomeClassDataBean.HomeClassBizCateItemDataBean item) {
                helper.setText(R.id.tv_item_home_class_right, item.bizCategoryName);
                ImageView imageView = helper.getView(R.id.iv_item_home_class_right);
                // An image is only requested when bizCategoryImgCode is non-empty, and the code is
                // passed through Constant.getOssFileUrl before loading.
                if (item.bizCategoryImgCode != null && item.bizCategoryImgCode.length() > 0) {
                    GlideEngine.createGlideEngine().loadGridImage(mContext, Constant.getOssFileUrl(item.bizCategoryImgCode), imageView);
                }
                helper.getView(R.id.ll_item_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // superTitle is the parent's name set in showData. A top-level category
                        // shown alone keeps whatever superTitle it already had.
                        ServiceNodeActivity.start(mContext, item.bizCategoryId, item.superTitle, item.bizCategoryName, currentCityId());
                    }
                });
            }
        };
        // The second-level categories are laid out in three columns.
        rv_home_class_right.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_home_class_right.setAdapter(rightAdapter);

        return rootView;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first request waits until the page is first shown rather than running in
        // onCreateView.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // loadedCityId is set only after a successful load, so a page that has never loaded is not
        // reloaded here. Example: the page loaded for city A, then city B was chosen elsewhere;
        // when the page is shown again, A differs from B and the data reloads.
        if (!hidden && loadedCityId != null && !loadedCityId.equals(currentCityId())) {
            loadData();
        }
    }

    /**
     * 当前选中城市的 id；未选城市时为空串
     */
    private String currentCityId() {
        Object city = PreferencesProcess.preGetCity();
        if (city instanceof CityDataBean) {
            // cityId is turned into a string, the same form that is sent as areaId and stored in
            // loadedCityId.
            return ((CityDataBean) city).cityId + "";
        }
        return "";
    }

    private void loadData() {
        Object city = PreferencesProcess.preGetCity();
        // With no stored city, no request is made; the header asks the user to choose a city and
        // the empty view is shown.
        if (!(city instanceof CityDataBean)) {
            tv_home_class_city.setText("选择城市");
            showEmpty("请先选择城市");
            return;
        }
        final CityDataBean cityInfo = (CityDataBean) city;
        tv_home_class_city.setText(cityInfo.cityName);
        final String cityId = cityInfo.cityId + "";

        Map<String, String> params = new HashMap<>();
        params.put("areaId", cityId);
        OkGo.<OKgoResponse<HomeClassDataBean>>get(API.getInstance().CLASS_GET_BIZ_CATE).tag(this).params(params)
                .execute(new JsonCallback<OKgoResponse<HomeClassDataBean>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<HomeClassDataBean>> response) {
                        // Recorded only on success, so a failed load keeps the previous city id,
                        // and onHiddenChanged keeps comparing against it.
                        loadedCityId = cityId;
                        HomeClassDataBean data = response.body().object;
                        showData(data);
                    }

                    @Override
                    public void onError(Response<OKgoResponse<HomeClassDataBean>> response) {
                        super.onError(response);
                        // On failure, both lists are cleared and the data area is hidden.
                        showEmpty("加载失败，请稍后再试");
                    }
                });
    }

    private void showData(HomeClassDataBean data) {
        // rightArray is not cleared here; selectLeft or showEmpty replaces it further down.
        leftArray.clear();
        hotArray.clear();
        if (data != null && data.bizCates != null) {
            for (HomeClassDataBean.HomeClassBizCateItemDataBean cate : data.bizCates) {
                // 二级分类记下所属一级分类的名称，节点页标题用
                if (cate.list != null) {
                    for (HomeClassDataBean.HomeClassBizCateItemDataBean child : cate.list) {
                        child.superTitle = cate.bizCategoryName;
                    }
                }
                leftArray.add(cate);
            }
        }
        if (data != null && data.hots != null) {
            for (HomeClassDataBean.HomeClassHotItemDataBean hot : data.hots) {
                // Hot items with no displayStatus or a status of "1" are kept; any other value
                // hides the item.
                if (hot.displayStatus == null || "1".equals(hot.displayStatus)) {
                    hotArray.add(hot);
                }
            }
        }

        if (hotArray.size() > 0) {
            vp_home_class_hot.setVisibility(View.VISIBLE);
            // The pager gets an empty category list and only the hot items, but its click handler
            // still handles either bean being passed.
            vp_home_class_hot.setAdapter(new ClassTopMenuVpAdapter(mContext, new ArrayList<HomeClassDataBean.HomeClassBizCateItemDataBean>(), hotArray, new ClassTopMenuVpAdapter.ClassTopMenuVpAdapterItemClick() {
                @Override
                public void ClassTopMenuItemClick(HomeClassDataBean.HomeClassBizCateItemDataBean bean, HomeClassDataBean.HomeClassHotItemDataBean bean1) {
                    if (bean != null) {
                        ServiceNodeActivity.start(mContext, bean.bizCategoryId, bean.superTitle, bean.bizCategoryName, currentCityId());
                    }
                    if (bean1 != null) {
                        ServiceTenantActivity.start(mContext, bean1.bizNodeId, currentCityId());
                    }
                }
            }));
        } else {
            vp_home_class_hot.setVisibility(View.GONE);
        }

        // There can be hot items but no categories; in that case showEmpty also hides the pager
        // again.
        if (leftArray.size() == 0) {
            showEmpty("当前城市暂无业务");
            return;
        }
        ll_nodata_default.setVisibility(View.GONE);
        ll_home_class_data.setVisibility(View.VISIBLE);
        // Keeps the earlier selection when it is still valid. Example: index 4 stays 4 with 6
        // categories, but resets to 0 with 3 categories.
        selectLeft(selectedIndex < leftArray.size() ? selectedIndex : 0);
    }

    /**
     * 选中一级分类，右边换成它的二级分类；没有二级分类的一级分类自己作为唯一一项
     */
    private void selectLeft(int position) {
        selectedIndex = position;
        HomeClassDataBean.HomeClassBizCateItemDataBean cate = leftArray.get(position);
        rightArray.clear();
        // A category with children shows those children. A category without children appears alone
        // in the grid, so it can still be opened.
        if (cate.list != null && cate.list.size() > 0) {
            rightArray.addAll(cate.list);
        } else {
            rightArray.add(cate);
        }
        // Both lists are set again so that the left highlight and the right grid refresh.
        leftAdapter.setList(leftArray);
        rightAdapter.setList(rightArray);
    }

    /**
     * Clears both lists, hides the pager and the data area, and shows the given text in the
     * no-data view.
     */
    private void showEmpty(String text) {
        leftArray.clear();
        rightArray.clear();
        leftAdapter.setList(leftArray);
        rightAdapter.setList(rightArray);
        vp_home_class_hot.setVisibility(View.GONE);
        ll_home_class_data.setVisibility(View.GONE);
        ll_nodata_default.setVisibility(View.VISIBLE);
        ((TextView) ll_nodata_default.findViewById(R.id.tv_nodata_default)).setText(text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChanged(CityChangedEvent event) {
        // leftAdapter is null until onCreateView has run, so events that arrive before then are
        // ignored.
        if (leftAdapter != null) {
            // A newly chosen city starts at the first category.
            selectedIndex = 0;
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here to match the registration that lasts through view recreation.
        EventBus.getDefault().unregister(this);
    }
}
