/*
 * Sends search and lookup requests for indoor map data to the backend at MapConfig2.apiUrl and
 * hands each answer to an HtSearchCall. Each request method builds its URL, sends a GET or JSON
 * POST through HttpUtil, and reads the reply body with Gson into a wrapper holding a code, a
 * message and a data payload. The reply is then routed to onSuccess, onServerError, onParseError
 * or onNetworkError, posted through the held IndoorMap. One process-wide instance holds that map,
 * so getInstance(IndoorMap) must run before getInstance() or any request. queryMapIdByLatLng makes
 * no request and instead reads the map's rendered features synchronously.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.search;

import android.graphics.PointF;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvalio.indoormap.indoormapsdk.indoor.IndoorMap;
import com.evvalio.indoormap.indoormapsdk.indoor.config.MapConfig2;
import com.evvalio.indoormap.indoormapsdk.indoor.http.HttpUtil;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.AreaInfo;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.HttpBaseBean;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.MapMenu;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.MapMenu1D07;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.POIClazz;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.PoiPageData;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.PoiPageDataNew;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.QueryType;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.QueryTypes;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.Regions;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.AreaIdPar;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.MapBean;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.MapMenuPositionPar;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.PositionPar;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.QueryLocationPar;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.QueryLocationParNew;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.QueryMapIdPar;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.Region;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.RegionPar;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.TypeBean;
import com.evvalio.indoormap.indoormapsdk.indoor.log.Logger;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 搜索模块
 */
public class HtSearch {
    /**
     * The single process-wide instance. Every callback is posted through the IndoorMap handed to
     * the latest getInstance call.
     */
    private static HtSearch instance;
    /**
     * Used both to post callbacks and to query rendered features. It is null only if a caller
     * passes null to getInstance.
     */
    private IndoorMap indoorMap;
    private String mapId;

    /**
     * Private, so the only way to get an object is through getInstance, which keeps it to one per
     * process.
     */
    private HtSearch(IndoorMap indoorMap) {
        this.indoorMap = indoorMap;
    }

    /**
     * Only the first call creates the instance. The map passed on a later call replaces the one
     * held, so a recreated IndoorMap takes over.
     */
    public static HtSearch getInstance(IndoorMap indoorMap) {
        if (null == instance) {
            instance = new HtSearch(indoorMap);
        }
        instance.indoorMap = indoorMap;
        return instance;
    }

    /**
     * Throws NullPointerException with the given message when getInstance(IndoorMap) has not yet
     * run, instead of returning null.
     */
    public static HtSearch getInstance() {
        return Objects.requireNonNull(instance, "error htSearch is null");
    }

    /**
     * OkHttp calls Callback methods on its own worker thread, so every listener call goes through
     * the map's post rather than running inline. When no map is held, the runnable is dropped and
     * the caller gets neither success nor failure.
     */
    private void postOnMap(Runnable runnable) {
        if (indoorMap != null) {
            indoorMap.post(runnable);
        }
    }

    // 回调辅助方法
    private static void onParseError(HtSearchCall call) {
        // Code 200 is chosen locally for an empty body, a body that Gson rejects, that decodes to
        // null, or whose code field is missing or not numeric.
        call.onFailure(200, "\u6570\u636e\u89e3\u6790\u51fa\u9519");
    }

    /**
     * Code 100 is chosen locally for any IOException that OkHttp reports, such as a failed
     * connection or a timeout, before a body is read.
     */
    private static void onNetworkError(HtSearchCall call) {
        call.onFailure(100, "\u7f51\u7edc\u72b6\u51b5\u4e0d\u597d");
    }

    /**
     * The code is parsed again from the server's string. It already parsed once in onResponse to
     * pick this branch, so it is a valid int here, for example "1001" giving 1001, with the
     * server's message passed on unchanged.
     */
    private static void onServerError(HtSearchCall call, HttpBaseBean bean) {
        call.onFailure(Integer.parseInt(bean.getCode()), bean.getMessage());
    }

