package app.core.main.ui.support.redpoint;

/**
 * One advert statistic: the position (pcode), the advert item (countid) and what happened to it
 * (type 0 shown, 1 clicked); sourceType 1 marks a bidding (RTB) advert.
 */
public class AdvertStatRequest {
    public final String pcode;
    public final String countid;
    public final byte type;
    public int sourceType;
    public String imageUrl;

    public AdvertStatRequest(String pcode, String countid, byte type) {
        this.pcode = pcode;
        this.countid = countid;
        this.type = type;
    }
}
