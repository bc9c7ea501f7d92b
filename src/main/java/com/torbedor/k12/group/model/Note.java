/*
 * Models one work being written or published as a plain Serializable object. Its status, type and
 * visibility use the int constants declared here. A new note starts as a picture work with draft
 * status and public visibility. copy makes a duplicate to edit, equals compares only the content
 * and publishing fields, and getImageCount skips a trailing insert placeholder in the image list.
 * A work is tied to an activity by a non-empty activity id, and that activity's configuration can
 * be attached later through setActivityWorkConfig.
 */
package com.torbedor.k12.group.model;

import android.text.TextUtils;

import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.util.GroupUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class Note implements Serializable {

    // 审核成功
    public static final int NOTE_STATUS_IDENFIY_SUCCESS = 1;
    // 审核失败
    public static final int NOTE_STATUS_IDENFIY_FAIL = 0;
    // 审核中
    public static final int NOTE_STATUS_IDENFIRING = -2;
    // 已删除
    public static final int NOTE_STATUS_DELELT_SELF = -1;
    // 草稿
    public static final int NOTE_STATUS_DRAFTS = Integer.MIN_VALUE;
    // 过期的作品  草稿箱显示过期的作品
    public static final int NOTE_STATUS_TIMEOUT = -3;



    // 文章
    public static final int NOTE_TYPE_ACTICLE = 1;
    // 美图
    public static final int NOTE_TYPE_PIC = 2;


    // 可见仅关注的用户
    public static final int NOTE_VISIBLITY_FOLLOW = 2;
    // 仅自己可见
    public static final int NOTE_VISIBLITY_PRIVATE = 3;
    // 全部可见 (广场可见)
    public static final int NOTE_VISIBLITY_PUBLIC = 1;

    // 圈子作品ID
    public long mNoteId;

    // 活动ID
    public String mActivityId;

    // 活动配置
    public ActivityWorksConfig mActivityWorkConfig;

    // 是否为首次创建的作品
    public boolean isFirstCreateNote;


    // 标题
    public String mTitle;


    // 副标题
    public String mSubTitle;

    // 正文
    public String mContent;

    // 作品修改时间（预编辑按照这个时间排序）
    public long mModifiedTime;

    // 发布到的书友圈
    public String mPublishCicleId;
    // 发布到的书友圈名字
    public String mPublishCicleText;

    // 标签
    public String mContentTags;

    // 投稿类型 1:文章  2:图片
    public int mType = NOTE_TYPE_PIC;

    // 系列
    public boolean mSerial;

    /**
     * copy carries this flag over, but equals ignores it, so two notes that differ only here are
     * still equal.
     */
    public boolean mDisableDownloadPic;
    // 作品状态，取值见 NOTE_STATUS_*
    public int mStatus = NOTE_STATUS_DRAFTS;

    // 作品可见性，取值见 NOTE_VISIBLITY_*
    public int mVisiblity = NOTE_VISIBLITY_PUBLIC;

    // 美图列表
    public ArrayList<InserImgAdapter.ImgBean> mImgList;

    // 作文ID
    public String mPaperId;

    /**
     * Leaves every field at its declared default: picture type, draft status, public visibility,
     * and nulls, zeros and false elsewhere.
     */
    public Note() {

    }


    /**
     * Builds a new note field by field. Strings and the activity config are shared by reference,
     * and isFirstCreateNote is not copied, so the copy keeps false.
     */
    public Note copy() {
        Note newWork = new Note();

        newWork.mNoteId = this.mNoteId;
        newWork.mActivityId = this.mActivityId;
        newWork.mActivityWorkConfig = this.mActivityWorkConfig;
        newWork.mTitle = this.mTitle;
        newWork.mSubTitle = this.mSubTitle;
        newWork.mContent = this.mContent;
        newWork.mModifiedTime = this.mModifiedTime;
        newWork.mPublishCicleId = this.mPublishCicleId;
        newWork.mPublishCicleText = this.mPublishCicleText;
        newWork.mContentTags = this.mContentTags;
        newWork.mType = this.mType;
        newWork.mSerial = this.mSerial;
        newWork.mDisableDownloadPic = this.mDisableDownloadPic;
        newWork.mStatus = this.mStatus;
        newWork.mVisiblity = this.mVisiblity;

        // The image list gets a new ArrayList, so adding or removing images on the copy leaves the
        // original list unchanged. The ImgBean elements themselves are still shared.
        newWork.mImgList = this.mImgList != null ? new ArrayList<>(mImgList) : null;
        newWork.mPaperId = mPaperId;

        return newWork;
    }

    /**
     * Compares title, subtitle, content, circle id, activity id, visibility, type and status. Note
     * id, modified time, tags, images and the other fields are ignored. For example, two drafts
     * with the same text but different image lists are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Note) {
            return GroupUtil.isStrEq(((Note) o).mTitle, mTitle)
                            && GroupUtil.isStrEq(((Note) o).mSubTitle, mSubTitle)
                            && GroupUtil.isStrEq(((Note) o).mContent, mContent)
                            && GroupUtil.isStrEq(((Note) o).mPublishCicleId, mPublishCicleId)
                            && GroupUtil.isStrEq(((Note) o).mActivityId, mActivityId)
                            && ((Note) o).mVisiblity == mVisiblity
                            && ((Note) o).mType == mType
                            && ((Note) o).mStatus == mStatus;
        }
        // Reached only when o is not a Note, including null. Object identity then always gives
        // false.
        return super.equals(o);
    }

    @Override
    public String toString() {
        // Lists most fields for logging. The activity config and isFirstCreateNote are left out.
        return "Note{"
                + "mNoteId=" + mNoteId
                + "mActivityId=" + mActivityId
                + ", mTitle='" + mTitle + '\''
                + ", mSubTitle='" + mSubTitle + '\''
                + ", mContent='" + mContent + '\''
                + ", mModifiedTime=" + mModifiedTime
                + ", mPublishCicleId='" + mPublishCicleId + '\''
                + ", mPublishCicleText='" + mPublishCicleText + '\''
                + ", mContentTags='" + mContentTags + '\''
                + ", mType=" + mType
                + ", mSerial=" + mSerial
                + ", mDisableDownloadPic=" + mDisableDownloadPic
                + ", mStatus=" + mStatus
                + ", mVisiblity=" + mVisiblity
                + ", mImgList=" + mImgList
                + ", mPaperId=" + mPaperId
                + '}';
    }

    /**
     * Counts real images only. If the last element is an insert placeholder, it is not counted.
     * Three pictures plus a trailing placeholder gives 3, three pictures alone also gives 3, and a
     * null or empty list gives 0.
     */
    public int getImageCount() {
        if (mImgList == null || mImgList.isEmpty()) {
            return 0;
        } else {
            // Only the last element is checked for isInsert.
            return mImgList.get(mImgList.size() - 1).isInsert ? mImgList.size() - 1 : mImgList.size();
        }
    }


    /**
     * A work is tied to an activity when mActivityId is neither null nor empty.
     */
    public boolean isRelatedActivity() {
        return !TextUtils.isEmpty(mActivityId);
    }

    /**
     * True when an activity id is set but no config is attached yet. After setActivityWorkConfig
     * with a non-null config, it returns false.
     */
    public boolean needRequestActivityInfo() {
        // 已选择了活动，但是没有活动相关配置
        return isRelatedActivity() && mActivityWorkConfig == null;
    }

    public ActivityWorksConfig getActivityConfig() {
        return mActivityWorkConfig;
    }

    /**
     * Passing null makes needRequestActivityInfo true again for a note that has an activity id.
     */
    public void setActivityWorkConfig(ActivityWorksConfig config) {
        mActivityWorkConfig = config;
    }
}
