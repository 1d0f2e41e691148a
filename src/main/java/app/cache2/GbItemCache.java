package app.cache2;

import b.e.f_2;

import com.drateto.core.parser.GBItem;

import java.util.ArrayList;

public class GbItemCache {
    
    public static GbItemCache instance;
    
    public f_2<String, ArrayList<GBItem>> gbCache;
    
    public GbItemCache() {
        // Max heap in KB over 8, so 64 MB gives 8192.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        this.gbCache = new f_2<String, ArrayList<GBItem>>(cacheSize);
    }
}
