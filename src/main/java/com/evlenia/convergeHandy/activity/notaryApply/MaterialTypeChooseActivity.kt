/*
 * Material screen where the user picks which requirement an order material satisfies, using a
 * one-column picker of data.requirement names. The chosen name is stored in data.materialTypeName,
 * and its desc is split on "|" into rows under topView. A MaterialChangeEvent carrying the updated
 * data is then posted on the default EventBus. Materials with status 1 or 2 show their type
 * read-only instead of the picker row. Status also sets the right-hand label and decides whether
 * the button may close the screen.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderMaterial
import com.evlenia.convergeHandy.event.MaterialChangeEvent
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class MaterialTypeChooseActivity : MaterialCommonActivity() {

    /**
     * Picker index of the last choice, preselected when the picker reopens. It starts at 0 and is
     * not derived from a saved materialTypeName.
     */
    var selectClientIndex = 0

    @BindView(R.id.choose_text)
    lateinit var chooseText: TextView

    @BindView(R.id.choose_container)
    lateinit var chooseContainer: LinearLayout

    @BindView(R.id.ll_choose_container_super)
    lateinit var ll_choose_container_super: LinearLayout

    @BindView(R.id.ll_choose_type_container)
    lateinit var ll_choose_type_container: LinearLayout

    @BindView(R.id.ll_choose_type_text)
    lateinit var ll_choose_type_text: TextView

    companion object {
        fun start(context: Context, data: OrderMaterial) {
            context.startActivity<MaterialTypeChooseActivity>("data" to data)
        }
    }

    override fun initViews() {
        initChooseType()
        super.initViews()
    }

    /**
     * 初始化选择跳转
     */
    fun initChooseType() {
        // With no saved type name, the first requirement's name is shown. With an empty or null
        // list, the text stays as the layout sets it.
        if (data.materialTypeName.isNullOrEmpty()) {
           if(! data.requirement.isNullOrEmpty()){
               chooseText.text = data.requirement?.get(0)?.name
           }
        } else {
            chooseText.text = data.materialTypeName
        }
        chooseContainer.setOnClickListener { chooseType() }
        if (data.materialStatus == 1 || data.materialStatus == 2) {
            ll_choose_container_super.setVisibility(View.GONE)
            ll_choose_type_container.setVisibility(View.VISIBLE)
            ll_choose_type_text.text = data.materialTypeName
        }
    }

    /**
     * 铺底的选择列表中，选中显示更改
     */
    fun chooseType() {
        // For status 1 or 2, a tap only repeats the read-only switch and never opens the picker.
        if (data.materialStatus == 1||data.materialStatus == 2) {
            ll_choose_container_super.setVisibility(View.GONE)
            ll_choose_type_container.setVisibility(View.VISIBLE)
            ll_choose_type_text.text = data.materialTypeName

        } else {
            val pvOptions = OptionsPickerBuilder(this,
                    OnOptionsSelectListener { options1, option2, options3, v ->
                        val materialName = data.requirement!![options1].name
                        chooseText.text = materialName
                        data.materialTypeName = materialName
                        selectClientIndex = options1
                        fillDesc()
                        val event = MaterialChangeEvent()
                        event.material = data
                        // Subscribers receive the same data object, already updated with the new
                        // materialTypeName.
                        EventBus.getDefault().post(event)
                    })
                    .build<String>()
            pvOptions.setPicker(data.requirement!!.map {
                it.name!!
            })
            pvOptions.setSelectOptions(selectClientIndex)
            pvOptions.show()
        }
    }

    override fun fillDesc() {
        // Matches the requirement whose name equals the shown text. first throws if none matches,
        // and desc must be non-null. For example, a desc of "A|B" yields two rows.
        val descs = data.requirement!!.first {
            chooseText.text == it.name
        }.desc!!.split("|")
        // Old rows are removed first so repeated picks do not stack descriptions.
        topView.removeAllViews()
        if (!descs.isEmpty()) {
            for (desc in descs) {
                val view = LinearLayout.inflate(this, R.layout.layout_material_desc, null)
                view.findViewById<TextView>(R.id.desc).text = desc
                topView.addView(view)
            }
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
        // Closes only at status 0 with at least restrictMin files, or at status 1 or 2. For
        // example, with restrictMin 2 and one file at status 0, or at status 3, the screen stays
        // open.
        if ((data.fileCodes!!.size >= data.restrictMin!! && data.materialStatus == 0)
                || (data.materialStatus == 1)
                || (data.materialStatus == 2)) {
            finish()
        }
    }

    override fun getViewByR(): Int {
        return R.layout.activity_material_type_choose
    }

}
