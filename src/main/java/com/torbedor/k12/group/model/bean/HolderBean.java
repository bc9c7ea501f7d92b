/*
 * Lets list items report a holder style name and take a show-all flag.
 */
package com.torbedor.k12.group.model.bean;

/**
 * 描述：用于标识holder类型
 *
 */
public interface HolderBean {
    /**
     * 标识holder的类型
     */
    String getStyleName();

    void setShowAll(boolean showAll);

}
