/*
 * Keeps a list of HolderBean items and a registry that maps integer view types to BaseHolder
 * subclasses, serving as the data and holder-creation half of a RecyclerView adapter. getViewType
 * turns an item's style name into one of the registered types. createViewHolder then builds the
 * matching holder by reflection and attaches the click listener, and the bind methods pass each
 * item and its position to the holder. The registry is filled only by the Context constructor.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.bean.HolderBean;
import com.torbedor.k12.group.view.RecyclerItemClickListener;
import com.torbedor.k12.group.viewholder.BaseHolder;
import com.torbedor.k12.group.viewholder.NewsPicsHolder;
import com.torbedor.k12.group.viewholder.NewsSinglePicHolder;
import com.torbedor.k12.group.viewholder.RecommendBookHolder;
import com.torbedor.k12.group.viewholder.TaskDetailHeadHolder;
import com.torbedor.k12.group.viewholder.VocabularyHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class HolderViewManager<T extends HolderBean> {
    private Context context;
    private List<T> items;

    public HolderViewManager(Context context) {
        this.context = context;
        // These keys must match the values returned by getViewType; types 33 and 35 share
        // NewsPicsHolder.
        registerViewClass(32, NewsSinglePicHolder.class);
        registerViewClass(33, NewsPicsHolder.class);
        registerViewClass(35, NewsPicsHolder.class);
        registerViewClass(36, RecommendBookHolder.class);
        registerViewClass(37, TaskDetailHeadHolder.class);
        registerViewClass(38, VocabularyHolder.class);
    }

    public final void addData(List<T> data) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Items are appended at the end of the current list, which is created first if setData
        // never ran. The list given to setData is used directly, so appending also changes the
        // caller's list.
        this.items.addAll(items.size(), data);
    }

    public final void setData(List<T> data) {
        this.items = data;
    }

    public final List<T> getData() {
        return this.items;
    }

    private ArrayMap<Integer, Class> viewClasses;

    private void registerViewClass(int type, Class clazz) {
        if (viewClasses == null) {
            viewClasses = new ArrayMap<>();
        }
        viewClasses.put(type, clazz);
    }

    /**
     * Payloads are not consulted; the whole item is rebound, as in the two-argument overload.
     */
    public final void bindViewHolder(ViewHolder holder, int position, List payloads) {
        if (holder == null || !(holder instanceof BaseHolder)) {
            return;
        }
        final BaseHolder baseHolder = ((BaseHolder) holder);
        baseHolder.bindHolder(getItem(position), position);
    }

    public final void bindViewHolder(ViewHolder holder, int position) {
        if (holder == null || !(holder instanceof BaseHolder)) {
            return;
        }
        final BaseHolder baseHolder = ((BaseHolder) holder);
        baseHolder.bindHolder(getItem(position), position);
    }

    public final void unBindViewHolder(ViewHolder holder) {
        if (holder == null || !(holder instanceof BaseHolder)) {
            return;
        }
        final BaseHolder baseHolder = ((BaseHolder) holder);
        baseHolder.unBindHolder();
    }

    @SuppressWarnings("unchecked")
    public final ViewHolder createViewHolder(int viewType, RecyclerItemClickListener listener) {
        // An unregistered type returns null. With the no-argument constructor nothing is
        // registered, so every type returns null.
        final Class<? extends BaseHolder> viewHolderClass = viewClasses != null ? viewClasses.get(Integer.valueOf(viewType)) : null;
        if (viewHolderClass == null) {
            return null;
        }
        BaseHolder baseHolder;
        try {
            // Each holder class needs a public constructor that takes only a Context, because
            // getConstructor finds no other kind.
            final Constructor<? extends BaseHolder> constructor = viewHolderClass.getConstructor(
                    new Class[]{Context.class});
            baseHolder = constructor.newInstance(context);
        } catch (Throwable e) {
            // Any failure, including an exception thrown by the constructor, is logged and
            // replaced by a plain BaseHolder around an empty View. The caller therefore still gets
            // a holder, and the listener below is still set.
            LOG.e(e);
            baseHolder = new BaseHolder(new View(context));
        }
        baseHolder.setOnRecyclerItemClickListener(listener);
        return baseHolder;
    }

    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public final int getItemViewType(int position) {
        // There is no null check on items here. This relies on RecyclerView asking only for
        // positions below getItemCount, which is 0 while items is null.
        return getViewType(items.get(position));
    }

    private T getItem(int position) {
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    public HolderViewManager() {
    }


    // Maps an item's style name to the view type of its registered holder
    public static int getViewType(HolderBean item) {
        if (item == null) {
            return -1;
        }

        final String styleName = item.getStyleName();
        if (TextUtils.isEmpty(styleName)) {
            return -1;
        }

        int type;
        switch (styleName) {
            case "STYLE_CIRCLE_NEWS_ONE_PIC": {
                type = 0;
                break;
            }
            case "STYLE_CIRCLE_NEWS_MORE_PIC": {
                type = 1;
                break;
            }
            case "Style_CIRCLE_RECOMMEND_BOOK": {
                type = 2;
                break;
            }
            case "STYLE_TASK_DETAIL_HEAD": {
                type = 3;
                break;
            }
            case "STYLE_Vocabulary": {
                type = 4;
                break;
            }
            default: {
                type = -1;
                break;
            }
        }

        // The style code becomes a registered view type. For example, "STYLE_TASK_DETAIL_HEAD"
        // gives 3 and then 37, which createViewHolder builds as TaskDetailHeadHolder. Names match
        // case-sensitively, and null, empty or unknown names give -1.
        if (type == 0) {
            return 32;
        } else if (type == 1) {
            return 33;
        } else if (type == 2) {
            return 36;
        } else if (type == 3) {
            return 37;
        } else if (type == 4) {
            return 38;
        }

        return -1;
    }

}
