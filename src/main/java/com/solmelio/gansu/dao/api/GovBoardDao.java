/*
 * Wraps the message-board endpoints of a remote service as blocking calls. Each method builds a
 * one-off HttpRequest from an absolute endpoint and the config inherited from BaseDao, sends the
 * map of the given params object, and returns the body deserialised into the named response class.
 * The only state held between calls is that config, so the methods can be called in any order. The
 * upload call sends a file part, and the delete call also puts the id in the path.
 */
package com.solmelio.gansu.dao.api;

import android.content.Context;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.http.dao.BaseDao;
import com.solmelio.gansu.common.http.request.HttpRequest;
import com.solmelio.gansu.common.http.request.RequestConfig;
import com.solmelio.gansu.common.http.request.param.HttpMethod;
import com.solmelio.gansu.common.http.request.param.RequestParam;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardDomainResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardTypeResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradDeptResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradLeaderResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradListResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradSerchResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradStatisticsResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradUpLoadResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.GovDetailResponse;

public class GovBoardDao extends BaseDao {

    /**
     * Context and RequestConfig go straight to BaseDao; every method below reads the inherited
     * config when it builds its request.
     */
    public GovBoardDao(Context context, RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * 上传照片
     */
    public  BoradUpLoadResponse uploadBoardImage(BoradUpLoadParams params) {
        // This is the only call here that sends a file: the file is wrapped as a request part
        // named "file" and sent with POSTFILE alongside the remaining fields of the params map.
        HttpRequest httpRequest = new HttpRequest("https://portal.example/govapi/api/app/image/upload",config);
        RequestParam file = httpRequest.createParam("file", params.getFile());
        return httpRequest.requestWithParams(BoradUpLoadResponse.class, HttpMethod.POSTFILE,params.getMap(), file);
    }

    /**
     * 获取政民互动留言详情
     */
    public GovDetailResponse getBoardDetail(GovDetailParams params) {
        // Fetched with GET; the same GovDetailParams type is reused by deleteBoard, which also
        // reads its id.
        return  new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradContent",config).request(GovDetailResponse.class, HttpMethod.GET,params.getMap());
    }

    /**
     * 获取领域
     */
    public BoardDomainResponse getBoardDomain(CommonParams params) {
        // Unlike the other lookups (leaders, statistics, departments, types), which use GET, the
        // domain list is requested with POST and the shared CommonParams map.
        return  new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradDomain",config).request(BoardDomainResponse.class, HttpMethod.POST,params.getMap());
    }

    /**
     * 获取领导列表
     */
    public BoradLeaderResponse getBoardLeaders(CommonParams params) {
        return  new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradLeaderList",config).request(BoradLeaderResponse.class, HttpMethod.GET,params.getMap());
    }

    /**
     * 获取统计信息
     */
    public BoradStatisticsResponse getBoardStatistics(CommonParams params) {
        return  new HttpRequest("https://portal.example/govapi/api/appMessageBoradStatistics",config).request(BoradStatisticsResponse.class, HttpMethod.GET,params.getMap());
    }

    /**
     * 获取部门列表
     */
    public BoradDeptResponse getBoardDepartments(CommonParams params) {
        return  new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradDeptList",config).request(BoradDeptResponse.class, HttpMethod.GET,params.getMap());
    }

    /**
     * 获取留言类型
     */
    public BoardTypeResponse getBoardTypes(CommonParams params) {
        return  new HttpRequest("https://portal.example/govapi/api/getAppMessageBoardType",config).request(BoardTypeResponse.class, HttpMethod.GET,params.getMap());
    }

    /**
     * 编辑
     */
    public CommonResponse editBoard(BoradEditParams params) {
        // Edit and add take the same BoradEditParams and both POST its map, so the endpoint alone
        // decides whether a message is changed or created.
        return  new HttpRequest("https://portal.example/govapi/api/editAppMessageBorad",config).request(CommonResponse.class, HttpMethod.POST,params.getMap());
    }

    /**
     * 获取留言列表
     */
    public BoradListResponse getBoardList(BoradListParams params) {
        return  new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradList",config).request(BoradListResponse.class, HttpMethod.GET,params.getMap());
    }

    /**
     * 搜索
     */
    public BoradSerchResponse searchBoard(BoradSerchParams params) {
        // Search is sent with POST while the plain list above uses GET, though both send only the
        // params map.
        return  new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradSearchList",config).request(BoradSerchResponse.class, HttpMethod.POST,params.getMap());
    }

    /**
     * 增加留言
     */
    public CommonResponse addBoard(BoradEditParams params) {
        return  new HttpRequest("https://portal.example/govapi/api/addAppMessageBorad",config).request(CommonResponse.class, HttpMethod.POST,params.getMap());
    }

    /**
     * 删除留言
     */
    public CommonResponse deleteBoard(GovDetailParams params) {
        // The id is appended directly to the end of the endpoint path, so an id of 42 yields a
        // path ending in deleteAppMessageBorad42; the whole params map is still sent as POST data
        // as well.
        String deleteUrl = "https://portal.example/govapi/api/deleteAppMessageBorad" + params.getId();
        return  new HttpRequest(deleteUrl,config).request(CommonResponse.class, HttpMethod.POST,params.getMap());
    }

}
