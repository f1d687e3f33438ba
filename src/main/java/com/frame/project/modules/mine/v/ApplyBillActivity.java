/*
 * Collects invoice details (a personal or company title, tax number, address, bank account, phone
 * and email) and either hands them back to the calling screen or submits them to the server.
 * findViewById() reads the intent extras and picks the starting invoice_type. It then fills the
 * fields from a server Invoice record, or from saved Preferences when there is none, and for
 * intenttype 1002 it overwrites them from a history record. invoice_type is shared state that the
 * radio group, the checkbox and the back button all change, and the confirm button validates and
 * routes by it. Confirm goes to commitPartBill() when tointent is 3, otherwise to applyShopBill(),
 * which returns a result for intenttype 1001 or calls commit(); a successful submit saves the
 * entries to Preferences and finishes.
 */
package com.frame.project.modules.mine.v;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.happypart.model.ChooseBillResult;
import com.frame.project.modules.manage.model.Invoice;
import com.frame.project.modules.mine.api.apiclick.MineApiClient;
import com.frame.project.modules.mine.m.BillHistoryBean;
import com.frame.project.modules.mine.m.ListOrderBillListBean;
import com.frame.project.modules.mine.m.ReApplyBillEven;
import com.frame.project.modules.shopcart.model.BillOrderList;
import com.frame.project.modules.shopcart.model.BillRequest;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.preferences.Preferences;
import com.frame.project.widget.dialog.MyDialogRemind;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票信息页面
 */
