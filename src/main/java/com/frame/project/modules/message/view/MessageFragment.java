package com.frame.project.modules.message.view;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseFragment;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.v.CusPtrClassicFrameLayout;
import com.frame.project.modules.message.model.MessageBean;
import com.frame.project.modules.message.model.MessageFirstBean;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.libcore.util.DateFormateUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.msg.UnicornMessage;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top-level message list with three fixed rows: customer service through the Qiyu SDK, private
 * butler, and shipping notices.
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    TextView tv_conent, tv_time;
    CusPtrClassicFrameLayout mPtrFrame;
    CommonAdapter<Integer> adapter;

    private List<MessageBean> mlist = new ArrayList<>();
    private List<Integer> imgList = new ArrayList<>();
    /**
     * Index-aligned with imgList and with the position checks in convert and onItemClick; the
     * three must change together.
     */
    private String[] titlestr = {"厝边客服", "私人管家", "物流信息"};
    MessageFirstBean messagecount = new MessageFirstBean();
    String content;
    long time;
    boolean hasmessage;
    /**
     * Unread count last reported by the Qiyu listener, shown in the row 0 summary.
     */
    int countnum;

    @Override
    protected int initLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public void onResume() {
        getdata();
        super.onResume();
    }

    /**
     * 获取消息列表数据
     */
    private void getdata() {
        HomeApiClient.getmsgList(new ResultSubscriber(new SubscriberListener<BaseResultEntity<MessageFirstBean>>() {


            @Override
            public void onNext(BaseResultEntity<MessageFirstBean> result) {

                // Replaces the shipping counts wholesale; a null data field is tolerated because
                // row 2 checks messagecount for null.
                messagecount = result.data;
                adapter.notifyDataSetChanged();
                mPtrFrame.refreshComplete();

            }


            @Override
            public void onError(int code, String msg) {
                mPtrFrame.refreshComplete();


            }
        }));


    }


    @Override
    protected void initView(View view) {


        mPtrFrame = (CusPtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        imgList.add(R.mipmap.message_kefu);
        imgList.add(R.mipmap.message_guanjia);
        imgList.add(R.mipmap.ic_msgdistribution);
        TextView title = (TextView) view.findViewById(R.id.layout_title).findViewById(R.id.title);
        title.setText("消息");
        ListView listView = (ListView) view.findViewById(R.id.list_message);
        // imgList drives the row count, so there are three rows once the three icons below are
        // added.
        listView.setAdapter(adapter = new CommonAdapter<Integer>(getActivity(), imgList, R.layout.item_messagefirst) {
            @Override
            public void convert(ViewHolder holder, Integer productListBeanBean, int position) {

                holder.setBackgroundRes(R.id.img_icon, imgList.get(position));
                holder.setText(R.id.tv_title, titlestr[position]);
                //客服消息
                if (position == 0) {

                    // time is 0 until the Qiyu listener reports a last message.
                    holder.setText(R.id.tv_time, "" + DateFormateUtil.timeStampDate(time, "yyyy-MM-dd HH:mm:ss"));
                    //有消息红点
                    if (hasmessage) {
                        holder.setVisible(R.id.tV_new_friend_unread, View.VISIBLE);
                        // For example 3 unread with text "hi" shows "[3条]hi".
                        holder.setText(R.id.tv_des, "[" + countnum + "条]" + content);


                    } else {
                        holder.setVisible(R.id.tV_new_friend_unread, View.GONE);
                        if (TextUtils.isEmpty(content)) {

                            holder.setText(R.id.tv_des, "暂无");
                        } else {
                            holder.setText(R.id.tv_des, "" + content);

                        }

                    }


                } else if (position == 1) {
                    holder.setText(R.id.tv_des, "厝边私人管家，贴心为您服务");
                    holder.setText(R.id.tv_time, "" + DateFormateUtil.timeStampDate(time, ""));
                    holder.setVisible(R.id.tV_new_friend_unread, View.GONE);
                } else if (position == 2) {
                    //物流通知
                    if (messagecount != null) {
                        if (messagecount.shipping != null) {
                            // With no notice message the row is blanked, so stale text from a
                            // recycled view does not remain.
                            if (messagecount.shipping.notices_msg != null) {
                                // The red dot follows notices_count: shown for any non-zero count
                                // and hidden for 0.
                                if (messagecount.shipping.notices_count == 0) {
                                    holder.setVisible(R.id.tV_new_friend_unread, View.GONE);
                                } else {
                                    holder.setVisible(R.id.tV_new_friend_unread, View.VISIBLE);
                                }
                                // The notice text is parsed as HTML and shown as plain text, so
                                // markup tags do not appear in the summary.
                                holder.setText(R.id.tv_des, Html.fromHtml(messagecount.shipping.notices_msg).toString());
                                holder.setText(R.id.tv_time, messagecount.shipping.publish_at);
                            } else {
                                holder.setText(R.id.tv_time, "");
                                holder.setText(R.id.tv_des, "");
                                holder.setVisible(R.id.tV_new_friend_unread, View.GONE);
                            }

                        }
                    }


                }
            }
        });
        // Row clicks are handled by onItemClick below, which branches on the same three positions.
        listView.setOnItemClickListener(this);

        initRefreshView();
        //初始化网易七鱼监听
        Unicorn.addUnreadCountChangeListener(listener, true);
    }

    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getdata();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

                // There is nothing to page here, so a pull-up only closes the footer.
                mPtrFrame.refreshComplete();

            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onClick(View v) {


    }

    private UnreadCountChangeListener listener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            countnum = count;
            // Any non-zero count turns on the row 0 red dot and the "[n条]" prefix.
            if (count == 0) {
                hasmessage = false;
            } else {
                hasmessage = true;
            }
            UnicornMessage message = Unicorn.queryLastMessage();
            if (message != null) {
                // Attachment messages take their summary text from the attachment, while plain
                // messages use getContent.
                if (message.getAttachment() != null) {

                    content = message.getAttachment().getContent(getActivity());
                    time = message.getTime();
                    adapter.notifyDataSetChanged();

                } else {
                    time = message.getTime();
                    content = message.getContent();
                    adapter.notifyDataSetChanged();
                }

            }
        }


        private void addUnreadCountChangeListener(boolean register) {
            Unicorn.addUnreadCountChangeListener(listener, register);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {

            // All user fields below come from getUserInfo(), which must be non-null before row 0
            // is tapped.
            ConsultSource source = new ConsultSource("", UserInfoManager.getInstance().getUserInfo().name, "custom information string");
            UICustomization uiCustomization = new UICustomization();
            // 标题栏标题居中
            uiCustomization.titleCenter = true;
            // 定制用户头像
            uiCustomization.rightAvatar = UserInfoManager.getInstance().getUserInfo().headimg;
            // Stored on the shared options object, so the title and avatar settings apply to later
            // service sessions too.
            BaseApplication.getInstance().options.uiCustomization = uiCustomization;
            try {
                YSFUserInfo userInfo = new YSFUserInfo();
                userInfo.userId = UserInfoManager.getInstance().getUserInfo().mobile;
                userInfo.authToken = "auth-token-from-user-server";
                JSONArray array = new JSONArray();
                array.put(new JSONObject()
                        .put("key", "real_name")
                        .put("value", UserInfoManager.getInstance().getUserInfo().name));
                array.put(new JSONObject()
                        .put("key", "mobile_phone")
                        .put("value", UserInfoManager.getInstance().getUserInfo().mobile));
                array.put(new JSONObject()
                        .put("key", "avatar")
                        .put("value", UserInfoManager.getInstance().getUserInfo().headimg));
                // The key, value array is sent as a JSON string in userInfo.data.
                userInfo.data = array.toString();
                Log.e("userdata", array.toString());

                Unicorn.setUserInfo(userInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even if building the JSON failed, in which case the user info was not set for
            // this session.
            Unicorn.openServiceActivity(getActivity(), "客服", source);
        } else if (position == 1) {
            Intent intent = new Intent(getActivity(), MessageActivity.class);
            // intenttype tells MessageActivity which screen to show: 0 for the butler row and 2
            // for shipping notices.
            intent.putExtra("intenttype", 0);

            startActivity(intent);
        } else if (position == 2) {
            Intent intent = new Intent(getActivity(), MessageActivity.class);
            intent.putExtra("intenttype", 2);
            startActivity(intent);

        }

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void refreshUI() {

    }

    @Override
    public void onDestroy() {
        Unicorn.addUnreadCountChangeListener(listener, false);
        super.onDestroy();
    }


}
