package app.net.protocol;

/**
 * Common request contract used by listeners and handler chains.
 */
public interface Requestable {

    Object getData();

    void passToChain(Object object);

    void setListener(RequestListener listener);

    Object getExtra();

    void setExtra(Object extra);

    RequestHandler getChain();

    void setFinished(boolean isFinished);

    boolean isActive();

    /** Whether a failure of this request still shows its tip; the pages keep it as the extra. */
    default Boolean getShowErrorTip() {
        return getExtra() instanceof Boolean ? (Boolean) getExtra() : null;
    }

    default Boolean isShowErrorTip() {
        return getShowErrorTip();
    }

    default void setShowErrorTip(Boolean show) {
        setExtra(show);
    }

}
