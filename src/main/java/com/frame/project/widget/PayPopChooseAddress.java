/*
 * Shows a bottom popup where the user picks a three-level community address, one level at a time.
 * list_choose holds the chosen chain, shown as tabs in lv_choose. list_address holds the options
 * for the level on screen, shown in lv_address. Tapping an option fills its tab and calls
 * getaddressList(true), which fetches the children through LoginApiClient, caches them per level
 * in hash_address and appends a placeholder tab. Keyword and location searches call
 * getaddressList(false), which keeps results in hash_seacher without moving to another level. A
 * third-level pick goes to selectSure. Otherwise dismissal reports selectCancel, with a flag
 * telling whether the chain is incomplete.
 */
package com.frame.project.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.api.apiclick.LoginApiClient;
import com.frame.project.modules.Login.m.CommunityAddressBean;
import com.frame.project.modules.manage.model.ShowDiolagEven;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.HindInput;
import com.frame.project.utils.ViewHolder;
import com.libcore.util.WidgetUtils;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives clicks for the popup's buttons. The two adapters, the text watcher and the request
 * callback all read and write the same instance fields, so none of them can be changed in
 * isolation.
 */
public class PayPopChooseAddress implements View.OnClickListener {

    /**
     * Callback for the locate text. It must be set through setPayClickListener before that text is
     * tapped, since onClick calls it directly.
     */
    public interface SetOnclickListen{
        void onclick();
    }

    private SetOnclickListen setOnclickListen;

    View view;
    private PopupWindow pop;
    ListView lv_choose, lv_address;
    LinearLayout ll_choose, ll_loc;
    /**
     * The chosen chain, at most three entries, whose last entry may be a placeholder created by
     * getaddressList.
     */
    List<CommunityAddressBean> list_choose = new ArrayList<>();
    List<CommunityAddressBean> list_address = new ArrayList<>();
    CommonAdapter<CommunityAddressBean> adapter_choose, adapter_address;
    /**
     * Options already loaded, keyed by zero-based level: key 0 holds the first level. The map is
     * replaced by the caller's map in setchooseList.
     */
    HashMap<Integer, List<CommunityAddressBean>> hash_address = new HashMap<>();
    /**
     * Results of keyword or location searches, stored under the same zero-based key as the list
     * they replaced.
     */
    HashMap<Integer, List<CommunityAddressBean>> hash_seacher = new HashMap<>();
    TextView tv_click;
    ImageView img_clean;
    ImageView img_seacherclean;
    ImageView btnSearch;
    ImageView img_close;
    /**
     * level is the one-based level whose options are shown, so the shown list sits under key level
     * - 1. searcher_level is the zero-based level of the last location search, and -1 means none.
     */
    int level = 0, searcher_level = -1;
    /**
     * Set just before clearing etSearch from code, so the text watcher swallows that one change.
     */
    boolean ischange;
    EditText etSearch;
    /**
     * Tells getaddressList to read keywords; getaddressList resets it on every call that finds it
     * set.
     */
    boolean isseacher;
    /**
     * Id sent as the parent for the next request: the chain entry one level above the list being
     * loaded.
     */
    String parent_id;
    private SelectPhotoItemClickListener listener;
    Context mcontext;
    String type;
    /**
     * Set after an option tap, so the next bind uses the ischoose flags instead of matching ids.
     */
    boolean clickItem;
    /**
     * Marks a location request, so getaddressList sends no keyword even though isseacher is set.
     */
    boolean cliclLoc;

    float longitude, latitude;
    /**
     * Blocks further option taps until the request started by the last tap returns.
     */
    boolean isclick;
    /**
     * Cleared by the locate tap; setlocData then starts a search only for the first coordinates it
     * receives.
     */
    boolean isloc;
    boolean isdel;

    public void setPayClickListener(SetOnclickListen setOnclickListen) {
        this.setOnclickListen = setOnclickListen;
    }

    public PayPopChooseAddress(final Context context, final SelectPhotoItemClickListener listener) {
        mcontext = context;
        this.listener = listener;
        view = View.inflate(context, R.layout.popwindow_chooseaddress, null);
        // The popup is as wide as the screen and a fixed fraction of the screen height. A non-null
        // background lets outside touches dismiss it, and focus lets etSearch take keyboard input.
        pop = new PopupWindow(view, context.getResources().getDisplayMetrics().widthPixels, (int) ((context.getResources().getDisplayMetrics().heightPixels) * 0.7496251874062968));
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true); //设置pw弹窗可获取焦点
        pop.setAnimationStyle(R.style.window_anim_style);
        lv_choose = (ListView) view.findViewById(R.id.lv_choose);
        lv_address = (ListView) view.findViewById(R.id.lv_address);
        ll_choose = (LinearLayout) view.findViewById(R.id.ll_choose);
        ll_loc = (LinearLayout) view.findViewById(R.id.ll_loc);
        tv_click = (TextView) view.findViewById(R.id.tv_click);

