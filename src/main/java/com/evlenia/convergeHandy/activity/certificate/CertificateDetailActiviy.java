/*
 * Shows one electronic certificate. The certId from the launching intent drives a request for the
 * certificate's files, and handData groups them into sections for a two-level list. For each file
 * a separate request fetches a signature check, and the passing results are shown in a ViewPager.
 * initView must build both adapters before initdata runs, because both network callbacks write
 * into the shared dataarray and signArray lists and then refresh those adapters. Tapping a file
 * opens a viewer chosen by its type string, and two tabs switch between the signature pager and
 * the file list.
 */
package com.evlenia.convergeHandy.activity.certificate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.Constant;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.activity.PdfShowActivity;
import com.evlenia.convergeHandy.activity.PictureShowActivity;
import com.evlenia.convergeHandy.activity.VideoNormalActivity;
import com.evlenia.convergeHandy.activity.WebViewActivity;
import com.evlenia.convergeHandy.activity.certificate.model.CertificateDetailDataBean;
import com.evlenia.convergeHandy.activity.certificate.model.CertificateDetailSignInfoDataBean;
import com.evlenia.convergeHandy.adapter.CertificateSignVpAdapter;
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.PictureDataBean;
import com.evlenia.convergeHandy.dataBean.ShareDataBean;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.view.SSNoticeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 电子证书详情
 */
