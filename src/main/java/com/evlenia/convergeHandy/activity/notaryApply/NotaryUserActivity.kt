/*
 * Collects one party's details for a notary application, either as a person (mode 1) or as a
 * company with its representative (mode 2), and returns them to the calling screen. initData reads
 * the mobile numbers, ID numbers and company numbers already in use, plus an optional ApplyUser to
 * edit; initViews then prefills the inputs from it and sets focus listeners. Each time a field
 * loses focus, it is marked red or black by whether it is empty, and checkFinish recolours the
 * save button from getFinishStatus. onSave copies the inputs into the ApplyUser, refuses values
 * that are already in use, and returns the user as a Serializable extra named "user" with result
 * code 9.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.OnClick

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.UserIdentificationDateBean
import com.evlenia.convergeHandy.dataBean.UserInfoDateBean
import com.evlenia.convergeHandy.dataBean.notaryApply.ApplyUser
import com.evlenia.convergeHandy.utils.PreferencesProcess
import com.evlenia.convergeHandy.utils.SoftKeyBoardListener
import com.evlenia.convergeHandy.view.SSNoticeDialog

class NotaryUserActivity : BaseActivity() {

    /**
     * Row containers whose background the focus listeners switch between the red and the black
     * border as their input becomes empty or filled.
     */
    @BindView(R.id.apply_notary_user_user_mobile_row)
    lateinit var userMobileRow: LinearLayout
    @BindView(R.id.apply_notary_user_user_num_row)
    lateinit var userNumRow: LinearLayout
    @BindView(R.id.apply_notary_user_user_address_row)
    lateinit var userAddressRow: LinearLayout
    @BindView(R.id.apply_notary_user_user_name_row)
    lateinit var userNameRow: LinearLayout
    @BindView(R.id.apply_notary_user_company_name_row)
    lateinit var companyNameRow: LinearLayout
    @BindView(R.id.apply_notary_user_company_num_row)
    lateinit var companyNumRow: LinearLayout
    @BindView(R.id.apply_notary_user_company_address_row)
    lateinit var companyAddressRow: LinearLayout
    @BindView(R.id.apply_company_user_name_row)
    lateinit var companyUserNameRow: LinearLayout
    /**
     * Field that opens the identity picker; it takes the red border like the rows when no identity
     * is chosen.
     */
    @BindView(R.id.apply_company_user_identity_field)
    lateinit var companyUserIdentityField: ConstraintLayout
    @BindView(R.id.apply_company_user_identity)
    lateinit var companyUserIdentity: TextView

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title:TextView

    @BindView(R.id.btn_apply_user)
    lateinit var button: Button

    /**
     * Two halves of the person/company switch; the selected half gets the "on" drawable and white
     * text.
     */
    @BindView(R.id.btn_apply_user_person)
    lateinit var personButton: Button
    @BindView(R.id.btn_apply_user_company)
    lateinit var companyButton: Button

    /**
     * Wrappers shown or hidden as a whole by onClickPerson and onClickCompany. The mobile, ID
     * number and address wrappers are never hidden here, because both modes use them.
     */
    @BindView(R.id.apply_notary_user_company_name_view)
    lateinit var companyNameView: LinearLayout
    @BindView(R.id.apply_notary_user_company_num_view)
    lateinit var companyNumView: LinearLayout
    @BindView(R.id.apply_notary_user_company_address_view)
    lateinit var companyAddressView: LinearLayout
    @BindView(R.id.apply_notary_user_company_user_view)
    lateinit var companyUserView: LinearLayout
    @BindView(R.id.apply_notary_user_company_user_row)
    lateinit var companyUserRow: ConstraintLayout
    @BindView(R.id.apply_notary_user_user_mobile_view)
    lateinit var userMobileView: LinearLayout
    @BindView(R.id.apply_notary_user_user_num_view)
    lateinit var userNumView: LinearLayout
    @BindView(R.id.apply_notary_user_user_address_view)
    lateinit var userAddressView: LinearLayout
    @BindView(R.id.apply_notary_user_user_name_view)
    lateinit var userNameView: LinearLayout


    @BindView(R.id.apply_notary_user_company_name)
    lateinit var companyName: EditText
    @BindView(R.id.apply_notary_user_company_num)
    lateinit var companyNum: EditText
    @BindView(R.id.apply_notary_user_company_address)
    lateinit var companyAddress: EditText
    @BindView(R.id.apply_notary_user_company_user)
    lateinit var companyUser: EditText
    @BindView(R.id.apply_notary_user_user_mobile)
    lateinit var userMobile: EditText
    @BindView(R.id.apply_notary_user_user_num)
    lateinit var userNum: EditText
    @BindView(R.id.apply_notary_user_user_address)
    lateinit var userAddress: EditText
    @BindView(R.id.apply_notary_user_user_name)
    lateinit var userName: EditText

    /**
     * Error labels start hidden or shown as the layout sets them; the focus listeners switch them
     * between VISIBLE and INVISIBLE, so the space they take up stays reserved.
     */
    @BindView(R.id.apply_notary_user_company_name_error)
    lateinit var companyNameError: TextView
    @BindView(R.id.apply_notary_user_company_num_error)
    lateinit var companyNumError: TextView
    @BindView(R.id.apply_notary_user_company_address_error)
    lateinit var companyAddressError: TextView
    @BindView(R.id.apply_notary_user_company_user_error)
    lateinit var companyUserError: TextView
    @BindView(R.id.apply_notary_user_user_mobile_error)
    lateinit var userMobileError: TextView
    @BindView(R.id.apply_notary_user_user_num_error)
    lateinit var userNumError: TextView
    @BindView(R.id.apply_notary_user_user_address_error)
    lateinit var userAddressError: TextView
    @BindView(R.id.apply_notary_user_user_name_error)
    lateinit var userNameError: TextView

    /**
     * Input that has focus now, or null. It lets the keyboard-hide callback clear focus, which
     * fires that input's focus-loss check.
     */
    private var focusInput: EditText? = null

    /**
     * Chooses the field set that getFinishStatus requires and that onSave writes. Only
     * onClickPerson (sets 1) and onClickCompany (sets 2) change it, each returning early when the
     * mode is already set.
     */
    var mode: Int = 1//1.公民 2.公司

    /**
     * Values already used by other parties, read from the intent in initData. onSave rejects a
     * match with an exact comparison.
     */
    lateinit var mobiles: Array<String>
    lateinit var nums: Array<String>
    lateinit var companyNums: Array<String>
    /**
     * The list position of the chosen entry plus one is stored as orderClientIdentity, so the
     * first entry is saved as 1 and the second as 2.
     */
    private val clientTypes = listOf("法定代表人", "代理人")
    /**
     * Starts as the first entry, so the picker opens on position 0 until the user or the prefill
     * changes it.
     */
    private var clientType = "法定代表人"
    /**
     * Party being edited, or null for a new one; onSave creates and assigns it when null.
     */
    var user: ApplyUser? = null

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, NotaryUserActivity::class.java)
            val bundle = Bundle()
        }
    }

    /**
     * initData must run before initViews, because the prefill in initViews reads user, which
     * initData sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initViews()
    }

    override fun getViewByR(): Int {
        return R.layout.activity_notary_user
    }

    /**
     * The three arrays are required: the !! throws if the caller leaves any of them out. "user" is
     * optional, and when present it must hold an ApplyUser or the cast throws.
     */
    fun initData() {
        intent.also {
            mobiles = it.getStringArrayExtra("mobiles")!!
            nums = it.getStringArrayExtra("nums")!!
            companyNums = it.getStringArrayExtra("companyNums")!!
            if (it.hasExtra("user")) {
                user = it.getSerializableExtra("user") as ApplyUser
            }
        }
    }

    fun initViews() {
        tv_title.text = "添加当事人"

        user?.also {
            // Company parties first switch the form to mode 2, which also copies the still empty
            // userName into companyUser. That is why the company fields are filled after the
            // switch; the other order would let the copy overwrite companyUser.
            if (it.orderClientCate == 2) {
                onClickCompany()
                companyName.text = Editable.Factory.getInstance().newEditable(it.enterpriseName)
                companyNum.text = Editable.Factory.getInstance().newEditable(it.enterpriseNum)
                companyAddress.text = Editable.Factory.getInstance().newEditable(it.enterpriseAddr)
                companyUser.text = Editable.Factory.getInstance().newEditable(it.orderClientName)
                // The stored identity name becomes clientType, so the picker later preselects it.
                // A name not in clientTypes makes indexOf return -1.
                clientType = it.orderClientIdentityName
                companyUserIdentity.text = clientType
            }
            // Filled for both kinds of party. userName and companyUser both take orderClientName,
            // so either mode shows the name.
            userName.text = Editable.Factory.getInstance().newEditable(it.orderClientName)
            userMobile.text = Editable.Factory.getInstance().newEditable(it.orderClientMobile)
            userNum.text = Editable.Factory.getInstance().newEditable(it.orderClientIdNum)
            userAddress.text = Editable.Factory.getInstance().newEditable(it.orderClientAddress)
            // The focus listeners have not run for prefilled text, so the button colour is set
            // here from the loaded values.
            checkFinish()
        }

        // Closing the keyboard does not remove focus by itself. Clearing it on the focused input
        // runs that input's focus-loss check, so the field is validated as soon as the keyboard
        // goes away.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {

            }

            override fun keyBoardHide(height: Int) {
                focusInput?.also {
                    it.clearFocus()
                }
            }
        })

        // Every input's listener follows the same pattern. On gaining focus it records itself in
        // focusInput; on losing focus it clears focusInput, marks its row red with the error shown
        // if empty, otherwise black with the error hidden, and rechecks the save button.
        companyName.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                focusInput = null
                if (companyName.text.isEmpty()) {
                    companyNameRow.setBackgroundResource(R.drawable.border_red_corner)
                    companyNameError.visibility= View.VISIBLE
                } else {
                    companyNameRow.setBackgroundResource(R.drawable.border_black_corner)
                    companyNameError.visibility= View.INVISIBLE
                }
                checkFinish()
            } else {
                focusInput = companyName
            }
        }

        companyNum.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                focusInput = null
                if (companyNum.text.isEmpty()) {
                    companyNumRow.setBackgroundResource(R.drawable.border_red_corner)
                    companyNumError.visibility= View.VISIBLE
                } else {
                    companyNumRow.setBackgroundResource(R.drawable.border_black_corner)
                    companyNumError.visibility= View.INVISIBLE
                }
                checkFinish()
            } else {
                focusInput = companyNum
            }
        }

        companyAddress.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                focusInput = null
                if (companyAddress.text.isEmpty()) {
                    companyAddressRow.setBackgroundResource(R.drawable.border_red_corner)
                    companyAddressError.visibility= View.VISIBLE
                } else {
                    companyAddressRow.setBackgroundResource(R.drawable.border_black_corner)
                    companyAddressError.visibility= View.INVISIBLE
                }
                checkFinish()
            } else {
                focusInput = companyAddress
            }
        }

        // The representative's name and identity share one error label. Each sets its own border,
        // and the label is hidden only when both are filled. For example, name filled but no
        // identity keeps the label visible, with a red identity field.
        companyUser.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                focusInput = null
                if (companyUser.text.isEmpty()) {
                    companyUserNameRow.setBackgroundResource(R.drawable.border_red_corner)
                    companyUserError.visibility= View.VISIBLE
                } else {
                    companyUserNameRow.setBackgroundResource(R.drawable.border_black_corner)
                }
                if (companyUserIdentity.text.isEmpty()) {
                    companyUserIdentityField.setBackgroundResource(R.drawable.border_red_corner)
                    companyUserError.visibility= View.VISIBLE
                } else {
                    companyUserIdentityField.setBackgroundResource(R.drawable.border_black_corner)
                }
                if (companyUser.text.isNotEmpty() && companyUserIdentity.text.isNotEmpty()) {
                    companyUserError.visibility= View.INVISIBLE
                }
                checkFinish()
            } else {
                focusInput = companyUser
            }
        }

        userName.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                focusInput = null
                if (userName.text.isEmpty()) {
                    userNameRow.setBackgroundResource(R.drawable.border_red_corner)
                    userNameError.visibility= View.VISIBLE
                } else {
                    userNameRow.setBackgroundResource(R.drawable.border_black_corner)
                    userNameError.visibility= View.INVISIBLE
                }
                checkFinish()
            } else {
                focusInput = userName
            }
        }

        userMobile.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                focusInput = null
                if (userMobile.text.isEmpty()) {
                    userMobileRow.setBackgroundResource(R.drawable.border_red_corner)
                    userMobileError.visibility= View.VISIBLE
                } else {
                    userMobileRow.setBackgroundResource(R.drawable.border_black_corner)
                    userMobileError.visibility= View.INVISIBLE
                }
                checkFinish()
            } else {
                focusInput = userMobile
            }
        }

        userNum.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                focusInput = null
                if (userNum.text.isEmpty()) {
                    userNumRow.setBackgroundResource(R.drawable.border_red_corner)
                    userNumError.visibility= View.VISIBLE
                } else {
                    userNumRow.setBackgroundResource(R.drawable.border_black_corner)
                    userNumError.visibility= View.INVISIBLE
                }
                checkFinish()
            } else {
                focusInput = userNum
            }
        }

        userAddress.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                focusInput = null
                if (userAddress.text.isEmpty()) {
                    userAddressRow.setBackgroundResource(R.drawable.border_red_corner)
                    userAddressError.visibility= View.VISIBLE
                } else {
                    userAddressRow.setBackgroundResource(R.drawable.border_black_corner)
                    userAddressError.visibility= View.INVISIBLE
                }
                checkFinish()
            } else {
                focusInput = userAddress
            }
        }
    }

    /**
     * Switches to the person form. The company name, number, address and representative wrappers
     * are hidden, and the representative's name is carried into userName so it is not lost.
     */
    @OnClick(R.id.btn_apply_user_person)
    fun onClickPerson() {
        if (mode == 1) return
        personButton.setBackgroundResource(R.drawable.bt_apply_user_switch_left_on)
        personButton.setTextColor(ContextCompat.getColor(this, R.color.white))
        companyButton.setBackgroundResource(R.drawable.bt_apply_user_switch_right)
        companyButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))

        companyNameView.visibility = View.GONE
        companyNumView.visibility = View.GONE
        companyAddressView.visibility = View.GONE
        companyUserView.visibility = View.GONE

        userNameView.visibility = View.VISIBLE
        // Company fields stay filled while hidden. onSave in mode 1 reads only the person name,
        // mobile, ID number and address.
        userName.text = companyUser.text
        mode = 1
        checkFinish()
    }

    /**
     * Mirror of onClickPerson. It also runs from initViews when a company party is loaded.
     */
    @OnClick(R.id.btn_apply_user_company)
    fun onClickCompany() {
        if (mode == 2) return
        personButton.setBackgroundResource(R.drawable.bt_apply_user_switch_left)
        personButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        companyButton.setBackgroundResource(R.drawable.bt_apply_user_switch_right_on)
        companyButton.setTextColor(ContextCompat.getColor(this, R.color.white))

        companyNameView.visibility = View.VISIBLE
        companyNumView.visibility = View.VISIBLE
        companyAddressView.visibility = View.VISIBLE
        companyUserView.visibility = View.VISIBLE

        userNameView.visibility = View.GONE
        // Carries the person name into the representative name field so switching modes keeps it.
        companyUser.text = userName.text
        mode = 2
        checkFinish()
    }

    /**
     * Fills the form from the signed-in user's stored profile. The casts throw if the stored
     * values are missing or of another type. The real name goes into both name inputs, so it
     * applies in either mode.
     */
    @OnClick(R.id.btn_import_user_info)
    fun importUserInfo() {
        val userInfo: UserInfoDateBean = PreferencesProcess.preGetUserInfo() as UserInfoDateBean
        val userIdentification: UserIdentificationDateBean = PreferencesProcess.preGetUserIdentificationInfo() as UserIdentificationDateBean
        companyUser.setText(userIdentification.nrealName)
        userName.setText(userIdentification.nrealName)
        userAddress.setText(userIdentification.userInfo.address)
        userMobile.setText(userInfo.mobile)
        userNum.setText(userIdentification.nidCarNum)
        checkFinish()
    }

    /**
     * Hides the keyboard before showing the picker so it is not covered. The picker opens on
     * clientType's current position.
     */
    @OnClick(R.id.apply_company_user_identity_field)
    fun showIdentityPicker() {
        hintKeyBoard()
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener() { options1, _, _, _ ->
            clientType = clientTypes.get(options1)
            companyUserIdentity.text = clientType
            companyUserIdentityField.setBackgroundResource(R.drawable.border_black_corner)
            if (companyUser.text.isNotEmpty() && companyUserIdentity.text.isNotEmpty()) {
                companyUserError.visibility= View.INVISIBLE
            }
            checkFinish()
        }).build<String>()
        pvOptions.setPicker(clientTypes)
        pvOptions.setSelectOptions(clientTypes.indexOf(clientType))
        pvOptions.show()
    }


    @OnClick(R.id.btn_apply_user_close)
    fun close() {
        finish()
    }

    /**
     * Does nothing until the form is complete. An existing user is filled in place; otherwise a
     * new ApplyUser is created and kept in this.user.
     */
    @OnClick(R.id.btn_apply_user)
    fun onSave() {
        if (!getFinishStatus()) return
        var user = this.user
        if (user == null) {
            user = ApplyUser()
            this.user = user
        }

        user.orderClientCate = mode
        if (mode == 2) {
            user.enterpriseName = companyName.text.toString()
            user.enterpriseNum = companyNum.text.toString()
            user.enterpriseAddr = companyAddress.text.toString()
            // For example, when clientType is the second entry, indexOf gives 1 and 1 + 1 stores
            // 2.
            user.orderClientIdentity = clientTypes.indexOf(clientType) + 1
            user.orderClientIdentityName = clientType
            user.orderClientName = companyUser.text.toString()
        } else {
            user.orderClientName = userName.text.toString()
        }
        user.orderClientMobile = userMobile.text.toString()
        user.orderClientIdNum = userNum.text.toString()
        user.orderClientAddress = userAddress.text.toString()

        // Checks run in order (mobile, ID number, then company number only in mode 2). The first
        // match shows a dialog and returns without finishing, so the user can edit and save again.
        if (mobiles.indexOf(user.orderClientMobile) > -1) {
            alert("联系电话已存在")
            return
        }

        if (nums.indexOf(user.orderClientIdNum) > -1) {
            alert("证件号码已存在")
            return
        }

        if (user.orderClientCate == 2 && companyNums.indexOf(user.enterpriseNum) > -1) {
            alert("纳税人识别号已存在")
            return
        }

        // The filled user goes back on this activity's own intent under "user", and the caller
        // receives it with result code 9.
        val bundle = Bundle()
        bundle.putSerializable("user", user)
        intent.putExtras(bundle)
        setResult(9, intent)
        finish()
    }

    private fun alert(msg: String) {
        SSNoticeDialog.show(this, msg, "提示", "知道了")
    }

    /**
     * Only recolours the button. The click still goes to onSave, which repeats the same check
     * before doing anything.
     */
    private fun checkFinish() {
        if (getFinishStatus()) {
            button.setBackgroundResource(R.color.colorPrimary)
        } else {
            button.setBackgroundResource(R.color.ssContentNoteColor)
        }
    }

    /**
     * Mode 1 needs four fields: name, mobile, ID number and address. Mode 2 needs eight: company
     * name, number and address, the representative's name, mobile, ID number and address, and an
     * identity. The first empty one returns false. For example, in mode 2 with everything filled
     * except the identity, the check fails at the last test.
     */
    private fun getFinishStatus(): Boolean {
        if (mode == 1) {
            if (userName.text.isEmpty()) return false
            if (userMobile.text.isEmpty()) return false
            if (userNum.text.isEmpty()) return false
            if (userAddress.text.isEmpty()) return false
        } else {
            if (companyName.text.isEmpty()) return false
            if (companyNum.text.isEmpty()) return false
            if (companyAddress.text.isEmpty()) return false

            if (companyUser.text.isEmpty()) return false
            if (userMobile.text.isEmpty()) return false
            if (userNum.text.isEmpty()) return false
            if (userAddress.text.isEmpty()) return false
            if (companyUserIdentity.text.isEmpty()) return false
        }
        return true
    }
}
