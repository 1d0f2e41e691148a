/*
 * Static helpers that read each indicator series from a host's proxy rather than the host: every
 * method calls host.getProxy() and returns that object's matching getter, so the proxy's values,
 * not the host's overrides, come back. A null proxy makes any call throw NullPointerException.
 */
package app.stock.chart;

public final class HostProxyAccessor {

    public static long[][] proxyAvgPrice(IndicatorHost host) {
        return host.getProxy().getAvgPrice();
    }

    public static long[][] proxyAvgVol(IndicatorHost host) {
        return host.getProxy().getAvgVol();
    }

    public static long[][] proxyAvgCje(IndicatorHost host) {
        return host.getProxy().getAvgCje();
    }

    public static int[][] proxyBias(IndicatorHost host) {
        return host.getProxy().getBias();
    }

    public static int[][] proxyWr(IndicatorHost host) {
        return host.getProxy().getWr();
    }

    public static int[] proxyCci(IndicatorHost host) {
        return host.getProxy().getCci();
    }

    public static int[][] proxyRsi(IndicatorHost host) {
        return host.getProxy().getRsi();
    }

    public static int[][] proxyDma(IndicatorHost host) {
        return host.getProxy().getDma();
    }

    public static int[][] proxyKdj(IndicatorHost host) {
        return host.getProxy().getKdj();
    }

    public static int[][] proxyMacd(IndicatorHost host) {
        return host.getProxy().getMacd();
    }
}
