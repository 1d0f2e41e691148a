/*
 * On click, stores 1 under "first_comment_cuccess" in LocalDataStore, closes its cursor and
 * database, then cancels the host's dialog.
 */
package app.stock.chart.detail;

import android.view.View;

import app.store.LocalDataStore;

public class CommentSuccessClickListener implements View.OnClickListener {

    public final CommentDialogHost commentDialogHost;

    public CommentSuccessClickListener(CommentDialogHost commentDialogHost) {
        this.commentDialogHost = commentDialogHost;
    }

    @Override
    public void onClick(View view) {
        LocalDataStore.getInstance().saveInt("first_comment_cuccess", 1);
        LocalDataStore.getInstance().closeCursorAndDatabase();
        commentDialogHost.dialog.cancel();
    }
}
