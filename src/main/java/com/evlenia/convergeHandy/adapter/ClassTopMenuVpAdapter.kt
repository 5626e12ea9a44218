/*
 * Spreads business categories and hot businesses over ViewPager pages of icon grids. init flattens
 * both lists into one items list, categories first. Each page takes the next PAGE_SIZE items into
 * a RecyclerView with COLUMNS columns. Tapping an icon reports its category or hot entry to
 * itemClick.
 */
package com.evlenia.convergeHandy.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlenia.convergeHandy.Constant
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter
import com.evlenia.convergeHandy.dataBean.HomeClassDataBean

/**
 * Pages of business icons, four columns by two rows: the categories first, then the hot
 * businesses. A tap reports the category or the hot item (the other argument is null).
 */
class ClassTopMenuVpAdapter(
    private val context: Context,
    bizCates: ArrayList<HomeClassDataBean.HomeClassBizCateItemDataBean>,
    hots: ArrayList<HomeClassDataBean.HomeClassHotItemDataBean>,
    private val itemClick: ClassTopMenuVpAdapterItemClick?
) : PagerAdapter() {

    /**
     * Wraps either a category or a hot entry; name and imgCode come from the category when one is
     * set and from the hot entry otherwise.
     */
    private class MenuItem(
        val cate: HomeClassDataBean.HomeClassBizCateItemDataBean?,
        val hot: HomeClassDataBean.HomeClassHotItemDataBean?
    ) {
        val name: String? get() = cate?.bizCategoryName ?: hot?.bizHotNodeName
        val imgCode: String? get() = cate?.bizCategoryImgCode ?: hot?.bizHotNodeImgCode
    }

    private val items = ArrayList<MenuItem>()

    /**
     * Entries are copied once here, so later changes to the passed lists never reach the pages.
     */
    init {
        bizCates.forEach { items.add(MenuItem(it, null)) }
        hots.forEach { items.add(MenuItem(null, it)) }
    }

    /**
     * Rounds up: 11 items give (11 + 7) / 8 = 2 pages, 8 items give 1, and none give 0.
     */
    override fun getCount(): Int = (items.size + PAGE_SIZE - 1) / PAGE_SIZE

    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // For page 1 of 11 items this is subList(8, 11), the last three; minOf caps the end on the
        // last, partial page, and the copy keeps the grid's adapter off the shared items list.
        val page = ArrayList(items.subList(position * PAGE_SIZE, minOf(items.size, (position + 1) * PAGE_SIZE)))
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = GridLayoutManager(context, COLUMNS)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.adapter = object : CommonBaseAdapter<MenuItem>(R.layout.item_recyclerview_home_icon, page) {
            override fun convert(holder: BaseViewHolder, item: MenuItem) {
                holder.setText(R.id.text, item.name)
                val image = holder.getView<ImageView>(R.id.image)
                // A null or empty code clears the image, so a recycled cell does not keep another
                // item's icon.
                if (item.imgCode.isNullOrEmpty()) {
                    image.setImageDrawable(null)
                } else {
                    Glide.with(context).load(Constant.getOssFileUrl(item.imgCode)).into(image)
                }
                holder.itemView.setOnClickListener {
                    // Each MenuItem holds exactly one of the two, so the callback gets one
                    // non-null argument; with no itemClick set, taps do nothing.
                    itemClick?.ClassTopMenuItemClick(item.cate, item.hot)
                }
            }
        }
        container.addView(recyclerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return recyclerView
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    interface ClassTopMenuVpAdapterItemClick {
        fun ClassTopMenuItemClick(
            bean: HomeClassDataBean.HomeClassBizCateItemDataBean?,
            bean1: HomeClassDataBean.HomeClassHotItemDataBean?
        )
    }

    companion object {
        /**
         * Four columns with eight items per page fill two rows.
         */
        private const val COLUMNS = 4
        private const val PAGE_SIZE = 8
    }
}
