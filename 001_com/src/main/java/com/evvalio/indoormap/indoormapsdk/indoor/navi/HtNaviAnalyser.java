/*
 * Sends route-planning requests to the server as JSON posts and hands the results to registered
 * listeners. analyzeNavi builds a PathPlanParam and passes it to requestPathPlan. On success,
 * listeners get the first returned path, then a step list that buildNavInfos derives from that
 * path's instructions. analyzeNaviPublicTransportRoute posts a PublicPathPlanParam to a separate
 * transit URL and reports to its own listener list. The deprecated overloads fill in the map id
 * and path type from defaultMapId and pathType, so setMapId and setPathType must be called before
 * those overloads to have any effect.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.navi;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evvalio.indoormap.indoormapsdk.indoor.config.MapConfig2;
import com.evvalio.indoormap.indoormapsdk.indoor.http.HttpUtil;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.NavInfo;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.PathPlanData;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.PathPlanParam;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.PublicPathPlanParam;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.PublicTransportData;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.PublicTransportNetBody;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.RespondBody;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.enu.HtNaviModule;
import com.evvalio.indoormap.indoormapsdk.indoor.log.Logger;
import com.evvalio.indoormap.indoormapsdk.indoor.navi.model.HtNavUtils;
import com.evvalio.indoormap.indoormapsdk.indoor.navi.publicTransport.HtPublicTransportOption;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * @类描述 导航路径规划
 */
public class HtNaviAnalyser {

    /**
     * Keeps no state of its own. Listeners are registered separately with the add methods.
     */
    public HtNaviAnalyser() {
    }

    public void release() {

    }

    /**
     * Copy-on-write lists let the HTTP callbacks loop over a snapshot of listeners while other
     * code adds or removes them, without a ConcurrentModificationException.
     */
    private List<NaviAnalyserListener> analyserListeners = new CopyOnWriteArrayList<>();
    private List<NaviAnalyserPublicTransportListener> publicTransportListeners = new CopyOnWriteArrayList<>();

