package com.torbedor.k12.group.model.bean;

import java.io.Serializable;

/**
 * 描述 : 用户信息实体
 */
public class UsrInfo implements Serializable {

    // 头像url
    public String avatar;

    // avatar显示的用户名
    public String name;

}
