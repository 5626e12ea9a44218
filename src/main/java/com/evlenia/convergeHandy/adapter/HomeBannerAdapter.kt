/*
 * Feeds a youth Banner with one picture per HomeIconConfigDateBean. onCreateHolder builds a bare
 * full-size ImageView without inflating a layout, and onBindView has Glide fetch that item's
 * iconUrl into it. The Glide request is tied to the Context passed to the constructor, not to the
 * parent view's context.
 */
package com.evlenia.convergeHandy.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evlenia.convergeHandy.dataBean.HomeIconConfigDateBean
import com.youth.banner.adapter.BannerAdapter

/**
 * Home banner: one full-width picture per configured banner icon.
 */
class HomeBannerAdapter(datas: List<HomeIconConfigDateBean>, private val context: Context) :
    BannerAdapter<HomeIconConfigDateBean, HomeBannerAdapter.BannerViewHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // CENTER_CROP fills the whole banner slot and trims the edges of pictures whose aspect
        // ratio differs.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder, data: HomeIconConfigDateBean, position: Int, size: Int) {
        Glide.with(context).load(data.iconUrl).into(holder.imageView)
    }

    class BannerViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
