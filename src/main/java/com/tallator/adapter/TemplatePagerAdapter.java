/*
 * Supplies template pages to a pager: loadData sets the fragments, and setTitle sets the
 * categories whose names become page titles, matched by index. After a reload, getItemPosition's
 * POSITION_NONE makes notifyDataSetChanged drop every current page.
 */
package com.tallator.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tallator.model.Category;

import java.util.ArrayList;
import java.util.List;

public class TemplatePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> lstFragments = new ArrayList<>();
    private List<Category> lstCategories;

    public List<Category> getTitle() {
        return lstCategories;
    }

    /**
     * Stores the list by reference without notifying, so titles change only when the pager next
     * asks for them.
     */
    public void setTitle(List<Category> titles) {
        this.lstCategories = titles;
    }

    public TemplatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A null or empty list is ignored and the current pages are kept; otherwise the contents are
     * copied into the adapter's own list, so later changes to the caller's list have no effect.
     */
    public void loadData(List<Fragment> lstFragments) {
        if (lstFragments != null && lstFragments.size() > 0) {
            this.lstFragments.clear();
            this.lstFragments.addAll(lstFragments);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (lstFragments != null && lstFragments.size() > position)
            return lstFragments.get(position);
        return null;
    }

    @Override
    public int getCount() {
        return lstFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt whenever the fragment list is reloaded.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the category at the same index; a missing category or an exception from
        // getCategoryName gives "".
        if (lstCategories != null && lstCategories.size() > position) {
            try {
                return lstCategories.get(position).getCategoryName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
        return "";
    }
}
