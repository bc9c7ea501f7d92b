/*
 * Holds a toast message and a list of items the user may own, each with product, VIP and jump data
 * parsed by fastjson. Each item exposes its 0/1 int flags as booleans.
 */
package com.torbedor.k12.group.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GroupAssert {

    @JSONField(name = "toast")
    public String toast;

    @JSONField(name = "list")
    public List<Assert> list;

    public static class Assert {
        @JSONField(name = "productId")
        public String productId;

        @JSONField(name = "isDefault")
        public int isDefault;  //0:否 1:是

        @JSONField(name = "isAsset")
        public int isAsset; //0：未拥有 1：拥有

        @JSONField(name = "name")
        public String name;

        @JSONField(name = "desc")
        public String desc;

        @JSONField(name = "pic")
        public String pic;

        @JSONField(name = "vipLevel")
        public String vipLevel;

        @JSONField(name = "vipIcon")
        public String vipIcon;

        @JSONField(name = "jumpUrl")
        public String jumpUrl;




        /**
         * True only when isAsset is 1. Any other value counts as not owned.
         */
        public boolean isUserAssert() {
            return isAsset == 1;
        }

        public boolean isDefaultItem() {
            return isDefault == 1;
        }

        /**
         * Unlike isUserAssert, this also needs a non-empty productId. An owned item with a null or
         * empty productId gives false.
         */
        public boolean isBuy(){
            return isAsset == 1 && !TextUtils.isEmpty(productId);
        }
    }
}