    /**
     * Reports each outcome to every listener with a distinct code: a network failure gives -1, a
     * reply without paths gives the server's own code, and any exception while reading, parsing or
     * converting gives 1.
     */
    private void requestPathPlan(PathPlanParam pathPlanParam) {

        HttpUtil.postJson(MapConfig2.routePlanUrl, pathPlanParam, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info(logTag, "onFailure: " + e.getMessage());
                if (analyserListeners.size() > 0) {
                    for (NaviAnalyserListener analyserListener : analyserListeners) {
                        analyserListener.analyserFail(-1, e.getMessage());
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String res = response.body().string();
                    RespondBody respondBody = new Gson().fromJson(res, RespondBody.class);

                    // A reply counts as a success only when it has at least one path. Only the
                    // path at index 0 is ever delivered.
                    if (respondBody.getData() != null && respondBody.getData().getPaths() != null && respondBody.getData().getPaths().size() > 0) {
                        if (analyserListeners.size() > 0) {
                            for (NaviAnalyserListener analyserListener : analyserListeners) {
                                // Each listener gets two calls in this order: the raw path, then
                                // the step list. buildNavInfos runs once per listener, so each
                                // listener gets its own list.
                                analyserListener.analyserSucess(respondBody.getData().getPaths().get(0));
                                analyserListener.analyserSucess(buildNavInfos(respondBody.getData().getPaths().get(0)));
                            }
                        }
                        Logger.debug(logTag,"规划成功",res);
                    } else {
                        if (analyserListeners.size() > 0) {
                            for (NaviAnalyserListener analyserListener : analyserListeners) {
                                // If the code is null or not numeric, parseInt throws. The catch
                                // below then reports code 1 instead of the server's code.
                                analyserListener.analyserFail(Integer.parseInt(respondBody.getCode()), respondBody.getMessage());
                            }
                        }
                        Logger.error(logTag,"规划失败:"+respondBody.getMessage()+",code:"+respondBody.getCode());
                    }
                } catch (Exception e) {
                    // Also catches failures thrown from inside buildNavInfos or from a listener,
                    // such as a non-numeric floor id.
                    if (analyserListeners.size() > 0) {
                        for (NaviAnalyserListener analyserListener : analyserListeners) {
                            analyserListener.analyserFail( 1, e.getMessage());
                        }
                    }
                    e.printStackTrace();
                }
            }
        });

    }

    //路径规划返回结果，自定义
    private List<NavInfo> buildNavInfos(PathPlanData pathPlanData) {
        // Walks the instructions in order. Index 0 always becomes a departure entry with cmd 100
        // and a compass direction. Later entries get a cmd chosen from the instruction sign, and
        // entries with unknown signs are dropped. The result can therefore be shorter than the
        // instruction list, and it is empty when there are no instructions.
        List<NavInfo> navInfos = new ArrayList<NavInfo>();
        // Every entry carries the total path distance, rounded half up by adding 0.5 and then
        // truncating: 12.6 becomes 13 and 12.4 becomes 12.
        double dis = pathPlanData.getDistance();
        for (int i = 0; i < pathPlanData.getInstructions().size(); i++) {
            PathPlanData.Instruction instruction = pathPlanData.getInstructions().get(i);
            NavInfo navInfo;
            if (i == 0) {
                // The floor id goes into the third slot so that it travels through Gps2Mercator
                // with the point. It is read back later as sG[2] and eG[2].
                double[] sG = new double[]{instruction.getStartPoint()[0], instruction.getStartPoint()[1], Integer.parseInt(instruction.getFloorId())};
                double[] eG = new double[]{instruction.getEndPoint()[0], instruction.getEndPoint()[1], Integer.parseInt(instruction.getFloorId())};

                sG = HtNavUtils.Gps2Mercator(sG);
                eG = HtNavUtils.Gps2Mercator(eG);
                // Dividing by π/8 turns the heading into sixteenths of a full turn. The branches
                // treat it as radians measured from north through east. For example, 1.2 / 0.3927
                // ≈ 3.06, which falls in the range (3, 5], so the result is "east".
                double angle = HtNavUtils.getNOrgin(sG, eG);
                // 以 π/8 为一个方位分区
                angle /= 0.39269908169872414;
                // North wraps around zero: ≤1 or >15 sixteenths covers the π/4-wide wedge centred
                // on north. Each later branch covers the next wedge of two sixteenths, going
                // clockwise.
                if (angle <= 1 || angle > 15) {
                    navInfo = new NavInfo(100);
                    navInfo.setNavCon("向北出发");
                } else if (angle <= 3) {
                    navInfo = new NavInfo(100);
                    navInfo.setNavCon("向东北方向出发");
                } else if (angle <= 5) {
                    navInfo = new NavInfo(100);
                    navInfo.setNavCon("向东出发");
                } else if (angle <= 7) {
                    navInfo = new NavInfo(100);
                    navInfo.setNavCon("向东南方向出发");
                } else if (angle <= 9) {
                    navInfo = new NavInfo(100);
                    navInfo.setNavCon("向南出发");
                } else if (angle <= 11) {
                    navInfo = new NavInfo(100);
                    navInfo.setNavCon("向西南方向出发");
                } else if (angle <= 13) {
                    navInfo = new NavInfo(100);
                    navInfo.setNavCon("向西出发");
                } else {
                    navInfo = new NavInfo(100);
                    navInfo.setNavCon("向西北方向出发");
                }
                navInfo.setDistance((int) (dis + 0.5));
                // For the departure entry, nowDis is the distance between the first instruction's
                // converted start and end points, not the instruction's own distance field. The
                // time is derived from the whole path's distance.
                navInfo.setNowDis((int) (HtNavUtils.distance(sG, eG) + 0.5));
                navInfo.setTime(HtNavUtils.getTimeByWalk(dis));
                navInfo.setNowFloorId((int) sG[2]);
                navInfo.setEndFloorId((int) eG[2]);
                // LatLng takes latitude first, while the instruction arrays hold longitude at
                // index 0, so the indices are swapped here.
                navInfo.setStartPoint(new LatLng(instruction.getStartPoint()[1], instruction.getStartPoint()[0]));
                navInfo.setEndPoint(new LatLng(instruction.getEndPoint()[1], instruction.getEndPoint()[0]));

                // A departure step of zero length is shown as 1, never 0.
                if (navInfo.getNowDis() < 1) {
                    navInfo.setNowDis(1);
                }
                navInfos.add(navInfo);
                // Skips the sign switch, so the first instruction's sign is never read.
                continue;
            }
            // Maps sign pairs to a shared result. -8/-2 give left (cmd 2), -7/-1 give slight left
            // (3), 0/500 give straight (1), 1/7 give slight right (5), and 2/8 give right (4). The
            // 2xx and 3xx signs give cmd 16 for stairs, escalators and elevators, with up and down
            // variants, and 4 gives arrival (32).
            switch (instruction.getSign()) {
                case -8:
                case -2:
                    navInfo = new NavInfo(2);
                    navInfo.setName(instruction.getName());
                    navInfo.setNavCon("左转");
                    break;
                case -3:
                    navInfo = new NavInfo(2);
                    navInfo.setName(instruction.getName());
                    navInfo.setNavCon("左急转");
                    break;
                case -7:
                case -1:
                    navInfo = new NavInfo(3);
                    navInfo.setName(instruction.getName());
                    navInfo.setNavCon("左前直行");
                    break;
                case 0:
                case 500:
                    navInfo = new NavInfo(1);
                    navInfo.setName(instruction.getName());
                    navInfo.setNavCon("直行");
                    break;
                case 1:
                case 7:
                    navInfo = new NavInfo(5);
                    navInfo.setName(instruction.getName());
                    navInfo.setNavCon("右前直行");
                    break;
                case 2:
                case 8:
                    navInfo = new NavInfo(4);
                    navInfo.setName(instruction.getName());
                    navInfo.setNavCon("右转");
                    break;
                case 3:
                    navInfo = new NavInfo(4);
                    navInfo.setName(instruction.getName());
                    navInfo.setNavCon("右急转");
                    break;
                case 4:
                    navInfo = new NavInfo(32);
                    navInfo.setName(instruction.getName());
                    navInfo.setNavCon("到达终点");
                    break;
                case 200:
                    navInfo = new NavInfo(16);
                    navInfo.setNavCon("步行楼梯向上");
                    navInfo.setName(instruction.getName());
                    break;
                case 201:
                    navInfo = new NavInfo(16);
                    navInfo.setNavCon("步行楼梯向下");
                    navInfo.setName(instruction.getName());
                    break;
                case 210:
                    navInfo = new NavInfo(16);
                    navInfo.setNavCon("乘坐自动扶梯向上");
                    navInfo.setName(instruction.getName());
                    break;
                case 211:
                    navInfo = new NavInfo(16);
                    navInfo.setNavCon("乘坐自动扶梯向下");
                    navInfo.setName(instruction.getName());
                    break;
                case 220:
                    navInfo = new NavInfo(16);
                    navInfo.setNavCon("乘坐电梯向上");
                    navInfo.setName(instruction.getName());
                    break;
                case 221:
                    navInfo = new NavInfo(16);
                    navInfo.setNavCon("乘坐电梯向下");
                    navInfo.setName(instruction.getName());
                    break;
                case 300:
                    navInfo = new NavInfo(16);
                    navInfo.setNavCon("步行无障碍楼梯向上");
                    navInfo.setName(instruction.getName());
                    break;
                case 301:
                    navInfo = new NavInfo(16);
                    navInfo.setNavCon("步行无障碍楼梯向下");
                    navInfo.setName(instruction.getName());
                    break;
                case 310:
                    navInfo = new NavInfo(16);
                    navInfo.setNavCon("乘坐无障碍自动扶梯向上");
                    navInfo.setName(instruction.getName());
                    break;
                case 311:
                    navInfo = new NavInfo(16);
                    navInfo.setNavCon("乘坐无障碍自动扶梯向下");
                    navInfo.setName(instruction.getName());
                    break;
                case 320:
                    navInfo = new NavInfo(16);
                    navInfo.setNavCon("乘坐无障碍电梯向上");
                    navInfo.setName(instruction.getName());
                    break;
                case 321:
                    navInfo = new NavInfo(16);
                    navInfo.setNavCon("乘坐无障碍电梯向下");
                    navInfo.setName(instruction.getName());
                    break;
                default:
                    // A null result makes the instruction disappear from the output without any
                    // notice.
                    navInfo = null;
                    break;
            }
            if (navInfo == null) {
                continue;
            }

            navInfo.setDistance((int) (dis + 0.5));
            // The arrival entry (cmd 32) does not get its nowDis from the instruction, and the
            // minimum of 1 is not applied to it, so it keeps whatever value the NavInfo
            // constructor left.
            if (navInfo.getCmd() != 32)
                navInfo.setNowDis((int) (instruction.getDistance() + 0.5));
            if (navInfo.getNowDis() < 1 && navInfo.getCmd() != 32)
                navInfo.setNowDis(1);
            // The current floor and the end floor both take the instruction's single floor id,
            // even for floor-change entries.
            navInfo.setNowFloorId(Integer.parseInt(instruction.getFloorId()));
            navInfo.setEndFloorId(Integer.parseInt(instruction.getFloorId()));
            // The same longitude/latitude swap as for the departure entry.
            navInfo.setStartPoint(new LatLng(instruction.getStartPoint()[1], instruction.getStartPoint()[0]));
            navInfo.setEndPoint(new LatLng(instruction.getEndPoint()[1], instruction.getEndPoint()[0]));
            navInfos.add(navInfo);
        }
        return navInfos;
    }


    /**
     * 添加导航监听
     */
    public void addAnalyserListener(NaviAnalyserListener analyserListener) {
        // Duplicates are detected with equals, so adding the same listener twice still gives one
        // callback per event.
        if (!analyserListeners.contains(analyserListener)) {
            analyserListeners.add(analyserListener);
        }
    }

    /**
     * Same duplicate rule as for route listeners, applied to the transit listener list.
     */
    public void addNaviAnalyserPublicTransportListener(NaviAnalyserPublicTransportListener analyserListener) {
        if (!publicTransportListeners.contains(analyserListener)) {
            publicTransportListeners.add(analyserListener);
        }
    }

    /**
     * 路径规划
     *
     * @param startFloor  初始点楼层
     * @param startPoint  初始点位置
     * @param destFloor   结束点楼层
     * @param destPoint   结束点位置
     * @param module      路线策略
     */
    @Deprecated
    public int analyzeNavi(final String startFloor, final LatLng startPoint, final String destFloor, final
    LatLng destPoint, HtNaviModule module) {

        // Uses defaultMapId for both the start and destination maps.
        return analyzeNavi(defaultMapId, startFloor, startPoint, destFloor, destPoint, module, defaultMapId);

    }

    @Deprecated
    public int analyzeNavi(final String startFloor, final LatLng startPoint, final String destFloor, final
    LatLng destPoint, HtRouteSetting htRouteSetting) {

        // Forwards to the HtRouteSetting overload. That overload turns only null or empty ids into
        // "", so defaultMapId ("noId" unless changed) is sent as it is.
        return analyzeNavi(defaultMapId, startFloor, startPoint, destFloor, destPoint, htRouteSetting, defaultMapId);

    }
    @Deprecated
    public int analyzeNavi(String fromMapId, String startFloor, LatLng startPoint, String destFloorId, LatLng endPoint, HtNaviModule module, String toMapId) {
        // A null or empty id falls back to defaultMapId, not to "" as in the non-deprecated
        // overload.
        fromMapId = TextUtils.isEmpty(fromMapId) ? this.defaultMapId : fromMapId;//默认地图id
        toMapId = TextUtils.isEmpty(toMapId) ? this.defaultMapId : toMapId;//默认地图id
        PathPlanParam pathPlanParam = new PathPlanParam()
                .setToMapId(toMapId)
                .setFromMapId(fromMapId)
                .setFromFloorId(startFloor)
                .setFromPoint( startPoint.getLongitude() + "," + startPoint.getLatitude())
                .setToFloorId(destFloorId)
                .setToPoint( endPoint.getLongitude() + "," + endPoint.getLatitude())
                .setPathType(pathType)
                .setToDoor(false)
                .setPolicy(module);
        requestPathPlan(pathPlanParam);
        // The returned 0 says nothing about the outcome, which reaches callers only through the
        // listeners.
        return 0;
    }

    public int analyzeNavi(String fromMapId, String startFloor, LatLng startPoint, String destFloorId, LatLng endPoint, HtRouteSetting htRouteSetting, String toMapId) {
        // Missing map ids become "", not defaultMapId.
        fromMapId = TextUtils.isEmpty(fromMapId) ? "" : fromMapId;
        toMapId = TextUtils.isEmpty(toMapId) ? "" : toMapId;
        PathPlanParam pathPlanParam = new PathPlanParam()
                .setToMapId(toMapId)
                .setFromMapId(fromMapId)
                .setFromFloorId(startFloor)
                .setFromPoint( startPoint.getLongitude() + "," + startPoint.getLatitude())
                .setLang(htRouteSetting.getLanguage())
                .setToFloorId(destFloorId)
                .setToPoint( endPoint.getLongitude() + "," + endPoint.getLatitude())
                .setPathType(htRouteSetting.getPathType())
                .setToDoor(htRouteSetting.isToDoor())
                .setPolicy(htRouteSetting.getModule());
        requestPathPlan(pathPlanParam);
        return 0;
    }

    /**
     * Follows the same flow as requestPathPlan but uses the transit URL and
     * publicTransportListeners. The error codes are the same: -1 for a network failure, the server
     * code when no path is returned, and 1 for an exception.
     */
    public int analyzeNaviPublicTransportRoute(String fromMapId, String fromFloorId, LatLng fromPoint, String toFloorId, LatLng toPoint, HtPublicTransportOption htPublicTransportOption, String toMapId) {
        fromMapId = TextUtils.isEmpty(fromMapId) ? "" : fromMapId;//默认地图id
        toMapId = TextUtils.isEmpty(toMapId) ? "" : toMapId;//默认地图id
        PublicPathPlanParam pathPlanParam = new PublicPathPlanParam();
        pathPlanParam.setFromMapId(fromMapId)
                .setToMapId(toMapId)
                .setFromFloorId(fromFloorId)
                .setFromPoint(fromPoint.getLongitude() + "," + fromPoint.getLatitude())
                .setLang(htPublicTransportOption.getLang())
                .setToFloorId(toFloorId)
                .setToPoint(toPoint.getLongitude() + "," + toPoint.getLatitude())
                .setStrategy(htPublicTransportOption.getStrategy().value())
                .setNightFlag(htPublicTransportOption.getNightFlag())
                .setToDoor(htPublicTransportOption.isToDoor())
                .setDateTime(htPublicTransportOption.getDateTime());


        HttpUtil.postJson(MapConfig2.transitRouteUrl, pathPlanParam, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info(logTag, "onFailure: " + e.getMessage());
                if (publicTransportListeners.size() > 0) {
                    for (NaviAnalyserPublicTransportListener analyserListener : publicTransportListeners) {
                        analyserListener.public_analyserFail(-1, e.getMessage());
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String res = response.body().string();
                    PublicTransportNetBody respondBody = new Gson().fromJson(res, PublicTransportNetBody.class);
                    if (respondBody.getData() != null && respondBody.getData().getPaths() != null && respondBody.getData().getPaths().size() > 0) {
                        if (publicTransportListeners.size() > 0) {
                            for (NaviAnalyserPublicTransportListener analyserListener : publicTransportListeners) {
                                // Transit listeners get the whole data object with all its paths,
                                // unlike route listeners, which get only the first path.
                                analyserListener.public_analyserSucess(respondBody.getData());
                            }
                        }
                        Logger.debug(logTag,"规划成功",res);
                    } else {
                        if (publicTransportListeners.size() > 0) {
                            for (NaviAnalyserPublicTransportListener analyserListener : publicTransportListeners) {
                                // A null or non-numeric code makes parseInt throw, and the catch
                                // then reports code 1.
                                analyserListener.public_analyserFail(Integer.parseInt(respondBody.getCode()), respondBody.getMessage());
                            }
                        }
                        Logger.error(logTag,"规划失败:"+respondBody.getMessage()+",code:"+respondBody.getCode());
                    }
                } catch (Exception e) {
                    if (publicTransportListeners.size() > 0) {
                        for (NaviAnalyserPublicTransportListener analyserListener : publicTransportListeners) {
                            analyserListener.public_analyserFail( 1, e.getMessage());
                        }
                    }
                    e.printStackTrace();
                }
            }
        });

        // Always returns 1 once the request is handed to HttpUtil. This differs from the 0
        // returned by analyzeNavi, and neither value reflects the result.
        return 1;
    }

    /**
     * Removal goes by equals. An unregistered listener is ignored.
     */
    public void removeAnalyserListener(NaviAnalyserListener analyserListener) {
        if (analyserListeners.contains(analyserListener)) {
            analyserListeners.remove(analyserListener);
        }
    }
    public void removeNaviAnalyserPublicTransportListener(NaviAnalyserPublicTransportListener analyserListener) {
        if (publicTransportListeners.contains(analyserListener)) {
            publicTransportListeners.remove(analyserListener);
        }
    }

    /**
     * 路径规划结果回调
     */
    public interface NaviAnalyserListener {
        /**
         * 规划失败回调
         *
         * @param errorCode
         * @param errorMsg
         */
        void analyserFail(int errorCode, String errorMsg);

        /**
         * 规划成功回调
         *
         * @param navInfos 解析导航信息
         */
        void analyserSucess(List<NavInfo> navInfos);

        /**
         * Called before the list overload, with the first path exactly as parsed from the reply.
         */
        void analyserSucess(PathPlanData pathPlanData);

    }

    public interface NaviAnalyserPublicTransportListener {
        /**
         * 规划失败回调
         *
         * @param errorCode
         * @param errorMsg
         */
        void public_analyserFail(int errorCode, String errorMsg);

        /**
         * 规划成功回调
         *
         * @param publicTransportData 规划返回的结果
         */
        void public_analyserSucess(PublicTransportData publicTransportData);

    }

    /**
     * Tag passed to every Logger call in this class.
     */
    private String logTag = "HtNaviAnalyser";
    /**
     * Read only by the deprecated analyzeNavi overloads. The default "noId" is sent unless
     * setMapId is called.
     */
    private String defaultMapId = "noId";
    /**
     * Read only by the deprecated overload that takes an HtNaviModule.
     */
    private int pathType = 1;

    /**
     * Has no effect on calls that pass an HtRouteSetting, which supplies its own path type.
     */
    public void setPathType(int pathType) {
        this.pathType = pathType;
    }

    /**
     * Passing null or "" makes the deprecated overload send an empty map id, because
     * TextUtils.isEmpty then sends it back to this same empty value.
     */
    public void setMapId(String mapId) {
        this.defaultMapId = mapId;
    }

}
