/*
 * Builds one tab's content by handing the entities from its arguments to a DetailView, which fills
 * the fragment's root container. Most of the DetailView's collaborators come from static fields of
 * TabDetailActivity, so that activity must set them before this fragment creates its view.
 */
package com.dalmevio.chow.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.view.DetailView;

import java.util.List;

public class TabFragment extends Fragment {
    View contextView;
    /**
     * flag makes the layout inflate only once per fragment instance. Later onCreateView calls
     * return the same contextView without rebuilding it.
     */
    boolean flag = true;
    private NavigationEntity navigationEntity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(flag){
            flag = false;
            contextView = inflater.inflate(R.layout.tabfragmentlayout, container,false);
            LinearLayout root = (LinearLayout)contextView.findViewById(R.id.rootcontainer);
            Bundle mBundle = getArguments();
            // The arguments must hold the data list and the navigation entity under these keys.
            // The unchecked cast assumes the data entry is a List of DetailDataEntity.
            List<DetailDataEntity> entities = (List<DetailDataEntity>)mBundle.getSerializable("data");
            navigationEntity = (NavigationEntity) mBundle.getSerializable("navigation");
            root.removeAllViews();
            WindowManager wm = getActivity().getWindowManager();
            int screenWidth = wm.getDefaultDisplay().getWidth();
            // clearMapView runs before the new DetailView is built. screenWidth is the default
            // display's width in pixels.
            DetailView.clearMapView();
            DetailView detailView = new DetailView(getActivity(), entities, savedInstanceState,
                    null, null, null, null, navigationEntity, TabDetailActivity.map,
                    TabDetailActivity.rlTopcontainer, null, true, false,
                    TabDetailActivity.llBottombar, TabDetailActivity.llToolbar, TabDetailActivity.rlTabdetail
                    , root, TabDetailActivity.initNavigation, TabDetailActivity.mMapView,
                    TabDetailActivity.inputActivity, screenWidth);
            detailView.initDetailView(root);
        }
        return contextView;
    }
}
