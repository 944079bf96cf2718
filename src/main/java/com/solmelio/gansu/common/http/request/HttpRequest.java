/*
 * Sends HTTP requests through one shared OkHttpClient and turns the answers into text, status
 * codes or Gson-parsed objects. Every call goes through execute, which resolves url plus path via
 * RequestConfig and encodes params by method: a query string for GET and DOWNLOAD, a form for POST
 * and multipart for POSTFILE. requestString reads a 2xx body or gives null, and requestStatus and
 * requestWithParams build on it; DOWNLOAD instead hands the body to FileDownloader. I/O and JSON
 * errors are logged and become null, -1 or an empty object instead of propagating.
 */
package com.solmelio.gansu.common.http.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solmelio.gansu.common.http.download.FileDownloader;
import com.solmelio.gansu.common.http.request.param.HttpMethod;
import com.solmelio.gansu.common.http.request.param.RequestParam;
import com.solmelio.gansu.common.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {

    /**
     * One client serves all instances, so they share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Gson holds no per-call state, so one instance serves every call.
     */
    private static final Gson GSON = new Gson();

    private final String url;

    private final RequestConfig config;

    public HttpRequest(String url, RequestConfig config) {
        this.url = url;
        this.config = config;
    }

    public RequestParam createParam(String name, Object value) {
        return new RequestParam(name, value);
    }

    /** 2xx 应答的内容，否则为 null */
    public String requestString(String path, HttpMethod method, RequestParam... params) {
        // try-with-resources closes the response; body().string() reads the whole body before that
        // happens.
        try (Response response = execute(path, method, params)) {
            // Any non-2xx status, for example 500, gives null and its body is discarded.
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            Logger.log("HttpRequest " + e.getMessage());
            return null;
        }
    }

    /** 成功为 0；DOWNLOAD 把应答写入 file 参数，file 与 callback 参数不发给服务器 */
    public int requestStatus(String path, HttpMethod method, RequestParam... params) {
        // For non-download methods the result is 0 when requestString got a 2xx body and -1
        // otherwise.
        if (method != HttpMethod.DOWNLOAD) {
            return requestString(path, method, params) != null ? 0 : -1;
        }
        File file = null;
        FileDownloader.Callbacks.DownloadCallback callback = null;
        // Picks file and callback out of the params by name; a later param with the same name
        // overrides an earlier one, and all other params are ignored.
        for (RequestParam param : params) {
            if ("file".equals(param.getName())) {
                file = (File) param.getValue();
            } else if ("callback".equals(param.getName())) {
                callback = (FileDownloader.Callbacks.DownloadCallback) param.getValue();
            }
        }
        // The request is sent as a GET with no params, so only the URL reaches the server.
        try (Response response = execute(path, HttpMethod.GET)) {
            if (!response.isSuccessful()) {
                // Returns the HTTP status, e.g. 404, so a non-zero result is either a status code
                // or -1 for an I/O failure.
                return response.code();
            }
            // If writing fails, save deletes the partial file before rethrowing, and the catch
            // below turns that into -1.
            FileDownloader.save(response.body(), file, callback);
            return 0;
        } catch (IOException e) {
            Logger.log("HttpRequest " + e.getMessage());
            return -1;
        }
    }

    /**
     * Same as requestWithParams with no extra params, so only the map entries are sent.
     */
    public <T> T request(Class<T> type, HttpMethod method, Map<String, String> map) {
        return requestWithParams(type, method, map);
    }

    /** 失败或无法解析时返回一个空的 T，不返回 null */
    public <T> T requestWithParams(Class<T> type, HttpMethod method, Map<String, String> map, RequestParam... params) {
        // Copies into an ArrayList because the list from Arrays.asList has a fixed size and can't
        // take the map entries.
        List<RequestParam> all = new ArrayList<>(Arrays.asList(params));
        if (map != null) {
            // Map entries go after the explicit params, in the map's own iteration order, which is
            // insertion order for CommonParams.
            map.forEach((name, value) -> all.add(createParam(name, value)));
        }
        try {
            // Path is empty, so the URL from the constructor is the whole target. A null from
            // requestString makes Gson return null. Malformed text such as "not json" throws
            // JsonParseException, which is logged. In both cases control reaches the fallback
            // below.
            T result = GSON.fromJson(requestString("", method, all.toArray(new RequestParam[0])), type);
            if (result != null) {
                return result;
            }
        } catch (JsonParseException e) {
            Logger.log("HttpRequest " + e.getMessage());
        }
        // Parsing "{}" builds an instance with every field at its default, so _success is false
        // and data is null.
        return GSON.fromJson("{}", type);
    }

    private Response execute(String path, HttpMethod method, RequestParam... params) throws IOException {
        // url + path goes through RequestConfig.resolve; for example, a relative path gets baseUrl
        // in front of it.
        HttpUrl.Builder httpUrl = HttpUrl.get(config.resolve(url + path)).newBuilder();
        Request.Builder builder = new Request.Builder();
        if (method == HttpMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (RequestParam param : params) {
                // String.valueOf turns a null value into the text "null".
                form.add(param.getName(), String.valueOf(param.getValue()));
            }
            builder.post(form.build());
        } else if (method == HttpMethod.POSTFILE) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (RequestParam param : params) {
                if (param.getValue() instanceof File) {
                    File file = (File) param.getValue();
                    // A File value becomes a file part with the file's own name as filename and no
                    // media type, e.g. name "file" with filename "x.png"; any other value becomes
                    // a text field.
                    multipart.addFormDataPart(param.getName(), file.getName(), RequestBody.create(file, null));
                } else {
                    multipart.addFormDataPart(param.getName(), String.valueOf(param.getValue()));
                }
            }
            builder.post(multipart.build());
        } else {
            // GET, DOWNLOAD and any other method put params in the query string, so id=1 gives
            // "?id=1".
            for (RequestParam param : params) {
                httpUrl.addQueryParameter(param.getName(), String.valueOf(param.getValue()));
            }
        }
        // execute is synchronous and blocks the calling thread; both callers close the Response
        // through try-with-resources.
        return CLIENT.newCall(builder.url(httpUrl.build()).build()).execute();
    }
}
