package app.stock.chart.detail;

/**
 * A news channel's list (NewsListFragment), with the news read in this run: a row once opened
 * shows as read in every channel.
 */
public class NewsChannelFragment extends NewsListFragment {

    public static boolean isRead(String id) {
        return hasLooked(id);
    }

    public static void markRead(String id) {
        if (id != null) {
            lookedIds.add(id);
        }
    }
}
