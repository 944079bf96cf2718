/*
 * Request kinds HttpRequest dispatches on; DOWNLOAD goes out as a GET whose body is saved to a
 * file.
 */
package com.solmelio.gansu.common.http.request.param;

public enum HttpMethod {
    GET, POST, POSTFILE, DOWNLOAD
}
