/*
 * Serves app start-up calls (version manifest, splash ad, site info, app config, channel lists)
 * plus subscription, integral and open-app reporting requests, and file downloads. Most methods
 * build a one-off HttpRequest with the inherited config and return the deserialised response. The
 * version and splash calls instead fetch a raw string and hand it to ResponseParser. Channel and
 * site lookups can read either a service endpoint or a static JSON file, and downloadFiles drives
 * downloadFile once per URL in sequence.
 */
package com.solmelio.gansu.dao.api;

import android.content.Context;
import android.text.TextUtils;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.http.dao.BaseDao;
import com.solmelio.gansu.common.http.download.FileDownloader;
import com.solmelio.gansu.common.http.request.HttpRequest;
import com.solmelio.gansu.common.http.request.RequestConfig;
import com.solmelio.gansu.common.http.request.param.HttpMethod;
import com.solmelio.gansu.common.http.request.param.RequestParam;
import com.solmelio.gansu.common.util.Logger;
import com.solmelio.gansu.dao.config.AppSettings;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.config.AppConfigBean;
import com.solmelio.gansu.dao.model.response.main.ChannelInfoResponse;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;
import com.solmelio.gansu.dao.model.response.user.IntegralDetailBaseResponse;
import com.solmelio.gansu.dao.model.response.user.IntegralRuleResponse;
import com.solmelio.gansu.dao.model.response.user.PersonalIntegralResponse;
import com.solmelio.gansu.dao.parser.ResponseParser;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * description ： app启动页接口数据访问对象
 */

public class MainDao extends BaseDao {

