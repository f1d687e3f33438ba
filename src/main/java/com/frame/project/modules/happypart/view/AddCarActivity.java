/*
 * Lets the user type a licence plate one character per box with an on-screen key grid, then posts
 * the joined plate to the server and closes on success. The int type is the shared cursor. It
 * indexes the eight slot TextViews and decides which key set fills mlist: province characters for
 * slot 0, letters for slot 1, and letters and digits after that. It also decides which highlight
 * box and divider lines are visible. The grid adapter, the grid click listener and the slot click
 * listeners all read and move this cursor. The adapter's drawing of the delete key also sets
 * noClick, which the next grid click reads.
 */
package com.frame.project.modules.happypart.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.happypart.api.apiclick.PartApiClient;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.libcore.widget.ToastManager;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AddCarActivity extends BaseActivity implements View.OnClickListener {
    TextView et_carno;
    GridView gv_input;
    /**
     * Keys currently shown in the grid; it is only ever filled from the three key arrays, each
     * ending in an empty string, so the last entry is the delete key.
     */
    List<String> mlist = new ArrayList<>();
    CommonAdapter<String> inputAdapt;
    /**
     * Index of the slot being edited, 0 to 7; typing only advances it up to 6, so slot 7 is
     * reached only by tapping that slot.
     */
    int type;
    /**
     * The eight slot views in plate order, indexed by type everywhere.
     */
    TextView[] textView;
    TextView et_one;
    TextView et_two;
    TextView et_three;
    TextView et_four;
    TextView et_five;
    TextView et_six;
    TextView et_seven;
    TextView et_eight;
    boolean isdel;
    /**
     * Set while the adapter draws the delete key: true when there is nothing to delete, and a tap
     * on that key is then ignored.
     */
    boolean noClick;
    String one;
    String two;
    String three;
    String four;
    String five;
    String six;
    String seven;
    String carNo;
    /**
     * Highlight boxes for the first seven slots; index i belongs to slot i, and slot 7 has no box.
     */
    TextView[]tv_kuang=new TextView[7];
    int[] tv_resId = {R.id.tv1,R.id.tv2,R.id.tv3,R.id.tv4,R.id.tv5,R.id.tv6,R.id.tv7};
    View view_line;
    View line4;
    View line6;
    View line7;
    /**
     * Thirty-two province characters padded with three empty strings to 35 cells; empty cells
     * other than the last do nothing when tapped.
     */
    String[] province = {"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新", "台","","",""};
    /**
     * Twenty-six letters padded with nine empty strings to 35 cells, used for slot 1.
     */
    String[] letter = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z","","","","","","","","",""};
    /**
     * Twenty-six letters and ten digits padded with six empty strings to 42 cells, used for slots
     * 2 to 7.
     */
    String[] letterandnum = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z","1", "2", "3", "4", "5", "6","7","8","9","0","","","","","",""};

    @Override
    protected int initLayout() {
        return R.layout.activity_add_car;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewById() {
        ((TextView)findViewById(R.id.title_name)).setText("添加车辆");
        // The cursor starts at slot 0, so the grid starts on the province keys.
        mlist.clear();
        for (int i = 0; i < province.length; i++) {
            mlist.add(province[i]);
        }
        et_one=(TextView) findViewById(R.id.et_one);
        et_carno=(TextView) findViewById(R.id.et_carno);
        et_carno.setLongClickable(false);
        et_two=(TextView) findViewById(R.id.et_two);
        et_three=(TextView) findViewById(R.id.et_three);
        et_four=(TextView) findViewById(R.id.et_four);
        et_five=(TextView) findViewById(R.id.et_five);
        et_six=(TextView) findViewById(R.id.et_six);
        et_seven=(TextView) findViewById(R.id.et_seven);
        et_eight=(TextView) findViewById(R.id.et_eight);
        gv_input=(GridView) findViewById(R.id.gv_input);
        view_line=findViewById(R.id.view_line);
        line4=findViewById(R.id.line4);
        line6=findViewById(R.id.line6);
        line7=findViewById(R.id.line7);
        // Order must match the slot index used by type and by the commit join.
        textView = new TextView[]{et_one, et_two, et_three, et_four, et_five, et_six, et_seven, et_eight};
        for (int i=0;i<tv_resId.length;i++){
            tv_kuang[i]=(TextView) findViewById(tv_resId[i]);
        }
        findViewById(R.id.btn_commit).setOnClickListener(this);
        inputAdapt=new CommonAdapter<String>(this,mlist,R.layout.item_textintput) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.item_tv, s);
                // The last cell is the delete key; it is greyed out when there is nothing to delete
                if (position == mlist.size() - 1) {
                // Counts filled slots from 0 up to the cursor; e.g. 京 and A filled with the cursor
                // at 2 gives 2, so the key is active. At slot 7 only that slot matters, because
                // delete there clears only slot 7.
                int count=0;
                for (int i=0;i<=type;i++){
                    if (!TextUtils.isEmpty(textView[i].getText().toString())){
                        count++;
                    }
                }
                if (type==7&&TextUtils.isEmpty(et_eight.getText().toString().trim())){
                    count=0;
                }
                if (count==0) {
                    holder.setBackgroundRes(R.id.item_tv, R.mipmap.addcardel1);
                    noClick=true;
                }else{
                    holder.setBackgroundRes(R.id.item_tv, R.mipmap.addcardel);
                    noClick=false;
                }
                }else{
                    holder.setBackgroundRes(R.id.item_tv, R.color.line);
                }
                // Colours the key that matches the character already in the current slot.
                if (textView[type].getText().equals(mlist.get(position))){
                    holder.setTextColor(R.id.item_tv,R.color.color_main);
                }else{
                    holder.setTextColor(R.id.item_tv,R.color.text_black);
                }
            }
        };
        gv_input.setAdapter(inputAdapt);
        gv_input.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on blank padding cells skip all of this and reach only the final redraw.
                if (!TextUtils.isEmpty(mlist.get(position))||position==mlist.size() - 1) {
                    if (!TextUtils.isEmpty(mlist.get(position))) {
                        // Writes the key into the current slot, then loads the key set for the
                        // following slot: letters after slot 0, letters and digits after any later
                        // slot.
                        textView[type].setText(mlist.get(position));
                        if (type==0){
                            mlist.clear();
                            for (int i = 0; i < letter.length; i++) {
                                mlist.add(letter[i]);
                            }
                            inputAdapt.notifyDataSetChanged();
                        }else{
                            mlist.clear();
                            for (int i = 0; i < letterandnum.length; i++) {
                                mlist.add(letterandnum[i]);
                            }
                            inputAdapt.notifyDataSetChanged();
                        }
                    }
                    Log.e("type1",""+type+textView[type].getText()+position+(mlist.size() - 1));
                    if (position==mlist.size() - 1){
                        // Nothing to delete, as decided by the last drawing of this key.
                        if (noClick){

                        }else {
                            Log.e("type", type + "" + textView[type].getText());
                            if (type > 0) {
                                // Slot 7 is cleared in place and the cursor stays there.
                                if (type==7){
                                    textView[type].setText("");
                                }else {
                                    // Clears the current slot if it is filled and steps back
                                    // without clearing the previous slot. From an empty slot the
                                    // first delete therefore only moves the cursor. E.g. with 京A1
                                    // typed and the cursor at 3, delete moves to 2, and the next
                                    // delete clears the 1 and moves to 1.
                                    if (!TextUtils.isEmpty(textView[type].getText())) {
                                        textView[type].setText("");
                                    }
                                    type--;
                                    // Reloads the key set that belongs to the slot now under the
                                    // cursor.
                                    if (type == 0) {
                                        mlist.clear();
                                        for (int i = 0; i < province.length; i++) {
                                            mlist.add(province[i]);
                                        }
                                        inputAdapt.notifyDataSetChanged();
                                    } else if (type == 1) {
                                        mlist.clear();
                                        for (int i = 0; i < letter.length; i++) {
                                            mlist.add(letter[i]);
                                        }
                                        inputAdapt.notifyDataSetChanged();
                                    } else {
                                        mlist.clear();
                                        for (int i = 0; i < letterandnum.length; i++) {
                                            mlist.add(letterandnum[i]);
                                        }
                                        inputAdapt.notifyDataSetChanged();
                                    }
                                }
                            }else {
                                // At slot 0 the province is cleared and the cursor stays.
                                textView[type].setText("");
                                if (type == 0) {
                                    mlist.clear();
                                    for (int i = 0; i < province.length; i++) {
                                        mlist.add(province[i]);
                                    }
                                    inputAdapt.notifyDataSetChanged();
                                }
                            }
                        }
                    }else{
                        // A typed key moves the cursor on, but never past slot 6.
                        if (type<6)
                        type++;
                    }
                    // Shows only the box at the cursor; at slot 7 the boxes are left as they are.
                    // view_line is hidden for slots 0 and 1 and shown otherwise.
                    for (int j=0;j<tv_kuang.length;j++) {
                        if (type<7) {
                            if (type == j) {
                                tv_kuang[j].setVisibility(View.VISIBLE);
                            } else {
                                tv_kuang[j].setVisibility(View.GONE);
                            }
                        }
                        if (type==0||type==1){
                            view_line.setVisibility(View.GONE);
                        }else{
                            view_line.setVisibility(View.VISIBLE);
                        }
                    }
                    // Slots 3, 4 and 5 each hide one of line4, line6 and line7 in that order; any
                    // other slot shows all three.
                    if (type==3){
                        line4.setVisibility(View.GONE);
                        line6.setVisibility(View.VISIBLE);
                        line7.setVisibility(View.VISIBLE);
                    }else if (type==4){
                        line4.setVisibility(View.VISIBLE);
                        line6.setVisibility(View.GONE);
                        line7.setVisibility(View.VISIBLE);
                    }else if (type==5){
                        line4.setVisibility(View.VISIBLE);
                        line6.setVisibility(View.VISIBLE);
                        line7.setVisibility(View.GONE);
                    }else{
                        line4.setVisibility(View.VISIBLE);
                        line6.setVisibility(View.VISIBLE);
                        line7.setVisibility(View.VISIBLE);
                    }
                }
                // Redraws the grid so the delete key state and the key highlight follow the new
                // cursor and text.
                inputAdapt.notifyDataSetChanged();
            }
        });
        // Tapping a slot moves the cursor straight there and loads that slot's key set, keeping
        // its text.
        for (int i = 0; i < textView.length; i++) {
            final int j = i;
            textView[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = j;
                    if (j == 0) {
                        mlist.clear();
                        for (int i = 0; i < province.length; i++) {
                            mlist.add(province[i]);
                        }
                        inputAdapt.notifyDataSetChanged();
                    } else if (j == 1) {

                        mlist.clear();
                        for (int i = 0; i < letter.length; i++) {
                            mlist.add(letter[i]);
                        }
                        inputAdapt.notifyDataSetChanged();
                    } else {
                        mlist.clear();
                        for (int i = 0; i < letterandnum.length; i++) {
                            mlist.add(letterandnum[i]);
                        }
                        inputAdapt.notifyDataSetChanged();
                    }
                    for (int m=0;m<tv_kuang.length;m++) {
                        if (type<7) {
                            if (type == m) {
                                tv_kuang[m].setVisibility(View.VISIBLE);
                            } else {
                                tv_kuang[m].setVisibility(View.GONE);
                            }
                        }
                    }
                            // Slot 7 has no highlight box, so all seven are hidden.
                            if (type==7){
                                for (int m=0;m<tv_kuang.length;m++) {
                                    tv_kuang[m].setVisibility(View.GONE);
                                }
                            }
                    if (type==0||type==1){
                        view_line.setVisibility(View.GONE);
                    }else{
                        view_line.setVisibility(View.VISIBLE);
                    }
                    if (type==3){
                        line4.setVisibility(View.GONE);
                        line6.setVisibility(View.VISIBLE);
                        line7.setVisibility(View.VISIBLE);
                    }else if (type==4){
                        line4.setVisibility(View.VISIBLE);
                        line6.setVisibility(View.GONE);
                        line7.setVisibility(View.VISIBLE);
                    }else if (type==5){
                        line4.setVisibility(View.VISIBLE);
                        line6.setVisibility(View.VISIBLE);
                        line7.setVisibility(View.GONE);
                    }else{
                        line4.setVisibility(View.VISIBLE);
                        line6.setVisibility(View.VISIBLE);
                        line7.setVisibility(View.VISIBLE);
                    }
                    inputAdapt.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setupViews() {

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
        switch(v.getId()){
            case R.id.btn_commit:
                // Joins the eight slots in order, upper-casing all but the province slot. Empty
                // slots add nothing, so 京, A, 1, 2, 3, 4, 5 with slot 7 blank gives the
                // 7-character 京A12345.
                String carno=et_one.getText().toString().toString()+et_two.getText().toString().toString().toUpperCase()+et_three.getText().toString().toString().toUpperCase()+et_four.getText().toString().toString().toUpperCase()+et_five.getText().toString().toString().toUpperCase()+et_six.getText().toString().toString().toUpperCase()+et_seven.getText().toString().toString().toUpperCase()+et_eight.getText().toString().toString().toUpperCase();
                if (TextUtils.isEmpty(carno)) {
                    ToastManager.showMessage(BaseApplication.getInstance(), "请输入车牌号");
                    return;
                }
                // Only the total length is checked: fewer than 7 characters is refused, and 7 or 8
                // passes.
                if (carno.length()<7){
                    ToastManager.showMessage(BaseApplication.getInstance(), "请输入正确的车牌号");
                    return;
                }
                addCar(carno);
                break;
        }
    }

    /**
     * The screen closes only when the response code is 0; any other code or an error keeps it open
     * with the entered text.
     */
    private void addCar(String carno) {
        PartApiClient.saveCarNo(carno,new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> baseResultEntity) {
                if (baseResultEntity.code==0) {
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Errors are only logged and the user sees no message.
                LogUtil.d("sts", "sdff");
            }
        }));
    }
}
