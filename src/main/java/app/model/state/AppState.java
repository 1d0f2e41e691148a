package app.model.state;

import java.util.Observable;

/**
 * App-wide state that screens watch: the trade account the last event concerns and the events
 * themselves (an int code such as 58, the new-stock appointment cancelled), handed to every observer.
 */
public class AppState extends Observable {

    /** The trade account the last event concerns. */
    public static String userAccount;

    private static final AppState INSTANCE = new AppState();

    public static AppState getInstance() {
        return INSTANCE;
    }

    /** Tells every observer of the event, with its code as the argument. */
    public void notifyEvent(int event) {
        setChanged();
        notifyObservers(event);
    }
}