public class ApplyBillActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The personal pair (ll_persion, ll_persioninfo) and the company pair (ll_company,
	 * ll_companyinfo) are always switched together, one pair VISIBLE and the other GONE;
	 * ll_topremind is only ever hidden, by img_close.
	 */
	LinearLayout ll_persion, ll_company, ll_companyinfo, ll_persioninfo, ll_topremind;

	EditText et_persion, et_company, et_duty, et_companybank;
	EditText et_companyaddress, et_companyphone, et_email, et_phone, et_companyemail;

	RadioButton rb_persion, rb_company;
	RadioGroup rg_choose;
	/**
	 * intenttype 1001 means the entries are returned through setResult instead of being submitted,
	 * and 1002 means history prefill plus a ReApplyBillEven after a successful submit; tointent 3
	 * routes confirm to commitPartBill().
	 */
	int intenttype, tointent;
	/**
	 * When its invoice_type is above 0, this record wins over Preferences for prefilling, can lock
	 * the title fields, and is edited in place by applyShopBill().
	 */
	Invoice res_info;
	/**
	 * 0 means no invoice, 1 personal, 2 company; confirm validation and both request builders
	 * branch on this value.
	 */
	int invoice_type;
	BillHistoryBean billhistory;
	CheckBox cb_fullreduce;
	String billId;
	/**
	 * Filled from the "bean" extra and sent as order_id by applyShopBill() when it submits rather
	 * than returning a result.
	 */
	List<String> order_id = new ArrayList<>();
	ScrollView sc_bill;
	/**
	 * Its chooselist entries become the order_list numbers sent by commitPartBill().
	 */
	ChooseBillResult chooselist;

	/**
	 * Base-class setup hook that does all of the screen's initialisation; the calls inside with an
	 * id argument are the Activity view lookups, not this method.
	 */
	@Override
	protected void findViewById() {
		intenttype = getIntent().getIntExtra("intenttype", 0);
		tointent = getIntent().getIntExtra("tointent", 0);
		res_info = (Invoice) getIntent().getSerializableExtra("res_info");
		// Precedence: a positive type on res_info, else the "invoice_type" extra, else 0. For
		// example, res_info.invoice_type 0 with extra 2 gives 2.
		if (res_info != null) {
			if (res_info.invoice_type > 0) {
				invoice_type = res_info.invoice_type;
			} else {
				invoice_type = getIntent().getIntExtra("invoice_type", 0);
			}
		} else {
			invoice_type = getIntent().getIntExtra("invoice_type", 0);
		}
		billhistory = (BillHistoryBean) getIntent().getSerializableExtra("bill");
		billId = getIntent().getStringExtra("billId");
		chooselist = (ChooseBillResult) getIntent().getSerializableExtra("chooselist");
		ListOrderBillListBean bean= (ListOrderBillListBean) getIntent().getSerializableExtra("bean");
		if(bean!=null){
			// Cleared before copying, so the list holds exactly the bean's ids.
			order_id.clear();
			order_id.addAll(bean.order_id);
		}
		((TextView) findViewById(R.id.title_name)).setText("发票信息");
		((TextView) findViewById(R.id.tv_topremind)).setText("开企业抬头发票，请准确填写对应的\"纳税人识别号\"以免影响您的发票报销");
		findViewById(R.id.img_duty).setOnClickListener(this);
		ll_persion = (LinearLayout) findViewById(R.id.ll_persion);
		ll_company = (LinearLayout) findViewById(R.id.ll_company);
		ll_companyinfo = (LinearLayout) findViewById(R.id.ll_companyinfo);
		ll_persioninfo = (LinearLayout) findViewById(R.id.ll_persioninfo);
		ll_topremind = (LinearLayout) findViewById(R.id.ll_topremind);
		ImageView img_close = (ImageView) findViewById(R.id.img_close);
		et_persion = (EditText) findViewById(R.id.et_persion);
		et_company = (EditText) findViewById(R.id.et_company);
		et_persion.setOnClickListener(this);
		et_company.setOnClickListener(this);
		et_duty = (EditText) findViewById(R.id.et_duty);
		et_companybank = (EditText) findViewById(R.id.et_companybank);
		et_companyaddress = (EditText) findViewById(R.id.et_companyaddress);
		cb_fullreduce = (CheckBox) findViewById(R.id.cb_fullreduce);
		cb_fullreduce.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_companyphone = (EditText) findViewById(R.id.et_companyphone);
		et_email = (EditText) findViewById(R.id.et_email);
		et_companyemail = (EditText) findViewById(R.id.et_companyemail);
		img_close.setOnClickListener(this);
		rg_choose = (RadioGroup) findViewById(R.id.rg_choose);
		rb_persion = (RadioButton) findViewById(R.id.rb_persion);
		rb_company = (RadioButton) findViewById(R.id.rb_company);
		sc_bill = (ScrollView) findViewById(R.id.sc_bill);
		findViewById(R.id.btn_sure).setOnClickListener(this);
		findViewById(R.id.title_left).setOnClickListener(this);
		// Type 0 shows the same personal layout as type 1, so "no invoice" still opens on the
		// personal form.
		if (invoice_type == 0) {//不开发票
			rb_persion.setChecked(true);
			rb_company.setChecked(false);
			ll_persion.setVisibility(View.VISIBLE);
			ll_company.setVisibility(View.GONE);
			ll_persioninfo.setVisibility(View.VISIBLE);
			ll_companyinfo.setVisibility(View.GONE);
		} else if (invoice_type == 1) {//个人
			rb_persion.setChecked(true);
			rb_company.setChecked(false);
			ll_persion.setVisibility(View.VISIBLE);
			ll_company.setVisibility(View.GONE);
			ll_persioninfo.setVisibility(View.VISIBLE);
			ll_companyinfo.setVisibility(View.GONE);
		} else if (invoice_type == 2) {//公司
			rb_company.setChecked(true);
			rb_persion.setChecked(false);
			ll_persion.setVisibility(View.GONE);
			ll_company.setVisibility(View.VISIBLE);
			ll_persioninfo.setVisibility(View.GONE);
			ll_companyinfo.setVisibility(View.VISIBLE);
		}

		// The form is shown here whatever the type; only unchecking cb_fullreduce hides it.
		sc_bill.setVisibility(View.VISIBLE);


		// This turns a starting type 0 into 1, because the personal button was just checked; the
		// screen only reaches type 0 again through the checkbox.
		if (rb_persion.isChecked()) {//个人
			invoice_type = 1;
		} else if (rb_company.isChecked()) {//公司
			invoice_type = 2;
		}
		// Keeps the visible layouts and invoice_type in step when the user switches. The later
		// programmatic setChecked calls also go through the group, and those branches set the same
		// values themselves.
		rg_choose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb_persion://个人
						ll_persion.setVisibility(View.VISIBLE);
						ll_company.setVisibility(View.GONE);
						ll_persioninfo.setVisibility(View.VISIBLE);
						ll_companyinfo.setVisibility(View.GONE);
						invoice_type = 1;
						break;
					case R.id.rb_company://公司
						ll_persion.setVisibility(View.GONE);
						ll_company.setVisibility(View.VISIBLE);
						ll_persioninfo.setVisibility(View.GONE);
						ll_companyinfo.setVisibility(View.VISIBLE);
						invoice_type = 2;
						break;
				}
			}
		});
		if (res_info != null && res_info.invoice_type > 0) {
			// With is_edit_invoice_buyer_name 0 both title fields cannot take focus, and tapping
			// them shows the server's message in onClick instead.
			if (res_info.is_edit_invoice_buyer_name == 0) {
				et_persion.setFocusable(false);
				et_company.setFocusable(false);
			} else {
				et_persion.setFocusable(true);
				et_company.setFocusable(true);
			}

			// The one buyer name goes into both title fields, so switching type shows the same
			// title.
			et_persion.setText(res_info.invoice_buyer_name);
			et_company.setText(res_info.invoice_buyer_name);
			et_duty.setText(res_info.invoice_tax_num);
			et_companyaddress.setText(res_info.invoice_address);
			et_companybank.setText(res_info.invoice_account);
			if (res_info.invoice_type == 2) {//上次开的是公司
				rb_company.setChecked(true);
				rb_persion.setChecked(false);
				ll_persion.setVisibility(View.GONE);
				ll_company.setVisibility(View.VISIBLE);
				ll_persioninfo.setVisibility(View.GONE);
				ll_companyinfo.setVisibility(View.VISIBLE);
				invoice_type = 2;
			}
			et_companyemail.setText(res_info.invoice_email);
			et_companyphone.setText(res_info.invoice_phone);
			et_email.setText(res_info.invoice_email);
			et_phone.setText(res_info.invoice_phone);
		} else {
			// No usable server record: the fields are restored from the Preferences keys that a
			// submission writes, and last_invoice_type "2" reselects the company form.
			et_persion.setFocusable(true);
			et_company.setFocusable(true);
			String typePersion = Preferences.getBillString("buyer_namePersion", "");
			et_persion.setText(typePersion);
			String company_name = Preferences.getBillString("company_name", "");
			String tax_num = Preferences.getBillString("tax_num", "");
			String companyaddress = Preferences.getBillString("companyaddress", "");
			String companybank = Preferences.getBillString("companybank", "");
			et_company.setText(company_name);
			et_duty.setText(tax_num);
			et_companyaddress.setText(companyaddress);
			et_companybank.setText(companybank);
			if (Preferences.getBillString("last_invoice_type", "").equals("2")) {//上次开的是公司
				rb_company.setChecked(true);
				rb_persion.setChecked(false);
				ll_persion.setVisibility(View.GONE);
				ll_company.setVisibility(View.VISIBLE);
				ll_persioninfo.setVisibility(View.GONE);
				ll_companyinfo.setVisibility(View.VISIBLE);
				invoice_type = 2;
			}
			String emailcompany = Preferences.getBillString("companyemail", "");
			et_companyemail.setText(emailcompany);
			String phonecompany = Preferences.getBillString("companyphone", "");
			et_companyphone.setText(phonecompany);
			String emailpersion = Preferences.getBillString("email", "");
			et_email.setText(emailpersion);
			String phonepersion = Preferences.getBillString("phone", "");
			et_phone.setText(phonepersion);
		}
		// The history record only overwrites the fields of its own type, and the radio selection
		// is left as set above. For example, a company record fills the company fields while the
		// personal form may still be the one showing.
		if (intenttype == 1002) {
			if (billhistory != null) {
				Log.e("billhistory", billhistory.toString());
				if (billhistory.invoice_type == 1) {//个人
					et_persion.setText(billhistory.invoice_buyer_name);
					et_email.setText(billhistory.invoice_email);
					et_phone.setText(billhistory.invoice_phone);
				} else if (billhistory.invoice_type == 2) {//公司
					et_company.setText(billhistory.invoice_buyer_name);
					et_duty.setText(billhistory.invoice_tax_num);
					et_companyaddress.setText(billhistory.invoice_address);
					et_companybank.setText(billhistory.invoice_account);
					et_companyemail.setText(billhistory.invoice_email);
					et_companyphone.setText(billhistory.invoice_phone);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only acts while the server record has locked the title; then it explains why the
			// field cannot be edited.
			case R.id.et_persion:
			case R.id.et_company:
				if (res_info != null && res_info.invoice_type > 0) {
					if (res_info.is_edit_invoice_buyer_name == 0) {
						ToastManager.showMessage(this, res_info.is_edit_invoice_buyer_name_message);
					}
				}
				break;
			case R.id.img_close:
				ll_topremind.setVisibility(View.GONE);
				break;
			// Checks run in order and stop at the first failure: title, then for a company the tax
			// number is non-empty and 6 to 20 characters, then address and bank account. The
			// length counts spaces, which are stripped only when the value is stored, so "AB 123"
			// passes as 6 characters and is stored as "AB123".
			case R.id.btn_sure:
				if (invoice_type == 1) {//个人
					if (TextUtils.isEmpty(et_persion.getText().toString())) {
						ToastManager.showMessage(this, "请填写发票抬头");
						return;
					}

				} else if (invoice_type == 2) {//公司

					if (TextUtils.isEmpty(et_company.getText().toString())) {
						ToastManager.showMessage(this, "请填写发票抬头");
						return;
					}
					if (TextUtils.isEmpty(et_duty.getText().toString())) {
						ToastManager.showMessage(this, "请填写纳税人识别号");
						return;
					}
					if (et_duty.getText().toString().length() < 6) {
						ToastManager.showMessage(this, "请填写6-20位的纳税人识别号");
						return;
					}
					if (et_duty.getText().toString().length() > 20) {
						ToastManager.showMessage(this, "请填写6-20位的纳税人识别号");
						return;
					}
					if (TextUtils.isEmpty(et_companyaddress.getText().toString())) {
						ToastManager.showMessage(this, "请填写纳税单位地址");
						return;
					}
					if (TextUtils.isEmpty(et_companybank.getText().toString())) {
						ToastManager.showMessage(this, "请填写纳税银行卡号");
						return;
					}
				}
				// The else branch also covers type 0, so even with the invoice switched off the
				// personal phone field must be filled before going on.
				if (invoice_type == 2) {//公司
					if (TextUtils.isEmpty(et_companyphone.getText().toString().trim())) {
						ToastManager.showMessage(this, "请输入手机号");
						return;
					}
				} else {//个人
					if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
						ToastManager.showMessage(this, "请输入手机号");
						return;
					}
				}
				if (tointent == 3) {
					commitPartBill();
				} else {
					applyShopBill();

				}
				break;
			case R.id.cb_fullreduce://是否开发票
				// Checking the box brings back the type of the selected radio button; unchecking
				// it hides the form and sets type 0, which the back button and the request
				// builders treat as no invoice.
				if (cb_fullreduce.isChecked()) {
					sc_bill.setVisibility(View.VISIBLE);
					if (rb_persion.isChecked()) {//个人
						invoice_type = 1;
					} else if (rb_company.isChecked()) {//公司
						invoice_type = 2;
					}

				} else {
					sc_bill.setVisibility(View.GONE);
					invoice_type = 0;
					Log.e("dd", "不开票" + invoice_type);

				}
				break;
			case R.id.img_duty://税号说明
				// Shows the tax-number explanation dialog with only a confirm button labelled
				// "知道了"; both callbacks do nothing.
				MyDialogRemind myDialog = new MyDialogRemind();
				myDialog.setCallBack(new MyDialogRemind.DialogCallBack() {

					@Override
					public void handle() {

					}

					@Override
					public void cancelHandle() {

					}
				});
				myDialog.showDialog(ApplyBillActivity.this, "");
				myDialog.setCancleGone();
				myDialog.setSureText("知道了");
				break;
			case R.id.title_left:
				// Only type 0 sends a result back, a BillRequest carrying just type 0. Any other
				// type finishes without setResult, so the caller receives RESULT_CANCELED.
				if (invoice_type == 0) {
					BillRequest billdata = new BillRequest();
					billdata.invoice_type = invoice_type;
					Intent intent = new Intent();
					intent.putExtra("billdata", billdata);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					finish();
				}
				break;

		}
	}

	/**
	 * 购物车填写发票请求接口
	 */
	private void applyShopBill() {
		final BillRequest billdata = new BillRequest();
		// With a server record, the entered values are written into res_info itself and billdata
		// stays unfilled here. A 1001 caller must therefore read "res_info" from the result, and
		// nothing is stored in Preferences before submission on this path.
		if (res_info != null && res_info.invoice_type > 0) {
			if (invoice_type == 1) {//个人
				res_info.invoice_type = invoice_type;
				res_info.invoice_buyer_name = et_persion.getText().toString();
				res_info.invoice_email = et_email.getText().toString();
				res_info.invoice_phone = et_phone.getText().toString();
			} else if (invoice_type == 2) {//公司
				res_info.invoice_type = invoice_type;
				res_info.invoice_email = et_companyemail.getText().toString();
				res_info.invoice_phone = et_companyphone.getText().toString();

				res_info.invoice_buyer_name = et_company.getText().toString();
				res_info.invoice_tax_num = et_duty.getText().toString().trim().replace(" ", "");
				res_info.invoice_address = et_companyaddress.getText().toString().trim();
				res_info.invoice_account = et_companybank.getText().toString().trim().replace(" ", "");
			}
		} else {
			// No server record: billdata is filled from the fields and the same values are saved
			// to Preferences before any request. For type 0 only invoice_type is set. Personal
			// saves its type under "typePersion", company under "type".
			billdata.invoice_type = invoice_type;
			if (invoice_type == 1) {//个人
				billdata.invoice_buyer_name = et_persion.getText().toString();
				Preferences.saveBillInt("typePersion", billdata.invoice_type);
				Preferences.saveBillString("buyer_namePersion", et_persion.getText().toString());
				Preferences.saveBillString("email", et_email.getText().toString());
				Preferences.saveBillString("phone", et_phone.getText().toString());
				Preferences.saveBillString("last_invoice_type", "1");
				billdata.invoice_phone = et_phone.getText().toString().trim();
				billdata.invoice_email = et_email.getText().toString().trim();
			} else if (invoice_type == 2) {//公司
				billdata.invoice_buyer_name = et_company.getText().toString();
				billdata.invoice_tax_num = et_duty.getText().toString().trim().replace(" ", "");
				billdata.invoice_address = et_companyaddress.getText().toString().trim();
				billdata.invoice_account = et_companybank.getText().toString().trim().replace(" ", "");
				Preferences.saveBillInt("type", billdata.invoice_type);
				Preferences.saveBillString("companyemail", et_companyemail.getText().toString());
				Preferences.saveBillString("companyphone", et_companyphone.getText().toString());
				Preferences.saveBillString("company_name", billdata.invoice_buyer_name);
				Preferences.saveBillString("tax_num", billdata.invoice_tax_num);
				Preferences.saveBillString("companyaddress", billdata.invoice_address);
				Preferences.saveBillString("companybank", billdata.invoice_account);
				Preferences.saveBillString("last_invoice_type", "2");
				billdata.invoice_phone = et_companyphone.getText().toString().trim();
				billdata.invoice_email = et_companyemail.getText().toString().trim();
			}
		}

		// Both extras are returned. On the server-record path billdata has no fields filled, and
		// res_info carries the entries; otherwise res_info may be null.
		if (intenttype == 1001) {
			Intent intent = new Intent();
			intent.putExtra("billdata", billdata);
			intent.putExtra("res_info", res_info);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// Copies the edited res_info back into billdata for submission. For example, type 0
			// from an unchecked box sends only invoice_type 0, while type 2 also copies the tax
			// number, address and account.
			if (res_info != null && res_info.invoice_type > 0) {
				billdata.invoice_type = invoice_type;
				if (invoice_type > 0) {
					billdata.invoice_buyer_name = res_info.invoice_buyer_name;
					billdata.invoice_phone = res_info.invoice_phone.trim();
					billdata.invoice_email = res_info.invoice_email.trim();
				}
				if (invoice_type == 2) {//公司
					billdata.invoice_tax_num = res_info.invoice_tax_num;
					billdata.invoice_address = res_info.invoice_address;
					billdata.invoice_account = res_info.invoice_account;
				}
			}
			// The order ids and the billId extra travel only with this submitted request, not with
			// the 1001 result.
			billdata.order_id = order_id;
			billdata.id = billId;
			commit(billdata);
		}
	}

	/**
	 * Sends billdata to the server. Only a response code of 0 counts as success. An error or any
	 * other code leaves the screen open with nothing shown.
	 */
	private void commit(final BillRequest billdata) {
		MineApiClient.commitbill(billdata, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {


			@Override
			public void onError(int code, String msg) {

			}

			@Override
			public void onNext(BaseResultEntity<Object> backDataInfo) {
				if (backDataInfo.code == 0) {
					if (intenttype == 1002) {
						EventBus.getDefault().post(new ReApplyBillEven(true));
					}
					// Saving here also covers the server-record path, which stored nothing before
					// the request; type 0 saves nothing.
					if (billdata.invoice_type == 2) {//公司
						Preferences.saveBillInt("type", billdata.invoice_type);
						Preferences.saveBillString("company_name", billdata.invoice_buyer_name);
						Preferences.saveBillString("tax_num", billdata.invoice_tax_num);
						Preferences.saveBillString("companyaddress", billdata.invoice_address);
						Preferences.saveBillString("companybank", billdata.invoice_account);
						Preferences.saveBillString("companyemail", billdata.invoice_email);
						Preferences.saveBillString("companyphone", billdata.invoice_phone);
						Preferences.saveBillString("last_invoice_type", "2");
					} else if (billdata.invoice_type == 1) {//个人
						Preferences.saveBillInt("typePersion", billdata.invoice_type);
						Preferences.saveBillString("buyer_namePersion", billdata.invoice_buyer_name);
						Preferences.saveBillString("email", billdata.invoice_email);
						Preferences.saveBillString("phone", billdata.invoice_phone);
						Preferences.saveBillString("last_invoice_type", "1");
					}
					// The toast is shown after finish(), using this activity as its context.
					finish();
					ToastManager.showMessage(ApplyBillActivity.this, "提交成功");
				}
			}
		}));
	}

	/**
	 * 订单提交部分发票
	 */
	private void commitPartBill() {
		final BillRequest billdata = new BillRequest();

		billdata.invoice_type = invoice_type;
		if (invoice_type == 1) {//个人
			// Repeats the phone check that onClick already made, so this method gives the same
			// message if it is reached without that check.
			if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
				ToastManager.showMessage(this, "请输入手机号");
				return;
			}
			billdata.invoice_buyer_name = et_persion.getText().toString();
			Preferences.saveBillInt("typePersion", billdata.invoice_type);
			Preferences.saveBillString("buyer_namePersion", et_persion.getText().toString().trim());
			Preferences.saveBillString("email", et_email.getText().toString().trim());
			Preferences.saveBillString("phone", et_phone.getText().toString().trim());
			Preferences.saveBillString("last_invoice_type", "1");
			billdata.invoice_phone = et_phone.getText().toString().trim();
			billdata.invoice_email = et_email.getText().toString().trim();
		} else if (invoice_type == 2) {//公司

			if (TextUtils.isEmpty(et_companyphone.getText().toString().trim())) {
				ToastManager.showMessage(this, "请输入手机号");
				return;
			}
			billdata.invoice_buyer_name = et_company.getText().toString();
			billdata.invoice_tax_num = et_duty.getText().toString().trim().replace(" ", "");
			billdata.invoice_address = et_companyaddress.getText().toString().trim();
			billdata.invoice_account = et_companybank.getText().toString().trim().replace(" ", "");
			Preferences.saveBillInt("type", billdata.invoice_type);
			Preferences.saveBillString("companyemail", et_companyemail.getText().toString());
			Preferences.saveBillString("companyphone", et_companyphone.getText().toString());
			Preferences.saveBillString("company_name", billdata.invoice_buyer_name);
			Preferences.saveBillString("tax_num", billdata.invoice_tax_num);
			Preferences.saveBillString("companyaddress", billdata.invoice_address);
			Preferences.saveBillString("companybank", billdata.invoice_account);
			Preferences.saveBillString("last_invoice_type", "2");
			billdata.invoice_phone = et_companyphone.getText().toString().trim();
			billdata.invoice_email = et_companyemail.getText().toString().trim();
		}
		// Each chosen order number is wrapped in its own BillOrderList; a null chooselist sends an
		// empty list.
		List<BillOrderList> list = new ArrayList<BillOrderList>();
		if (chooselist != null) {
			for (int i = 0; i < chooselist.chooselist.size(); i++) {
				BillOrderList ld = new BillOrderList();
				ld.order_no = chooselist.chooselist.get(i);
				list.add(ld);
			}
		}
		billdata.order_list = list;
		MineApiClient.commitPartbill(billdata, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {


			@Override
			public void onError(int code, String msg) {

			}

			@Override
			public void onNext(BaseResultEntity<Object> backDataInfo) {
				// Same success handling as commit(): the event is posted only for 1002, the
				// entries are saved by type, then the screen closes.
				if (backDataInfo.code == 0) {
					if (intenttype == 1002) {
						EventBus.getDefault().post(new ReApplyBillEven(true));
					}
					if (billdata.invoice_type == 2) {//公司
						Preferences.saveBillInt("type", billdata.invoice_type);
						Preferences.saveBillString("company_name", billdata.invoice_buyer_name);
						Preferences.saveBillString("tax_num", billdata.invoice_tax_num);
						Preferences.saveBillString("companyaddress", billdata.invoice_address);
						Preferences.saveBillString("companybank", billdata.invoice_account);
						Preferences.saveBillString("last_invoice_type", "2");
						Preferences.saveBillString("companyemail", billdata.invoice_email);
						Preferences.saveBillString("companyphone", billdata.invoice_phone);
					} else if (billdata.invoice_type == 1) {//个人
						Preferences.saveBillInt("typePersion", billdata.invoice_type);
						Preferences.saveBillString("buyer_namePersion", billdata.invoice_buyer_name);
						Preferences.saveBillString("last_invoice_type", "1");
						Preferences.saveBillString("email", billdata.invoice_email);
						Preferences.saveBillString("phone", billdata.invoice_phone);
					}
					finish();
					ToastManager.showMessage(ApplyBillActivity.this, "提交成功");
				}
			}
		}));
	}

	@Override
	protected int initLayout() {
		// Layout inflated by the base class; every view id used in findViewById() must exist in
		// it.
		return R.layout.activity_apply_bill;
	}

	/**
	 * These base-class hooks are left empty because all setup happens in findViewById().
	 */
	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	@Override
	protected void handleIntent(Intent intent) {

	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void setupViews() {

	}

	@Override
	protected void finishUI() {

	}
}
