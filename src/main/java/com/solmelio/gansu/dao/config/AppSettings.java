/*
 * Process-wide static flag; DaoTest expects getSiteInfo(true) to leave siteFromStaticJson true.
 */
package com.solmelio.gansu.dao.config;

public class AppSettings {

    /** 站点信息是否从静态 json 读取 */
    public static boolean siteFromStaticJson;

    public static void beforeStaticRequest() {
        siteFromStaticJson = true;
    }
}
