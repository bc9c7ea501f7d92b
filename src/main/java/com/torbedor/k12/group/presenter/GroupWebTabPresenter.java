/*
 * Loads the tab list for a group web tab fragment through CircleApi, passing the tab type and one
 * shared callback that stores the result in tabs.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;

import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.fragment.GroupWebTabFragment;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupWebTab;
import com.torbedor.k12.group.request.CircleApi;

import java.util.List;

public class GroupWebTabPresenter extends FragmentPresenter<GroupWebTabFragment> {

    protected List<GroupWebTab> tabs;
    private FetchCallback<List<GroupWebTab>> tabFetcherListener;

    public GroupWebTabPresenter(GroupWebTabFragment view) {
        super(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The base save runs only when a bundle is given.
        if(outState!=null) {
            super.onSaveInstanceState(outState);
        }
    }


    /**
     * Type and title are empty here; the class is not final, so subclasses can override both.
     */
    protected String getTabType() {
        return "";
    }

    public String getTitle(){
        return "";
    }

    public FetchCallback<List<GroupWebTab>> getTabFetcherListener(){
        // Created once and reused for every loadTabs call.
        if(tabFetcherListener==null){
            tabFetcherListener =  new GroupWebTabFetchCallback(this);
        }
        return tabFetcherListener;
    }

    public void loadTabs() {
        CircleApi.getGroupWebTabList(getTabType(),getTabFetcherListener());
    }


}
