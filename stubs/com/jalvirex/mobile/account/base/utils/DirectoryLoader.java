package com.jalvirex.mobile.account.base.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the account SDK's DirectoryLoader (com.jalvirex.mobile.account.base.utils, served
 * by no registry): the storage roots to save photos and videos under, the primary external
 * storage first.
 */
public class DirectoryLoader {

    public static List<String> getExtSDCardPaths() {
        List<String> paths = new ArrayList<>();
        File primary = Environment.getExternalStorageDirectory();
        paths.add(primary == null ? "" : primary.getAbsolutePath());
        return paths;
    }
}
