/*
 * Remote door-opening screen. It loads the user's communities and their doors, then shows one
 * community's doors as a carousel that can scroll both ways and scales pages by their offset.
 * Tapping the centred door sends an open request and swaps the door image through lock, animated,
 * open and lock states as the reply arrives. On success it shows the returned image in a dialog,
 * holding it until onResume if state is already saved, and plays the returned voice. A separate
 * request decides whether the invite button, which opens RemoteInviteActivity, is shown.
 */
package com.frame.project.modules.accesscontroller.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.accesscontroller.utils.MediaUtil;
import com.frame.project.modules.home.api.apiclick.OpenApiClient;
import com.frame.project.modules.home.m.OpenDoorRequest;
import com.frame.project.modules.home.m.RemoteDoorListResult;
import com.frame.project.modules.home.m.RemoteOpenDoorResult;
import com.frame.project.modules.home.m.VistorType;
import com.frame.project.widget.AdvAdapter;
import com.frame.project.widget.ChooseBenPop;
import com.frame.project.widget.dialog.ShowImageDialogFragment;
import com.libcore.widget.ToastManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class RemoteOpenDoorActivity extends BaseActivity {
    private ViewPager viewPager;
    private AdvAdapter advAdapter;
    /**
     * Door page views, one per repeated door entry built by setDoorAccess, handed to advAdapter
     * and read back by index in onPageSelected and onCancle.
     */
    private ArrayList<View> advPics = new ArrayList<>();
    /**
     * Index of the selected pager page. Only the door view whose tag equals this value reacts to a
     * tap.
     */
    private int currentPosition = 0;
    private ShowImageDialogFragment showImageDialog;
    private TextView btCommunity;
    private LinearLayout root_view;
    /**
     * Communities from the last successful list load; index 0 is the one shown first.
     */
    private List<RemoteDoorListResult> remoteDoorListResults = new ArrayList<RemoteDoorListResult>();
    /**
     * Picker entries built one-to-one from remoteDoorListResults, with the chosen one marked by
     * ischoose.
     */
    private List<VistorType> vistorTypes = new ArrayList<VistorType>();
    private TextView btInvite;
    private float startX, startY;
    /**
     * Image URL whose dialog could not be shown because state was saved; non-null means onResume
     * must show it.
     */
    private String pendingImageUrl;
    /**
     * Holds only the most recent open-door subscriber so onDestroy can unsubscribe it.
     */
    private Subscriber<BaseResultEntity<RemoteOpenDoorResult>> openDoorSubscriber;
    @Override
    protected void finishUI() {

    }

    @Override
    protected void findViewById() {
        TextView mtitle_name = findViewById(R.id.title_name);
        mtitle_name.setText("开门");
        root_view = findViewById(R.id.root_view);
        viewPager = findViewById(R.id.access_pager);
        btCommunity = findViewById(R.id.bt_community);
        btCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The community picker opens only once at least one community has loaded.
                if (remoteDoorListResults.size() > 0) {
                    showPopListView();
                }
            }
        });
        btInvite = findViewById(R.id.bt_invite);
        btInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RemoteOpenDoorActivity.this, RemoteInviteActivity.class));
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_access_controller;
    }

    @Override
    protected void initViews(Bundle saveInstanceState) {
        // The invite button is shown only when this request succeeds with code 0 and a non-empty
        // list; an error, a non-zero code or an empty list all hide it.
        OpenApiClient.getbuildlist(new Subscriber<BaseResultEntity<List<VistorType>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                btInvite.setVisibility(View.GONE);
            }

            @Override
            public void onNext(BaseResultEntity<List<VistorType>> listBaseResultEntity) {
                if (listBaseResultEntity.code == 0) {
                    if (listBaseResultEntity.data.size() > 0) {
                        btInvite.setVisibility(View.VISIBLE);
                    } else {
                        btInvite.setVisibility(View.GONE);
                    }
                } else {
                    btInvite.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {
        showProgressDialog("");
        // The progress dialog opened above is closed on both completion and error, so a failed
        // load never leaves it on screen.
        OpenApiClient.getRemoteDoorList(new Subscriber<BaseResultEntity<List<RemoteDoorListResult>>>() {
            @Override
            public void onCompleted() {
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
            }

            @Override
            public void onNext(BaseResultEntity<List<RemoteDoorListResult>> result) {
                if (result.code == 0) {
                    // The loaded communities are added to the existing list. The first one fills
                    // the title and the carousel, and "暂无小区" is shown when there are none.
                    remoteDoorListResults.addAll(result.data);
                    if (remoteDoorListResults.size() > 0) {
                        btCommunity.setText(remoteDoorListResults.get(0).getName());
                        setDoorAccess(remoteDoorListResults.get(0).getList());
                    } else {
                        btCommunity.setText("暂无小区");
                    }
                    // Picker entries are rebuilt each time, with the position as id, so entry 0
                    // starts as the chosen one to match the community shown.
                    vistorTypes.clear();
                    for (int i = 0; i < remoteDoorListResults.size(); i++) {
                        VistorType vistorType2 = new VistorType();
                        vistorType2.id = "" + i;
                        vistorType2.name = remoteDoorListResults.get(i).getName();
                        vistorType2.remoteDoor = remoteDoorListResults.get(i);
                        if (i == 0) {
                            vistorType2.ischoose = true;
                        }
                        vistorTypes.add(vistorType2);
                    }
                } else {
                    ToastManager.showMessage(RemoteOpenDoorActivity.this, result.msg);
                }
            }
        });
    }

    /**
     * Rebuilds the carousel for one community's doors: 100 copies of the list give 100 × n pages,
     * and the pager starts on the default door in the middle copy. With 3 doors and the default at
     * index 2, that is 300 pages starting at 152. The last door flagged is_default == 1 wins; with
     * none flagged it starts on door 0.
     */
    private void setDoorAccess(List<RemoteDoorListResult.ListBean> listBeans) {
        advPics.clear();
        int currentIndex = 0;
        for (int i = 0; i < listBeans.size(); i++) {
            if (listBeans.get(i).getIs_default() == 1) {
                currentIndex = i;
            }
        }
        // start in the middle of the repeated pages so the pager can scroll both ways
        final int startPosition = listBeans.size() * 50 + currentIndex;
        final List<RemoteDoorListResult.ListBean> temp = new ArrayList<>();
        // With an empty door list, temp stays empty, no pages are built and the start position is
        // 0.
        for (int i = 0; i < 100; i++) {
            temp.addAll(listBeans);
        }
        for (int i = 0; i < temp.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.item_access, null);
            ((TextView) view.findViewById(R.id.iv_door_name)).setText(temp.get(i).getDoor());
            final LinearLayout img = (LinearLayout) view.findViewById(R.id.iv_access);
            // Only page 0 gets the lock image here. onPageSelected repaints the selected page and
            // the rest later.
            if (i == 0) {
                img.setBackgroundResource(R.mipmap.door_lock);
            }
            // The page index stored as the tag is compared with currentPosition on tap and used to
            // look up the door id in temp.
            img.setTag(i);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on any page other than the selected one does nothing, so only the
                    // centred door can be opened.
                    if (currentPosition == (Integer) v.getTag()) {
                        final LinearLayout img = (LinearLayout) v.findViewById(R.id.iv_access);
                        img.setBackgroundResource(R.drawable.access_open);
                        final AnimationDrawable animationDrawable = (AnimationDrawable) img.getBackground();
                        animationDrawable.setOneShot(false);
                        animationDrawable.start();
                        OpenDoorRequest openDoorRequest = new OpenDoorRequest();
                        openDoorRequest.id = temp.get((Integer) v.getTag()).getId();
                        // The animation keeps looping until a reply arrives. Success stops it,
                        // shows the open image, the returned picture and the voice; a non-zero
                        // code or an error stops it and restores the lock image with a message.
                        OpenApiClient.openDoor(openDoorRequest, openDoorSubscriber = new Subscriber<BaseResultEntity<RemoteOpenDoorResult>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastManager.showMessage(RemoteOpenDoorActivity.this, "网络异常");
                                animationDrawable.stop();
                                img.setBackgroundResource(R.mipmap.door_lock);
                            }

                            @Override
                            public void onNext(BaseResultEntity<RemoteOpenDoorResult> score) {
                                if (score.code == 0) {
                                    animationDrawable.stop();
                                    img.setBackgroundResource(R.mipmap.door_open);
                                    showImageDialog(score.data.open_img);
                                    MediaUtil.playOpenDoorVoice(RemoteOpenDoorActivity.this, score.data.voice_url);
                                } else {
                                    animationDrawable.stop();
                                    img.setBackgroundResource(R.mipmap.door_lock);
                                    ToastManager.showMessage(RemoteOpenDoorActivity.this, score.msg);
                                }
                            }
                        });
                    }
                }
            });
            advPics.add(view);
        }
        // Setting the adapter again makes the pager reload its pages from the rebuilt advPics
        // before it jumps to the start position.
        viewPager.setAdapter(advAdapter);
        viewPager.setCurrentItem(startPosition);
    }

    private void showImageDialog(String url) {
        // Once the state is saved the dialog can't be shown; onResume shows it then.
        pendingImageUrl = getSupportFragmentManager().isStateSaved() ? url : null;
        if (pendingImageUrl != null || isFinishing()) {
            return;
        }
        // A single dialog instance is created once and reused, with fresh arguments and a fresh
        // listener on each show.
        if (showImageDialog == null) {
            showImageDialog = showImageDialog.newInstance();
        }
        Bundle bundle = new Bundle();
        bundle.putString("imageurl", url);
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        showImageDialog.setArguments(bundle);
        showImageDialog.setOnActionListener(new ShowImageDialogFragment.OnActionListener() {
            @Override
            public void onCoupon() {

            }

            @Override
            public void onnUpgrade() {

            }

            @Override
            public void onCancle() {
                if (showImageDialog != null && !isFinishing()) {
                    showImageDialog.dismiss();
                }
                // Closing the dialog sets the selected door back to the lock image, using
                // currentPosition to find the page view.
                final LinearLayout img = (LinearLayout) advPics.get(currentPosition).findViewById(R.id.iv_access);
                img.setBackgroundResource(R.mipmap.door_lock);
            }
        });
        showImageDialog.show(getSupportFragmentManager(), "fragment_version_upgrade_dialog");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows a dialog held back because state was saved. showImageDialog clears pendingImageUrl
        // once it can show it.
        if (pendingImageUrl != null) {
            showImageDialog(pendingImageUrl);
        }
    }

    @Override
    protected void setupViews() {
        advAdapter = new AdvAdapter(advPics);
        viewPager.setAdapter(advAdapter);
        viewPager.setOffscreenPageLimit(3);
        // The negative margin pulls neighbouring pages under the current one, so several doors are
        // visible at once; with an offscreen limit of 3, three pages on each side stay built.
        viewPager.setPageMargin(-720);
        viewPager.setPageTransformer(false, new ScaleTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page is repainted on each selection: the new page gets the lock image and
                // all others the unchecked image, so the cost grows with the 100 × n page count.
                currentPosition = position;
                for (int i = 0; i < advPics.size(); i++) {
                    LinearLayout img = (LinearLayout) advPics.get(i).findViewById(R.id.iv_access);
                    if (i == position) {
                        img.setBackgroundResource(R.mipmap.door_lock);//默认选中
                    } else {
                        img.setBackgroundResource(R.mipmap.door_uncheck);//默认未选中
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void showPopListView() {
        ChooseBenPop chooseBenPop = new ChooseBenPop(RemoteOpenDoorActivity.this, new ChooseBenPop.SelectPhotoItemClickListener() {
            @Override
            public void selectSure(VistorType benContact, int time) {
                for (int i = 0; i < vistorTypes.size(); i++) {
                    vistorTypes.get(i).ischoose = false;
                }
                // All entries are cleared before the picked one is marked, so exactly one stays
                // chosen; the carousel is then rebuilt for that community.
                benContact.ischoose = true;
                btCommunity.setText(benContact.remoteDoor.getName());
                setDoorAccess(benContact.remoteDoor.getList());
            }

            @Override
            public void selectCancel() {

            }
        });
        chooseBenPop.showPopupWindow(root_view);
        chooseBenPop.setdata(vistorTypes, 1, "请选择小区");
    }

    /**
     * Shrinks and fades pages by their offset from centre. Pages farther than one page away are
     * held at half scale and half opacity.
     */
    private class ScaleTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.5f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View page, float position) {
            if (position < -1) {
                page.setAlpha(MIN_ALPHA);
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            } else if (position <= 1) {
                // Scale drops by 1.5 for each unit of offset, e.g. offset 0.2 gives 1 − 0.3 = 0.7,
                // while scaleFactor (0.8 here) feeds the alpha.
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                if (position < -0) {
                    page.setScaleX(1 + 1.5f * position);
                    page.setScaleY(1 + 1.5f * position);
                } else {
                    page.setScaleX(1 - 1.5f * position);
                    page.setScaleY(1 - 1.5f * position);
                }
                // The (1 − MIN_ALPHA) terms cancel, so alpha equals scaleFactor: 1 at centre, 0.8
                // at offset 0.2, and never below 0.5.
                page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_ALPHA)
                        / (1 - MIN_ALPHA) * (1 - MIN_ALPHA));
            } else {
                page.setAlpha(MIN_ALPHA);
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps a late open-door reply from touching views after destroy. Earlier
        // subscribers are not tracked.
        if (openDoorSubscriber != null) {
            openDoorSubscriber.unsubscribe();
        }
        // Any exception from stopping the sound is ignored, so destroy always finishes.
        try {
            MediaUtil.stopRing();
        } catch (Exception e) {

        }

    }
}
