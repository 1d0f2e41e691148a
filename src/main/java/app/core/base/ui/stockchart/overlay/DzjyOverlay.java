package app.core.base.ui.stockchart.overlay;

/** The block trades a K-line shows for a day (大宗交易). */
public class DzjyOverlay {

    /** One block trade: amount, volume, the day's close, price, date, seller, buyer, premium. */
    public static class DzjyItem {
        public String cjje = "";
        public String cjl = "";
        public String drsp = "";
        public String jg = "";
        public String jyrq = "";
        public String mcf = "";
        public String mrf = "";
        public String zyjbl = "";
    }
}
