/*
 * Robolectric tests that mount the library's adapters in a plain AppCompatActivity and drive them
 * through real layout passes and clicks. Most tests build an adapter, attach it with showList so
 * the main looper lays out its view holders, then click item views and check click callbacks,
 * selection state and bound text. The binding test makes view holders without any list, the
 * CommonAdapter test calls getView directly, and the grid test reads decoration insets back from
 * the layout manager. setUp rebuilds the shared activity before every test, and the item helper
 * gives strings named item0, item1 and so on.
 */
package com.jalrilio.library.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalrilio.library.databinding.LayoutDialogTipBinding;
import com.jalrilio.library.view.decoration.GridSpacingItemDecoration;
import com.jalrilio.library.view.recyclerview.viewholder.BindingViewHolder;
import com.jalrilio.library.view.recyclerview.viewholder.BindingViewHolderKtKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * An empty activity is enough because each test supplies its own content view.
     */
    public static class HostActivity extends AppCompatActivity {
    }

    private HostActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so later setContentView
        // calls lay out in a visible window.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /**
     * Makes the list the whole content view at 300 by 400 px and returns it once laid out; callers
     * look holders up by adapter position, which only finds rows the layout actually created.
     */
    private RecyclerView showList(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        activity.setContentView(rv, new ViewGroup.LayoutParams(300, 400));
        // Layout runs from posted main-looper work, so without draining it
        // findViewHolderForAdapterPosition would return null.
        shadowOf(Looper.getMainLooper()).idle();
        return rv;
    }

    private static List<String> items(int count) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < count; i++) items.add("item" + i);
        return items;
    }

    /**
     * Fixed five-row adapter that records each selection change as "position=selected" in the
     * order the base adapter reports them; the grid test reuses it.
     */
    static class TextAdapter extends BaseRecyclerAdapter {
        final List<String> changes = new ArrayList<>();

        @NonNull
        @Override
        public com.jalrilio.library.view.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return new com.jalrilio.library.view.BaseViewHolder(tv);
        }

        @Override
        public int getItemCount() {
            // Five 50 px rows fit in the 400 px list, so every position gets a laid-out holder.
            return 5;
        }

        @Override
        public void onItemSelectStateChanged(int position, boolean selected) {
            // Calling super first keeps the base adapter's handling ahead of the record.
            super.onItemSelectStateChanged(position, selected);
            changes.add(position + "=" + selected);
        }
    }

    @Test
    public void baseRecyclerAdapterReportsClicksAndMovesSelection() {
        TextAdapter adapter = new TextAdapter();
        List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener2((a, position) -> clicked.add(position));
        RecyclerView rv = showList(adapter, new LinearLayoutManager(activity));
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(List.of(2), clicked);
        assertEquals(2, adapter.getSelectedPosition());
        // The expected order shows that position 0 starts selected: a click on 2 first reports 0
        // as deselected, then 2 as selected.
        assertEquals(List.of("0=false", "2=true"), adapter.changes);
    }

    /**
     * Single-select quick adapter whose rows show the selected item in square brackets, and which
     * logs each onItemClick position before passing it to the base handler.
     */
    static class SelectAdapter extends BaseQuickSelectAdapter<String, BaseViewHolder> {
        final List<Integer> itemClicks = new ArrayList<>();

        SelectAdapter(List<String> data) {
            super(android.R.layout.simple_list_item_1, data, true);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, String item, int position, boolean isSelected) {
            holder.setText(android.R.id.text1, isSelected ? "[" + item + "]" : item);
        }

        @Override
        public void onItemClick(@NonNull BaseViewHolder holder, String item, int position) {
            itemClicks.add(position);
            // The call to super keeps the base handling, which the test expects to make the
            // clicked row the selection.
            super.onItemClick(holder, item, position);
        }
    }

    @Test
    public void quickSelectAdapterReportsTheClickedItemOfRecycledHolders() {
        // Forty rows overflow the 400 px list, so scrolling to 30 makes the adapter bind recycled
        // holders; the click must still report 30 to both listeners, not the position the holder
        // was first made for.
        SelectAdapter adapter = new SelectAdapter(items(40));
        List<Integer> baseClicks = new ArrayList<>();
        // The cast gives the lambda the library's listener type, which fixes the
        // setOnItemClickListener overload that is used.
        adapter.setOnItemClickListener((com.chad.library.adapter.base.listener.OnItemClickListener) (a, view, position) -> baseClicks.add(position));
        RecyclerView rv = showList(adapter, new LinearLayoutManager(activity));
        rv.scrollToPosition(30);
        // Scrolling posts another layout pass, and that pass must run before position 30 has a
        // holder.
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(30).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(30), baseClicks);
        assertEquals(List.of(30), adapter.itemClicks);
        assertEquals(30, adapter.getSelected());
        assertEquals("item30", adapter.getSelectedItem());
    }

    /**
     * Multi-select adapter built with a limit of two selected items; its rows show the plain item
     * text.
     */
    static class MultiAdapter extends BaseQuickMultiSelectAdapter<String, BaseViewHolder> {
        MultiAdapter(List<String> data) {
            super(android.R.layout.simple_list_item_1, data, true, 2);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, String item, int position, boolean isSelected) {
            holder.setText(android.R.id.text1, item);
        }
    }

    @Test
    public void multiSelectAdapterStopsAtMaxCount() {
        MultiAdapter adapter = new MultiAdapter(items(5));
        RecyclerView rv = showList(adapter, new LinearLayoutManager(activity));
        // Clicking 0 and 3 fills both slots, so the click on 4 is expected to change nothing.
        for (int position : new int[]{0, 3, 4}) {
            rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        assertEquals(List.of("item0", "item3"), adapter.getSelectedItems());
        // Clicking a selected row frees its slot: 0 is deselected, then 4 fits, leaving item3 and
        // item4.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        rv.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(List.of("item3", "item4"), adapter.getSelectedItems());
    }

    /**
     * Empty generic base used only to carry a type argument.
     */
    abstract static class BindingOwner<VB> {
    }

    @Test
    public void bindingViewHoldersInflateTheirBinding() {
        FrameLayout parent = new FrameLayout(activity);
        BindingViewHolder<LayoutDialogTipBinding> byClass = BindingViewHolder.create(LayoutDialogTipBinding.class, parent);
        assertNotNull(byClass.getBinding().tvMsg);
        assertSame(byClass.getBinding().getRoot(), byClass.itemView);
        // The anonymous subclass body keeps LayoutDialogTipBinding in its generic superclass
        // signature, where reflection can read it; a plain instance would lose the argument to
        // erasure.
        BindingViewHolder<LayoutDialogTipBinding> byGeneric =
                BindingViewHolderKtKt.newBindingViewHolderWithGeneric(new BindingOwner<LayoutDialogTipBinding>() {
                }, parent);
        assertNotNull(byGeneric.getBinding().ivIcon);
    }

    @Test
    public void commonAdapterReusesTheRowItMade() {
        // Anonymous CommonAdapter over three items that binds each item to android.R.id.text1 of
        // the platform's single-line list row.
        CommonAdapter<String> adapter = new CommonAdapter<String>(activity, items(3)) {
            @Override
            public void convert(ViewHolder h, int position, String item) {
                h.setText(android.R.id.text1, item);
            }

            @Override
            public int getItemLayoutId(int position) {
                return android.R.layout.simple_list_item_1;
            }
        };
        FrameLayout parent = new FrameLayout(activity);
        // A null convertView makes the adapter inflate a new row.
        View row = adapter.getView(0, null, parent);
        TextView text = row.findViewById(android.R.id.text1);
        // Passing the row back as convertView must return the same view rebound to item 2, so the
        // TextView found earlier now shows item2 and the holder in the row's tag reports position
        // 2.
        assertSame(row, adapter.getView(2, row, parent));
        assertEquals("item2", text.getText().toString());
        assertEquals(2, ((ViewHolder) row.getTag()).getPosition());
    }

    @Test
    public void gridSpacingSpreadsColumnsAndSkipsLastRowBottom() {
        TextAdapter adapter = new TextAdapter();
        RecyclerView rv = showList(adapter, new GridLayoutManager(activity, 3));
        // The decoration is added after layout; calculateItemDecorationsForChild below asks for
        // its insets directly, so no further layout pass is needed.
        rv.addItemDecoration(new GridSpacingItemDecoration(adapter, 3, 30, true, false));
        // Worked case for 3 columns and 30 px spacing with edges: left is 30 - column * 10 and
        // right is (column + 1) * 10, so every cell gets 40 px across, column 1 for example 20 and
        // 20; the top row keeps a 30 px bottom while positions 3 and 4, the last row, get 0.
        int[][] expected = {{30, 10, 30}, {20, 20, 30}, {10, 30, 30}, {30, 10, 0}, {20, 20, 0}};
        for (int position = 0; position < 5; position++) {
            Rect rect = new Rect();
            // Fills the rect with the sum of each decoration's insets for that child.
            rv.getLayoutManager().calculateItemDecorationsForChild(rv.findViewHolderForAdapterPosition(position).itemView, rect);
            assertEquals("left " + position, expected[position][0], rect.left);
            assertEquals("right " + position, expected[position][1], rect.right);
            assertEquals("bottom " + position, expected[position][2], rect.bottom);
        }
    }
}
