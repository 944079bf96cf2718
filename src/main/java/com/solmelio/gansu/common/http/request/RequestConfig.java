/*
 * Maps a request URL to the address actually called, sending anything under the fixed PORTAL
 * prefix to portalUrl.
 */
package com.solmelio.gansu.common.http.request;

/**
 * 请求地址配置：相对路径拼在 baseUrl 后，门户的绝对地址改发到 portalUrl，其他绝对地址原样使用
 */
public class RequestConfig {

    private static final String PORTAL = "https://portal.example/";

    private final String baseUrl;

    private final String portalUrl;

    public RequestConfig(String baseUrl, String portalUrl) {
        this.baseUrl = baseUrl;
        this.portalUrl = portalUrl;
    }

    public String resolve(String url) {
        // For example PORTAL + "govapi/x" becomes portalUrl + "govapi/x"; this check runs before
        // the absolute-URL check.
        if (url.startsWith(PORTAL)) {
            return portalUrl + url.substring(PORTAL.length());
        }
        // Any other http or https URL passes unchanged; anything else, e.g. "json/a", becomes
        // baseUrl + "json/a" with no slash added.
        return url.startsWith("http://") || url.startsWith("https://") ? url : baseUrl + url;
    }
}
