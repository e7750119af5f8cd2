/*
 * Holds one gallery section, shown as a header tab whose id is the numeric sectionId as text and
 * whose title is the section title.
 */
package com.telnovel.game.bean;

import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import org.json.JSONObject;

/**
 * 图集栏目
 */
public class Section implements ScrollableHeader.HeaderObject {

    private static final long serialVersionUID = 1L;

    private long sectionId;

    private String title;

    public static Section createFromJSON(JSONObject json) {
        Section section = new Section();
        // An absent sectionId gives 0, so the header id becomes "0"; sectionId 7 gives "7".
        section.setSectionId(json.optLong("sectionId"));
        section.setTitle(json.optString("title"));
        return section;
    }

    @Override
    public String getHeaderId() {
        return String.valueOf(sectionId);
    }

    @Override
    public String getHeaderTitle() {
        return title;
    }

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
