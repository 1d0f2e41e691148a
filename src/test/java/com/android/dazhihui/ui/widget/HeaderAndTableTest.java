/*
 * Tests the header bar and the paged table widgets directly, without an activity. A header is
 * created from a listener that fills its config. The header hands itself back through getTitle,
 * shows the title and the right text, and reports clicks on its left and right areas by each
 * view's tag. A tabbed header is set up with tab names and selects a tab with a second argument
 * that decides whether the checked listener hears about it. The table tests cover page replacement
 * and load-more, ticked rows across a reload, and cell clicks reaching the row or column callback.
 */
package com.android.dazhihui.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeaderAndTableTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A screen that fills the params under the TitleConfig name, with a right text. */
    static class Screen implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
        /**
         * The header received through getTitle, compared by identity in the test.
         */
        DzhHeader built;
        /**
         * Stays -1 until a click arrives; after that it holds the clicked view's tag.
         */
        int clickedTag = -1;

        @Override
        public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
            config.style = 16424;
            config.title = "撤单";
            config.rightText = "刷新";
            config.listener = this;
        }

        @Override
        public void getTitle(DzhHeader header) {
            built = header;
        }

        @Override
        public boolean OnChildClick(View view) {
            // The tag must be an Integer; a null tag would throw a NullPointerException on
            // unboxing.
            clickedTag = (Integer) view.getTag();
            return false;
        }
    }

    @Test
    public void headerParamsBecomeTitleAndClicksCarryTags() {
        DzhHeader header = new DzhHeader(context);
        Screen screen = new Screen();
        header.create(context, screen);

        // After create, the screen must have received this same header through getTitle.
        assertSame(header, screen.built);
        // The style value set in the config reaches the title object as its type.
        assertEquals(16424, header.getTitleObj().type);
        assertEquals("撤单", header.titleView.getText().toString());
        assertEquals(View.VISIBLE, header.leftLayout.getVisibility());
        assertEquals(View.VISIBLE, header.rightTextView.getVisibility());
        // This config sets no tabs, and the radio group stays hidden.
        assertEquals(View.GONE, header.mRadioGroup.getVisibility());
        header.rightTextView.performClick();
        assertEquals(DzhHeader.TAG_RIGHT, screen.clickedTag);
        header.leftLayout.performClick();
        assertEquals(DzhHeader.TAG_LEFT, screen.clickedTag);
    }

    @Test
    public void tabbedHeaderSelectsQuietlyUnlessMinusOne() {
        DzhHeader header = new DzhHeader(context);
        int[] heard = {-1};
        DzhHeader.HeaderListener tabs = new DzhHeader.HeaderListener() {
            @Override
            public void createTitleObj(Context c, DzhHeader.HeaderParams p) {
                p.flags = 200;
            }
        };
        header.init(context, tabs, Arrays.asList("A", "B"));
        header.setOnCheckedChangeListener((button, index, checked) -> {
            if (checked) {
                heard[0] = index;
            }
        });
        // With 0 as the second argument, the tab changes to 1 but the listener is not told.
        header.selectTab(1, 0);
        assertEquals(-1, heard[0]);
        assertEquals(1, header.getCurrentPostion());
        // With -1 the selection is reported, so the listener hears index 0.
        header.selectTab(0, -1);
        assertEquals(0, heard[0]);
    }

    private static TableLayoutGroup.RowData row(String value) {
        TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
        row.values = new String[] {value};
        return row;
    }

    @Test
    public void tablePagesReplaceFromStartAndLoadMoreOnceUntilFinished() {
        TableLayoutGroup table = new TableLayoutGroup(context);
        table.setHeaderColumn(new String[] {"名称"});
        table.setContinuousLoading(true);
        // asked[0] counts loadingDown calls; asked[1] holds the last start index.
        int[] asked = {0, -1};
        table.setOnLoadingListener(new TableLayoutGroup.LoadingListener() {
            @Override
            public void loadingDown(int start) {
                asked[0]++;
                asked[1] = start;
            }
        });
        List<TableLayoutGroup.RowData> page1 = Arrays.asList(row("a"), row("b"));
        // A refresh at start 0 replaces the data. The later one at start 1 puts "c" at index 1
        // over "b", so the size stays 2.
        table.refreshData(page1, 0);
        table.refreshData(Collections.singletonList(row("c")), 1);
        assertEquals(2, table.getDataModel().size());
        assertEquals("c", table.getDataModel().get(1).values[0]);
        // Stored rows are TableRow2 instances.
        assertTrue(table.getDataModel().get(0) instanceof TableLayoutGroup.TableRow2);

        // First visible row 0, two visible, two in total: the list end is reached, so one load is
        // asked for from start 2, the current row count.
        table.onScroll(table.listView, 0, 2, 2);
        // A second scroll at the end, before new data arrives, must not ask again.
        table.onScroll(table.listView, 0, 2, 2);
        assertEquals(1, asked[0]);
        assertEquals(2, asked[1]);
        table.setNoMoreData();
        // After setNoMoreData, reaching the end asks for nothing.
        table.onScroll(table.listView, 0, 2, 2);
        assertEquals(1, asked[0]);
        table.clearData();
        // clearData leaves no rows.
        assertEquals(0, table.getCount());
    }

    @Test
    public void rowsTickedOnTheLastPageAreNotTickedOnTheNextLoad() {
        TableLayoutGroup table = new TableLayoutGroup(context);
        // Ticking is enabled, so setAllChecked marks both rows of the first page.
        table.setCanCheck(true);
        table.refreshData(Arrays.asList(row("a"), row("b")), 0);
        table.setAllChecked(true);
        // A refresh at start 0 replaces the page, and the ticks must not carry over to the new row
        // at index 0.
        table.refreshData(Collections.singletonList(row("c")), 0);
        assertEquals(Collections.emptyList(), table.getCheckedIndex());
    }

    @Test
    public void cellClicksReachTheRowDataFormsOfTheListener() {
        TableLayoutGroup table = new TableLayoutGroup(context);
        table.refreshData(Arrays.asList(row("a"), row("b")), 0);
        // Only column 1 is clickable, so a click there goes to the column callback and a click in
        // column 0 goes to the row callback.
        table.setColumnClickable(new boolean[] {false, true});
        String[] heard = new String[2];
        table.setOnTableLayoutClickListener(new TableLayoutGroup.TableClickListener() {
            @Override
            public void onTableRowClick(TableLayoutGroup.RowData row, int index) {
                heard[0] = row.values[0] + index;
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.RowData row, int index, int column) {
                heard[1] = row.values[0] + column;
            }
        });
        // Row 1, column 0 gives row "b" with index 1, hence "b1"; row 0, column 1 gives "a" with
        // column 1, hence "a1".
        table.onCellClick(1, 0);
        table.onCellClick(0, 1);
        assertEquals("b1", heard[0]);
        assertEquals("a1", heard[1]);
    }
}
