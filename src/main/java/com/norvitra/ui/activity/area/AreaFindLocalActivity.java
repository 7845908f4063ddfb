/*
 * Lets the user pick a location on a map or from cascading region spinners, and returns it to the
 * calling activity as the "local" string extra. initView wires up the map, the suggestion search,
 * the POI list and three spinners, then asks for permissions. Once they are granted, a one-shot
 * location client's callback centres the map and fills the POI list. Tapping the map drops a
 * marker and starts reverse geocoding, whose POIs come back through the bus as event code 10; the
 * search dialog runs keyword suggestions and then a nearby POI search. Every path writes into the
 * same poiList, so the newest result replaces the older one.
 */
package com.norvitra.ui.activity.area;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Subscribe;
import com.norvitra.R;
import com.norvitra.constant.BaseConstance;
import com.norvitra.db.table.AreaPlaceTable;
import com.norvitra.manager.DynamicDataRepository;
import com.norvitra.manager.SettingManager;
import com.norvitra.ottobus.event.DynamicEvent;
import com.norvitra.ui.adapter.PoiAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.view.dialog.SearchPleaceDialog;
import com.norvitra.util.MyToast;

import java.util.ArrayList;
import java.util.List;

public class AreaFindLocalActivity extends BaseActivity {

    /**
     * Created on the thread that builds the activity (the main thread); suggestion requests from
     * the search dialog are posted through it.
     */
    private Handler handler = new Handler();

    private MapView mMapView;
    private RelativeLayout mMapContainer;
    private FloatingActionButton mFabLocation, mFabSearch;
    private LinearLayout mLiMapByUser;

    /**
     * Stays null until all permissions are granted, which is why onDestroy and the location button
     * check it first.
     */
    private LocationClient mLocationClient;
    private UiSettings mUiSettings;

    private BaiduMap mBaiduMap;
    private RecyclerView recyclerView;
    private PoiAdapter adapter;

    /**
     * 从定位回调中获取的定位信息
     */
    private BDLocation mLocation;
    /**
     * Backing list handed to the adapter. setPoiData and setPoiInfoData both clear and refill it,
     * so results from different sources replace each other rather than pile up.
     */
    private List<PoiInfo> poiList = new ArrayList<>();

    /**
     * The three lists are place, city and area names. The ArrayAdapters wrap these very lists, so
     * each one is changed in place and then followed by notifyDataSetChanged.
     */
    private List<String> filters1 = new ArrayList<String>();//过滤条件
    private List<String> filters2 = new ArrayList<String>();//过滤条件
    private List<String> filters3 = new ArrayList<String>();//过滤条件
    private Spinner mSpi1, mSpi2, mSpi3;
    private ArrayAdapter<String> placeAdapter;
    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> areaAdapter;

    private BitmapDescriptor bitmap; // 覆盖物图标
    /**
     * Set only by a map tap and cleared by the location button. While it is non-null, location
     * callbacks use its position instead of the device fix.
     */
    private Marker marker; //覆盖物

    //sug检索实例
    private SuggestionSearch mSuggestionSearch;
    private SearchPleaceDialog searchDialog;

    /**
     * The caller gets RESULT_OK with the "local" extra only on save; every other exit leaves the
     * RESULT_CANCELED set in initSupport.
     */
    public static void startActivity(BaseActivity baseActivity, int requestCode) {
        Intent it = new Intent(baseActivity, AreaFindLocalActivity.class);
        baseActivity.startActivityForResult(it, requestCode);
    }

    public int getLayout() {
        return R.layout.activity_area_add_findlocal;
    }

    protected void initSupport() {
        initNightMode();
        // Default result, so leaving by toolbar back or system back reports canceled; only the
        // save button overwrites it.
        setResult(RESULT_CANCELED);
    }

