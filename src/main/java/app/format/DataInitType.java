package app.format;

/** How a data request starts: the first load, the latest rows, or older history. */
public enum DataInitType {
    INIT_DATA,
    REFRESH_LATEST,
    FETCH_HISTORY,
}
