package com.jalrilio.library.api.ljfl.bean;

import java.util.List;

/**
 * 可兑换商品列表, one page: the total count and the products of the page asked for.
 */
public class ProductListBean {
    private int total;
    private List<GetProductBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<GetProductBean> getData() {
        return data;
    }

    public void setData(List<GetProductBean> data) {
        this.data = data;
    }
}