    private void initNightMode() {

    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.findlocal_title);
        toolbar_title.setTextColor(0xFF000000);
        setRight(true, R.string.findlocal_save);
        mMapContainer = (RelativeLayout) findViewById(R.id.rl_map_container);
        mFabLocation = (FloatingActionButton) findViewById(R.id.fab_location);
        mFabSearch = (FloatingActionButton) findViewById(R.id.fab_search);
        mMapView = (MapView) findViewById(R.id.map_mapview);
        mLiMapByUser = (LinearLayout) findViewById(R.id.map_by_user);

        // The map must be fetched before mapOnClick and the location setup, which both use
        // mBaiduMap.
        mBaiduMap = mMapView.getMap();
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        //通过设置setOverlookingGesturesEnabled控制是否显示俯视效果，通过UiSettings控制是否显示默认UI等。
        mUiSettings = mBaiduMap.getUiSettings();
        //禁用俯视功能
        mUiSettings.setOverlookingGesturesEnabled(false);
        mapOnClick();

        recyclerView = (RecyclerView) findViewById(R.id.map_poi);
        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // 设置Adapter
        adapter = new PoiAdapter(this);
        recyclerView.setAdapter(adapter);
        // Runs before any data is set, so it only reflects the adapter's initial selection.
        recyclerView.scrollToPosition(adapter.getSelectPosition());

        mSpi1 = (Spinner) findViewById(R.id.map_spi1);
        mSpi2 = (Spinner) findViewById(R.id.map_spi2);
        mSpi3 = (Spinner) findViewById(R.id.map_spi3);

        placeAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_textview, filters1);
        placeAdapter.setDropDownViewResource(R.layout.item_spinner_textview);

        cityAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_textview, filters2);
        cityAdapter.setDropDownViewResource(R.layout.item_spinner_textview);

        areaAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner_textview, filters3);
        areaAdapter.setDropDownViewResource(R.layout.item_spinner_textview);

        mSpi1.setAdapter(placeAdapter);
        mSpi2.setAdapter(cityAdapter);
        mSpi3.setAdapter(areaAdapter);

        // Cascade: a new place clears both lower lists, reloads the cities for that place, then
        // loads the areas of the first city. For example, choosing place index 2 loads the cities
        // of filters1[2] and the areas of filters2[0].
        mSpi1.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View convertView, int position, long id) {
                filters2.clear();
                filters3.clear();
                cityAdapter.notifyDataSetChanged();
                areaAdapter.notifyDataSetChanged();
                // Passing null for the city asks for rows of this place only; each row's city
                // field becomes one spinner entry.
                List<AreaPlaceTable> citys = SettingManager.getManager().readAreaPlaces(filters1.get(position), null);
                for (int i = 0; i < citys.size(); i++) {
                    filters2.add(citys.get(i).city);
                }
                cityAdapter.notifyDataSetChanged();

                // The first city is used because the city spinner has just been refilled, so its
                // item 0 is what it now shows.
                List<AreaPlaceTable> areas = SettingManager.getManager().readAreaPlaces(filters1.get(position), filters2.get(0));
                filters3.clear();
                for (int i = 0; i < areas.size(); i++) {
                    filters3.add(areas.get(i).area);
                }
                areaAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpi2.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View convertView, int position, long id) {
                // Areas are reloaded for every city, including index 0, so returning to the first
                // city replaces the areas of the city chosen before.
                List<AreaPlaceTable> areas = SettingManager.getManager().readAreaPlaces(filters1.get(mSpi1.getSelectedItemPosition()), filters2.get(position));
                filters3.clear();
                for (int i = 0; i < areas.size(); i++) {
                    filters3.add(areas.get(i).area);
                }
                areaAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Called last so the map, list and spinners all exist before the permission callback can
        // reveal the map.
        findLocal();
    }

    /**
     * The map container and both buttons become visible only inside the granted callback. If
     * permissions are refused, no location client is created.
     */
    public void findLocal() {
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                mMapContainer.setVisibility(View.VISIBLE);
                mFabLocation.setVisibility(View.VISIBLE);
                mFabSearch.setVisibility(View.VISIBLE);
                initLocation();
            }
        });
        // READ_PHONE_STATE is requested together with both location permissions; the callback
        // requires all three.
        requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE});
    }

    /**
     * Builds a client that delivers one fix per start or requestLocation call (scan span 0). The
     * BD09ll coordinate type matches the "bd09ll" passed to reverse geocoding.
     */
    public void initLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);//注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setOpenGps(true);
        option.setCoorType("BD09ll");
        option.setScanSpan(0);//如果设置了该接口，首次启动定位时，会先判断当前的定位模式，选择相应的定位模式发起定位。默认0，即仅定位一次；
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认为无地址
        option.setLocationNotify(false);//可选，默认false，设置是否当GPS有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，
        //可以在BDLocation.getLocationDescribe里，得到结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(true);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        mLocationClient.setLocOption(option);
        // The fix arrives asynchronously in MyLocationListener.onReceiveLocation.
        mLocationClient.start();

    }

    /**
     * 将地图移到定位的位置
     */
    private void selectLocation(double mCurrentLat, double mCurrentLon) {
        //定义地图状态
        LatLng ll = new LatLng(mCurrentLat, mCurrentLon);
        // If either coordinate equals Double.MIN_VALUE, the camera is not moved and the map keeps
        // its current view.
        if (mCurrentLat != Double.MIN_VALUE && mCurrentLon != Double.MIN_VALUE) {
            MapStatus.Builder builder = new MapStatus.Builder();
            // Every move resets the zoom to 18.5, whatever zoom the user had set.
            builder.target(ll).zoom(18.5f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    /**
     * Turns the POIs of a location result into PoiInfo rows and copies the region fields from
     * mLocation. onReceiveLocation therefore assigns mLocation before calling this.
     */
    private void setPoiData(List<Poi> pois) {
        if (poiList != null) poiList.clear();
        else poiList = new ArrayList<>();
        if (pois != null) {
            for (Poi poi : pois) {
                PoiInfo here = new PoiInfo();
                // uid carries the country name here, and it serves as the prefix stripped from the
                // address below.
                here.uid = mLocation.getCountry();
                here.province = mLocation.getProvince();
                here.city = mLocation.getCity();
                here.area = mLocation.getDistrict();
                here.name = poi.getName();
                String address = mLocation.getAddrStr();
                address += here.name;
                // The full address plus the POI name, with the first match of the country removed
                // (replaceFirst treats it as a regex). For example, "China Beijing Haidian" +
                // "Park" with country "China" gives " Beijing HaidianPark".
                address = address.replaceFirst(here.uid, "");
                here.address = address;
                poiList.add(here);
            }
        }
        adapter.setData(poiList);
        // An empty list shows the manual-selection panel and hides the list; a non-empty list does
        // the reverse. Both setters keep this same toggle.
        mLiMapByUser.setVisibility(poiList.size() > 0 ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(poiList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the list with search or reverse-geocoding results; addAll needs a non-null list,
     * and onGetPoiResult checks for null before calling.
     */
    private void setPoiInfoData(List<PoiInfo> poiInfos) {
        if (poiList != null) poiList.clear();
        else poiList = new ArrayList<>();
        poiList.addAll(poiInfos);
        adapter.setData(poiList);
        mLiMapByUser.setVisibility(poiList.size() > 0 ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(poiList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 当调用BDLocationListener.onReceiveLocation(BDLocation)后，
     * 每次定位结果的返回都会动态更新MapView，从而达到定位的效果。
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) return;

            // Stored for later use by setPoiData, the save fallback and the province hint of the
            // suggestion search.
            mLocation = location;
            double mCurrentLat;
            double mCurrentLon;
            // A placed marker wins, so a manual pick is not overwritten by the device position
            // when a new fix arrives.
            if (marker != null) {
                mCurrentLat = marker.getPosition().latitude;
                mCurrentLon = marker.getPosition().longitude;
            } else {
                mCurrentLat = location.getLatitude();
                mCurrentLon = location.getLongitude();
            }
            // Accuracy and direction always come from the device fix, even when the coordinates
            // come from the marker.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    //此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(mCurrentLat)
                    .longitude(mCurrentLon)
                    .build();
            mBaiduMap.setMyLocationData(locData);

            selectLocation(mCurrentLat, mCurrentLon);

            // POIs from the fix replace any search or reverse-geocoding results currently shown.
            setPoiData(mLocation.getPoiList());//地图POI信息
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    /**
     * Stops the location client and the suggestion search before the map is torn down.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Setting this to null makes any late location callback return early.
        mMapView = null;
    }

    @Override
    protected void initData() {
        // Passing (null, null) reads every place row. The spinner then reports its initial
        // selection, which runs the place listener and fills the city and area lists.
        List<AreaPlaceTable> places = SettingManager.getManager().readAreaPlaces(null, null);
        filters1.clear();
        for (int i = 0; i < places.size(); i++) {
            filters1.add(places.get(i).place);
        }
        placeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                Intent data = new Intent();
                // The address selected in the adapter is preferred; an empty or null one falls
                // back to the spinner path from readSelectArea.
                String local = "";
                if (adapter != null) local = adapter.getSelectAddress();
                if (TextUtils.isEmpty(local)) local = readSelectArea();
                data.putExtra("local", local);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.fab_location:
                // Removing the marker lets the next fix use the device coordinates again instead
                // of the tapped point.
                if (marker != null) {
                    marker.remove();
                    marker = null;
                }
                // Asks for one more one-shot fix; does nothing if permissions were never granted.
                if (mLocationClient != null) mLocationClient.requestLocation();
                break;
            case R.id.fab_search:
                // Dialog flow: keywords go to the suggestion search, whose results go back into
                // the dialog; choosing a place triggers a nearby POI search around it.
                searchDialog = new SearchPleaceDialog(this, R.style.AlertDialogStyle, new SearchPleaceDialog.OnSearchListener() {
                    @Override
                    public void onSearch(final String keyWords) {
                        // Posted so the suggestion request runs on the main thread, not on
                        // whatever thread the dialog uses for its callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The city hint is the province of the last fix, or empty before
                                // any fix. citylimit(false) lets results come from outside that
                                // region.
                                mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyWords).city(mLocation == null ? "" : mLocation.getProvince()).citylimit(false));

                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Clearing the field makes the suggestion listener drop results that
                        // arrive after the dialog closes.
                        searchDialog = null;
                    }

                    @Override
                    public void onPlaceResult(MyLocationData locationData, String key) {
                        searchDialog = null;
                        mBaiduMap.setMyLocationData(locationData);
                        selectLocation(locationData.latitude, locationData.longitude);

                        // Searches a 1000-metre radius around the chosen place with the same
                        // keyword the user picked.
                        PoiNearbySearchOption searchOption = new PoiNearbySearchOption().location(new LatLng(locationData.latitude,
                                locationData.longitude)).keyword(key).radius(1000);
                        final PoiSearch poiSearch = PoiSearch.newInstance();
                        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                            @Override
                            public void onGetPoiResult(PoiResult poiResult) {
                                // Each search makes a new PoiSearch and destroys it in its own
                                // result callback, so instances do not build up.
                                poiSearch.destroy();
                                List<PoiInfo> poiInfos = poiResult.getAllPoi();
                                if (poiInfos != null) {
                                    setPoiInfoData(poiInfos);
                                }
                            }

                            @Override
                            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

                            }

                            @Override
                            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

                            }

                            @Override
                            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

                            }
                        });
                        poiSearch.searchNearby(searchOption);
                    }
                });
                // The dialog closes only through its own actions, which keeps searchDialog in step
                // with the onCancel and onPlaceResult callbacks.
                searchDialog.setCanCancelOutSide(false);
                searchDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Joins the three spinner selections with a "-" after each one; for example place A, city B
     * and area C give "A-B-C-".
     */
    private String readSelectArea() {
        String str = filters1.get(mSpi1.getSelectedItemPosition()) + "-";
        str += filters2.get(mSpi2.getSelectedItemPosition()) + "-";
        str += filters3.get(mSpi3.getSelectedItemPosition()) + "-";
        return str;
    }

    /**
     * The marker icon is loaded once and reused for every tap.
     */
    private void mapOnClick() {
        //构建Marker图标
        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_mark);
        //用于监听地图的点击事件。主要处理点击非标记MapPoi的情况。
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                double markerLatitude = latLng.latitude;
                double markerLongitude = latLng.longitude;
                // Clearing all overlays removes the previous marker, so at most one marker is ever
                // on the map.
                mBaiduMap.clear();
                //构建MarkerOption，用于在地图上添加Marker
                LatLng point = new LatLng(markerLatitude, markerLongitude);
                MarkerOptions options = new MarkerOptions().position(point).icon(bitmap);
                //在地图上添加Marker，并显示
                marker = (Marker) mBaiduMap.addOverlay(options);
                //为 Marker 增加的额外信息
                Bundle bundle = new Bundle();
                // This text is what the marker click listener shows in a toast.
                bundle.putSerializable("info", "纬度：" + markerLatitude + "   经度：" + markerLongitude);
                marker.setExtraInfo(bundle);

                // A tapped point has no device accuracy or heading, so fixed values of 30 and 0
                // are used.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(30)
                        //此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(0).latitude(markerLatitude)
                        .longitude(markerLongitude)
                        .build();
                mBaiduMap.setMyLocationData(locData);
                selectLocation(markerLatitude, markerLongitude);
                // The POIs for the tapped point arrive later through DynamicEvent with code 10.
                getBaiduLocation(markerLatitude, markerLongitude);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves taps on map POIs unconsumed.
                return false;
            }
        });
        //监听覆盖物
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Reads the "info" text stored when the marker was created.
                String info = (String) marker.getExtraInfo().get("info");
                MyToast.show(AreaFindLocalActivity.this, info);
                // Returning true marks the marker tap as handled.
                return true;
            }
        });
    }

    /**
     * Assigned as a field initializer, so it is already set when initView registers it with the
     * suggestion search.
     */
    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        public void onGetSuggestionResult(SuggestionResult res) {
            // A null result or a null suggestion list is only logged, and the dialog keeps its
            // current entries.
            if (res == null || res.getAllSuggestions() == null) {
                Log.i("result: ", "没有找到");
                return;
            } else {
                List<SuggestionResult.SuggestionInfo> resl = res.getAllSuggestions();
                // onCancel and onPlaceResult set searchDialog to null; late results are then dropped.
                if (searchDialog != null) searchDialog.addPlaceData(resl);
            }
        }
    };

    private void getBaiduLocation(double lat, double lon) {
        // The coordinates are sent as "lat,lon", for example "39.9,116.4", in bd09ll to match the
        // map; nothing is returned here, because results come back as a bus event.
        DynamicDataRepository.baiduReverseGeocoding(BaseConstance.BAIDU_REVERSE_URL, BaseConstance.BAIDU_AK, "json", "bd09ll", lat + "," + lon, BaseConstance.BAIDU_MCODE, "1");

    }

    /**
     * Otto subscriber: only code 10 is handled, replacing the POI list with the event's PoiInfo
     * list; all other codes are ignored.
     */
    @Subscribe
    public void DynamicEvent(DynamicEvent event) {
        switch (event.getCode()) {
            case 10:
                List<PoiInfo> poiInfos = event.getPoiInfos();
                setPoiInfoData(poiInfos);
                break;
            default:
                break;
        }
    }

}
