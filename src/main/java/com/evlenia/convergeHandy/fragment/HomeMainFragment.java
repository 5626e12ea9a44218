/*
 * Drives the app's home screen: it binds the home layout, wires its entry points, and fills the
 * banner carousel, service grid, tool grid, hot-work pager and latest-message line from server
 * requests. onCreateView binds views and registers for EventBus events; onActivityCreated then
 * sets mContext, builds the adapters in init and starts the requests in initdata, which depend on
 * those views and adapters already existing. The icon-config response is split by iconType into
 * banners (3), services (4) and tools (5), held in the shared lists that the adapters read. The
 * city-list response is saved to preferences before a one-shot AMap location runs; a matched city
 * is stored and a CityChangedEvent is posted. onCityChanged then rebuilds the banners for that
 * city and reloads its hot work.
 */
package com.evlenia.convergeHandy.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.allenliu.badgeview.BadgeView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.Constant;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.activity.MainActivity;
import com.evlenia.convergeHandy.activity.WebViewActivity;
import com.evlenia.convergeHandy.activity.certificate.CertificateActiviy;
import com.evlenia.convergeHandy.activity.city.CityActivity;
import com.evlenia.convergeHandy.activity.notaryApply.ArrearsListActivity;
import com.evlenia.convergeHandy.activity.notaryApply.NotaryApplyActivity;
import com.evlenia.convergeHandy.activity.notaryApply.OrderListActivity;
import com.evlenia.convergeHandy.activity.scancode.ScanCodeActivity;
import com.evlenia.convergeHandy.activity.service.ServiceNodeActivity;
import com.evlenia.convergeHandy.activity.service.ServiceTenantActivity;
import com.evlenia.convergeHandy.activity.user.LoginActivity;
import com.evlenia.convergeHandy.activity.user.UserMsgActivity;
import com.evlenia.convergeHandy.adapter.ClassTopMenuVpAdapter;
import com.evlenia.convergeHandy.adapter.HomeBannerAdapter;
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.base.BaseMainFragment;
import com.evlenia.convergeHandy.dataBean.CityDataBean;
import com.evlenia.convergeHandy.dataBean.HomeClassDataBean;
import com.evlenia.convergeHandy.dataBean.HomeIconConfigDateBean;
import com.evlenia.convergeHandy.dataBean.ShareDataBean;
import com.evlenia.convergeHandy.dataBean.UserMsgDateBean;
import com.evlenia.convergeHandy.event.CityChangedEvent;
import com.evlenia.convergeHandy.event.LogoutEvent;
import com.evlenia.convergeHandy.event.loginSucessEvent;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.utils.GlideEngine;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.youth.banner.Banner;
import com.youth.banner.indicator.SquareIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 首页
 */

@RuntimePermissions
public class HomeMainFragment extends BaseMainFragment {

    /**
     * Shows the content of the newest user message from getMsgData, and is reset to a welcome text
     * on logout.
     */
    TextView homeMsgText;

    Banner mBanner;

    /**
     * Set in onActivityCreated, so it is null while onCreateView runs; the click handlers read it
     * only when clicked, which is later.
     */
    Context mContext;

    HomeBannerAdapter mBannerAdapter;

    RecyclerView serviceList, toolList;

    ImageView consult;//客服

    Button flutterBtn;

    private LinearLayout ll_main_hot_work;
    private ImageView iv_main_hot_work;
    private ViewPager vp_main_hot_work;

    /**
     * Exists only for a single location fix; the location callback stops, destroys and nulls it
     * after the first non-null result.
     */
    private AMapLocationClient mLocationClient = null;

    private AMapLocationClientOption mLocationOption = null;


    /**
     * Backing list of the banner adapter. initdata and onCityChanged clear and refill it, and
     * onBannerClick indexes it by carousel position, so its order must match what the carousel
     * shows.
     */
    List<HomeIconConfigDateBean> bannerDataArray = new ArrayList<>();

    /**
     * Every icon from the icon-config response whose iconType is not 3; loadMainServices and
     * loadTools pick their entries out of it by iconType.
     */
    List<HomeIconConfigDateBean> otherIcons = new ArrayList<>();

    BadgeView badgeView;


    /**
     * Stays null until the icon-config request succeeds; onCityChanged checks for null before
     * using it as the fallback banner source.
     */
    List<HomeIconConfigDateBean> banners = null;

