/*
 * Keeps a circle's id, name, owner, filters and member count together with its news pages, which
 * are held in two maps keyed by integer.
 */
package com.torbedor.k12.group.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupNewsListData implements Serializable {

    public String mCircleId;
    public String mCircleName;
    public String mCircleOwner;
    public List<GroupNewsBean.GroupFilter> mFilters;

    /**
     * Both maps start empty rather than null, so callers can add entries without a null check.
     */
    public Map<Integer, Page> mPageMap = new HashMap<>();
    public Map<Integer, List<GroupNewsItem>> mListMap = new HashMap<>();

    public int mMemberCount;

}
