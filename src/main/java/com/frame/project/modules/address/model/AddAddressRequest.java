package com.frame.project.modules.address.model;

/**
 * mobile	是	string	收货地址手机号
 * idcard_no	是	string	身份证号
 * idcard_upper	否	string	身份证正面照
 * idcard_underside	否	string	身份证反面照
 * province	是	string	省份id
 * city	是	string	所在城市的城市id
 * district	是	string	所在区域的id
 * name	是	string	收货地址姓名
 * address	是	string	详细地址
 * is_default	是	int	是否是默认 1 默认 ，0 不是默认
 * community_id	是	string	社区id
 * floor_address	是	string	楼号
 * room_address	是	string	室号
 * building_address	是	string	栋号信息
 * token	是	string	用户登录的token
 * id	否	int	收货地址表id,新建不需要
 */
public class AddAddressRequest {
    public String mobile;
    public String idcard_no;
    public String idcard_upper;
    public String idcard_underside;
    public String province;
    public String city;
    public String district;
    public String name;
    public String address;
    /**
     * 1 marks the default address and 0 does not; int fields left unset are sent as 0.
     */
    public int is_default;
    public String community_id;
    public String floor_address;
    public String room_address;
    public String building_address;
    /**
     * Left at 0 when a new address is created; the update request needs the existing address id.
     */
    public int id;


    @Override
    public String toString() {
        // Prints every field, ID card data included, so anything that logs this string logs those
        // values too.
        return "AddAddressRequest{" +
                "mobile='" + mobile + '\'' +
                ", idcard_no='" + idcard_no + '\'' +
                ", idcard_upper='" + idcard_upper + '\'' +
                ", idcard_underside='" + idcard_underside + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", is_default=" + is_default +
                ", community_id='" + community_id + '\'' +
                ", floor_address='" + floor_address + '\'' +
                ", room_address='" + room_address + '\'' +
                ", building_address='" + building_address + '\'' +
                ", id=" + id +
                '}';
    }
}
