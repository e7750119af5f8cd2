/*
 * Base for the per-channel list pages of AbsHeaderPageFragment. The header fragment resumes a page
 * with onPageResume, matches it to a header through getHeaderObject, and signals repeat header
 * clicks with onHeaderReClicked.
 */
package com.telnovel.game.fragment.headerpage;

import com.telnovel.game.fragment.TabContentFragment;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

public abstract class AbsPageListFragment extends TabContentFragment {

    public static final String FGMT_ARG_HEADER_OBJECT = "fgmt_arg_header_object";
    public static final String LIST_OR_MORE_FRAGMENT = "list_or_more_fragment";
    public abstract void onPageResume();

    public abstract ScrollableHeader.HeaderObject getHeaderObject();

    /**
     * 若单击的是当前选中的Header
     *
     * @param headerId
     */
    public void onHeaderReClicked(ScrollableHeader.HeaderObject headerId) {
    }

}
