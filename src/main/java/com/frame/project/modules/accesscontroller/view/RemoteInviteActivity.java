/*
 * Shows the invitation screen by placing an InvitedOpenFragment, with an "open_type" argument of
 * 2, into the R.id.content container when the views are set up. Half a second later it broadcasts
 * an IsInVitedLoad(true) event on the default EventBus. The other lifecycle hooks are left empty.
 */
package com.frame.project.modules.accesscontroller.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.modules.home.m.IsInVitedLoad;
import com.frame.project.modules.home.v.InvitedOpenFragment;

import de.greenrobot.event.EventBus;

public class RemoteInviteActivity extends BaseActivity {
    @Override
    protected void finishUI() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_remote_invite;
    }

    @Override
    protected void initViews(Bundle saveInstanceState) {
        Bundle bundle = new Bundle();
        bundle.putInt("open_type", 2);
        InvitedOpenFragment openFragment = new InvitedOpenFragment();
        openFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, openFragment).commitAllowingStateLoss();
        // The event is posted after a 500 ms delay rather than at once, since
        // commitAllowingStateLoss only queues the fragment transaction instead of running it right
        // away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new IsInVitedLoad(true));
            }
        }, 500);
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
}
