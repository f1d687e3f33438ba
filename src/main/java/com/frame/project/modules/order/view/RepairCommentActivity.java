/*
 * Collects a review made of two star ratings and a text comment for the record named by the "id"
 * extra, then sends it to the server. Both ratings start at 5 stars. The "提交" text in the title
 * bar calls commit, which builds a CommentRepairRequest from the current star counts and the
 * trimmed comment. When the response has code 0, the screen shows a toast, posts an
 * EvenChooseYearManage event with the "year" extra and false, and closes. Any other code, or an
 * error, gives no message and keeps the screen open.
 */
package com.frame.project.modules.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.manage.model.EvenChooseYearManage;
import com.frame.project.modules.order.api.apiclient.OrderApiClient;
import com.frame.project.modules.order.model.CommentRepairRequest;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.widget.RatingBarView;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

//服务评价
public class RepairCommentActivity extends BaseActivity implements View.OnClickListener {

	RatingBarView rb_distribution_service;

	RatingBarView rb_tv_attitude;

	EditText et_comment;

	/**
	 * Read from the "id" extra and sent as a string; string concatenation turns a missing id into
	 * "null".
	 */
	String id;
	/**
	 * From the "year" extra, defaulting to 2017; it is used only in the event posted after a
	 * successful submit.
	 */
	int year;
	@Override
	protected int initLayout() {
		return R.layout.activity_comment;
	}

	@Override
	protected void handleIntent(Intent intent) {

	}

	@Override
	protected void findViewById() {
		id=getIntent().getStringExtra("id");
		year=getIntent().getIntExtra("year",2017);
		//设置标题栏标题
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("评价");
		TextView tv_distribution_speed = (TextView) findViewById(R.id.tv_distribution_speed);
		// Relabels the first rating row, whose RatingBarView fills responeStar.
		tv_distribution_speed.setText("响应速度");
		TextView tv_d = (TextView) findViewById(R.id.title_right_tv);
		tv_d.setText("提交");
		tv_d.setTextColor(getResources().getColorStateList(R.color.color_red));
		tv_d.setVisibility(View.VISIBLE);
		tv_d.setOnClickListener(this);

		rb_distribution_service = (RatingBarView) findViewById(R.id.rb_distribution_service);
		// Each rating bar starts at 5 stars, so a user who makes no change submits 5 for both
		// ratings.
		rb_distribution_service.setStar(5, false);
		rb_tv_attitude = (RatingBarView) findViewById(R.id.rb_tv_attitude);
		rb_tv_attitude.setStar(5, false);
		et_comment=(EditText)findViewById(R.id.et_comment);





	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.title_right_tv:
				commit();
				break;

		}

	}
	private void commit() {
		CommentRepairRequest commentRepairRequest=new CommentRepairRequest();
		commentRepairRequest.id=""+id;
		Log.e("sdsd",""+rb_distribution_service.getStarCount());
		// Star counts are sent as strings, e.g. 4 stars becomes "4"; rb_tv_attitude fills
		// serviceStar.
		commentRepairRequest.responeStar=""+rb_distribution_service.getStarCount();
		commentRepairRequest.serviceStar=""+rb_tv_attitude.getStarCount();
		// Surrounding whitespace is trimmed, and an empty comment is still sent.
		commentRepairRequest.comment=et_comment.getText().toString().trim();

		OrderApiClient.commitRepiarComment(commentRepairRequest, new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
			@Override
			public void onError(int errorCode, String errorMsg) {


			}

			@Override
			public void onNext(BaseResultEntity<Object> randomData) {
				if (randomData.code == 0) {
					ToastManager.showMessage(RepairCommentActivity.this,"提交成功");
					// Posted before finish, so subscribers receive the year while this screen
					// closes.
					EventBus.getDefault().post(new EvenChooseYearManage(year,false));

					finish();
				}
			}
		}));
	}


	@Override
	protected void setListener() {

	}

	@Override
	protected void setupViews() {

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	@Override
	protected void initVariables() {

	}

	@Override
	protected void loadData() {

	}



	@Override
	protected void finishUI() {
	}


}
