/*
 * Generic material screen that keeps the shared base behaviour and supplies only its layout,
 * status label and close rule. Status 0 and unknown values read "pending upload", 1 "pending
 * review", 2 "reviewed", and 3 "needs adjustment".
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import butterknife.OnClick
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderMaterial
import org.jetbrains.anko.startActivity

class MaterialUniversalActivity : MaterialCommonActivity() {

    companion object {
        fun start(context: Context, data: OrderMaterial) {
            context.startActivity<MaterialUniversalActivity>("data" to data)
        }
    }

    override fun setRightButton() {
        tvRight.text = when (data.materialStatus) {
            0 -> "待上传"
            1 -> "待审核"
            2 -> "已审核"
            3 -> "待调整"
            else -> "待上传"
        }
    }

    @OnClick(R.id.button)
    fun back() {
        // Stays open at status 3 or with too few files at status 0. Both fileCodes and restrictMin
        // must be non-null here.
        if ((data.fileCodes!!.size >= data.restrictMin!!&&data.materialStatus == 0)
                || (data.materialStatus == 1)
                || (data.materialStatus == 2)) {
            finish()
        }
    }

    override fun getViewByR(): Int {
        return R.layout.activity_material_universal
    }

}
