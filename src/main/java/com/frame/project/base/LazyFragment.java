/*
 * Fragment base that loads data the first time it is both visible and has a view, then reports
 * each later show and hide as realResume and realPause. Visibility arrives through
 * setUserVisibleHint and view readiness through onViewCreated. Both lead to onVisible, which needs
 * isVisible and hasPrepared, so whichever comes last triggers lazyLoad, once per instance through
 * hasOnViewCreated. onCreateInitData runs only on the first onCreate. It also owns one reusable
 * progress dialog.
 */
package com.frame.project.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.libcore.util.StringUtils;

/**
 * 支持懒加载（滑动Fragment时才加载数据）的基类Fragment
 */
public abstract class LazyFragment extends BaseFragment {
    /**
     * 是否对用户可见
     */
    protected boolean isVisible = false;

    /**
     * 首次可见时加载数据，只执行一次
     */
    protected abstract void lazyLoad();

    /**
     * 是否已被加载过一次，第二次就不再去请求数据了
     */
    protected boolean hasOnCreate = false; //是否创建onCreate
    protected boolean hasOnViewCreated = false; //是否创建onViewCreated
    protected boolean hasPrepared = false;   //标志位，onViewCreated 已执行

    protected View contentView;

    protected abstract void realPause();

    protected abstract void realResume();

    protected abstract void onCreateInitData();


    protected ProgressDialog mProgressDialog;
    private String mProgressMessage = "请稍候...";

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint equal to the current state is ignored, so realResume or realPause fires only on a
        // real change.
        if (getUserVisibleHint() == isVisible) {
            return;
        }

        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps onCreateInitData to a single run per instance even if onCreate is entered again.
        if (!hasOnCreate) {
            onCreateInitData();
            hasOnCreate = true;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hasPrepared = true;
        //onViewCreated 比 setUserVisibleHint 执行的晚
        if (!hasOnViewCreated) {
            // After the first load, a recreated view skips this, so realResume then comes only
            // from visibility changes.
            onVisible();
        }
    }

    protected void onVisible() {
        if (isVisible && hasPrepared) {
            if (!hasOnViewCreated) {
                lazyLoad();
                hasOnViewCreated = true;
            }
            realResume();
        }
    }

    protected void onInvisible() {
        if (!isVisible && hasPrepared) {
            realPause();
        }
    }


    public void showProgressDialog(String message) {
        if (!StringUtils.isEmpty(message)) {
            mProgressMessage = message;
        }

        // The dialog is built once and reused. An empty message keeps the last non-empty one,
        // starting from the default.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCanceledOnTouchOutside(false);
        }

        mProgressDialog.setMessage(mProgressMessage);
        if (!getActivity().isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // If the activity is gone or finishing, the dialog is neither dismissed nor cleared.
            if (getActivity() != null && !getActivity().isFinishing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }
}