    ConstraintLayout noticeBox, houseTransactionBox;

    /**
     * Handed to serviceAdapter in init and filled later by loadMainServices, which then notifies
     * the adapter.
     */
    ArrayList<HomeIconConfigDateBean> serviceIcons = new ArrayList<>();

    private CommonBaseAdapter<HomeIconConfigDateBean> serviceAdapter = null;

    /**
     * Handed to toolAdapter in init and filled later by loadTools.
     */
    ArrayList<HomeIconConfigDateBean> toolIcons = new ArrayList<>();

    private CommonBaseAdapter<HomeIconConfigDateBean> toolAdapter = null;
    ConstraintLayout mediateBox;
    ConstraintLayout lawyerBox;
    TextView cityTv;
    private ClassTopMenuVpAdapter hotWorkVpAdapter;



    private String currentAreaId="";
    /**
     * Shared with every hot-work pager adapter; getHotWork refills it in place rather than
     * replacing the list.
     */
    private ArrayList<HomeClassDataBean.HomeClassHotItemDataBean> hotArray=new ArrayList<>();

    public HomeMainFragment() {
    }

    /**
     * Creates the fragment with an empty arguments bundle; no arguments are read back.
     */
    public  static  HomeMainFragment newInstance(){
        Bundle bundle=new Bundle();
        HomeMainFragment homeMainFragment=new HomeMainFragment();
        homeMainFragment.setArguments(bundle);
        return  homeMainFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        final View rootView = inflater.inflate(R.layout.fragment_home_home, container, false);
        // The guard stops a second register call, which EventBus rejects with an exception, when
        // the view is created again for the same instance; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        consult=rootView.findViewById(R.id.consult);

        homeMsgText = rootView.findViewById(R.id.home_msg_text);
        mBanner = rootView.findViewById(R.id.mBanner);
        cityTv = rootView.findViewById(R.id.city_tv);
        vp_main_hot_work=rootView.findViewById(R.id.vp_main_hot_work);
        ll_main_hot_work=rootView.findViewById(R.id.ll_main_hot_work);
        iv_main_hot_work=rootView.findViewById(R.id.iv_main_hot_work);

        serviceList = rootView.findViewById(R.id.service_list);
        toolList = rootView.findViewById(R.id.tool_list);
        noticeBox = rootView.findViewById(R.id.notice_box);
        houseTransactionBox = rootView.findViewById(R.id.house_transaction_box);
        mediateBox = rootView.findViewById(R.id.mediate_box);
        lawyerBox = rootView.findViewById(R.id.lawyer_box);
        rootView.findViewById(R.id.ll_go_home_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the host is MainActivity; under any other host the click does
                // nothing.
                FragmentActivity activity = getActivity();
                if(activity instanceof MainActivity){
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.openServiceFragement();
                }
            }
        });
        rootView.findViewById(R.id.sacan_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same login gate as the other entries: a user who is not logged in is sent to
                // LoginActivity and the scanner is not opened.
                boolean isLogin = PreferencesProcess.preGetUserLoginData();
                if (!isLogin) {
                    LoginActivity.start(getActivity());
                    return;
                }

                //扫码
                ScanCodeActivity.start(getContext());
            }
        });

        consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the customer-service chat with a consult source that carries only a title;
                // the other two arguments are null.
                ConsultSource source = new ConsultSource(null, "易办通客服", null);
                Unicorn.openServiceActivity(mContext, "易办通客服", source);
            }
        });

        noticeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isLogin = PreferencesProcess.preGetUserLoginData();
                if (!isLogin) {
                    LoginActivity.start(getActivity());
                    return;
                }
                UserMsgActivity.start(mContext);
            }
        });

        houseTransactionBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share card points at the transfer-share page, while the web view itself
                // opens transfer-index; the trailing false is passed through to
                // WebViewActivity.start.
                ShareDataBean shareData = new ShareDataBean();
                shareData.setTitle("二手房过户大师");
                shareData.setDescription("买房如何过户更划算？10w人都在用的二手房过户方案！");
                shareData.setWebpageUrl(Constant.taxCalcUrl + "#/transfer-share");
                shareData.setThumbImage(Constant.shareUrl + "share.png");

                WebViewActivity.start(mContext, Constant.taxCalcUrl + "#/transfer-index", "二手房过户大师", shareData, false);
            }
        });

        mediateBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here the shared link and the opened page are the same biz-other URL, unlike the
                // house-transaction entry.
                ShareDataBean shareData = new ShareDataBean();
                shareData.setTitle("调解纠纷");
                shareData.setDescription("调解成功2100余件，调解成功率超85%");
                shareData.setWebpageUrl(Constant.shareUrl + "#/biz-other");
                shareData.setThumbImage(Constant.shareUrl + "biz-other.png");

                WebViewActivity.start(mContext, Constant.shareUrl + "#/biz-other", "调解纠纷", shareData, false);
            }
        });

        lawyerBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDataBean shareData = new ShareDataBean();
                shareData.setTitle("找律师");
                shareData.setDescription("维护权益解决纠纷远离法律风险");
                shareData.setWebpageUrl(Constant.shareUrl + "#/lawyer");
                shareData.setThumbImage(Constant.shareUrl + "lawyer.png");
                WebViewActivity.start(mContext, Constant.shareUrl + "#/lawyer", "找律师" ,shareData, false);
            }
        });

        rootView.findViewById(R.id.my_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order entry requires login first and then MainActivity's certification check;
                // the cast assumes the host is MainActivity.
                boolean isLogin = PreferencesProcess.preGetUserLoginData();
                if (!isLogin) {
                    LoginActivity.start(getActivity());
                    return;
                }
                ((MainActivity)getActivity()).certifyAuthCheck(new BaseActivity.CertifyAuthCheckCallback() {
                    @Override
                    public void resolve() {
                        OrderListActivity.Companion.start(getContext());
                    }

                    // A failed certification check leaves the user on the home screen with no
                    // further action.
                    @Override
                    public void reject() {

                    }
                });

            }
        });

        return rootView;
    }

    /**
     * 获取城市下的热门工作列表
     * @param areaId
     */
    private void getHotWork(final String areaId){
        // Requests the hot items for one area; callers pass the city id turned into a string.
        final Map<String, String> params = new HashMap<>();
        params.put("areaId", areaId);
        OkGo.<OKgoResponse<HomeClassDataBean>>get(API.getInstance().CLASS_GET_BIZ_CATE).params(params).execute(new JsonCallback<OKgoResponse<HomeClassDataBean>>(mContext) {

            @Override
            public void onSuccess(Response<OKgoResponse<HomeClassDataBean>> response) {
                HomeClassDataBean data = response.body().object;
                // A null body or null hot list leaves the pager and placeholder exactly as they
                // were.
                if (data == null ||data.hots==null) {
                    return;
                }
                // Empties the shared list in place so the same instance is reused. For example, if
                // the server returns no hot items, the list stays empty, the placeholder row and
                // image are shown and the pager is hidden.
                hotArray.removeAll(hotArray);
                hotArray.addAll(data.hots);
                if(hotArray==null||hotArray.size()==0){
                    ll_main_hot_work.setVisibility(View.VISIBLE);
                    vp_main_hot_work.setVisibility(View.GONE);
                    Glide.with(getContext()).load("http://img.cdn.example/hot_biz@2x.png").into(iv_main_hot_work);
                }else{
                    ll_main_hot_work.setVisibility(View.GONE);
                    vp_main_hot_work.setVisibility(View.VISIBLE);
                }

                // A new adapter is built on each success, with an empty category list, so it shows
                // only the hot items. In the click callback either bean may be set; each non-null
                // one opens its page, and the city id is read from preferences at click time, or
                // is an empty string when no city is stored.
                hotWorkVpAdapter = new ClassTopMenuVpAdapter(getContext(), new ArrayList<HomeClassDataBean.HomeClassBizCateItemDataBean>(), hotArray, new ClassTopMenuVpAdapter.ClassTopMenuVpAdapterItemClick() {
                    @Override
                    public void ClassTopMenuItemClick(HomeClassDataBean.HomeClassBizCateItemDataBean bean,HomeClassDataBean.HomeClassHotItemDataBean bean1) {
                        CityDataBean cityInfo = (CityDataBean) PreferencesProcess.preGetCity();
                        String cityId="";
                        if(cityInfo!=null){
                            cityId=cityInfo.cityId+"";
                        }
                        if(bean!=null) {
                            ServiceNodeActivity.start(getContext(), bean.bizCategoryId, bean.superTitle,bean.bizCategoryName, cityId);
                        }
                        if(bean1!=null){
                            ServiceTenantActivity.start(getContext(),bean1.bizNodeId,cityId);
                        }
                    }
                });
                vp_main_hot_work.setAdapter(hotWorkVpAdapter);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so init and initdata can rely on the bound views; mContext is
        // set first because both use it.
        mContext = getContext();
        init();
        initdata();

        //获取当前城市下的工作列表
        CityDataBean cityInfo = (CityDataBean) PreferencesProcess.preGetCity();
        if(cityInfo!=null) {
            getHotWork(cityInfo.cityId+"");
        }
    }

    private void initdata() {
        // Placeholder city text until the city list and location steps replace it.
        cityTv.setText("未定位");

        // Both startup requests are tagged with this fragment, so OkGo can cancel them by tag.
        OkGo.<OKgoResponse<List<HomeIconConfigDateBean>>>get(API.getInstance().ICON).tag(this).execute(new JsonCallback<OKgoResponse<List<HomeIconConfigDateBean>>>(mContext) {
            @Override
            public void onSuccess(Response<OKgoResponse<List<HomeIconConfigDateBean>>> response) {

                List<HomeIconConfigDateBean> icons = response.body().object;
                banners = new ArrayList<>();
                // Splits the icons by iconType: 3 goes to banners and every other type is appended
                // to otherIcons. For example, types [3, 4, 5, 3] give two banners and two other
                // icons.
                for (int i = 0;i<icons.size();++i) {
                    HomeIconConfigDateBean bean = icons.get(i);
                    if (bean.iconType==3) {
                        banners.add(bean);
                    } else {
                        otherIcons.add(bean);
                    }

                }
                // Both lists are sorted in HomeIconConfigDateBean's own natural order before they
                // are shown.
                Collections.sort(banners);
                Collections.sort(otherIcons);
                bannerDataArray.clear();
                bannerDataArray.addAll(banners);
                // Replaces the empty-list adapter set in init. If this response arrives after a
                // CityChangedEvent, it overwrites the city-specific banners with all type-3
                // banners.
                mBannerAdapter = new HomeBannerAdapter(bannerDataArray, mContext);

                mBanner.setAdapter(mBannerAdapter);
                mBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        onBannerClick(position);
                    }

                    @Override
                    public void onBannerChanged(int position) {

                    }
                });

                // Runs only after otherIcons is filled, because both loaders filter that list.
                loadMainServices();
                loadTools();
            }

            @Override
            public void onError(Response<OKgoResponse<List<HomeIconConfigDateBean>>> response) {
                super.onError(response);
            }
        });

        OkGo.<OKgoResponse<List<CityDataBean>>>get(API.getInstance().GET_CITY_DATA).tag(this).execute(new JsonCallback<OKgoResponse<List<CityDataBean>>>(mContext) {
            @Override
            public void onSuccess(Response<OKgoResponse<List<CityDataBean>>> response) {
                List<CityDataBean> cityDataBeans = response.body().object;
                // Orders the cities by ascending sort value before saving them.
                Collections.sort(cityDataBeans, new Comparator<CityDataBean>() {
                    @Override
                    public int compare(CityDataBean o1, CityDataBean o2) {
                        return o1.sort - o2.sort;
                    }
                });
                // The list must be stored before location starts, because the location callback
                // matches the detected city code against these stored cities.
                PreferencesProcess.prePutCitys(cityDataBeans);

                try {
                    // The PermissionsDispatcher helper calls startLocation once the location
                    // permissions are granted, and otherwise shows the rationale or calls the
                    // denial handlers. Exceptions from it are swallowed, so the city text keeps
                    // its previous value.
                    HomeMainFragmentPermissionsDispatcher.startLocationWithPermissionCheck(HomeMainFragment.this);
                }catch (Exception e) {

                }
            }

            @Override
            public void onError(Response<OKgoResponse<List<CityDataBean>>> response) {
                super.onError(response);
                // A failed city-list request means location is never attempted.
                cityTv.setText("定位错误");
            }
        });


    }

    private void init() {
        // Sets up the carousel over the still-empty banner list so it exists before data arrives.
        // The square indicator is set only here, while the adapter and listener are replaced
        // later.
        mBannerAdapter = new HomeBannerAdapter(bannerDataArray, mContext);

        mBanner.setAdapter(mBannerAdapter);

        mBanner.setIndicator(new SquareIndicator(mContext));
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                onBannerClick(position);
            }

            @Override
            public void onBannerChanged(int position) {
            }
        });

        cityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CityActivity.Companion.start(mContext);
            }
        });


        // Services use a 3-column grid and tools a 4-column grid. Both use the same bind logic, in
        // which a tap goes through goPage.
        serviceList.setLayoutManager(new GridLayoutManager(mContext, 3));
        serviceAdapter = new CommonBaseAdapter<HomeIconConfigDateBean>(R.layout.item_recyclerview_home_icon,  serviceIcons) {
            @Override
            protected void convert(BaseViewHolder helper, final HomeIconConfigDateBean item) {
                ImageView iconImg = helper.itemView.findViewById(R.id.image);
                GlideEngine.createGlideEngine().loadGridImage(mContext, item.iconUrl, iconImg);
                TextView iconText = helper.itemView.findViewById(R.id.text);
                iconText.setText(item.iconName);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goPage(item);
                    }
                });
            }
        };
        serviceList.setAdapter(serviceAdapter);

        toolList.setLayoutManager(new GridLayoutManager(mContext, 4));
        toolAdapter = new CommonBaseAdapter<HomeIconConfigDateBean>(R.layout.item_recyclerview_home_tool_icon,  toolIcons) {
            @Override
            protected void convert(BaseViewHolder helper, final HomeIconConfigDateBean item) {
                ImageView iconImg = helper.itemView.findViewById(R.id.image);
                GlideEngine.createGlideEngine().loadGridImage(mContext, item.iconUrl, iconImg);
                TextView iconText = helper.itemView.findViewById(R.id.text);
                iconText.setText(item.iconName);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goPage(item);
                    }
                });
            }
        };
        toolList.setAdapter(toolAdapter);
    }

    /**
     * Routes an icon tap: navType 1 opens a native screen through toPage, navType 2 opens a web
     * view through toWebView, and any other navType does nothing. The extraParams JSON can set
     * "login", which makes the tap require a logged-in user. "certify" is read only when login is
     * required, and then also requires MainActivity's certification check. For example,
     * {"login":true,"certify":false} with a logged-in user opens the page at once. A JSON parse
     * error or any other exception is swallowed, so the tap simply does nothing.
     */
    private void goPage(final HomeIconConfigDateBean icon) {
        try {
            if (icon.navType == 1) {
                if (icon.extraParams!=null) {

                    JSONObject extra = new JSONObject(icon.extraParams);
                    if (extra.has("login") && extra.getBoolean("login")) {
                        boolean isLogin = PreferencesProcess.preGetUserLoginData();
                        if (!isLogin) {
                            LoginActivity.start(mContext);
                            return;
                        }
                        if (extra.has("certify") && extra.getBoolean("certify")) {
                            ((MainActivity)getActivity()).certifyAuthCheck(new BaseActivity.CertifyAuthCheckCallback() {
                                @Override
                                public void resolve() {
                                    toPage(icon.navTarget);
                                }

                                @Override
                                public void reject() {

                                }
                            });
                            // Returns so the page opens only from resolve; a rejected check opens
                            // nothing.
                            return;
                        }
                    }
                }
                toPage(icon.navTarget);
            } else if (icon.navType == 2) {
                if (icon.extraParams!=null) {
                    JSONObject extra = new JSONObject(icon.extraParams);
                    if (extra.has("login") && extra.getBoolean("login")) {
                        boolean isLogin = PreferencesProcess.preGetUserLoginData();
                        if (!isLogin) {
                            LoginActivity.start(mContext);
                            return;
                        }
                        if (extra.has("certify") && extra.getBoolean("certify")) {
                            ((MainActivity)getActivity()).certifyAuthCheck(new BaseActivity.CertifyAuthCheckCallback() {
                                @Override
                                public void resolve() {
                                    toWebView(icon);
                                }

                                @Override
                                public void reject() {

                                }
                            });
                            return;
                        }
                    }
                }

                // Reached when there is no extraParams, login is not required, or the user is
                // logged in and certification is not required.
                toWebView(icon);

            }
        } catch (Exception e) {

        }
    }

    private void onBannerClick(int position) {
        // The position is treated as an index into bannerDataArray. Only navType 2 banners open a
        // web view, with an empty title; taps on other banners are ignored.
        HomeIconConfigDateBean data = bannerDataArray.get(position);
        if (data.navType == 2) {
            WebViewActivity.start(mContext, data.navTarget , "");
        }
    }


    private void toPage(String pageName) {
        // Only these three page names are recognised; any other name does nothing. A null name
        // throws, and goPage's catch swallows it.
        if (pageName.equals("EleCertificate")) {
            CertificateActiviy.start(mContext);
        } else if (pageName.equals("NotaryApply")) {
            NotaryApplyActivity.Companion.start(mContext);
        } else if (pageName.equals("ArrearsSummary")) {
            ArrearsListActivity.Companion.start(mContext);
        }
    }

    private void toWebView(final HomeIconConfigDateBean icon) {
        try {
            // Reads navParams, which is separate from the extraParams that goPage checks. "chat"
            // set to true picks the five-argument start with null share data and true as the last
            // argument; otherwise the three-argument form is used.
            if (icon.navParams!=null) {
                JSONObject extra = new JSONObject(icon.navParams);
                if (extra.has("chat") && extra.getBoolean("chat")) {
                    WebViewActivity.start(mContext, icon.navTarget , icon.iconName, null, true);
                    return;
                }
            }

            WebViewActivity.start(mContext, icon.navTarget , icon.iconName);
        } catch (Exception e) {

        }
    }

    /**
     * 加载主要服务的数据
     */
    private  void loadMainServices() {
        // Appends the iconType 4 entries to the service list and then refreshes the grid.
        for (int i = 0;i<otherIcons.size();++i) {
            HomeIconConfigDateBean bean = otherIcons.get(i);
            if (bean.iconType==4) {
                serviceIcons.add(bean);
            }
        }

        serviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the latest message each time the fragment is shown again.
        if (!hidden) {
            getMsgData();
        }
    }

    /**
     * 查询消息
     */
    public void getMsgData() {
        Map<String,String> params = new HashMap<>();
        // Page 1 with page size 1 fetches only the newest message; its content becomes the home
        // message line, and an empty rows list leaves the text unchanged.
        params.put("page","1");
        params.put("pageSize","1");
        OkGo.<OKgoResponse<UserMsgDateBean>>get(API.getInstance().QUREY_MSG).params(params).execute(new JsonCallback<OKgoResponse<UserMsgDateBean>>(mContext) {
            @Override
            public void onSuccess(Response<OKgoResponse<UserMsgDateBean>> response) {
                UserMsgDateBean msgDate = response.body().object;

                if (msgDate != null) {

                    int badge = msgDate.unread;

                    if (msgDate.rows.size()>0) {
                        String msg = msgDate.rows.get(0).msgContent;
                        homeMsgText.setText(msg);
                    }
                }

            }

            @Override
            public void onError(Response<OKgoResponse<UserMsgDateBean>> response) {
            }
        });
    }


    /**
     * 加载工具icon的数据
     */
    private  void loadTools() {
        for (int i = 0;i<otherIcons.size();++i) {
            HomeIconConfigDateBean bean = otherIcons.get(i);
            // Appends the iconType 5 entries to the tool list.
            if (bean.iconType==5) {
                toolIcons.add(bean);
            }
        }
        toolAdapter.notifyDataSetChanged();
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void startLocation() {
        cityTv.setText("定位中...");
        mLocationClient = new AMapLocationClient(getContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == 0) {
                        List<CityDataBean> cityInfos= PreferencesProcess.preGetCitys();
                        CityDataBean userCityInfo=null;
                        for(int i=0;i<cityInfos.size();i++){
                            if(cityInfos.get(i).cityCode.equals(aMapLocation.getCityCode())){
                                userCityInfo= cityInfos.get(i);
                                PreferencesProcess.prePutCity(userCityInfo);
                                break;
                            }
                        }
                        if(userCityInfo==null){
                            cityTv.setText("未开通");
                        } else {
                            EventBus.getDefault().post(new CityChangedEvent());
                        }

                        PreferencesProcess.prePutLocation(aMapLocation);

                    } else {
                        //定位失败
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                        cityTv.setText("定位失败");

                    }
                    // Teardown happens after the first non-null result, whether it succeeded or
                    // failed, so every fix needs a new client.
                    mLocationClient.stopLocation();
                    mLocationClient.onDestroy();
                    mLocationClient = null;
                    mLocationOption = null;
                }
            }
        });
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void showRationaleForGPS(final PermissionRequest  request) {
        // The rationale dialog either continues the permission request or cancels it, which leads
        // to the denied handler.
        new AlertDialog.Builder(getContext())
                .setMessage("允许获取你当前的位置，为您提供附近机构")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }


    /**
     * Denial and never-ask-again both leave the same city text, and location is not started.
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void showDeniedForFineLocation() {
        cityTv.setText("未开启定位服务");
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void showNeverAskForFineLocation() {
        cityTv.setText("未开启定位服务");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the PermissionsDispatcher helper so it can run startLocation or
        // the denial handlers.
        HomeMainFragmentPermissionsDispatcher.onRequestPermissionsResult(HomeMainFragment.this, requestCode, grantResults);
    }

    /**
     * 页面可见时为内容根视图设置 fitsSystemWindows 与 clipToPadding
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Applies the system-window layout every time the page becomes visible to the user.
        if (isVisibleToUser) {
            setRootView(getActivity());
        }
    }


    private static void setRootView(Activity activity) {
        // Changes only the direct ViewGroup children of the activity's content view, turning on
        // fitsSystemWindows and clipToPadding for each.
        ViewGroup parent = activity.findViewById(android.R.id.content);
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup) {

                childView.setFitsSystemWindows(true);
                ((ViewGroup) childView).setClipToPadding(true);
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(loginSucessEvent sucessEvent) {

        // Runs on the main thread, so getMsgData can be started right after login.
        getMsgData();
    }

    /**
     * This subscriber uses EventBus's default mode, so it runs on the thread that posts
     * LogoutEvent.
     */
    @Subscribe
    public void onLogout(LogoutEvent event) {
        homeMsgText.setText("欢迎来到易办通法律综合服务平台～！");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChanged(CityChangedEvent event) {
        // Re-reads the chosen city from preferences, so the event carries no data; a missing value
        // or a non-CityDataBean value changes nothing.
        Object cityInfo = PreferencesProcess.preGetCity();
        if(cityInfo!=null&&cityInfo instanceof CityDataBean) {

            CityDataBean city = (CityDataBean) cityInfo;
            cityTv.setText(city.cityName);

            bannerDataArray.clear();

            List<CityDataBean> citys = PreferencesProcess.preGetCitys();

            // Looks up the chosen city by id in the stored city list. It prefers that city's
            // banner list, copying icon URL, target and nav type for each, and falls back to its
            // single bannerNew when there is no list.
            for (int i = 0; i < citys.size(); ++i) {
                CityDataBean cityData = citys.get(i);
                if (city.cityId == cityData.cityId) {
                    if (cityData.banners!= null && cityData.banners.size() > 0) {
                        for (int j = 0;j<cityData.banners.size();++j) {
                            CityDataBean.Banner banner1 = cityData.banners.get(j);
                            HomeIconConfigDateBean banner = new HomeIconConfigDateBean();
                            banner.iconUrl = banner1.iconUrl;
                            banner.navTarget = banner1.navTarget;
                            banner.navType = banner1.navType;
                            bannerDataArray.add(banner);
                        }
                    } else if (cityData.bannerNew != null) {
                        HomeIconConfigDateBean banner = new HomeIconConfigDateBean();
                        banner.iconUrl = cityData.bannerNew.iconUrl;
                        banner.navTarget = cityData.bannerNew.navTarget;
                        banner.navType = cityData.bannerNew.navType;
                        bannerDataArray.add(banner);
                    }
                }
            }

            // 城市无专属轮播图时回退到通用轮播图（图标数据可能尚未加载）
            if (bannerDataArray.size()==0 && banners != null) {
                // Only icon banners with cityId 0 are used as the fallback. For example, banners
                // with cityIds [0, 5] give one carousel item; while banners is still null, the
                // carousel stays empty.
                for (int i = 0;i<banners.size();++i) {
                    HomeIconConfigDateBean banner = banners.get(i);
                    if (banner.cityId==0) {
                        bannerDataArray.add(banner);
                    }
                }
            }

            // A new adapter and click listener are set so the carousel shows the rebuilt list; the
            // hot-work list is then reloaded for the same city id.
            mBannerAdapter = new HomeBannerAdapter(bannerDataArray, mContext);

            mBanner.setAdapter(mBannerAdapter);
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    onBannerClick(position);
                }

                @Override
                public void onBannerChanged(int position) {

                }
            });

            getHotWork(city.cityId+"");
        }
    }
}
