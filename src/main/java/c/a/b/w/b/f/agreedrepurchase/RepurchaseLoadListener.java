/*
 * Paging callbacks for the repurchase table. Pulling up sets request mode 20 and start index 0 and
 * queries again; loading down sets mode 10 and the new start index and queries, until the end
 * footer is shown instead.
 */
package c.a.b.w.b.f.agreedrepurchase;

import com.android.dazhihui.ui.delegate.screen.agreedrepurchase.AgreedRepurchaseQuirys;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class RepurchaseLoadListener implements TableLayoutGroup.LoadingListener {
    public final AgreedRepurchaseQuirys page;

    public RepurchaseLoadListener(AgreedRepurchaseQuirys page0) {
        this.page = page0;
    }

    @Override // com.android.dazhihui.ui.widget.TableLayoutGroup.LoadingListener
    public void loadingUp() {
        this.page.requestMode = 20;
        this.page.startIndex = 0;
        this.page.query(false);
    }

    @Override // com.android.dazhihui.ui.widget.TableLayoutGroup.LoadingListener
    public void loadingDown(int newIndex) {
        // When totalCount is -1, hasMore alone decides whether to fetch; otherwise newIndex at or
        // past totalCount ends paging. Example: with totalCount 40, newIndex 40 shows the end
        // footer and newIndex 20 queries from row 20.
        if (this.page.totalCount == -1) {
            if (this.page.hasMore) {
                this.page.requestMode = 10;
                this.page.startIndex = newIndex;
                this.page.query(false);
                return;
            }
            this.page.footer.showEnd();
        } else if (newIndex >= this.page.totalCount) {
            this.page.footer.showEnd();
        } else {
            this.page.requestMode = 10;
            this.page.startIndex = newIndex;
            this.page.query(false);
        }
    }
}
