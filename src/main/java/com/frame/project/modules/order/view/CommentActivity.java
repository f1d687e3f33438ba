/*
 * Lets the user rate an order with two star bars and a text comment, or shows an existing comment
 * read-only. findViewById reads the order id, the iscomment flag and an optional CommendBean from
 * the launching Intent and sets both bars to five stars. When iscomment is true it fills the bars
 * and text from the bean, disables editing and hides the submit button. The submit button in the
 * title bar calls commit, which sends the star counts and the trimmed text. On success it posts
 * EvenBusChangeOrder on the default EventBus so that subscribers can update order state, then
 * closes the screen.
 */
package com.frame.project.modules.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.mine.m.EvenBusChangeOrder;
import com.frame.project.modules.order.api.apiclient.OrderApiClient;
import com.frame.project.modules.order.model.CommendBean;
import com.frame.project.modules.order.model.CommentRequest;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.widget.RatingBarView;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

public class CommentActivity extends BaseActivity implements  View.OnClickListener{
    RatingBarView rb_distribution_service;
    RatingBarView rb_tv_attitude;
    EditText et_comment;
    /**
     * Is -1 when the Intent has no "id" extra, and commit then sends "-1" as the order id.
     */
    int   id;
    CommendBean  commentBean;
    boolean  iscomment;
    @Override
    protected int initLayout() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void findViewById() {
        id=getIntent().getIntExtra("id",-1);
        iscomment=getIntent().getBooleanExtra("iscomment",false);
        // May be null; read-only mode then keeps the default five stars and an empty text field.
        commentBean=(CommendBean)getIntent().getSerializableExtra("comment");
        TextView tv_title=(TextView)findViewById(R.id.title_name);
        tv_title.setText("评价");
        TextView title_right_tv=(TextView)findViewById(R.id.title_right_tv);
        title_right_tv.setText("提交");
        title_right_tv.setTextColor(getResources().getColorStateList(R.color.color_red));
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setOnClickListener(this);
        rb_distribution_service=(RatingBarView)findViewById(R.id.rb_distribution_service);
        // Five stars is the starting value for a new comment, and read-only mode overwrites it
        // from the bean.
        rb_distribution_service.setStar(5,false);
        rb_tv_attitude=(RatingBarView)findViewById(R.id.rb_tv_attitude);
        rb_tv_attitude.setStar(5,false);
        et_comment=(EditText)findViewById(R.id.et_comment);
        // an existing comment is shown read-only
        if(iscomment){
            et_comment.setEnabled(false);
            title_right_tv.setVisibility(View.GONE);
            if (commentBean!=null){
                if (!TextUtils.isEmpty(commentBean.comment)){
                    et_comment.setText(commentBean.comment);
                }else{
                    // A null or empty saved comment shows as an empty field.
                    et_comment.setText("");
                }
                rb_distribution_service.setClickable(false);
                rb_tv_attitude.setClickable(false);
                rb_distribution_service.setStar(commentBean.distribution_service,false);
                rb_tv_attitude.setStar(commentBean.service_status,false);
            }
        }else{
            rb_distribution_service.setClickable(true);
            rb_tv_attitude.setClickable(true);
            et_comment.setEnabled(true);
        }

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }
    @Override
    protected void finishUI() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the submit button is registered with this listener.
            case R.id.title_right_tv:
                commit();
                break;
        }
    }


    private void  commit(){
        CommentRequest commentRequest=new CommentRequest();
        commentRequest.order_id=id+"";
        Log.e("sdsd",rb_distribution_service.getStarCount()+"");
        // Star counts are sent as strings; for example 4 stars becomes "4".
        commentRequest.distribution_service=rb_distribution_service.getStarCount()+"";
        commentRequest.service_status=rb_tv_attitude.getStarCount()+"";
        commentRequest.comment=et_comment.getText().toString().trim();
        OrderApiClient.commitComment(commentRequest,new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> entity) {
                // With a non-zero code the screen stays open and nothing is shown, and onError
                // does nothing either.
                if (entity.code==0){
                    ToastManager.showMessage(CommentActivity.this,"提交成功");
                    EventBus.getDefault().post(new EvenBusChangeOrder(true));
                    CommentActivity.this.finish();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        }));
    }
}
