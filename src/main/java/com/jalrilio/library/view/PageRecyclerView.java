/*
 * Splits a list into pages of row times colum items and shows each page as a vertical grid
 * RecyclerView. The pages sit inside a ViewPager2, a ViewPager or a BannerViewPager, depending on
 * which public constructor is used. Each page gets its own adapter, made by reflection from
 * adapterCls and filled with that page's slice. After a page lays out, the pager's height is set
 * to the first item's height times row. Clicks inside a page are turned into an absolute position,
 * page, line and column for the single OnItemClickListener.
 */
package com.jalrilio.library.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalrilio.library.R;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class PageRecyclerView<T> {

    /**
     * Only the pager passed to the chosen constructor is set; the other two stay null.
     */
    private ViewPager2 vp2;

    private ViewPager vp;

    private BannerViewPager bvp;

    private List<T> data=new ArrayList<>();

    /**
     * Gains each page RecyclerView as it is created, in creation order. getItemWidth reads the
     * first one.
     */
    private List<RecyclerView> rvList =new ArrayList<>();

    private List<List<T>> pageDataList =new ArrayList<>();

    private int row;
    private int colum;

    private int pageSize;

    private int pageNum;

    /**
     * Instantiated anew for every page, so each page has its own adapter and its own click
     * listener.
     */
    private Class<BaseQuickAdapter<T,BaseViewHolder>> adapterCls;

    /**
     * Example: 10 items with row 2 and colum 3 give pageSize 6 and pageNum 10/6 + 1 = 2, with
     * pages [0,6) and [6,10). An empty list gives no pages. A zero row or colum makes pageSize 0,
     * and the division throws ArithmeticException.
     */
    private PageRecyclerView(int row, int colum, List<T> dataList, Class<BaseQuickAdapter<T,BaseViewHolder>> adapterCls){
        this.row=row;
        this.colum=colum;
        this.data =dataList;
        this.adapterCls=adapterCls;
        pageSize =row*colum;

        pageNum = data.size() / pageSize + (data.size() % pageSize > 0 ? 1 : 0);
        for (int i = 0; i< pageNum; i++){

            if(i==pageNum-1){
                // Pages are subList views of dataList, not copies, so dataList must not be
                // structurally changed while they are in use.
                pageDataList.add(data.subList(pageSize *i,data.size()));
            }else {
                pageDataList.add(data.subList(i* pageSize, (i + 1)* pageSize));
            }
        }
    }

    public PageRecyclerView(int row, int colum, List<T> dataList, Class<BaseQuickAdapter<T,BaseViewHolder>> adapterCls, ViewPager2 vp2) {
        this(row,colum,dataList,adapterCls);
        this.vp2=vp2;
        // One item per page, each a RecyclerView built as the ViewPager pages are.
        vp2.setAdapter(new BaseQuickAdapter<List<T>, BaseViewHolder>(-1, pageDataList) {
            // The holder is built from a new RecyclerView here instead of from the -1 layout id.
            // ViewPager2 requires each page to fill it, which the MATCH_PARENT params from
            // createRecyclerView satisfy.
            @NonNull
            @Override
            protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
                RecyclerView rv=createRecyclerView(parent.getContext());
                rvList.add(rv);
                return createBaseViewHolder(rv);
            }

            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, List<T> t) {
                // The holder's adapter position is the page index, used both to pick the slice and
                // to offset click positions.
                int position=baseViewHolder.getAdapterPosition();
                RecyclerView rv=(RecyclerView) baseViewHolder.itemView;
                BaseQuickAdapter<T,BaseViewHolder> adapter=createRecyclerViewAdapter(position);
                rv.setAdapter(adapter);
                setViewPagerWrapContent(rv,vp2);
                //设置itemView点击事件
                initRecyclerViewAdapterOnItemClickListener(adapter,position);
            }
        });
    }



    public PageRecyclerView(int row, int colum, List<T> dataList, Class<BaseQuickAdapter<T,BaseViewHolder>> adapterCls, ViewPager vp) {
        this(row,colum,dataList,adapterCls);
        this.vp=vp;
        // The ViewPager creates and destroys pages as it scrolls, and each instantiateItem builds
        // a new RecyclerView and adapter for its page. The view itself is returned as the page key
        // that isViewFromObject compares against.
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageDataList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view==object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                RecyclerView rv=createRecyclerView(container.getContext());
                rvList.add(rv);
                BaseQuickAdapter<T,BaseViewHolder> adapter=createRecyclerViewAdapter(position);
                rv.setAdapter(adapter);
                setViewPagerWrapContent(rv,vp);
                //设置itemView点击事件
                initRecyclerViewAdapterOnItemClickListener(adapter,position);
                container.addView(rv);
                return rv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public PageRecyclerView(int row, int colum, List<T> dataList, Class<BaseQuickAdapter<T,BaseViewHolder>> adapterCls, BannerViewPager<Object,com.zhpan.bannerview.BaseViewHolder<Object>> bvp, BVPData bvpData) {
        this(row,colum,dataList,adapterCls);
        this.bvp=bvp;

        bvp.setAdapter(new BaseBannerAdapter<Object, com.zhpan.bannerview.BaseViewHolder<Object>>(){
            @Override
            protected void onBind(com.zhpan.bannerview.BaseViewHolder<Object> holder, Object data, int position, int pageSize) {
                // The banner passes the page index as position. The data object is unused, because
                // the page slice is looked up by that index.
                RecyclerView rv=(RecyclerView) holder.itemView;
                BaseQuickAdapter<T,BaseViewHolder> adapter=createRecyclerViewAdapter(position);
                rv.setAdapter(adapter);
                setViewPagerWrapContent(rv,bvp);
                //设置itemView点击事件
                initRecyclerViewAdapterOnItemClickListener(adapter,position);
            }

            // The view inflated from getLayoutId is ignored, and a new RecyclerView becomes the
            // item view.
            @Override
            public com.zhpan.bannerview.BaseViewHolder<Object> createViewHolder(ViewGroup parent, View view, int viewType) {
                RecyclerView rv = createRecyclerView(parent.getContext());
                rvList.add(rv);
                return new com.zhpan.bannerview.BaseViewHolder<Object>(rv){
                    @Override
                    public void bindData(Object o, int position, int pageSize) {

                    }
                };
            }

            @Override
            public int getLayoutId(int viewType) {
                //特意设置为占位布局
                return R.layout.app_placeholder;
            }
        });
        // The caller receives this instance and one empty Object per page. Only the list's size
        // matters, since onBind reads each page by index.
        bvpData.data(PageRecyclerView.this, CollectionsKt.map(pageDataList, listT -> new Object()));

    }

    public interface GetItemWideHigh
    {
        void item(int wide, int high);
    }

    public interface BVPData{
        void data(PageRecyclerView page, List<Object> pageDataList);

    }

    public void setOnItemClickListener( OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private  PageRecyclerView.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(PageRecyclerView pageRecyclerView, int newPosition, int page, int lineNumber, int columNum, int oldNumberInOnePage);
    }


    /**
     * Fills its parent and lays items out in colum columns that scroll vertically.
     */
    private RecyclerView createRecyclerView(Context context){
        RecyclerView rv=new RecyclerView(context);
        rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        rv.setLayoutManager(new GridLayoutManager(context,colum, RecyclerView.VERTICAL,false));
        return rv;
    }

    /**
     * adapterCls needs an accessible no-argument constructor. If newInstance fails, the adapter
     * stays null and setList throws NullPointerException.
     */
    private BaseQuickAdapter<T,BaseViewHolder> createRecyclerViewAdapter(int position){
        BaseQuickAdapter<T,BaseViewHolder> adapter = null;
        try {
            adapter= adapterCls.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        adapter.setList(pageDataList.get(position));
        return adapter;
    }

    //设置ViewPager的高度随RecyclerView适配改变
    private void setViewPagerWrapContent(RecyclerView rv, View viewPager){

        // The first post waits for the RecyclerView to lay out, so its position-0 holder exists.
        // The second waits for that item's own layout, so getHeight returns a measured value.
        // Example: an item height of 150 with row 2 gives a pager height of 300, even on a last
        // page with fewer rows.
        rv.post(new Runnable() {
            @Override
            public void run() {
                rv.findViewHolderForAdapterPosition(0).itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                        layoutParams.height =rv.findViewHolderForAdapterPosition(0).itemView.getHeight() *row;

                        viewPager.setLayoutParams(layoutParams);
                    }
                });

            }
        });

    }

    private void initRecyclerViewAdapterOnItemClickListener(BaseQuickAdapter<T,BaseViewHolder> adapter, int position){
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                // Gives the column within the row, the same as i % colum + 1. With colum 3: i = 0
                // gives 1, i = 4 gives 5 % 3 = 2, and i = 5 gives colum, 3, through the divisible
                // case.
                int columNum=i+1<=colum?i+1:i+1>colum&&(i+1)%colum!=0?(i+1)%colum:i+1>colum&&(i+1)%colum==0?colum:-1;
                int lineNumber=i/colum+1;
                int newPosition=i+position* pageSize;

                if(mOnItemClickListener !=null){
                    mOnItemClickListener.onItemClick(PageRecyclerView.this,newPosition,position,lineNumber,columNum,i);
                }

            }
        });
    }

    /**
     * Reads bvp, so it needs the BannerViewPager constructor. It waits for the banner, then the
     * first created page, then that page's first item to lay out, before reporting the item's
     * width and height.
     */
    public void getItemWidth(GetItemWideHigh listener){
        bvp.post(new Runnable() {
            @Override
            public void run() {
                rvList.get(0).post(new Runnable() {
                    @Override
                    public void run() {
                        rvList.get(0).findViewHolderForAdapterPosition(0).itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.item(rvList.get(0).findViewHolderForAdapterPosition(0).itemView.getWidth(),rvList.get(0).findViewHolderForAdapterPosition(0).itemView.getHeight());
                            }
                        });
                    }
                });

            }
        });

    }


}
