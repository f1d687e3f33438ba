/*
 * Shows the owner's community, building and that building's manager phone, each picked from a
 * drop-down, and dials the phone on tap. initView registers with EventBus and starts a chain of
 * requests. The authentication check either opens a prompt dialog or leads to the room check. The
 * room check leads to the community list, whose first entry feeds the building list, whose first
 * entry feeds the phone lookup. community_id, buildId and mobile are shared state that later steps
 * read, so the chain must run in this order, and drop-down picks arrive as EvenChooseManage events
 * that restart it from the matching step.
 */
package com.frame.project.modules.message.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.LazyFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.AuthenticationResult;
import com.frame.project.modules.manage.model.AuthidioEven;
import com.frame.project.modules.manage.model.PropertyListResult;
import com.frame.project.modules.manage.view.AddAuthenticationNewActivity;
import com.frame.project.modules.message.api.apiclick.MessageApiClient;
import com.frame.project.modules.message.model.EvenChooseManage;
import com.frame.project.modules.message.model.ManageMobileReuslt;
import com.frame.project.modules.shopcart.model.CommuniteResult;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.widget.dialog.CustomDialogOnlyOneBtn;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MessageManageFragment extends LazyFragment implements View.OnClickListener {
    TextView choose_community;
    TextView choose_unit;
    /**
     * Communities from loadData are appended here, and nothing in this class clears the list, so
     * each successful load extends it.
     */
    public List<CommuniteResult> commitelist=new ArrayList<>();
    /**
     * Buildings of the current community; getroom clears it before each fill.
     */
    public List<CommuniteResult> unitlist=new ArrayList<>();
    /**
     * Type codes handed to the drop-down with its list: 1 for communities and 2 for buildings, the
     * same values the EvenChooseManage handler branches on.
     */
    public  int ChooseCommunity=1;
    public  int Chooseunit=2;
    private SpinerPopWindow mSpinerPopWindow;
    /**
     * Selected community, set from the first loaded community or a drop-down pick, and sent with
     * buildId to the phone lookup.
     */
    public String community_id;
    public String build;
    String buildId;
    /**
     * Manager phone for the selected building; null or empty makes the call button show a toast
     * instead of dialing.
     */
    String mobile;
   TextView title_right_tv;
    private Dialog dialog;
    FragmentManager mFragmentManager;
    /**
     * Prompt dialog kept across calls to showdefulteDialog and created on first use.
     */
    public  MyDialogFragment diolag;
    @Override
    protected void initView(View parentView) {
        choose_community = (TextView) parentView.findViewById(R.id.choose_community);
        choose_unit = (TextView) parentView.findViewById(R.id.choose_unit);
        parentView.findViewById(R.id.img_phone).setOnClickListener(this);
        choose_unit.setOnClickListener(this);
        choose_community.setOnClickListener(this);
        parentView.findViewById(R.id.fragment);
        mSpinerPopWindow = new SpinerPopWindow(getActivity());
        // Registered here and unregistered in onDestroy, so both onEventMainThread handlers
        // receive events between these two points.
        EventBus.getDefault().register(this);
        // Starts the request chain, and nothing else in this class calls isAuthort.
        isAuthort();
    }


   /**
    * Asks for the user's authentication records. A code 0 reply with an empty list opens the
    * prompt, and any other code 0 reply, including a null list, moves on to getLegalizeData.
    * Non-zero codes and errors end the chain, leaving the labels as laid out.
    */
   public  void isAuthort(){
        ManageApiClient.getAuthenication(new ResultSubscriber<BaseResultEntity<List<AuthenticationResult>>>(new SubscriberListener<BaseResultEntity<List<AuthenticationResult>>>() {
            @Override
            public void onError(int errorCode, String msg) {
                Log.e("error2",msg);
            }

            @Override
            public void onNext(BaseResultEntity<List<AuthenticationResult>> data) {
                if(data.code == 0) {
                    if(data.data!=null&&data.data.size()==0){
                       showdefulteDialog();
                    }else {
                        getLegalizeData();
                    }
                }
            }
        }));

    }


    /**
     * 获取小区房间号信息
     */
    private void getLegalizeData() {
        ManageApiClient.getroom(new ResultSubscriber<BaseResultEntity<PropertyListResult>>(new SubscriberListener<BaseResultEntity<PropertyListResult>>() {
            // Errors are ignored here, so the chain ends without any message.
            @Override
            public void onError(int errorCode, String msg) {
            }

            @Override
            public void onNext(BaseResultEntity<PropertyListResult> data) {
                // A present but empty room list means authentication is still under review, so a
                // toast and both placeholders are shown and the chain stops. Any other reply,
                // including a null body or list, continues to loadData.
                if (data != null && data.data != null && data.data.list != null && data.data.list.size() == 0) {
                    ToastManager.showMessage(getActivity(), "您的业主认证还未通过审核");
                    choose_community.setText("暂无小区");
                    choose_unit.setText("暂无楼栋");
                } else {
                    loadData();
                }
            }
        }));
    }

    /**
     * 显示业主认证未通过审核的dialog
     */
    private void showHasNoPassLegalize() {
        if (getActivity() != null && !getActivity().isFinishing()) {// 页面栈没有关闭
            CustomDialogOnlyOneBtn dialog = new CustomDialogOnlyOneBtn();
            dialog.showDialog(getActivity(), "您的业主认证未通过审核", "关闭");
            dialog.setCallBack(new CustomDialogOnlyOneBtn.DialogCallBack() {
                @Override
                public void handle() {


                }
            });
        }
    }

    private void showdefulteDialog(){
        // The dialog instance is built once and reused, and its arguments and listener are
        // replaced on every call.
        if(diolag==null){
            MyDialogFragment.newInstance();
            diolag= MyDialogFragment.newInstance();
        }

        // A detached fragment cannot host the dialog, so this returns before touching the fragment
        // manager.
        if(getActivity()==null){
            return;
        }
        if(mFragmentManager==null){
            // getActivity() was checked above, so a detached fragment never reaches this.
            mFragmentManager=getActivity().getSupportFragmentManager();
        }
        Bundle bundle=new Bundle();
        bundle.putString("title","温馨提示");
        bundle.putString("des","您还未进行业主认证，是否业主认证？");
        bundle.putString("cancel","取消");
        bundle.putString("sure","确定");
        diolag.setArguments(bundle);
        diolag.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
               // Confirm opens the authentication screen with intenttype 1 and then closes the
               // prompt.
               Intent intent= new Intent(getActivity(),AddAuthenticationNewActivity.class);
                intent.putExtra("intenttype",1);
                startActivity(intent);
                dismissUpgradeDialog();
            }
            @Override
            public void onCancle() {
                dismissUpgradeDialog();
            }
        });
        // Shown under a fixed tag through the activity's support fragment manager.
        diolag.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    /**
     * Fetches the community list. On code 0 with entries, the first community becomes the
     * selection and its buildings are requested, and with no entries both labels get placeholders.
     * The AuthidioEven handler also calls this.
     */
    private  void loadData(){
        MessageApiClient.getCommunitylist(new ResultSubscriber< BaseResultEntity<ArrayList<CommuniteResult>>>(new SubscriberListener< BaseResultEntity<ArrayList<CommuniteResult>>>() {
            @Override
            public void onError(int errorCode, String msg) {
                Log.e("error1",msg);
            }

            @Override
            public void onNext(BaseResultEntity<ArrayList<CommuniteResult>>  data) {
                if(data.code==0){
                    if(data.data!=null&&data.data.size()!=0){
                        Log.e("daozhe","到这");
                        commitelist.addAll(data.data);
                        choose_community.setText(data.data.get(0).community_name);
                        community_id=data.data.get(0).community_id;
                        getroom(data.data.get(0).community_id);
                    }else {
                        choose_community.setText("暂无小区");
                        choose_unit.setText("暂无楼栋");
                    }
                }
            }
        }));
    }

    /**
     * Runs on the main thread when authentication state changes, and communities are reloaded only
     * when the flag is set.
     */
    public  void onEventMainThread(AuthidioEven evenChooseManage){
        if(evenChooseManage.isauthion) {
            loadData();
        }
    }

    /**
     * Fetches buildings for the given community. On code 0 the old list is dropped, the first
     * building becomes the selection, and the phone is looked up for it.
     */
    private  void getroom(String community_id){
        Log.e("comunity_id",""+community_id);

        MessageApiClient.getUnitlist(community_id, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<CommuniteResult>>>() {
            @Override
            public void onError(int errorCode, String msg) {
                Log.e("getroom",msg);
            }

            @Override
            public void onNext(BaseResultEntity<ArrayList<CommuniteResult>> data) {
                // When code is 0 and data.data is null or empty, the building placeholder is
                // shown instead.
                if(data.code==0){
                    // Cleared before the empty check, so an empty reply also empties the building
                    // drop-down.
                    unitlist.clear();
                    if(data.data==null||data.data.isEmpty()){
                        choose_unit.setText("暂无楼栋");
                        return;
                    }
                    unitlist.addAll(data.data);
                    choose_unit.setText(data.data.get(0).build_name);
                    build=data.data.get(0).build_name;
                    buildId=data.data.get(0).build_id;
                    getPhone();


                }
            }
        }));
    }

    /**
     * Looks up the manager phone for community_id and buildId, both of which must already be set.
     * Code 0 with no body stores an empty string, while a non-zero code or an error leaves mobile
     * as it was.
     */
    private void getPhone(){
        MessageApiClient.getUnitphone(community_id,buildId, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ManageMobileReuslt>>() {
            @Override
            public void onError(int errorCode, String msg) {
                Log.e("getPhone",msg);
            }

            @Override
            public void onNext(BaseResultEntity<ManageMobileReuslt> data) {
                if(data.code==0){
                    if(data.data==null){
                        mobile="";
                    }else{
                        mobile=data.data.mobile;
                    }
                }
            }
        }));
    }

    /**
     * LazyFragment hooks left empty here, because loading begins in initView.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_msg_magage;
    }

    @Override
    protected void onCreateInitData() {

    }

    @Override
    protected void refreshUI() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void realPause() {

    }

    @Override
    protected void realResume() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.choose_community:
                // Width matches the anchor label, and the list and type code are handed over after
                // the window is shown.
                mSpinerPopWindow.setWidth(choose_community.getWidth());
                mSpinerPopWindow.showAsDropDown(choose_community);
                mSpinerPopWindow.setlist(commitelist,ChooseCommunity);
                break;
            case R.id.choose_unit:
                mSpinerPopWindow.setWidth(choose_unit.getWidth());
                mSpinerPopWindow.showAsDropDown(choose_unit);
                mSpinerPopWindow.setlist(unitlist,Chooseunit);
                break;
            case R.id.img_phone://打电话
                // A null or empty mobile shows the no-manager toast. A number opens the dialer
                // with tel:<number> filled in, which does not place the call.
                if(mobile!=null&&!mobile.equals("")){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + mobile));
                    startActivity(intent);
                }else {
                    ToastManager.showMessage(getActivity(),"暂无管家");
                }
                break;
        }
    }

    /**
     * Drop-down result. Type 1 is a community pick: the building label and phone are cleared and
     * buildings reload. Type 2 is a building pick, where the event's unit and community_id fields
     * carry the building name and id, followed by a phone lookup.
     */
    public  void onEventMainThread(EvenChooseManage evenChooseManage){
      if(evenChooseManage.type==1) {
          community_id=evenChooseManage.community_id;
          choose_community.setText(evenChooseManage.unit);
          choose_unit.setText("");
          Log.e("33","33");
          mobile="";
          getroom(community_id);
          mSpinerPopWindow.dismiss();
      }else  if(evenChooseManage.type==2){
          build=evenChooseManage.unit;
          buildId=evenChooseManage.community_id;
          choose_unit.setText(build);
          mSpinerPopWindow.dismiss();
          getPhone();
      }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * 关闭dialog
     */
    private void dismissUpgradeDialog() {
        // Dismisses only while the host activity exists and is not finishing.
        if (diolag != null && getActivity() != null && !getActivity().isFinishing()) {
            diolag.dismiss();
        }
    }

}
