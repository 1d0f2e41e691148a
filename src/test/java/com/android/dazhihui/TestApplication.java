package com.android.dazhihui;

import app.format.AppInfo;
import app.request.NetworkManager;

/**
 * The app under the tests (robolectric.properties names it): when a test ends, Robolectric ends its application, and
 * the requests its pages left waiting are forgotten and its connections closed, so their late failures reach no page of
 * a later test and a later test's requests go to its own servers.
 */
public class TestApplication extends DzhApplication {

    @Override
    public void onTerminate() {
        NetworkManager.getInstance().cancelAll();
        NetworkManager.getInstance().httpSent.clear();
        NetworkManager.getInstance().disconnect();
        AppInfo.adImagesUrl = null; // the adverts' address, which a process sets once from its web_host
        super.onTerminate();
    }
}
