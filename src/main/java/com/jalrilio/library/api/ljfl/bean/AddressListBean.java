/*
 * Holds one delivery address as Gson maps it from the API's JSON. Each field name must match its
 * JSON key exactly, so renaming a field such as map_address leaves it at its default after
 * parsing. The class comment says the same fields and the id are used by the index/addAddress and
 * index/delAddress calls.
 */
package com.jalrilio.library.api.ljfl.bean;

/**
 * 收货地址, with the fields of index/addAddress and the id that index/delAddress takes.
 */
public class AddressListBean {
    /**
     * id and sex are ints, so an absent key reads as 0 rather than null.
     */
    private int id;
    private String name;
    private int sex;
    private String mobile;
    private String latlon;
    private String map_address;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLatlon() {
        return latlon;
    }

    public void setLatlon(String latlon) {
        this.latlon = latlon;
    }

    public String getMap_address() {
        return map_address;
    }

    public void setMap_address(String map_address) {
        this.map_address = map_address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
