/*
 * Builds one scrollable page per entry of data in code, without a layout file. A page lists the
 * entries of that item's message, one block per signature: the common name in bold, then validity,
 * algorithm, serial number and date, with a divider between blocks. The scroll view is both the
 * page and the key object the pager keeps.
 */
package com.evlenia.convergeHandy.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.activity.certificate.model.CertificateDetailSignInfoDataBean

/**
 * One page per checked file: for each signature, the signer and the certificate details.
 */
class CertificateSignVpAdapter(
    private val context: Context,
    private val data: ArrayList<CertificateDetailSignInfoDataBean>
) : PagerAdapter() {

    override fun getCount(): Int = data.size

    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    /**
     * POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so all pages
     * are rebuilt from data after a change.
     */
    override fun getItemPosition(any: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val padding = dp(16)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(padding, padding, padding, padding)
        // A null message gives a page holding only padding.
        data[position].message?.forEachIndexed { index, info ->
            if (index > 0) {
                val line = View(context)
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.ssDividerColor))
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                params.setMargins(0, padding, 0, padding)
                content.addView(line, params)
            }
            val title = text(info.commonName ?: "", R.color.ssTitleColor, 16f)
            title.setTypeface(null, Typeface.BOLD)
            content.addView(title)
            // Only a status code equal to the string 200 counts as valid; any other value, null
            // included, shows invalid.
            content.addView(text("验证结果：" + if (info.statusCode == "200") "签名有效" else "签名无效", R.color.ssContentColor, 14f))
            content.addView(text("签名算法：" + (info.signAlg ?: ""), R.color.ssContentColor, 14f))
            content.addView(text("证书序列号：" + (info.certSN ?: ""), R.color.ssContentColor, 14f))
            content.addView(text("签名时间：" + (info.signDate ?: ""), R.color.ssContentColor, 14f))
        }
        val scrollView = ScrollView(context)
        scrollView.addView(content)
        container.addView(scrollView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return scrollView
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    private fun text(value: String, color: Int, size: Float): TextView {
        val textView = TextView(context)
        textView.text = value
        textView.textSize = size
        textView.setTextColor(ContextCompat.getColor(context, color))
        textView.setPadding(0, dp(4), 0, dp(4))
        return textView
    }

    /**
     * Converts dp to pixels with rounding: 16 dp at density 2.75 gives 44 px, and 4 dp at density
     * 1.5 gives 6 px.
     */
    private fun dp(value: Int): Int = Math.round(value * context.resources.displayMetrics.density)
}
