/*
 * Shows a popup for picking a city, with a current-location row at the top and a province list
 * beside a city list. The constructor builds the whole popup and then fires the province request.
 * That response fills the province list, preselects its first entry and shows a fixed list of
 * cities. Picking another province requests its cities, and both responses come back through
 * successResponse, told apart by tag. Tapping a city, or tapping the location row while it shows a
 * real city, passes the name to the OnCitySelected callback and dismisses the popup.
 */
package com.solletra.imatch.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.framworks.http.bean.Area;
import com.solletra.framworks.http.bean.AreaBean;
import com.solletra.framworks.http.volley.gsonvolley.GsonRequestManager;
import com.solletra.imatch.R;
import com.solletra.imatch.adapter.CityAdapter;
import com.solletra.imatch.adapter.ProvinceAdapter;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.util.BDLocation;
import com.solletra.imatch.util.SharePreferenceUtils;
import com.solletra.imatch.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class AreasWindow implements GsonRequestManager.GsonRequestInterface {
    /**
     * Request tags are passed with each GET and handed back to successResponse and errorResonse,
     * so each response can be routed to the province list or the city list.
     */
    private static final int REQUEST_GET_PROVINCE = 1064;
    private static final int REQUEST_GET_CITY = 1065;

    private Context mContext;
    private View mView;
    private PopupWindow mPopWindow;
    /**
     * Both lists are the ones given to the adapters. They are only changed in place (clear, add,
     * addAll) followed by notifyDataSetChanged; assigning new lists would leave the adapters
     * showing old data.
     */
    private List<Area> mDatasProvince;
    private List<Area> mDatasCity;
    private ListView listviewProvince;
    private ListView listViewCity;
    private ProvinceAdapter mAdapterProvince;
    private CityAdapter mAdapterCity;
    private GsonRequestManager gsonRequestManager;
    private RelativeLayout rlCurArea;
    private TextView tvCurCity;
    private TextView tvCurCityHint;


    /**
     * Receives the chosen city name: either the located city text or the name of a tapped
     * city-list entry.
     */
    public interface OnCitySelected {
        void onCitySelected(String city);
    }

    public AreasWindow(final Context mContext, final OnCitySelected
            onCitySelected) {
        this.mContext = mContext;
        // The manager reports results back to this object through successResponse and
        // errorResonse.
        gsonRequestManager = new GsonRequestManager(this);
        if (this.mPopWindow == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.areas_layout, null);
            mPopWindow = new PopupWindow(mView, ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            // On older platform versions a PopupWindow only closes on an outside touch or the back
            // key when it has a background. For that reason an empty drawable is set together with
            // focusable and outside-touchable.
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopWindow.setFocusable(true);
            mPopWindow.setOutsideTouchable(true);
            // PopWindow以外部分点击，点击事件
            this.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                }
            });
            rlCurArea = (RelativeLayout) mView.findViewById(R.id.rlCurArea);
            tvCurCity = (TextView) mView.findViewById(R.id.tvCurCity);
            tvCurCityHint = (TextView) mView.findViewById
                    (R.id.tvCurCityHint);
            // The label starts from the stored current city. With none stored it shows the failure
            // text, which the location row's click handler refuses to report.
            String score = Tools.getCurCity(mContext);
            if (!Tools.isEmpty(score)) {
                tvCurCity.setText(score);
            }else {
                tvCurCity.setText("定位失败");
            }
            tvCurCityHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the hint starts a new location. The hint shows progress until the
                    // callback, which restores the hint, shows the found city and stores it under
                    // the key "city".
                    tvCurCityHint.setText("正在定位...");
                    Tools.location(new BDLocation.OnLocationFinishedListener() {
                        @Override
                        public void onLocated(String city) {
                            tvCurCityHint.setText("点击重新定位");
                            tvCurCity.setText(city);
                            new SharePreferenceUtils(mContext).put("city",
                                    city);
                        }
                    });
                }
            });
            rlCurArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reported city is whatever the label currently shows. An empty label or
                    // the failure text is rejected, with a toast.
                    String city = tvCurCity.getText().toString();
                    // For example, a label showing a located city name is reported and the popup
                    // closes. A label still showing the failure text from construction only
                    // produces the toast.
                    if (!TextUtils.isEmpty(city) && !"定位失败".equals(city)) {
                        onCitySelected.onCitySelected(city);
                        mPopWindow.dismiss();
                    } else {
                        Tools.toast(mContext,"无法定位当前城市，请重新定位，或者手动选择城市");
                    }
                }
            });


            mDatasProvince = new ArrayList<>();
            mDatasCity = new ArrayList<>();
            listviewProvince = (ListView) mView.findViewById(R.id
                    .listviewProvince);
            listViewCity = (ListView) mView.findViewById(R.id
                    .listViewCity);
            mAdapterProvince = new ProvinceAdapter(mContext, mDatasProvince);
            mAdapterCity = new CityAdapter(mContext, mDatasCity);

            listviewProvince.setOnItemClickListener(new AdapterView
                    .OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int
                        position, long id) {
                    // Selection is exclusive: every province is cleared, only the tapped one is
                    // marked, and then the adapter redraws.
                    Area province = mDatasProvince.get(position);
                    for (Area area : mDatasProvince) {
                        area.setIsSelected(false);
                    }
                    province.setIsSelected(true);

                    mAdapterProvince.notifyDataSetChanged();
                    // Position 0 sends no request and shows the fixed city list again. Any other
                    // position requests that province's cities by area code, and the city list is
                    // replaced when the response arrives.
                    if (position == 0) {
                        showAllCity();
                    } else {
                        httpRequestCitiesOfProvince(province.getArea_code());
                    }
                }
            });

            listViewCity.setOnItemClickListener(new AdapterView
                    .OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The name is reported as it stands. When the fixed list is showing, its first
                    // entry (the all-cities text) is passed to the callback like any city.
                    String cityName = mDatasCity.get(position).getName();
                    onCitySelected.onCitySelected(cityName);
                    mPopWindow.dismiss();
                }
            });


            listviewProvince.setAdapter(mAdapterProvince);
            listViewCity.setAdapter(mAdapterCity);

            // 全国省份
            httpRequestProvices();


        }
    }


    // 加载省内城市
    private void httpRequestCitiesOfProvince(final String provinceCode) {
        // The province code is the only entry in the parameter list, and the result comes back
        // tagged REQUEST_GET_CITY.
        List<String> params = new ArrayList<>();
        params.add(provinceCode);
        gsonRequestManager.get(Constants.Urls.getCityUrl, params, null, REQUEST_GET_CITY,
                AreaBean.class, -813934592L);
    }

    // 加载所有省
    private void httpRequestProvices() {
        // No parameters are sent, and the result arrives tagged REQUEST_GET_PROVINCE.
        gsonRequestManager.get(Constants.Urls.getProvincesUrl, null, null,
                REQUEST_GET_PROVINCE, AreaBean.class, -813934592L);

    }


    /**
     * 设置窗口显示
     */
    public void showAreasWindow(View parent, int gravity, int x, int y) {
        // Shows the popup at a position inside the parent's window, while showAsDropDown anchors
        // it below a view; both show the same prepared content.
        mPopWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        mPopWindow.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public <T> void successResponse(T parsedGSON, int tag) {
        // A null parsed result shows only a toast, and both lists stay as they were.
        if (parsedGSON == null) {
            Tools.toast(mContext, "获取数据失败");
        } else {
            switch (tag) {
                case REQUEST_GET_PROVINCE:
                    AreaBean areaBean = (AreaBean) parsedGSON;
                    // On a success code the province list is replaced and its first entry
                    // preselected, which requires the server to send at least one province. The
                    // city list then shows the fixed cities to match that first entry.
                    if (Tools.isReturnSuccess(areaBean)) {
                        mDatasProvince.clear();
                        mDatasProvince.addAll(areaBean.getData());
                        mDatasProvince.get(0).setIsSelected(true);
                        mAdapterProvince.notifyDataSetChanged();

                        // 显示全部城市
                        showAllCity();
                    } else {
                        // On a failure code the server's own message is shown and the province
                        // list is left unchanged.
                        Tools.toast(mContext, areaBean.getRetMsg());
                    }
                    break;
                case REQUEST_GET_CITY:
                    AreaBean areaBeanCity = (AreaBean) parsedGSON;
                    // Replaces the city list with the chosen province's cities; on a failure code
                    // the previous cities remain.
                    if (Tools.isReturnSuccess(areaBeanCity)) {
                        mDatasCity.clear();
                        mDatasCity.addAll(areaBeanCity.getData());
                        mAdapterCity.notifyDataSetChanged();
                    } else {
                        Tools.toast(mContext, areaBeanCity.getRetMsg());
                    }
                    break;
            }
        }
    }

    /**
     * On a request failure the lists keep their previous contents and a toast tells the user.
     */
    @Override
    public void errorResonse(String retmeg, int tag) {
        Tools.toast(mContext, "读取地区列表失败");

    }


    /**
     * Fills the city list without any request: an all-cities entry first, then nineteen named
     * cities, twenty entries in all. It runs after the provinces load and whenever province
     * position 0 is tapped.
     */
    private void showAllCity() {
        mDatasCity.clear();
        mDatasCity.add(new Area("全部城市"));
        mDatasCity.add(new Area("北京市"));
        mDatasCity.add(new Area("济南市"));
        mDatasCity.add(new Area("上海市"));
        mDatasCity.add(new Area("深圳市"));
        mDatasCity.add(new Area("广州市"));
        mDatasCity.add(new Area("成都市"));
        mDatasCity.add(new Area("杭州市"));
        mDatasCity.add(new Area("重庆市"));
        mDatasCity.add(new Area("天津市"));
        mDatasCity.add(new Area("南京市"));
        mDatasCity.add(new Area("苏州市"));
        mDatasCity.add(new Area("武汉市"));
        mDatasCity.add(new Area("西安市"));
        mDatasCity.add(new Area("青岛市"));
        mDatasCity.add(new Area("沈阳市"));
        mDatasCity.add(new Area("大连市"));
        mDatasCity.add(new Area("长春市"));
        mDatasCity.add(new Area("郑州市"));
        mDatasCity.add(new Area("厦门市"));

        mAdapterCity.notifyDataSetChanged();
    }
}
