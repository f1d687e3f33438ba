/*
 * Lets the user pick a region by drilling down through up to three levels of lists (province,
 * city, county), loading one level at a time from AddressApiClient.getregion, then returns the
 * choice to the caller with setResult and finish. The field area holds the level currently shown.
 * A row click records the position, requests the children of the clicked entry and raises area,
 * and the callback in requestPlace fills the list for that level and redraws the shared data list
 * through initArea. Back steps up a level using the lists already cached. A caller passing a
 * positive "area" extra skips straight to that entry's children, shown at county level.
 */
package com.frame.project.modules.address.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.address.api.apiclick.AddressApiClient;
import com.frame.project.modules.address.model.AreaEntity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GeneraListActivity extends BaseActivity {

    ListView mPlv;
    CommonAdapter<String> mAdapter;
    /**
     * Backing list handed to the adapter; initArea refills it in place, so giving this field a new
     * list would detach it from the adapter.
     */
    List<String> data = new ArrayList<String>();
    TextView tv_title;
    /**
     * Cached lists for each level, kept so Back can show a level again without a new request;
     * provincePos, cityPos and countyPos index into them.
     */
    private List<AreaEntity> province = new ArrayList<>();
    private List<AreaEntity> city = new ArrayList<>();
    private List<AreaEntity> county = new ArrayList<>();
    private int areaId;
    /**
     * Level currently shown: 1 provinces, 2 cities, 3 counties. The callback in requestPlace reads
     * it to decide which list a response fills.
     */
    private int area = 1;
    int fatherId;
    String provinceName = "";
    String cityName = "";
    String countyName = "";
    String provinceId = "";
    String cityId = "";
    String countyId = "";
    private int provincePos = 0, cityPos = 0, countyPos = 0;

    /**
     * 初始化view组件
     */
    @Override
    protected void findViewById() {
        // A positive extra makes initData load this entry's children as the county level; when the
        // extra is absent the value is -1 and the top level is loaded instead.
        areaId = getIntent().getIntExtra("area", -1);
        tv_title = (TextView) findViewById(R.id.title_name);
        tv_title.setText(getIntent().getStringExtra("title"));
        mPlv = (ListView) findViewById(R.id.plv);
        mAdapter = new CommonAdapter<String>(this, data, R.layout.item_textview) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.item_tv, item);
            }
        };
        mPlv.setAdapter(mAdapter);
        mPlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Result extras: item_id is an int id, name joins the names with spaces, realname
                // joins them with commas, and the id extras are strings.
                Intent it = new Intent();
                // area + 1 is the level a click moves to; for example with provinces shown area is
                // 1, so case 2 runs and loads the cities of the clicked province.
                switch (area + 1) {
                    case 2:
                        provincePos = position;
                        ((TextView) findViewById(R.id.title_name))
                                .setText(province.get(provincePos).getName());
                        // area is raised after the request is issued; the response is handled in
                        // onNext, which reads area to store the children as cities.
                        requestPlace(province.get(position).getId());
                        area = 2;
                        break;
                    case 3:
                        cityPos = position;
                        ((TextView) findViewById(R.id.title_name))
                                .setText(city.get(cityPos).getName());

                        String province_title = province.get(provincePos).getName();
                        // For these three province names the city level is the last one: the
                        // province and city are returned at once, with no county.
                        if (province_title.equals("台湾") || province_title.equals("香港") || province_title.equals("澳门")) {
                            it.putExtra("item_id", city.get(cityPos).getId());
                            it.putExtra("name", province.get(provincePos).getName() + " "
                                    + city.get(cityPos).getName());
                            it.putExtra("provinceId",
                                    province.get(provincePos).getId() + "");
                            it.putExtra("cityId", city.get(cityPos).getId() + "");
                            it.putExtra("realname", province.get(provincePos).getName() + ","
                                    + city.get(cityPos).getName());
                            setResult(RESULT_OK, it);
                            finish();
                        }
                        requestPlace(city.get(position).getId());
                        area = 3;
                        break;
                    // A county row, or any row when the screen was opened straight at county
                    // level; names and ids come from the cached lists at their saved positions,
                    // and an empty province or city list leaves that part as an empty string.
                    default:
                        countyPos = position;
                        it.putExtra("item_id", county.get(position).getId());
                        if (province.size() > 0) {
                            provinceName = province.get(provincePos).getName();
                            provinceId = province.get(provincePos).getId() + "";
                        }
                        if (city.size() > 0) {
                            cityName = city.get(cityPos).getName();
                            cityId = city.get(cityPos).getId() + "";
                        }
                        if (county.size() > 0) {
                            countyName = county.get(position).getName();
                            countyId = county.get(position).getId() + "";
                        }
                        it.putExtra("name", provinceName + " " + cityName + " " + countyName);
                        it.putExtra("realname", provinceName + "," + cityName + "," + countyName);
                        it.putExtra("provinceId", provinceId);
                        it.putExtra("cityId", cityId);
                        it.putExtra("countyId", countyId);
                        setResult(RESULT_OK, it);
                        finish();
                        break;
                }
            }
        });
        // Runs after the adapter is attached, so the first response can redraw the list.
        initData();
    }

    private void initData() {
        tv_title.setText(getIntent().getStringExtra("title"));
        if (areaId > 0) {
            area = 3;
            requestPlace(areaId);
        } else {
            // No starting entry: load the top level using the fixed id 86, with area still 1 so
            // the response fills province.
            requestPlace(86);
        }
    }

    /**
     * Fetches the children of areaId; the response goes to a list chosen by the current value of
     * area, not by which id was asked for.
     */
    private void requestPlace(int areaId) {
        AddressApiClient.getregion(areaId, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<List<AreaEntity>>>() {
            @Override
            public void onNext(BaseResultEntity<List<AreaEntity>> result) {
                // Any nonzero code leaves the list unchanged; onError steps back to the level of
                // the old list.
                if (result.code == 0) {
                    if (area == 1) {
                        province.clear();
                        province.addAll(result.data);
                        initArea(province);
                    } else if (area == 2) {
                        city.clear();
                        city.addAll(result.data);
                        String title = province.get(provincePos).getName();
                        if (title.equals("北京") || title.equals("上海") || title.equals("天津") ||
                                title.equals("重庆") || title.equals("台湾") || title.equals("香港")) {


                        } else if (title.equals("澳门")) {

                        }
                        initArea(city);
                    } else {
                        // An empty county list means the chosen city has no lower level, so the
                        // selection ends at the city.
                        if (result.data.size() > 0) {
                            county.clear();
                            county.addAll(result.data);
                            initArea(county);
                        } else {
                            // No county level: return the province and city selection
                            Intent it = new Intent();
                            if (province.size() > 0) {
                                provinceName = province.get(provincePos).getName();
                                provinceId = province.get(provincePos).getId() + "";
                            }
                            if (city.size() > 0) {
                                cityName = city.get(cityPos).getName();
                                cityId = city.get(cityPos).getId() + "";
                                it.putExtra("item_id", city.get(cityPos).getId());
                            }
                            // Removes ideographic spaces (U+3000) from the joined name; realname
                            // keeps a trailing comma where the county part would go.
                            it.putExtra("name", (provinceName + " " + cityName).replace("\u3000", ""));
                            it.putExtra("realname", provinceName + "," + cityName + ",");
                            it.putExtra("provinceId", provinceId);
                            it.putExtra("cityId", cityId);
                            setResult(RESULT_OK, it);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                // The click that asked for the next level has already stepped in; step back to
                // the level of the list still shown.
                if (area == 2 || (area == 3 && !province.isEmpty())) {
                    onClickLeft(null);
                }
            }
        }));
    }

    /**
     * Copies the names from list into the adapter's data in order and redraws, so a ListView
     * position equals the index in list, which the click handler relies on.
     */
    private void initArea(List<AreaEntity> list) {
        data.clear();
        Log.e("area", list.size() + "");
        for (int i = 0; i < list.size(); i++) {
            data.add(list.get(i).getName());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickLeft(View view) {
        // Back steps up one level and shows the list already loaded, with no new request. At
        // province level, or at a county list opened directly, it leaves the screen.
        if (area == 2) {
            area = 1;
            ((TextView) findViewById(R.id.title_name)).setText("省份");
            initArea(province);
        } else if (area == 3 && !province.isEmpty()) {
            area = 2;
            ((TextView) findViewById(R.id.title_name)).setText(province.get(provincePos).getName());
            initArea(city);
        } else {
            super.onClickLeft(view);
        }
    }

    // 初始化 视图
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    // 事件 处理
    @Override
    protected void setListener() {

    }

    // 变量 处理
    @Override
    protected void initVariables() {

    }

    // 加载
    @Override
    protected void loadData() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_genera_list;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void handleIntent(Intent callIntent) {

    }

    @Override
    protected void finishUI() {

    }
}
