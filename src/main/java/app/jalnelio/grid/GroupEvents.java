package app.jalnelio.grid;

/** What the function editor's group tells those that keep it. */
public class GroupEvents {
    public interface GroupCallback {
    }
}
