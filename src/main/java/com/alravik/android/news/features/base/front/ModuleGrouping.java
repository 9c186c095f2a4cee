/*
 * Adapts a list of front modules to FrontGroupingLayout by returning each module's view for its
 * position. It keeps a stale flag: refreshAdViews refreshes every ad module and raises the flag,
 * and the next getCellView call clears it.
 */
package com.alravik.android.news.features.base.front;

import android.view.View;
import android.view.ViewGroup;

import com.alravik.android.news.features.base.view.Front;
import com.alravik.android.news.features.front.grouping.FrontGroupingLayout;
import com.alravik.android.news.features.front.modules.ad.FrontAdModule;

import java.util.List;

public class ModuleGrouping implements FrontGroupingLayout.FrontLayoutAdapter {

    public List<Front.FrontModule> frontModuleList;
    private boolean isStale = false;

    public ModuleGrouping(List<Front.FrontModule> frontModuleList) {
        this.frontModuleList = frontModuleList;
    }

    @Override
    public View getCellView(int position, ViewGroup parent) {
        // Any cell request clears the flag, not only a request for an ad cell.
        isStale = false;
        return frontModuleList.get(position).getView(parent);
    }

    @Override
    public boolean isStale() {
        return isStale;
    }

    public void refreshAdViews() {
        for (Front.FrontModule frontModule : frontModuleList) {
            if (frontModule instanceof FrontAdModule) {
                ((FrontAdModule)frontModule).refresh();
                isStale = true;
            }
        }
    }
}