public class CertificateDetailActiviy extends BaseActivity {
    /**
     * Tapping this tab shows the signature pager; tapping the content switch below shows the file
     * list.
     */
    @BindView(R.id.tv_certificate_detail_sign_switch)
    TextView tv_certificate_detail_sign_switch;//签名校验
    @BindView(R.id.tv_certificate_detail_content_switch)
    TextView tv_certificate_detail_content_switch;
    @BindView(R.id.rv_certificate_detail_content)
    RecyclerView rv_certificate_detail_content;
    @BindView(R.id.vp_certificate_detail_sign)
    ViewPager vp_certificate_detail_sign;
    @BindView(R.id.tv_title_normal)
    TextView tv_title;//标题
    @BindView(R.id.rl_list_data)
    RelativeLayout rl_list_data;
    @BindView(R.id.iv_fresh_to_top)
    ImageView iv_fresh_to_top;//返回顶部
    /**
     * Launches the detail screen. Both ids travel as string extras under the same keys that
     * onCreate reads back, so the key names must match in both places.
     */
    public static void start(Context context, String certId, String bizEmpId) {
        Intent intent = new Intent();
        intent.putExtra("certId", certId);
        intent.putExtra("bizEmpId", bizEmpId);
        intent.setClass(context, CertificateDetailActiviy.class);
        context.startActivity(intent);
    }
    private String certId;
    private String bizEmpId;
    /**
     * Outer adapter over dataarray. It shows one row per section, and each row holds its own inner
     * list of files.
     */
    private CommonBaseAdapter<CertificateDetailDataBean.groupSectionInfo> commonBaseAdapter;
    /**
     * Sections are rebuilt by handData. The file click handler also walks this list to collect
     * every picture across all sections.
     */
    private ArrayList<CertificateDetailDataBean.groupSectionInfo> dataarray =new ArrayList<>();
    private CertificateSignVpAdapter certificateSignVpAdapter;
    /**
     * Signature results that passed the status check. They are appended in the order their
     * responses arrive, which need not match the file order.
     */
    private ArrayList<CertificateDetailSignInfoDataBean> signArray =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        certId = getIntent().getStringExtra("certId");//获取电子证书ID
        bizEmpId = getIntent().getStringExtra("bizEmpId");
        // initView must come first, because the response handlers reached from initdata call
        // setList and notifyDataSetChanged on the adapters that initView creates.
        initView();
        initdata();
    }



    /**
     * Returns true only for the exact lowercase extensions jpg, png or jpeg; null or blank gives
     * false. The match is case-sensitive, so "JPG" returns false and, being none of pdf, mp3 or
     * mp4, ends up at the unsupported-type dialog.
     */
    private boolean ispic(String type){
        if(type==null || type.trim().length()==0){
            return false;
        }else {
            if(type.equals("jpg") || type.equals("png") || type.equals("jpeg")){
                return true;
            }else {
                return false;
            }
        }
    }


    private void initView(){
        tv_title.setText("电子证书");

        commonBaseAdapter =new CommonBaseAdapter<CertificateDetailDataBean.groupSectionInfo>(R.layout.item_recyclerview_certificate_detail_content,dataarray) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, CertificateDetailDataBean.groupSectionInfo item) {

                // A fresh inner adapter is built on every bind of a section row, over that
                // section's own list, so each row shows only its own section's files.
                CommonBaseAdapter commonBaseAdapter1=new CommonBaseAdapter<CertificateDetailDataBean>(R.layout.item_item_recyclerview_certificate_detail_content,item.list) {

                    @Override
                    protected void convert(BaseViewHolder baseViewHolder, CertificateDetailDataBean item) {
                        baseViewHolder.setText(R.id.tv_item_item_recyclerview_certificate_detail_content,item.name);
                        baseViewHolder.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Branch order decides the viewer: pictures first, then an exact
                                // "pdf", then mp3 and mp4 in the three listed casings. Any other
                                // type, such as "mP3" or null, shows the unsupported-type dialog.
                                if(ispic(item.type)){
                                    ArrayList<PictureDataBean> webAdsArray =new ArrayList<>();//整个页面中需要显示的图片
                                    // Collects every picture in all sections, in display order, so
                                    // the viewer can page through all of them rather than only the
                                    // tapped section.
                                    for(int i=0;i<dataarray.size();i++){
                                        for(int ii=0;ii<dataarray.get(i).list.size();ii++){
                                            if(ispic(dataarray.get(i).list.get(ii).type)){
                                                PictureDataBean pictureDataBean =new PictureDataBean();
                                                pictureDataBean.imgCode =dataarray.get(i).list.get(ii).ossCode;
                                                pictureDataBean.imgTitle =dataarray.get(i).list.get(ii).name;
                                                webAdsArray.add(pictureDataBean);
                                            }
                                        }
                                    }

                                    // Finds the tapped file by its ossCode and opens the viewer at
                                    // that index. With duplicate codes the first match wins; for
                                    // example, a code found at positions 1 and 3 opens at 1.
                                    for(int i=0;i<webAdsArray.size();i++){
                                        if(webAdsArray.get(i).imgCode.equals(item.ossCode)){
                                            PictureShowActivity.start(mContext,webAdsArray,i);
                                            return;
                                        }
                                    }

                                }else if("pdf".equals(item.type)){

                                    // The share bean carries the file name with ".pdf" appended,
                                    // plus the same ossCode that is passed to the viewer.
                                    ShareDataBean shareDataBean =new ShareDataBean();
                                    shareDataBean.setPdfName(item.name+".pdf");
                                    shareDataBean.setPdfCode(item.ossCode);

                                    PdfShowActivity.start(mContext,item.ossCode,item.name,shareDataBean);


                                }else if("mp3".equals(item.type) || "MP3".equals(item.type) || "Mp3".equals(item.type)) {

                                    // Audio and video pass the ossCode through
                                    // Constant.getOssFileUrl and hand the result, with the file
                                    // name, to the web page and video screens.
                                    WebViewActivity.start(mContext,Constant.getOssFileUrl(item.ossCode),item.name);

                                }else if("mp4".equals(item.type) || "MP4".equals(item.type) || "Mp4".equals(item.type)) {
                                    VideoNormalActivity.start(mContext,Constant.getOssFileUrl(item.ossCode),item.name);
                                }else {
                                    SSNoticeDialog.show(mContext,"暂不支持"+item.type+"类解析，请联系客服");
                                }
                            }
                        });
                    }
                };



                // The inner list stacks its items vertically with its own LinearLayoutManager.
                RecyclerView rv_item_recyclerview_certificate_detail_content =baseViewHolder.getView(R.id.rv_item_recyclerview_certificate_detail_content);
                LinearLayoutManager manager1 =new LinearLayoutManager(mContext);
                rv_item_recyclerview_certificate_detail_content.setLayoutManager(manager1);
                rv_item_recyclerview_certificate_detail_content.setAdapter(commonBaseAdapter1);

                baseViewHolder.setText(R.id.tv_item_recyclerview_certificate_detail_title,item.title);
                // The count label shows the section size followed by the 项 suffix; for example, 3
                // files gives "3项".
                baseViewHolder.setText(R.id.tv_item_recyclerview_certificate_detail_num,item.list.size()+"项");

                // cate values 1, 2 and 3 replace the server title with a fixed label and set the
                // matching icon. Any other value keeps item.title from just above and leaves the
                // icon untouched.
                switch (item.cate){
                    case 1:
                        baseViewHolder.setText(R.id.tv_item_recyclerview_certificate_detail_title,"被证明文件");
                        baseViewHolder.setImageResource(R.id.iv_item_recyclerview_certificate_detail_note,R.drawable.iv_certificate_detail_zhengming);
                        break;
                    case 2:
                        baseViewHolder.setText(R.id.tv_item_recyclerview_certificate_detail_title,"机构出具证明文件");
                        baseViewHolder.setImageResource(R.id.iv_item_recyclerview_certificate_detail_note,R.drawable.iv_certificate_detail_file);
                        break;
                    case 3:
                        baseViewHolder.setText(R.id.tv_item_recyclerview_certificate_detail_title,"附件");
                        baseViewHolder.setImageResource(R.id.iv_item_recyclerview_certificate_detail_note,R.drawable.iv_certificate_detail_fujian);
                        break;
                }

                //-----需要撑开内部LinearLayout---------------//
                LinearLayout ll_flag =baseViewHolder.getView(R.id.ll_flag_temp);
                // measure(0,0) passes unspecified measure specs, so the result is the
                // LinearLayout's natural height. That height is copied into the image's layout
                // params so the image stretches to match the content beside it.
                ll_flag.measure(0,0);
                ImageView iv_flag =baseViewHolder.getView(R.id.iv_flag_temp);
                int height = ll_flag.getMeasuredHeight();
                ViewGroup.LayoutParams layoutParams = iv_flag.getLayoutParams();
                layoutParams.height= height;

            }
        };


        // A grid with a span count of 1 lays out as a single column; the span lookup below is used
        // only to observe which positions are queried.
        GridLayoutManager manager1 =new GridLayoutManager(mContext,1);
        manager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every position gets span 1. Each lookup also sets the back-to-top button: hidden
                // when position 0 or 1 is queried, shown for position 2 or later.
                if(position<=1){
                    iv_fresh_to_top.setVisibility(View.GONE);
                }else {
                    iv_fresh_to_top.setVisibility(View.VISIBLE);
                }

                return 1;
            }
        });
        rv_certificate_detail_content.setLayoutManager(manager1);
        rv_certificate_detail_content.setAdapter(commonBaseAdapter);


        // Jumps the list back to the first section and hides the button at once, without waiting
        // for the next span lookup.
        iv_fresh_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rv_certificate_detail_content.scrollToPosition(0);
                iv_fresh_to_top.setVisibility(View.GONE);
            }
        });


        // The pager adapter is built over signArray, so getSignResult only has to append to that
        // list and notify.
        certificateSignVpAdapter =new CertificateSignVpAdapter(this,signArray);
        vp_certificate_detail_sign.setAdapter(certificateSignVpAdapter);

    }


    /**
     * Requests the certificate's file list with certId as the only query parameter. On success the
     * response's object field goes to handData; only onSuccess is handled here.
     */
    private void initdata(){
        //--获取页面的数据--//
        Map<String,String> params =new HashMap<>();
        params.put("certId",certId);
        OkGo.<OKgoResponse<ArrayList<CertificateDetailDataBean>>>get(API.getInstance().CERTIFICATE_DETAIL)
                .params(params)
                .execute(new JsonCallback<OKgoResponse<ArrayList<CertificateDetailDataBean>>>() {
                    @Override
                    public void onSuccess(Response<OKgoResponse<ArrayList<CertificateDetailDataBean>>> response) {
                        ArrayList<CertificateDetailDataBean> list = response.body().object;
                        handData(list);


                    }
                });
    }


    /**
     * Fires one signature request per file, then rebuilds dataarray from scratch. A null list
     * returns early and leaves the previous sections on screen, while an empty list clears them.
     */
    private void handData(ArrayList<CertificateDetailDataBean> list){

        if(list==null){
            return;
        }

        for(CertificateDetailDataBean bean:list){
            //--获取签名验证结果---//
            getSignResult(bean.ossCode);
        }


        // Clears the existing sections in place, keeping the same list object the adapter was
        // built with.
        dataarray.removeAll(dataarray);
        // Sections follow runs of equal cate in server order: a new section starts whenever cate
        // differs from the previous item's. For cates [1,1,2,1] this gives three sections holding
        // two, one and one file.
        Integer pastCate=null;
        for (int i=0;i<list.size();i++){

            if(pastCate==null){
                CertificateDetailDataBean.groupSectionInfo data =new CertificateDetailDataBean.groupSectionInfo();
                data.cate =list.get(i).cate;
                dataarray.add(data);

                pastCate =list.get(i).cate;
                dataarray.get(dataarray.size()-1).list.add(list.get(i));
            }else {

                if(pastCate !=list.get(i).cate){
                    CertificateDetailDataBean.groupSectionInfo data =new CertificateDetailDataBean.groupSectionInfo();
                    data.cate =list.get(i).cate;
                    dataarray.add(data);
                    pastCate =list.get(i).cate;
                    dataarray.get(dataarray.size()-1).list.add(list.get(i));
                }else {
                    dataarray.get(dataarray.size()-1).list.add(list.get(i));
                }
            }

        }

        // Hands the rebuilt sections to the outer adapter, which redraws all rows.
        commonBaseAdapter.setList(dataarray);

        freshListView();

    }


    /**
     * Checks the signature of one file by its ossCode. A result is kept only when the first
     * message's statusCode is the string "200". A missing body, object or message list throws
     * inside the try, and that result is silently dropped, so signArray can end up shorter than
     * the file list.
     */
    private void getSignResult(String ossCode){

        Map<String,String> params =new HashMap<>();
        params.put("ossCode",ossCode);

        OkGo.<OKgoResponse<CertificateDetailSignInfoDataBean>>get(API.getInstance().GET_SIGN_RESULT)
                .params(params)
                .execute(new JsonCallback<OKgoResponse<CertificateDetailSignInfoDataBean>>() {
                    @Override
                    public void onSuccess(Response<OKgoResponse<CertificateDetailSignInfoDataBean>> response) {


                        try {
                            if(response.body().object.message.get(0).statusCode.equals("200")){
                                signArray.add(response.body().object);
                                certificateSignVpAdapter.notifyDataSetChanged();

                            }
                        }catch (Exception e){

                        }

                    }
                });



    }


    /**
     * The signature tab shows the pager and hides the list container; the content tab does the
     * reverse. The selected tab gets white text and the selected background, and the other tab
     * gets blue text and the unselected background.
     */
    @OnClick({R.id.tv_certificate_detail_sign_switch,R.id.tv_certificate_detail_content_switch})
    public void switchClick(View view){
        switch (view.getId()){
            case R.id.tv_certificate_detail_sign_switch:

                tv_certificate_detail_sign_switch.setTextColor(getResources().getColor(R.color.white));
                tv_certificate_detail_content_switch.setTextColor(getResources().getColor(R.color.ssBlueBtnBackColor));
                tv_certificate_detail_sign_switch.setBackgroundResource(R.drawable.bt_left_selected_20);
                tv_certificate_detail_content_switch.setBackgroundResource(R.drawable.bt_right_unselected_20);

                vp_certificate_detail_sign.setVisibility(View.VISIBLE);
                rl_list_data.setVisibility(View.GONE);
                break;
            case R.id.tv_certificate_detail_content_switch:
                tv_certificate_detail_sign_switch.setTextColor(getResources().getColor(R.color.ssBlueBtnBackColor));
                tv_certificate_detail_content_switch.setTextColor(getResources().getColor(R.color.white));

                tv_certificate_detail_sign_switch.setBackgroundResource(R.drawable.bt_left_unselected_20);
                tv_certificate_detail_content_switch.setBackgroundResource(R.drawable.bt_right_selected_20);

                vp_certificate_detail_sign.setVisibility(View.GONE);
                rl_list_data.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Opens the scan note screen for the same certId.
     */
    @OnClick(R.id.tv_certificate_detail_down_certificate)
    public void downCertificate(){
        CertificateScanNoteActiviy.start(this,certId);
    }


    @OnClick(R.id.ll_left)
    public void finishpage(){
        finish();
    }

    /**
     * Layout resource this screen supplies through getViewByR.
     */
    @Override
    public int getViewByR() {
        return R.layout.activity_certificate_detail;
    }


    private void freshListView(){

    }

}