        tv_click.setOnClickListener(this);
        view.findViewById(R.id.rl_titlechoose).setOnClickListener(this);

        btnSearch = (ImageView) view.findViewById(R.id.btnSearch);
        img_clean = (ImageView) view.findViewById(R.id.img_clean);
        img_seacherclean = (ImageView) view.findViewById(R.id.img_seacherclean);
        img_seacherclean.setOnClickListener(this);
        img_close = (ImageView) view.findViewById(R.id.img_close);
        img_clean.setOnClickListener(this);
        img_close.setOnClickListener(this);
        img_clean.setVisibility(View.GONE);


        etSearch = (EditText) view.findViewById(R.id.etSearch);

        // Binds chain entries as tabs. The first row hides its top connector, the last row hides
        // its bottom one, and ischoosechoose picks the red marker.
        adapter_choose = new CommonAdapter<CommunityAddressBean>(mcontext, list_choose, R.layout.item_textpopchoose) {
            @Override
            public void convert(ViewHolder helper, final CommunityAddressBean item, final int position) {
                helper.setText(R.id.item_tv, item.name);
                if (position == 0) {
                    helper.setVisible(R.id.line_top, View.INVISIBLE);
                } else {
                    helper.setVisible(R.id.line_top, View.VISIBLE);
                }
                if (position == list_choose.size() - 1) {
                    helper.setVisible(R.id.line_botttom, View.INVISIBLE);
                } else {
                    helper.setVisible(R.id.line_botttom, View.VISIBLE);
                }
                if (item.ischoosechoose) {
                    helper.setImageResource(R.id.img_circle, R.mipmap.ic_redground);
                    helper.setTextColor(R.id.item_tv, R.color.color_main_new);
                } else {
                    helper.setImageResource(R.id.img_circle, R.mipmap.ic_grayround);
                    helper.setTextColor(R.id.item_tv, R.color.text_black);
                }

                helper.setOnClickListener(R.id.ll_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ischange is set before clearing the field so the watcher does not turn
                        // this clear into a search.
                        HindInput.hind(v);
                        ischange = true;
                        etSearch.setText("");

                        for (int i = 0; i < list_choose.size(); i++) {
                            if (i == position) {
                                list_choose.get(i).ischoosechoose = true;
                            } else {
                                list_choose.get(i).ischoosechoose = false;
                            }
                        }
                        // The placeholder tab maps to the last index. For chain [a, b,
                        // placeholder] that gives level 2 with parent b. Any other tab maps to its
                        // own position, and position 0 keeps the old parent_id.
                        if (TextUtils.equals(item.name, "请选择")) {
                            level = list_choose.size() - 1;
                            if (position > 0) {
                                parent_id = "" + list_choose.get(position - 1).id;
                            }
                        } else {
                            if (position > 0) {
                                parent_id = "" + list_choose.get(position - 1).id;
                            }
                            level = position;
                        }

                        // Shows the cached list for that level, or the location results if the
                        // last location search ran at this level. The increment then restores the
                        // one-based meaning: tapping tab a shows key 0 and leaves level at 1.
                        list_address.clear();
                        if (level == searcher_level) {
                            list_address.addAll(hash_seacher.get(level));
                        } else {
                            list_address.addAll(hash_address.get(level));
                        }
                        Log.e("hash_address", level + hash_address.get(level).toString());
                        level = level + 1;
                        adapter_address.notifyDataSetChanged();
                        adapter_choose.notifyDataSetChanged();
                        // The location row is shown only while the first level is on screen.
                        if (level > 1) {
                            ll_loc.setVisibility(View.GONE);
                        } else {
                            ll_loc.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }
        };
        lv_choose.setAdapter(adapter_choose);

        // Binds the options for the current level. Each tap either finishes the chain or loads the
        // next level.
        adapter_address = new CommonAdapter<CommunityAddressBean>(mcontext, list_address, R.layout.item_textpopaddress) {
            @Override
            public void convert(final ViewHolder helper, final CommunityAddressBean item, final int position) {
                helper.setText(R.id.item_tv, item.name);

                // Highlights the option whose id matches the chain entry at index level - 1, which
                // is the current pick for this level. No option is highlighted when the chain is
                // shorter than that.
                if (level - 1 < list_choose.size()) {
                    if (TextUtils.equals("" + item.id, "" + list_choose.get(level - 1).id)) {
                        helper.setTextColor(R.id.item_tv, R.color.color_main_new);
                        helper.setVisible(R.id.img_choose, View.VISIBLE);
                    } else {
                        helper.setTextColor(R.id.item_tv, R.color.text_black);
                        helper.setVisible(R.id.img_choose, View.GONE);
                    }
                } else {
                    helper.setTextColor(R.id.item_tv, R.color.text_black);
                    helper.setVisible(R.id.img_choose, View.GONE);
                }

                // Right after a tap, the ischoose flags set by the tap decide the highlight, and
                // the flag is cleared inside the bind.
                if (clickItem) {
                    if (item.ischoose) {
                        helper.setTextColor(R.id.item_tv, R.color.color_main_new);
                        helper.setVisible(R.id.img_choose, View.VISIBLE);
                    } else {
                        helper.setTextColor(R.id.item_tv, R.color.text_black);
                        helper.setVisible(R.id.img_choose, View.GONE);
                    }
                    clickItem = false;
                }


                helper.setOnClickListener(R.id.ll_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ischange = true;
                        etSearch.setText("");
                        HindInput.hind(v);
                        if (!isclick) {
                            isclick = true;
                            helper.setTextColor(R.id.item_tv, R.color.color_main_new);
                            helper.setVisible(R.id.img_choose, View.VISIBLE);
                            // Level 3 is the last level. The tapped option replaces the third
                            // entry, or is appended, the chain goes to selectSure and the popup
                            // closes without another request.
                            if (level == 3) {
                                isclick = false;
                                if (list_choose.size() == 3) {
                                    list_choose.remove(2);
                                    list_choose.add(2, item);
                                } else {
                                    list_choose.add(item);
                                }
                                if (null != listener) {
                                    listener.selectSure(list_choose, hash_address);
                                }
                                pop.dismiss();
                            } else {
                                // Worked through for chain [a, placeholder] at level 2: index 1
                                // becomes the item, the last entry is removed leaving [a], and the
                                // item is re-added, giving [a, item]. For [a, b, c] the result is
                                // also [a, item]. A first-level pick always leaves just [item].
                                if (level > 0) {
                                    if (list_choose.size() > 0 && level - 1 < list_choose.size()) {
                                        list_choose.remove(level - 1);
                                        list_choose.add(level - 1, item);
                                        if (level - 1 == 0) {
                                            item.ischoosechoose = false;
                                            list_choose.clear();
                                            list_choose.add(item);
                                        } else if (level - 1 == 1) {
                                            item.ischoosechoose = false;
                                            list_choose.remove(list_choose.size() - 1);
                                            if (list_choose.size() == 1) {
                                                list_choose.add(item);
                                            }
                                        }
                                    } else {
                                        list_choose.add(item);
                                    }
                                }
                                // The tapped option becomes the parent. getaddressList(true) then
                                // fetches its children and adds a fresh placeholder tab.
                                parent_id = "" + item.id;
                                clickItem = true;
                                for (int i = 0; i < list_address.size(); i++) {
                                    if (position == i) {
                                        list_address.get(i).ischoose = true;
                                    } else {
                                        list_address.get(i).ischoose = false;
                                    }
                                }

                                adapter_address.notifyDataSetChanged();
                                getaddressList(true);
                            }
                        }
                    }
                });

            }
        };
        lv_address.setAdapter(adapter_address);
        WidgetUtils.windowAlpha(context, 0.4f);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != listener) {
                    HindInput.hind(view);
                    if (list_choose.size() == 3 && !TextUtils.equals("请选择", list_choose.get(2).name)) {
                        for (int i = 0; i < list_choose.size(); i++) {
                            list_choose.get(i).ischoosechoose = false;
                        }
                        isdel = false;
                    } else {
                        isdel = true;
                    }
                    listener.selectCancel(isdel);
                }
                WidgetUtils.windowAlpha(context, 1f);
            }
        });
        edittextseacher();
    }

    /**
     * Starts a keyword search when the user changes the text or presses the IME search action.
     */
    private void edittextseacher() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With text present, the search icon is replaced by the clear icon.
                if (s == null || s.length() == 0) {
                    btnSearch.setVisibility(View.VISIBLE);
                    img_seacherclean.setVisibility(View.GONE);
                } else {
                    btnSearch.setVisibility(View.GONE);
                    img_seacherclean.setVisibility(View.VISIBLE);
                }
                // The watcher also fires on programmatic setText; callers set ischange before
                // clearing the field so that one change is swallowed here instead of starting a
                // keyword search. Each change typed by the user reaches the else branch.
                if (ischange) {
                    ischange = false;
                } else {
                    // A typed change drops any location, so the request filters by keyword only,
                    // and isseacher makes getaddressList read the field.
                    latitude = 0;
                    longitude = 0;
                    isseacher = true;
                    img_clean.setVisibility(View.GONE);
                    tv_click.setText("点击定位");
                    getaddressList(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action starts the same request as typing and consumes the event
                // by returning true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    latitude = 0;
                    longitude = 0;
                    isseacher = true;
                    img_clean.setVisibility(View.GONE);
                    tv_click.setText("点击定位");
                    getaddressList(false);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Stores the coordinates, which later requests keep sending until typing, the IME search
     * action or img_clean zeroes them.
     */
    public void setlocData(float latitude, float longitude) {
        Log.e("latitude", latitude + "");
        Log.e("longitude", longitude + "");

        this.longitude = longitude;
        this.latitude = latitude;
        // Only the first call after a locate tap starts a request; later calls just update the
        // coordinates.
        if (!isloc) {
            isloc = true;
            img_clean.setVisibility(View.VISIBLE);
            tv_click.setText("点击重新定位");
            isseacher = true;
            // Marks the shown level, key level - 1, so tab taps there reuse these results.
            searcher_level = level - 1;
            cliclLoc = true;
            getaddressList(false);
        }
    }

    /**
     * Seeds the chain and the request type before the popup is used, either restoring an earlier
     * chain or starting the first fetch.
     */
    public void setchooseList(List<CommunityAddressBean> list, HashMap<Integer, List<CommunityAddressBean>> hash_address, String type) {
        this.type = type;
        list_choose.clear();
        list_choose.addAll(list);
        Log.e("hash_address", hash_address.size() + "");
        // An empty chain starts at level 0, so the first request asks for list_type 1 and caches
        // it under key 0.
        if (list.size() == 0) {
            getaddressList(true);
        } else {
            // The chain length becomes the level. For [a, b], level is 2, the parent is a and the
            // list shown is hash_address key 1.
            level = list.size();
            Log.e("level", level + "");

            // With a full chain the last entry becomes the selected tab. The entry before the last
            // is the parent of the list shown, so a search at this level asks for its children.
            if (level == 3) {
                parent_id = "" + list.get(1).id;
                list.get(2).ischoosechoose = true;
            } else if (level == 2) {
                parent_id = "" + list.get(0).id;
            }

            // The caller's map is kept by reference, so later fetches add to it and selectSure
            // returns that same map.
            this.hash_address = hash_address;
            if (level > 1) {
                ll_loc.setVisibility(View.GONE);
            } else {
                ll_loc.setVisibility(View.VISIBLE);
            }
            list_address.clear();
            list_address.addAll(hash_address.get(level - 1));

            adapter_choose.notifyDataSetChanged();
            adapter_address.notifyDataSetChanged();
            ll_choose.setVisibility(View.GONE);
        }

    }

    /**
     * The anchor view only supplies the window; the popup sits at the bottom, horizontally
     * centred.
     */
    public void showPopupWindow(View view1) {
        pop.showAtLocation(view1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * isadd loads the level below: list_type is level + 1 and the result is cached under key
     * level. Without isadd it reloads the level on screen: list_type is level and the result
     * replaces key level - 1 in hash_seacher. For example, from level 0 an isadd call requests
     * list_type 1 and stores it under key 0.
     */
    public void getaddressList(final boolean isadd) {
        final int list_type;
        if (!isadd) {
            list_type = level;
        } else {
            list_type = level + 1;
        }
        // Keywords are sent only when isseacher was set and this is not a location request; every
        // other call sends an empty string.
        String getKeywords = "";
        if (isseacher) {
            isseacher = false;
            if (!cliclLoc) {
                getKeywords = etSearch.getText().toString().trim();
            } else {
                cliclLoc = false;
            }
        }

        // ShowDiolagEven is posted with 1 before the request, and with 2 when the request
        // completes or fails.
        EventBus.getDefault().post(new ShowDiolagEven(1));
        Log.e("list_type", list_type + "");
        LoginApiClient.getAuthentcommunity(parent_id, list_type, type, getKeywords, longitude, latitude, new ResultSubscriber<BaseResultEntity<ArrayList<CommunityAddressBean>>>(new SubscriberListener<BaseResultEntity<ArrayList<CommunityAddressBean>>>() {
            @Override
            public void onNext(BaseResultEntity<ArrayList<CommunityAddressBean>> entity) {
                EventBus.getDefault().post(new ShowDiolagEven(2));
                if (entity.code == 0) {
                    list_address.clear();
                    if (isadd) {
                        hash_address.put(level, entity.data);
                        list_address.addAll(hash_address.get(level));
                    } else {
                        hash_seacher.put(level - 1, entity.data);
                        list_address.addAll(hash_seacher.get(level - 1));
                    }
                    // Clears any swallow still pending so the next typed change searches.
                    ischange = false;
                    // Only a load of the level below advances level and adds the selected
                    // placeholder tab.
                    if (isadd) {
                        level = level + 1;
                        CommunityAddressBean bean = new CommunityAddressBean();
                        bean.name = "请选择";
                        bean.ischoosechoose = true;
                        list_choose.add(bean);
                    }

                    if (level > 1) {
                        ll_loc.setVisibility(View.GONE);
                    } else {
                        ll_loc.setVisibility(View.VISIBLE);
                    }
                    ll_choose.setVisibility(View.GONE);
                    Log.e("listchoose", list_choose.toString());
                    adapter_address.notifyDataSetChanged();
                    adapter_choose.notifyDataSetChanged();
                } else {
                    // A non-zero code leaves both lists and level unchanged and shows the server
                    // message.
                    ToastManager.showMessage(mcontext, entity.msg);
                }
                // isclick is released on every outcome, so option taps work again even after a
                // failure.
                isclick = false;
            }

            @Override
            public void onError(int code, String erroMsg) {
                isclick = false;
                EventBus.getDefault().post(new ShowDiolagEven(2));
            }
        }));
    }

    public void setText(String text2) {


    }


    /**
     * Handles clicks on the popup's own controls; taps on rows are handled by the adapters.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirms with the current chain, which may still be incomplete or end in a
            // placeholder.
            case R.id.btn_pay:
                HindInput.hind(view);
                if (null != listener) {
                    listener.selectSure(list_choose, hash_address);
                }
                pop.dismiss();
                break;
            // isdel is false only when the chain holds three entries and the third is a real pick.
            // In that case the tab selection flags are cleared before reporting.
            case R.id.img_canel:
                HindInput.hind(view);
                if (null != listener) {
                    if (list_choose.size() == 3 && !TextUtils.equals("请选择", list_choose.get(2).name)) {
                        for (int i = 0; i < list_choose.size(); i++) {
                            list_choose.get(i).ischoosechoose = false;
                        }
                        isdel = false;
                    } else {
                        isdel = true;
                    }
                    listener.selectCancel(isdel);
                }
                pop.dismiss();
                break;
            case R.id.select_cancel:
                HindInput.hind(view);
                if (null != listener) {
                    if (list_choose.size() == 3 && !TextUtils.equals("请选择", list_choose.get(2).name)) {
                        for (int i = 0; i < list_choose.size(); i++) {
                            list_choose.get(i).ischoosechoose = false;
                        }
                        isdel = false;
                    } else {
                        isdel = true;
                    }
                    listener.selectCancel(isdel);
                }
                pop.dismiss();
                break;
            // Drops the location and reloads the current level. isseacher is not set, so no
            // keyword is sent.
            case R.id.img_clean:
                HindInput.hind(view);
                latitude = 0;
                longitude = 0;
                img_clean.setVisibility(View.GONE);
                tv_click.setText("点击定位");
                getaddressList(false);
                break;
            // ischange is not set here, so the watcher treats the clear as input and requests the
            // level again with an empty keyword.
            case R.id.img_seacherclean:
                HindInput.hind(view);
                etSearch.setText("");
                break;
            case R.id.img_close:
                HindInput.hind(view);
                if (null != listener) {
                    if (list_choose.size() == 3 && !TextUtils.equals("请选择", list_choose.get(2).name)) {
                        isdel = false;
                        for (int i = 0; i < list_choose.size(); i++) {
                            list_choose.get(i).ischoosechoose = false;
                        }
                    } else {
                        isdel = true;
                    }
                    listener.selectCancel(isdel);
                }
                pop.dismiss();
                break;
            // Re-arms setlocData so the next coordinates start a search, then hands the locate
            // request to the callback.
            case R.id.tv_click:
                HindInput.hind(view);
                isloc = false;
                setOnclickListen.onclick();
                break;
            case R.id.rl_titlechoose:
                HindInput.hind(view);
                break;
            default:
                break;
        }
    }


    /**
     * selectSure gets the chain and the per-level cache; selectCancel gets true when the chain is
     * incomplete.
     */
    public interface SelectPhotoItemClickListener {
        void selectSure(List<CommunityAddressBean> addressListData, HashMap<Integer, List<CommunityAddressBean>> hash_address);

        void selectCancel(boolean isdel);
    }

}
