/*
 * Shows location status in one text view. On view creation it tries a location cached in
 * preferences first; with none, it shows a placeholder and has the dispatcher start a one-shot
 * location request behind a permission check. Each non-null result, cached or fresh, is matched by
 * city code against the cached city list, shown with the city name in red when nothing matches or
 * in the primary color when a city matches, and then cached again. The location client lives only
 * from startLocation until setLocation gets a non-null result or the view is destroyed.
 */
package com.evlenia.convergeHandy.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseMainFragment;
import com.evlenia.convergeHandy.dataBean.CityDataBean;
import com.evlenia.convergeHandy.utils.PreferencesProcess;

import java.util.List;

import permissions.dispatcher.PermissionRequest;

public class CityFragment extends BaseMainFragment {
    private TextView locationTv = null;
    /**
     * Non-null only while a request runs; setLocation and onDestroyView both stop, destroy and
     * null it.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    public static CityFragment newInstance() {
        Bundle args = new Bundle();
        CityFragment fragment = new CityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city, container, false);
        locationTv = view.findViewById(R.id.city_location_text);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init writes to locationTv, which onCreateView has already set by this point.
        init();
    }

    private void init(){
        AMapLocation aMapLocation = PreferencesProcess.preGetLocation();
        if(aMapLocation==null) {
            locationTv.setText("未定位");
            // The dispatcher either starts locating at once, shows the rationale dialog, or asks
            // the system for permission.
            CityFragmentPermissionsDispatcher.startLocationWithPermissionCheck(this);
        }else{
            setLocation(aMapLocation);
        }
    }

    private void setLocation(AMapLocation amapLocation) {
        // A null location is ignored, so neither the text nor the client changes.
        if (null != amapLocation) {
            if (amapLocation.getErrorCode() == 0) {
                // Linear scan for the first cached city whose cityCode equals the location's; if
                // none matches, temp stays null.
                List<CityDataBean> citys = PreferencesProcess.preGetCitys();
                CityDataBean temp = null;
                for(int i = 0;i<citys.size();i++){
                    CityDataBean cityDataBean = citys.get(i);
                    if(cityDataBean.cityCode.equals(amapLocation.getCityCode())){
                        temp = cityDataBean;
                        break;
                    }
                }

                if(temp==null) {
                    String text = "当前城市" + amapLocation.getCity() + "暂未开通服务，您可切换已开通的城市查看内容";
                    SpannableString spannableString = new SpannableString(text);
                    // The prefix before the city name is four characters, so the span starts at 4;
                    // a three-character city name is colored red from 4 to 7.
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 4, amapLocation.getCity().length()+4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    locationTv.setText(spannableString);
                }else{
                    String text = "当前为您提供" + amapLocation.getCity() + "城市内容，您可切换已开通的城市查看内容";
                    SpannableString spannableString = new SpannableString(text);
                    // Here the prefix is six characters, so a three-character city name is colored
                    // from 6 to 9.
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 6, amapLocation.getCity().length()+6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    locationTv.setText(spannableString);
                }
                // Only successful locations are cached, so the next init skips the request and
                // renders this one directly.
                PreferencesProcess.prePutLocation(amapLocation);
            } else {
                Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                locationTv.setText("定位失败");
            }

            // The guard is needed because init calls setLocation with a cached location when no
            // client exists.
            if(mLocationClient!=null){
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
                mLocationClient = null;
                mLocationOption = null;
            }
        }
    }

    /**
     * Package-private so the dispatcher can call it once permission is held; each call builds a
     * fresh client and option.
     */
    void startLocation() {
        locationTv.setText("定位中...");
        mLocationClient = new AMapLocationClient(getContext());
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                setLocation(aMapLocation);
            }
        });
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // One-shot mode expects a single result, after which setLocation releases the client.
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * If Allow is pressed, the request asks the system for permission; if Deny is pressed, it
     * routes to the denied handler.
     */
    void showRationaleForGPS(final PermissionRequest request) {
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

    void showDeniedForFineLocation() {
        locationTv.setText("未开启定位服务");
    }

    /**
     * Shows the same text as a plain denial, so the two cases look identical on screen.
     */
    void showNeverAskForFineLocation() {
        locationTv.setText("未开启定位服务");
    }

    @Override
    public void onDestroyView() {
        // Releases a client whose result has not arrived yet, so no callback reaches setLocation
        // after the view is gone.
        if(mLocationClient!=null){
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher acts only on its own request code and ignores all others.
        CityFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
