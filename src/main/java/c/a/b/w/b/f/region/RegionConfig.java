/*
 * One process-wide instance, created lazily through Holder, that holds two cached region strings.
 */
package c.a.b.w.b.f.region;

public class RegionConfig {
    public String crcTag;
    public String regionTag;

    public static class Holder {
        public static final RegionConfig instance = new RegionConfig();
    }

    private RegionConfig() {
    }
}
