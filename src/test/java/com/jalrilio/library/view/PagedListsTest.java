/*
 * Robolectric tests for paged grids and picker layouts. The first three tests use PageRecyclerView
 * to split a list of strings into pages of rows by columns and mount it in a ViewPager, a
 * ViewPager2 or a banner; each then clicks one cell and checks the recorded position, page, row,
 * column and in-page index. The last two put a fixed 20-row adapter under a PickerLayoutManager or
 * a ChangerLinearLayoutManager and measure centring, selection callbacks and the transforms the
 * changers apply. Each test starts from setUp's fresh activity, and the paged tests share the
 * clicks list that listen fills.
 */
package com.jalrilio.library.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalrilio.library.view.picker.ChangerLinearLayoutManager;
import com.jalrilio.library.view.picker.Circle2DLayoutChanger2;
import com.jalrilio.library.view.picker.PickerLayoutManager;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagedListsTest {

    public static class HostActivity extends AppCompatActivity {
    }

    /**
     * Cell adapter behind every page; PageRecyclerView receives its class through CELLS, not an
     * instance.
     */
    public static class CellAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public CellAdapter() {
            super(android.R.layout.simple_list_item_1);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, String item) {
            holder.setText(android.R.id.text1, item);
        }
    }

    /**
     * A class literal cannot carry type arguments, so this raw cast is what lets CellAdapter.class
     * pass as a Class of BaseQuickAdapter<String, BaseViewHolder>.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static final Class<BaseQuickAdapter<String, BaseViewHolder>> CELLS = (Class) CellAdapter.class;

    private HostActivity activity;
    /**
     * Collects one string per click; JUnit creates a new test instance for each test, so the list
     * starts empty every time.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    private static List<String> items(int count) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < count; i++) items.add("item" + i);
        return items;
    }

    private void show(View pager) {
        // 300 by 600 px gives each page room for all of its rows before the main looper is
        // drained.
        activity.setContentView(pager, new ViewGroup.LayoutParams(300, 600));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void listen(PageRecyclerView<String> page) {
        // Records a click as "position pPage rRow cColumn iIndex"; the values the tests expect
        // show rows and columns counted from 1, and position and index from 0.
        page.setOnItemClickListener((p, newPosition, pageIndex, line, column, inPage) ->
                clicks.add(newPosition + " p" + pageIndex + " r" + line + " c" + column + " i" + inPage));
    }

    /**
     * Follows first children down until it meets a RecyclerView with a GridLayoutManager, passing
     * over the pager's own containers and any RecyclerView that uses another layout manager.
     */
    private static RecyclerView pageList(ViewGroup pager, int index) {
        View child = pager.getChildAt(index);
        return child instanceof RecyclerView && ((RecyclerView) child).getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager
                ? (RecyclerView) child : pageList((ViewGroup) child, 0);
    }

    @Test
    public void viewPagerPagesReportPositionPageRowAndColumn() {
        ViewPager vp = new ViewPager(activity);
        // 2 rows by 3 columns makes 6 cells per page, so 10 items need 2 pages and the second page
        // holds 4.
        PageRecyclerView<String> page = new PageRecyclerView<>(2, 3, items(10), CELLS, vp);
        listen(page);
        show(vp);
        assertEquals(2, vp.getAdapter().getCount());
        vp.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Both pages are children of the ViewPager here, and the second page is the child at index
        // 1.
        RecyclerView second = (RecyclerView) vp.getChildAt(1);
        assertEquals(4, second.getAdapter().getItemCount());
        second.findViewHolderForAdapterPosition(3).itemView.performClick();
        // In-page index 3 on page 1 is position 1 * 6 + 3 = 9, and with 3 columns it falls in row
        // 2, column 1.
        assertEquals(List.of("9 p1 r2 c1 i3"), clicks);
    }

    @Test
    public void viewPager2PagesAreBuiltLikeViewPagerPages() {
        ViewPager2 vp2 = new ViewPager2(activity);
        PageRecyclerView<String> page = new PageRecyclerView<>(2, 3, items(10), CELLS, vp2);
        listen(page);
        show(vp2);
        assertEquals(2, vp2.getAdapter().getItemCount());
        // ViewPager2 keeps its pages inside an internal RecyclerView, so the grid is searched for
        // rather than taken as a direct child.
        RecyclerView first = pageList(vp2, 0);
        assertEquals(6, first.getAdapter().getItemCount());
        first.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Index 4 on page 0 is position 4; 4 / 3 + 1 gives row 2 and 4 % 3 + 1 gives column 2.
        assertEquals(List.of("4 p0 r2 c2 i4"), clicks);
    }

    @Test
    public void bannerPagesComeFromTheDummyPageList() {
        BannerViewPager<Object, com.zhpan.bannerview.BaseViewHolder<Object>> banner = new BannerViewPager<>(activity);
        // The last argument hands the built page list to the banner's create, so the banner itself
        // makes its pages from that list.
        PageRecyclerView<String> page = new PageRecyclerView<>(1, 2, items(5), CELLS, banner, (p, pages) -> banner.create(pages));
        listen(page);
        show(banner);
        RecyclerView first = pageList(banner, 0);
        assertEquals(2, first.getAdapter().getItemCount());
        first.findViewHolderForAdapterPosition(1).itemView.performClick();
        // 1 row by 2 columns makes pages of 2, so index 1 on page 0 is position 1, row 1, column
        // 2.
        assertEquals(List.of("1 p0 r1 c2 i1"), clicks);
    }

    /**
     * Twenty 100 by 100 px cells labelled v0 to v19, enough to overflow a 500 px list.
     */
    private static class FixedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("v" + position);
        }

        @Override
        public int getItemCount() {
            return 20;
        }
    }

    /**
     * Distance in px from the child's vertical centre to the list's centre, where 0 means the item
     * sits centred; the position must be laid out or findViewByPosition gives null.
     */
    private static int centreOffset(RecyclerView rv, int position) {
        View child = rv.getLayoutManager().findViewByPosition(position);
        return child.getTop() + child.getHeight() / 2 - rv.getHeight() / 2;
    }

    @Test
    public void pickerCentresAndReportsTheSelection() {
        RecyclerView rv = new RecyclerView(activity);
        PickerLayoutManager picker = new PickerLayoutManager(rv, LinearLayoutManager.VERTICAL, new com.jalrilio.library.view.picker.Circle3DLayoutChanger(), false);
        List<Integer> selections = new ArrayList<>();
        picker.setOnItemSelectedListener((lm, position) -> {
            selections.add(position);
            // The listener is a Kotlin function type, so a Java lambda has to return Unit.
            return kotlin.Unit.INSTANCE;
        });
        rv.setLayoutManager(picker);
        rv.setAdapter(new FixedAdapter());
        activity.setContentView(rv, new ViewGroup.LayoutParams(300, 500));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rv.getChildCount() > 1);
        // With 100 px items in a 500 px list, a centred position 0 has its top at 200 px, so the
        // manager leaves room before the first item.
        assertEquals(0, centreOffset(rv, 0));

        // Setting the selection is expected both to report 2 once and to scroll it to the centre
        // after the looper runs.
        picker.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2), selections);
        assertEquals(0, centreOffset(rv, 2));
        View centre = picker.findViewByPosition(2);
        View next = picker.findViewByPosition(3);
        assertEquals(1f, centre.getAlpha(), 0.01f);
        // The centre row stays opaque, while its neighbour gets the changer's fade and X rotation.
        assertTrue(next.getAlpha() < 1f && next.getRotationX() != 0f);

        // From item 2 centred, 220 px is 2.2 rows, so item 4 ends 20 px off centre and is the
        // nearest; scrollBy sets no scroll state, so the idle callback is called by hand to make
        // the manager settle on it and report it.
        rv.scrollBy(0, 220);
        rv.getLayoutManager().onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2, 4), selections);
        assertEquals(0, centreOffset(rv, 4));
    }

    @Test
    public void circle2DChanger2BendsItemsOntoItsCircleInBothOrientations() {
        for (int orientation : new int[]{RecyclerView.VERTICAL, RecyclerView.HORIZONTAL}) {
            RecyclerView rv = new RecyclerView(activity);
            // A 500 by 500 rect gives the 250 px radius used in the assertions below.
            Circle2DLayoutChanger2 changer = new Circle2DLayoutChanger2(new Rect(0, 0, 500, 500));
            ChangerLinearLayoutManager lm = new ChangerLinearLayoutManager(rv, orientation, changer, false);
            rv.setLayoutManager(lm);
            rv.setAdapter(new FixedAdapter());
            activity.setContentView(rv, new ViewGroup.LayoutParams(500, 500));
            shadowOf(Looper.getMainLooper()).idle();
            // Runs the changer over the laid-out children before their translations are read.
            changer.onLayoutChanged(lm);
            boolean vertical = orientation == RecyclerView.VERTICAL;
            // Item 0 is 200 px before the centre of a 250 px radius: 0.8 rad along the arc.
            View edge = lm.findViewByPosition(0);
            // Along the list axis: 200 - 250 * sin 0.8, about 200 - 179.3 = 20.7 px, which moves
            // the item towards the centre as it follows the arc.
            assertEquals(200 - 250 * Math.sin(0.8), vertical ? edge.getTranslationY() : edge.getTranslationX(), 0.1);
            // Across the axis: 250 - 250 * cos 0.8, about 250 - 174.2 = 75.8 px, the sag of the
            // arc at that angle.
            assertEquals(250 - 250 * Math.cos(0.8), vertical ? edge.getTranslationX() : edge.getTranslationY(), 0.1);
            // Item 2's centre sits at 250 px, the circle's centre, where it is expected to stay
            // fully opaque.
            assertEquals(1f, lm.findViewByPosition(2).getAlpha(), 0.01f);
        }
    }
}
