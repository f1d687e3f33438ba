package com.frame.project.modules.manage.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.LazyFragment;
import com.frame.project.modules.home.consatnt.Constant;
import com.frame.project.utils.ToastManagerImg;

/**
 * 社区教育：教育分类格子，点击同家政服务一样只提示敬请期待
 */
public class EduFragment extends LazyFragment implements AdapterView.OnItemClickListener {

    GridView gv_manager;
    /**
     * Labels line up by index with the icons in Constant.eduimg.
     */
    public String[] text = {"早教", "小学", "中学", "大学", "成人"};

    @Override
    protected int initLayout() {
        return R.layout.fragment_server;
    }

    @Override
    protected void initView(View rootView) {
        gv_manager = (GridView) rootView.findViewById(R.id.gv_manager);
        gv_manager.setAdapter(new MyAdapter());
        gv_manager.setOnItemClickListener(this);
    }

    @Override
    protected void realPause() {

    }

    @Override
    protected void realResume() {

    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void onCreateInitData() {
    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void refreshUI() {

    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return text.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View item_view = inflater.inflate(R.layout.item_serveice, null);
            TextView textview = (TextView) item_view.findViewById(R.id.textview);
            textview.setText(text[i]);
            ImageView img_manage = (ImageView) item_view.findViewById(R.id.img_manage);
            img_manage.setImageResource(Constant.eduimg[i]);
            return item_view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ToastManagerImg.showMessageImg(getActivity());
    }
}
