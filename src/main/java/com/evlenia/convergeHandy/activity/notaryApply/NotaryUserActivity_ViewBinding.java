package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the party form for a person and for a company: each row, its input and its error text, plus
 * the type buttons, import, identity picker, close and save.
 */
public final class NotaryUserActivity_ViewBinding implements Unbinder {
  private NotaryUserActivity target;

  private View applyCompanyUserIdentityFieldView;

  private View btnApplyUserView;

  private View btnApplyUserPersonView;

  private View btnApplyUserCompanyView;

  private View btnImportUserInfoView;

  private View btnApplyUserCloseView;

  @UiThread
  public NotaryUserActivity_ViewBinding(NotaryUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotaryUserActivity_ViewBinding(final NotaryUserActivity target, View source) {
    this.target = target;

    View view;
    target.userMobileRow = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_user_mobile_row, "field 'userMobileRow'", LinearLayout.class);
    target.userNumRow = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_user_num_row, "field 'userNumRow'", LinearLayout.class);
    target.userAddressRow = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_user_address_row, "field 'userAddressRow'", LinearLayout.class);
    target.userNameRow = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_user_name_row, "field 'userNameRow'", LinearLayout.class);
    target.companyNameRow = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_company_name_row, "field 'companyNameRow'", LinearLayout.class);
    target.companyNumRow = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_company_num_row, "field 'companyNumRow'", LinearLayout.class);
    target.companyAddressRow = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_company_address_row, "field 'companyAddressRow'", LinearLayout.class);
    target.companyUserNameRow = Utils.findRequiredViewAsType(source, R.id.apply_company_user_name_row, "field 'companyUserNameRow'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.apply_company_user_identity_field, "field 'companyUserIdentityField' and method 'showIdentityPicker'");
    target.companyUserIdentityField = Utils.castView(view, R.id.apply_company_user_identity_field, "field 'companyUserIdentityField'", ConstraintLayout.class);
    applyCompanyUserIdentityFieldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showIdentityPicker();
      }
    });
    target.companyUserIdentity = Utils.findRequiredViewAsType(source, R.id.apply_company_user_identity, "field 'companyUserIdentity'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_normal, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_apply_user, "field 'button' and method 'onSave'");
    target.button = Utils.castView(view, R.id.btn_apply_user, "field 'button'", Button.class);
    btnApplyUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply_user_person, "field 'personButton' and method 'onClickPerson'");
    target.personButton = Utils.castView(view, R.id.btn_apply_user_person, "field 'personButton'", Button.class);
    btnApplyUserPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPerson();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply_user_company, "field 'companyButton' and method 'onClickCompany'");
    target.companyButton = Utils.castView(view, R.id.btn_apply_user_company, "field 'companyButton'", Button.class);
    btnApplyUserCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCompany();
      }
    });
    target.companyNameView = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_company_name_view, "field 'companyNameView'", LinearLayout.class);
    target.companyNumView = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_company_num_view, "field 'companyNumView'", LinearLayout.class);
    target.companyAddressView = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_company_address_view, "field 'companyAddressView'", LinearLayout.class);
    target.companyUserView = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_company_user_view, "field 'companyUserView'", LinearLayout.class);
    target.companyUserRow = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_company_user_row, "field 'companyUserRow'", ConstraintLayout.class);
    target.userMobileView = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_user_mobile_view, "field 'userMobileView'", LinearLayout.class);
    target.userNumView = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_user_num_view, "field 'userNumView'", LinearLayout.class);
    target.userAddressView = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_user_address_view, "field 'userAddressView'", LinearLayout.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_user_name_view, "field 'userNameView'", LinearLayout.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_company_name, "field 'companyName'", EditText.class);
    target.companyNum = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_company_num, "field 'companyNum'", EditText.class);
    target.companyAddress = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_company_address, "field 'companyAddress'", EditText.class);
    target.companyUser = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_company_user, "field 'companyUser'", EditText.class);
    target.userMobile = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_user_mobile, "field 'userMobile'", EditText.class);
    target.userNum = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_user_num, "field 'userNum'", EditText.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_user_address, "field 'userAddress'", EditText.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_user_name, "field 'userName'", EditText.class);
    target.companyNameError = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_company_name_error, "field 'companyNameError'", TextView.class);
    target.companyNumError = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_company_num_error, "field 'companyNumError'", TextView.class);
    target.companyAddressError = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_company_address_error, "field 'companyAddressError'", TextView.class);
    target.companyUserError = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_company_user_error, "field 'companyUserError'", TextView.class);
    target.userMobileError = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_user_mobile_error, "field 'userMobileError'", TextView.class);
    target.userNumError = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_user_num_error, "field 'userNumError'", TextView.class);
    target.userAddressError = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_user_address_error, "field 'userAddressError'", TextView.class);
    target.userNameError = Utils.findRequiredViewAsType(source, R.id.apply_notary_user_user_name_error, "field 'userNameError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_import_user_info, "method 'importUserInfo'");
    btnImportUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.importUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply_user_close, "method 'close'");
    btnApplyUserCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    NotaryUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userMobileRow = null;
    target.userNumRow = null;
    target.userAddressRow = null;
    target.userNameRow = null;
    target.companyNameRow = null;
    target.companyNumRow = null;
    target.companyAddressRow = null;
    target.companyUserNameRow = null;
    target.companyUserIdentityField = null;
    target.companyUserIdentity = null;
    target.tv_title = null;
    target.button = null;
    target.personButton = null;
    target.companyButton = null;
    target.companyNameView = null;
    target.companyNumView = null;
    target.companyAddressView = null;
    target.companyUserView = null;
    target.companyUserRow = null;
    target.userMobileView = null;
    target.userNumView = null;
    target.userAddressView = null;
    target.userNameView = null;
    target.companyName = null;
    target.companyNum = null;
    target.companyAddress = null;
    target.companyUser = null;
    target.userMobile = null;
    target.userNum = null;
    target.userAddress = null;
    target.userName = null;
    target.companyNameError = null;
    target.companyNumError = null;
    target.companyAddressError = null;
    target.companyUserError = null;
    target.userMobileError = null;
    target.userNumError = null;
    target.userAddressError = null;
    target.userNameError = null;

    applyCompanyUserIdentityFieldView.setOnClickListener(null);
    applyCompanyUserIdentityFieldView = null;
    btnApplyUserView.setOnClickListener(null);
    btnApplyUserView = null;
    btnApplyUserPersonView.setOnClickListener(null);
    btnApplyUserPersonView = null;
    btnApplyUserCompanyView.setOnClickListener(null);
    btnApplyUserCompanyView = null;
    btnImportUserInfoView.setOnClickListener(null);
    btnImportUserInfoView = null;
    btnApplyUserCloseView.setOnClickListener(null);
    btnApplyUserCloseView = null;
  }
}