    public MainDao(Context context, RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    /**
     * The manifest URL comes from the params, and the raw body is fetched with an empty extra
     * path, then parsed by ResponseParser rather than by the request's own deserialisation.
     */
    public VersionUpdateResult checkVersionUpdate(VersionUpdateParams params) {
        return ResponseParser.parseVersionUpdate(new HttpRequest(params.getJsonUrl(),config).requestString("", HttpMethod.GET));
    }

    public ChannelListResult getChannelList(ChannelListParams params) {
        ChannelListResult  response=null;
        // With no JSON path, the config service is POSTed with the params map; otherwise the
        // static JSON file at that path is fetched with GET and no parameters.
        if(TextUtils.isEmpty(params.getJsonPath())){
            response= new HttpRequest("configapi/api/config/channel/getChannelList",config).request(ChannelListResult.class, HttpMethod.POST,params.getMap());
        }else{
            response= new HttpRequest(params.getJsonPath(), config).request(ChannelListResult.class, HttpMethod.GET, null);
            // The static file carries no success flag of its own, so one is derived: a response
            // with a non-empty id counts as successful.
            response.set_success(!TextUtils.isEmpty(response.getId()));
        }


        return response;
    }

    public AppConfigBean getAppConfig(){
        // A fresh CommonParams supplies the request map, so the caller passes nothing.
        return new HttpRequest("configapi/api/config/appTpl/getClienttplData",config).request(AppConfigBean.class, HttpMethod.POST,new CommonParams().getMap());

    }

    public SplashADResult getSplashAd(RequestSplashADParam params) {
        return ResponseParser.parseSplashAd(new HttpRequest(params.getJsonUrl(),config).requestString("", HttpMethod.GET));
    }

    /**
     * 下载文件
     */
    public boolean downloadFile(String fileSaveUrl, String fileUrl, FileDownloader.Callbacks.DownloadCallback callback) {
        // Either path being null fails at once, without touching the network or the callback.
        if (fileSaveUrl == null || fileUrl == null) {
            return false;
        } else {
            try {
                File saveFile = new File(fileSaveUrl);
                // An existing file counts as already downloaded: the callback gets one finished
                // 100-of-100 progress report and true is returned, so any file already at that
                // path is never refetched.
                if (saveFile.exists()) {
                    if (callback != null) {
                        callback.onProgress(100L, 100L, true);
                    }

                    return true;
                } else {

                    // Only one trailing slash is removed, e.g. "a/app.apk/" becomes "a/app.apk".
                    if (fileUrl.endsWith("/")) {
                        fileUrl = fileUrl.substring(0, fileUrl.length() - 1);
                    }
                    HttpRequest httpRequest = new HttpRequest(fileUrl,config);
                    // The target file and the callback travel as named request params for the
                    // DOWNLOAD method; a status of 0 is the only value treated as success.
                    RequestParam file = httpRequest.createParam("file", saveFile);
                    RequestParam callbackParam = httpRequest.createParam("callback", callback);
                    return httpRequest.requestStatus("", HttpMethod.DOWNLOAD, file, callbackParam) == 0;
                }
            } catch (Exception e) {
                Logger.log("MainDao " + e.getMessage());
                return false;
            }
        }
    }

    /**
     * 依次下载文件，遇到失败即停止
     */
    public boolean downloadFiles(String fileSaveUrl, List<String> fileUrlList, FileDownloader.Callbacks.DownloadCallback callBack) {
        boolean isSuccess = false;
        if (fileUrlList != null && !fileUrlList.isEmpty()) {
            Iterator<String> iterator = fileUrlList.iterator();

            // URLs are fetched in list order and the loop stops at the first failure, leaving
            // later URLs untouched; if all succeed, the iterator runs out and true is returned.
            do {
                if (!iterator.hasNext()) {
                    return isSuccess;
                }

                String fileUrl = iterator.next();
                // The name keeps its leading slash: "a/b.png" gives "/b.png", so a save directory
                // "/data/dl" yields "/data/dl/b.png". A URL with no slash makes substring(-1)
                // throw, and that is not caught here.
                String fileName = fileUrl.substring(fileUrl.lastIndexOf("/"));
                String fileUrlSave = fileSaveUrl + fileName;
                isSuccess = downloadFile(fileUrlSave, fileUrl, callBack);
            } while (isSuccess);

            return isSuccess;
        } else {
            // A null or empty list returns false.
            return isSuccess;
        }
    }
    /**
     * 获取频道信息
     */
    public ChannelInfoResponse getChannelInfo(ChannelInfoParams params) {

        return new HttpRequest("configapi/api/config/channel/getChannelById", config).request(ChannelInfoResponse.class, HttpMethod.POST,params.getMap());

    }

    /**
     * 获取频道下子栏目信息
     */
    public ChannelListResult getChildChannelList(ChannelListParams params) {

        ChannelListResult response=null;
        if(TextUtils.isEmpty(params.getJsonPath())){
            response= new HttpRequest("configapi/api/config/channel/getChildChannelListByCode", config).request(ChannelListResult.class, HttpMethod.POST,params.getMap());
            // Child channels arrive in the children field; moving them into list and clearing
            // children gives callers the same shape that getChannelList returns.
            if(response.getChildren()!=null){
                response.setList(response.getChildren());
                response.setChildren(null);
            }
        }else{
            response= new HttpRequest(params.getJsonPath(), config).request(ChannelListResult.class, HttpMethod.GET, null);
            response.set_success(!TextUtils.isEmpty(response.getId()));

        }

        return response;
    }

    /**
     * 获取站点id
     */
    public RequestSiteInfoResult getSiteInfo(boolean isStaticUrl){

        RequestSiteInfoResult result=null;
        // The static path first runs AppSettings.beforeStaticRequest, then GETs the fixed site
        // JSON and marks success by a non-empty id; the service path GETs with a fresh
        // CommonParams map.
        if(isStaticUrl){

            AppSettings.beforeStaticRequest();
            result= new HttpRequest("https://portal.example/json/config/site.sitejson",config).request(RequestSiteInfoResult.class, HttpMethod.GET,null);
            result._success = !TextUtils.isEmpty(result.getId());
        }else{
            result = new HttpRequest("configapi/api/config/site/getSiteInfo",config).request(RequestSiteInfoResult.class, HttpMethod.GET,new CommonParams().getMap());
        }
        return result;
    }
    /**
     * 订阅
     */
    public CommonResponse subscribe(CommonParams params) {
        // Subscribe and the three integral calls below all POST the caller's params map.
        return new HttpRequest("memberapi/api/member/subscribe",config).request(CommonResponse.class, HttpMethod.POST,params.getMap());
    }

    /**
     * 获取积分明细
     */
    public IntegralDetailBaseResponse getIntegralDetail(IntegralDetailParams params) {
        return new HttpRequest("integralapi/api/integral/detail/list",config).request(IntegralDetailBaseResponse.class, HttpMethod.POST,params.getMap());
    }

    /**
     * 获取个人积分
     */
    public PersonalIntegralResponse getPersonalIntegral(PersonalIntegralParams params) {
        return new HttpRequest("integralapi/api/integral/user/query",config).request(PersonalIntegralResponse.class, HttpMethod.POST,params.getMap());
    }

    /**
     *获取积分规则
     */
    public IntegralRuleResponse getIntegralRule(IntegralRuleParams params) {
        return new HttpRequest("integralapi/api/integral/rule/display",config).request(IntegralRuleResponse.class, HttpMethod.POST,params.getMap());
    }
    /**
     * 报点
     */
    public CommonResponse reportOpenApp(OpenAppParams params) {
        // Unlike the calls above, the open-app report is sent with GET.
        return  new HttpRequest("operationapi/api/operation/statistics/openApp",config).request(CommonResponse.class, HttpMethod.GET,params.getMap());
    }
}
