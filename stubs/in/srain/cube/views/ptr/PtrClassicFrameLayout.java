// Stand-in for in.srain.cube.views.ptr.PtrClassicFrameLayout of the pull-to-refresh library, which
// no registry serves: a PtrFrameLayout with a text header and a text footer.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private TextView mHeaderText;
    private TextView mFooterText;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mHeaderText = createText();
        setHeaderView(mHeaderText);
        mFooterText = createText();
        setFooterView(mFooterText);
        onPositionChange(false, STATUS_IDLE, 0, false);
    }

    private TextView createText() {
        TextView text = new TextView(getContext());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(0, padding, 0, padding);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(14);
        text.setTextColor(0xff666666);
        return text;
    }

    @Override
    protected void onPositionChange(boolean isUnderTouch, int status, int offset, boolean overThreshold) {
        if (status == STATUS_REFRESHING) {
            mHeaderText.setText("正在刷新...");
        } else {
            mHeaderText.setText(overThreshold && offset > 0 ? "释放立即刷新" : "下拉刷新");
        }
        if (status == STATUS_LOADING) {
            mFooterText.setText("正在加载...");
        } else {
            mFooterText.setText(overThreshold && offset < 0 ? "释放立即加载" : "上拉加载更多");
        }
    }
}
