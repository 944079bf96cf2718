/*
 * Small command-line run that builds the two DAOs against one server and prints three results as
 * JSON.
 */
package com.solmelio.gansu;

import android.app.Application;

import com.google.gson.Gson;
import com.solmelio.gansu.common.http.request.RequestConfig;
import com.solmelio.gansu.dao.api.GovBoardDao;
import com.solmelio.gansu.dao.api.MainDao;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;

/** Calls a few jobs against the server at args[0] (see README). */
public class Example {

    public static void main(String[] args) {
        // The same URL serves as both base and portal address, so portal-redirected requests also
        // go to args[0]; running with no argument makes args[0] throw
        // ArrayIndexOutOfBoundsException.
        RequestConfig config = new RequestConfig(args[0], args[0]);
        // Each DAO gets its own new Application as context.
        MainDao mainDao = new MainDao(new Application(), config);
        GovBoardDao govBoardDao = new GovBoardDao(new Application(), config);
        Gson gson = new Gson();
        // Gson serializes the whole result object, so the printed text shows its non-null fields,
        // including _success and any subclass fields.
        System.out.println("site info: " + gson.toJson(mainDao.getSiteInfo(true)));
        // A null jsonPath, which DaoTest expects to post the map, here posts an empty one.
        System.out.println("channel list: " + gson.toJson(mainDao.getChannelList(new ChannelListParams(null))));
        System.out.println("board list: " + gson.toJson(govBoardDao.getBoardList(new BoradListParams())));
    }
}