    /**
     * The call is a raw HtSearchCall, so the compiler does not check that getData matches the
     * listener's type. The TypeToken in each request method keeps the payload type and the
     * listener type in line.
     */
    private static void onSuccess(HtSearchCall call, HttpBaseBean bean) {
        call.onSucess(bean.getData());
    }

    /**
     * These overloads are chosen at compile time by the static type of the decoded wrapper, so
     * each wrapper class needs its own success and error pair.
     */
    private static void onServerError(HtSearchCall call, QueryTypes types) {
        call.onFailure(Integer.parseInt(types.getCode()), types.getMessage());
    }

    private static void onSuccess(HtSearchCall call, QueryTypes types) {
        call.onSucess(types.getData());
    }

    private static void onServerError(HtSearchCall call, QueryType type) {
        call.onFailure(Integer.parseInt(type.getCode()), type.getMessage());
    }

    /**
     * Hands the payload of a single category query to the listener.
     */
    private static void onSuccess(HtSearchCall call, QueryType type) {
        call.onSucess(type.getData());
    }

    private static void onServerError(HtSearchCall call, PoiPageData data) {
        call.onFailure(Integer.parseInt(data.getCode()), data.getMessage());
    }

    /**
     * Hands the page payload of the older POI queries to the listener.
     */
    private static void onSuccess(HtSearchCall call, PoiPageData data) {
        call.onSucess(data.getData());
    }

    private static void onServerError(HtSearchCall call, PoiPageDataNew data) {
        call.onFailure(Integer.parseInt(data.getCode()), data.getMessage());
    }

    /**
     * Hands the payload of the newer POI search to the listener, which is typed as a list of POI
     * entries.
     */
    private static void onSuccess(HtSearchCall call, PoiPageDataNew data) {
        call.onSucess(data.getData());
    }

