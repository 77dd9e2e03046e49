/*
 * Lets the user pick a league city and returns it to the caller as a "city" string extra with
 * RESULT_OK. onCreate builds the title bar, then the current-location row and the two lists, then
 * requests the province list. Responses come back through successResponse, routed by tag 1064 for
 * provinces and 1065 for cities. Each list's ArrayList is shared with its adapter, so every change
 * is made in place and followed by notifyDataSetChanged. The first province row shows a fixed city
 * list instead of querying the server.
 */
package com.solletra.imatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

/**
 * 省市的页面
 */
public class ProvinceActivity extends BaseActivity implements GsonRequestManager.GsonRequestInterface{
	
	private GsonRequestManager gsonRequestManager; 
	private ListView lvProvince;
	private ListView lvCity;
	private ProvinceAdapter mAdapterProvince;
	private CityAdapter mAdapterCity;
	private List<Area> mDatasProvince;
	private List< Area> mDatasCity;
	private RelativeLayout rlCurArea;
	private TextView tvCurCity;
	private TextView tvCurCityHint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province);
		gsonRequestManager = new GsonRequestManager(this);
		//初始化bar
		initBar();
		//初始化views
		initViews();
		// Must run after initViews, because initListView uses lvProvince and lvCity, which
		// initViews looks up; reversing the calls would dereference null list views.
		initListView();
	}
	/**
	 * 初始化bar
	 */
	private void initBar(){
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tvTitle)).setText("联赛城市");
	}
	
	/**
	 * 初始化listview
	 */
	private void initListView(){
		mDatasProvince = new ArrayList<Area>();
		mDatasCity = new ArrayList<Area>();
		mAdapterProvince = new ProvinceAdapter(this, mDatasProvince);
		mAdapterCity = new CityAdapter(this, mDatasCity);
		lvProvince.setAdapter(mAdapterProvince);
		lvCity.setAdapter(mAdapterCity);
		//联网请求查询
		httpRequestProvinces();
		//省级上 添加监听
		lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps a single selected province: every row is cleared first, then the tapped
				// one is marked, and the adapter redraws the highlight.
				Area province = mDatasProvince.get(position);
				for(Area temp:mDatasProvince){
					temp.setIsSelected(false);
				}
				province.setIsSelected(true);
				mAdapterProvince.notifyDataSetChanged();
				// Row 0 is handled locally; any other row fetches its cities by area code, and the
				// reply replaces mDatasCity under tag 1065.
				if(position == 0){
					//显示全部城市
					showAllCity();
				}else{
					//请求本省城市列表
					httpRequestCitiesOfProvince(province.getArea_code());
				}
			}
		});
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the city name is returned to the caller, with no code, and the page closes.
				Area city = mDatasCity.get(position);
				Intent intent = new Intent();
				intent.putExtra("city", city.getName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	/**
	 * 初始化views
	 */
	private void initViews(){
		 rlCurArea = ((RelativeLayout) findViewById(R.id.rlCurArea));
		 tvCurCity = ((TextView) findViewById(R.id.tvCurCity));
		 tvCurCityHint = ((TextView) findViewById(R.id.tvCurCityHint));
		 // Shows the stored current city if present, otherwise a fixed failure label that the
		 // current-area click handler checks for literally.
		 String curCity = Tools.getCurCity(this);
		//获得当前位置 
		 if(!Tools.isEmpty(curCity)){
		    tvCurCity.setText(curCity);
		 }else{
			tvCurCity.setText("定位失败");
		 }
		 tvCurCityHint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The hint shows progress until the location callback resets it, shows the found
				// city and saves it under the "city" key.
				tvCurCityHint.setText("正在定位...");
				Tools.location(new BDLocation.OnLocationFinishedListener() {
					public void onLocated(String cityName) {
						tvCurCityHint.setText("点击重新定位");
						tvCurCity.setText(cityName);
						SharePreferenceUtils spf = new SharePreferenceUtils(ProvinceActivity.this);
						spf.put("city", cityName);
					}
				});
			}
		});
		 
		 rlCurArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the displayed text rather than a stored value, so a city just found by
				// relocating is the one returned; empty text or the failure label only shows a
				// toast.
				String curCity = tvCurCity.getText().toString();
				if(!TextUtils.isEmpty(curCity) && !"定位失败".equals(curCity)){
					Intent intent = new Intent(ProvinceActivity.this, NewLeagueActivity.class);
					intent.putExtra("city", curCity);
					setResult(RESULT_OK, intent);
					finish();
				}else{
					Tools.toast(ProvinceActivity.this, "无法定位当前城市，请重新定位，或者手动选择城市");
				}
			}
		 });
		lvProvince =  (ListView) findViewById(R.id.lvProvince);
		lvCity = (ListView) findViewById(R.id.lvCity);
	}
	
	/**
	 * 联网请求获得 某一省的城市列表
	 * @param provinceCode
	 */
	private void httpRequestCitiesOfProvince(String provinceCode){
		List<String> params = new ArrayList<String>();
		params.add(provinceCode);
		// The province code is the only request parameter; tag 1065 makes successResponse fill the
		// city list.
		gsonRequestManager.get(Constants.Urls.getCityUrl, params, null, 1065, AreaBean.class, -813934592L);
	}
	
	/**
	 * 联网请求获得 所有省份的列表
	 */
	private void httpRequestProvinces(){
		// Tag 1064 routes the reply to the province branch of successResponse.
		gsonRequestManager.get(Constants.Urls.getProvincesUrl, null, null, 1064, AreaBean.class, -813934592L);
	}

	@Override
	public <T> void successResponse(T parsedGSON, int tag) {
		// Any reply ends the loading indicator; a null parsed body is reported as a load failure
		// and neither list is touched.
		stopLoading();
		if(parsedGSON==null){
			Tools.toast(ProvinceActivity.this, "读取地区列表失败");
			return ;
		}
		switch (tag) {
		case 1064:
			AreaBean provinceBean = (AreaBean) parsedGSON;
			if(Tools.isReturnSuccess(provinceBean)){
				// The list is replaced in place because the adapter holds this same object; the
				// first province is preselected and the city pane is reset to the fixed list so
				// both panes agree.
				mDatasProvince.clear();
				mDatasProvince.addAll(provinceBean.getData());
				mDatasProvince.get(0).setIsSelected(true);
				mAdapterProvince.notifyDataSetChanged();
				showAllCity();
			}else{
				Tools.toast(ProvinceActivity.this, provinceBean.getRetMsg());
			}
			break;
		case 1065:
			AreaBean cityBean = (AreaBean) parsedGSON;
			if(Tools.isReturnSuccess(cityBean)){
				mDatasCity.clear();
				mDatasCity.addAll(cityBean.getData());
				mAdapterCity.notifyDataSetChanged();
			}else{
				Tools.toast(ProvinceActivity.this, cityBean.getRetMsg());
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	public void errorResonse(String retmeg, int tag) {
		stopLoading();
		// Failures under either tag show the same message, and both lists keep what they held.
		Tools.toast(ProvinceActivity.this, "读取地区列表失败");
		
	}
	
	/**
	 * Fills the city pane without a server call: an all-cities entry followed by 19 named cities,
	 * 20 rows in all, each built from a name only.
	 */
	private void showAllCity(){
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