    /**
     * 根据areaCode加载区域信息
     * @param areaIdPar areaCode
     * @param htSearchCall 回调接口
     */
    public void getAreaMsgByAreaCode(final AreaIdPar areaIdPar, final HtSearchCall<AreaInfo> htSearchCall) {
        // The area code goes into the URL path, and the parameter string is empty. For example,
        // code "A1" requests apiUrl + "/mapdata/public/region/info/A1".
        HttpUtil.getWithParams(MapConfig2.apiUrl + "/mapdata/public/region/info/" + areaIdPar.getCode(), "", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("HtSearch", "onFailure: " + e.getMessage());
                // A transport failure never reaches the Gson step, so the listener gets code 100
                // and not a parse error.
                postOnMap(() -> onNetworkError(htSearchCall));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory here, outside the try below, so an
                // IOException while reading is thrown out of onResponse and is not turned into a
                // parse error.
                String jsonData = response.body().string();
                // TextUtils.isEmpty is true for both null and "", so an empty body goes straight
                // to the parse error path.
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        // The anonymous TypeToken subclass keeps the generic argument at run time,
                        // so Gson builds an AreaInfo inside data rather than a generic map.
                        TypeToken<HttpBaseBean<AreaInfo>> typeToken = new TypeToken<HttpBaseBean<AreaInfo>>() {
                        };
                        Gson gson = new Gson();
                        final HttpBaseBean<AreaInfo> httpBaseBean = gson.fromJson(jsonData, typeToken.getType());
                        // Only code 0 counts as success, and the HTTP status is not checked. A
                        // body with code "0" calls onSuccess even on a non-2xx response, and code
                        // "3" calls onServerError with 3.
                        if (Integer.parseInt(httpBaseBean.getCode()) == 0) {
                            postOnMap(() -> onSuccess(htSearchCall, httpBaseBean));
                        } else {
                            postOnMap(() -> onServerError(htSearchCall, httpBaseBean));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        postOnMap(() -> onParseError(htSearchCall));

                    }
                } else {
                    postOnMap(() -> onParseError(htSearchCall));
                }
            }
        });
    }

    /**
     * 根据经纬度获取POI菜单
     * @param locationPar 经纬度
     * @param htSearchCall 回调接口
     */
    @Deprecated
    public void getPOIMenu(LatLng locationPar, final HtSearchCall<MapMenu> htSearchCall) {
        // Longitude comes before latitude in the position parameter. A point at latitude 31.2 and
        // longitude 121.5 sends "position=121.5,31.2".
        HttpUtil.getWithParams(MapConfig2.apiUrl + "/mapdata/menu/position", "position=" + locationPar.getLongitude() + "," + locationPar.getLatitude(), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("HtSearch", "onFailure: " + e.getMessage());
                postOnMap(() -> onNetworkError(htSearchCall));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        TypeToken<HttpBaseBean<MapMenu>> typeToken = new TypeToken<HttpBaseBean<MapMenu>>() {
                        };
                        Gson gson = new Gson();
                        final HttpBaseBean<MapMenu> httpBaseBean = gson.fromJson(jsonData, typeToken.getType());
                        if (Integer.parseInt(httpBaseBean.getCode()) == 0) {
                            postOnMap(() -> onSuccess(htSearchCall, httpBaseBean));
                        } else {
                            postOnMap(() -> onServerError(htSearchCall, httpBaseBean));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        postOnMap(() -> onParseError(htSearchCall));

                    }
                } else {
                    postOnMap(() -> onParseError(htSearchCall));
                }
            }
        });
    }

    /**
     * 根据版本号和位置信息获取POI菜单集合
     * @param position 版本号和位置
     * @param htSearchCall 回调接口
     */
    public void getPOIMenuVersion1D07(final MapMenuPositionPar position, final HtSearchCall<MapMenu1D07> htSearchCall) {
        // The menu version goes into the path and the position into the parameter string, again
        // longitude first. Version "2" at latitude 31.2 and longitude 121.5 requests
        // ".../menu/app/2" with "position=121.5,31.2".
        HttpUtil.getWithParams(MapConfig2.apiUrl + "/mapdata/menu/app/" + position.getVersion(), "position=" + position.getLatLng().getLongitude() + "," + position.getLatLng().getLatitude(), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("HtSearch", "onFailure: " + e.getMessage());
                postOnMap(() -> onNetworkError(htSearchCall));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        TypeToken<HttpBaseBean<MapMenu1D07>> typeToken = new TypeToken<HttpBaseBean<MapMenu1D07>>() {
                        };
                        Gson gson = new Gson();
                        final HttpBaseBean<MapMenu1D07> httpBaseBean = gson.fromJson(jsonData, typeToken.getType());
                        if (Integer.parseInt(httpBaseBean.getCode()) == 0) {
                            postOnMap(() -> onSuccess(htSearchCall, httpBaseBean));
                        } else {
                            postOnMap(() -> onServerError(htSearchCall, httpBaseBean));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        postOnMap(() -> onParseError(htSearchCall));

                    }
                } else {
                    postOnMap(() -> onParseError(htSearchCall));
                }
            }
        });
    }

    /**
     * 根据经纬度获取所在区域
     * @param position 经纬度
     * @param htSearchCall 回调接口
     */
    public void getRegionsByLatLng(final PositionPar position, final HtSearchCall<List<Regions.SubsBeanX>> htSearchCall) {
        // The PositionPar object is sent as a JSON POST body, with nothing in the URL beyond the
        // endpoint.
        HttpUtil.postJson(MapConfig2.apiUrl + "/mapdata/public/region/location", position, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("HtSearch", "onFailure: " + e.getMessage());
                postOnMap(() -> onNetworkError(htSearchCall));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        // The payload is a JSON array, so the token names List of
                        // Regions.SubsBeanX so that each element is built as that class.
                        TypeToken<HttpBaseBean<List<Regions.SubsBeanX>>> typeToken = new TypeToken<HttpBaseBean<List<Regions.SubsBeanX>>>() {
                        };
                        Gson gson = new Gson();
                        final HttpBaseBean<List<Regions.SubsBeanX>> httpBaseBean = gson.fromJson(jsonData, typeToken.getType());
                        if (Integer.parseInt(httpBaseBean.getCode()) == 0) {
                            postOnMap(() -> onSuccess(htSearchCall, httpBaseBean));
                        } else {
                            postOnMap(() -> onServerError(htSearchCall, httpBaseBean));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        postOnMap(() -> onParseError(htSearchCall));

                    }
                } else {
                    postOnMap(() -> onParseError(htSearchCall));
                }
            }
        });
    }

    /**
     * Posts the given Region as JSON and expects a single Regions object in data, not a list.
     */
    public void getRegionsByRegion(final Region position, final HtSearchCall<Regions> htSearchCall) {
        HttpUtil.postJson(MapConfig2.apiUrl + "/mapdata/public/region/subs", position, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("HtSearch", "onFailure: " + e.getMessage());
                postOnMap(() -> onNetworkError(htSearchCall));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        TypeToken<HttpBaseBean<Regions>> typeToken = new TypeToken<HttpBaseBean<Regions>>() {
                        };
                        Gson gson = new Gson();
                        final HttpBaseBean<Regions> httpBaseBean = gson.fromJson(jsonData, typeToken.getType());
                        if (Integer.parseInt(httpBaseBean.getCode()) == 0) {
                            postOnMap(() -> onSuccess(htSearchCall, httpBaseBean));
                        } else {
                            postOnMap(() -> onServerError(htSearchCall, httpBaseBean));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        postOnMap(() -> onParseError(htSearchCall));

                    }
                } else {
                    postOnMap(() -> onParseError(htSearchCall));
                }
            }
        });
    }

    /**
     * 根据mapId加载POI分类
     * @param mapBean 地图参数
     * @param htSearchCall 回调接口
     */
    public void loadPoiClazzByMapIdAsy(final MapBean mapBean, final HtSearchCall<List<POIClazz>> htSearchCall) {
        // This endpoint is decoded into QueryTypes, not HttpBaseBean, and QueryTypes supplies the
        // code, message and data fields read below.
        HttpUtil.postJson(MapConfig2.apiUrl + "/mapdata/public/poi/category/map", mapBean, new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("HtSearch", "onFailure: " + e.getMessage());
                postOnMap(() -> onNetworkError(htSearchCall));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        Gson gson = new Gson();
                        final QueryTypes queryTypes = gson.fromJson(jsonData, QueryTypes.class);
                        // Picks the QueryTypes overloads of onSuccess and onServerError, which
                        // pass QueryTypes.getData to a listener typed for a list of POIClazz.
                        if (Integer.parseInt(queryTypes.getCode()) == 0) {
                            postOnMap(() -> onSuccess(htSearchCall, queryTypes));
                        } else {
                            postOnMap(() -> onServerError(htSearchCall, queryTypes));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        postOnMap(() -> onParseError(htSearchCall));

                    }
                } else {
                    postOnMap(() -> onParseError(htSearchCall));
                }
            }
        });
    }

    /**
     * The category type string is wrapped in a TypeBean and posted as JSON, and the reply is
     * decoded as a single QueryType.
     */
    public void loadPoiClazzByPOITypeAsy(String POIType, final HtSearchCall<POIClazz> htSearchCall) {
        HttpUtil.postJson(MapConfig2.apiUrl + "/mapdata/public/poi/category/search", new TypeBean(POIType), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("HtSearch", "onFailure: " + e.getMessage());
                postOnMap(() -> onNetworkError(htSearchCall));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        Gson gson = new Gson();
                        final QueryType queryType = gson.fromJson(jsonData, QueryType.class);
                        // Code 0 selects the QueryType overload of onSuccess, and any other number
                        // selects the matching onServerError.
                        if (Integer.parseInt(queryType.getCode()) == 0) {
                            postOnMap(() -> onSuccess(htSearchCall, queryType));
                        } else {
                            postOnMap(() -> onServerError(htSearchCall, queryType));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        postOnMap(() -> onParseError(htSearchCall));

                    }
                } else {
                    postOnMap(() -> onParseError(htSearchCall));
                }
            }
        });
    }

    /**
     * 根据LatLng查询所在地图的mapId
     * @param latLng 经纬度
     */
    public String queryMapIdByLatLng(LatLng latLng
    ) {
        // Runs synchronously on the caller's thread and needs the map's style and projection to be
        // ready. A LatLng outside the visible viewport projects to a pixel off screen, where no
        // rendered feature is found.
        PointF screenPoint = indoorMap.getMapboxMap().getProjection().toScreenLocation(latLng);
        // Only features drawn at that exact pixel are returned, so data that is hidden or not yet
        // rendered there is not found.
        List<Feature> features = indoorMap.getMapboxMap().queryRenderedFeatures(screenPoint);
        if (features.size() > 0) {
            for (Feature feature :
                    features) {
                // The first feature in query order that carries a mapId wins. With features [A
                // without mapId, B with mapId "m1", C with mapId "m2"], the result is "m1".
                if (feature.hasProperty("mapId")) {
                    return feature.getStringProperty("mapId");
                }
            }
        }
        // An empty string, not null, means no rendered feature at that point has a mapId.
        return "";
    }

    @Deprecated
    public void queryPoiClazzByLocationAsy(QueryLocationPar locationPar, final HtSearchCall<PoiPageData.DataBean> htSearchCall) {
        // Paging goes both into the query string and, through locationPar itself, into the JSON
        // body. For pageSize 20 and pageNum 1, the URL ends in "?pageSize=20&pageNum=1".
        HttpUtil.postJson(MapConfig2.apiUrl + "/mapdata/public/label/point/location?pageSize=" + locationPar.getPageSize() + "&pageNum=" + locationPar.getPageNum(), locationPar, new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("HtSearch", "onFailure: " + e.getMessage());
                postOnMap(() -> onNetworkError(htSearchCall));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        Gson gson = new Gson();
                        final PoiPageData poiPageData = gson.fromJson(jsonData, PoiPageData.class);
                        // The listener receives the DataBean page from PoiPageData.getData, so
                        // paging fields and the entry list reach it together.
                        if (Integer.parseInt(poiPageData.getCode()) == 0) {
                            postOnMap(() -> onSuccess(htSearchCall, poiPageData));
                        } else {
                            postOnMap(() -> onServerError(htSearchCall, poiPageData));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        postOnMap(() -> onParseError(htSearchCall));

                    }
                } else {
                    postOnMap(() -> onParseError(htSearchCall));
                }
            }
        });
    }

    public void queryPoiClazzByLocationAsyNew(QueryLocationParNew locationPar, final HtSearchCall<List<PoiPageData.DataBean.ListBean>> htSearchCall) {
        // Uses the newer search endpoint, with paging in the URL as above, and decodes into
        // PoiPageDataNew, whose payload goes to a listener typed for a list of entries.
        HttpUtil.postJson(MapConfig2.apiUrl + "/mapdata/public/poi/search?pageSize=" + locationPar.getPageSize() + "&pageNum=" + locationPar.getPageNum(), locationPar, new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("HtSearch", "onFailure: " + e.getMessage());
                postOnMap(() -> onNetworkError(htSearchCall));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        Gson gson = new Gson();
                        final PoiPageDataNew poiPageData = gson.fromJson(jsonData, PoiPageDataNew.class);
                        // Code 0 routes to the PoiPageDataNew overloads, which pass getData as a
                        // list and not as a page object.
                        if (Integer.parseInt(poiPageData.getCode()) == 0) {
                            postOnMap(() -> onSuccess(htSearchCall, poiPageData));
                        } else {
                            postOnMap(() -> onServerError(htSearchCall, poiPageData));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        postOnMap(() -> onParseError(htSearchCall));

                    }
                } else {
                    postOnMap(() -> onParseError(htSearchCall));
                }
            }
        });
    }

    public void queryPoiClazzByMapIdAsy(QueryMapIdPar mapIdPar, final HtSearchCall<PoiPageData.DataBean> htSearchCall) {
        // Same paging layout, keyed by map. pageSize 10 and pageNum 2 give
        // "?pageSize=10&pageNum=2", with mapIdPar also sent as the body.
        HttpUtil.postJson(MapConfig2.apiUrl + "/mapdata/public/label/point/map?pageSize=" + mapIdPar.getPageSize() + "&pageNum=" + mapIdPar.getPageNum(), mapIdPar, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("HtSearch", "onFailure: " + e.getMessage());
                postOnMap(() -> onNetworkError(htSearchCall));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        Gson gson = new Gson();
                        final PoiPageData poiPageData = gson.fromJson(jsonData, PoiPageData.class);
                        // Uses the same PoiPageData overloads as the location query, so both
                        // listeners receive a DataBean page.
                        if (Integer.parseInt(poiPageData.getCode()) == 0) {
                            postOnMap(() -> onSuccess(htSearchCall, poiPageData));
                        } else {
                            postOnMap(() -> onServerError(htSearchCall, poiPageData));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        postOnMap(() -> onParseError(htSearchCall));

                    }
                } else {
                    postOnMap(() -> onParseError(htSearchCall));
                }
            }
        });
    }

    public void queryPoiClazzByRegionAsy(RegionPar regionPar, final HtSearchCall<PoiPageData.DataBean> htSearchCall) {
        // Same paging layout, keyed by region, with regionPar sent as the JSON body.
        HttpUtil.postJson(MapConfig2.apiUrl + "/mapdata/public/label/point/region?pageSize=" + regionPar.getPageSize() + "&pageNum=" + regionPar.getPageNum(), regionPar, new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("HtSearch", "onFailure: " + e.getMessage());
                postOnMap(() -> onNetworkError(htSearchCall));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        Gson gson = new Gson();
                        final PoiPageData poiPageData = gson.fromJson(jsonData, PoiPageData.class);
                        // Code 0 routes to the PoiPageData overloads and hands a DataBean page to
                        // the listener.
                        if (Integer.parseInt(poiPageData.getCode()) == 0) {
                            postOnMap(() -> onSuccess(htSearchCall, poiPageData));
                        } else {
                            postOnMap(() -> onServerError(htSearchCall, poiPageData));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        postOnMap(() -> onParseError(htSearchCall));

                    }
                } else {
                    postOnMap(() -> onParseError(htSearchCall));
                }
            }
        });
    }

    public void queryPoiInfoByPoiId(String poiId, final HtSearchCall<PoiPageData.DataBean.ListBean> htSearchCall) {
        // A GET with the POI id in the path and an empty parameter string. Id "123" requests
        // apiUrl + "/mapdata/poi/123".
        HttpUtil.getWithParams(MapConfig2.apiUrl + "/mapdata/poi/" + poiId, "", new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("HtSearch", "onFailure: " + e.getMessage());
                postOnMap(() -> onNetworkError(htSearchCall));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        // The payload is one entry, so the token names
                        // PoiPageData.DataBean.ListBean directly rather than the page type.
                        TypeToken<HttpBaseBean<PoiPageData.DataBean.ListBean>> typeToken = new TypeToken<HttpBaseBean<PoiPageData.DataBean.ListBean>>() {
                        };
                        Gson gson = new Gson();
                        final HttpBaseBean<PoiPageData.DataBean.ListBean> httpBaseBean = gson.fromJson(jsonData, typeToken.getType());
                        if (Integer.parseInt(httpBaseBean.getCode()) == 0) {
                            postOnMap(() -> onSuccess(htSearchCall, httpBaseBean));
                        } else {
                            postOnMap(() -> onServerError(htSearchCall, httpBaseBean));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        postOnMap(() -> onParseError(htSearchCall));

                    }
                } else {
                    postOnMap(() -> onParseError(htSearchCall));
                }
            }
        });
    }


    /**
     * Stored on the one shared instance, so the value holds for every holder of getInstance until
     * it is set again.
     */
    public void setMapId(String mapId) {
        this.mapId = mapId;
    }
}
