package com.ixriza.sdk.gamco.model.listitem;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.Global;

/** A group title row of the community lists: featured or latest posts, or a board category. */
public class CommunityMainLabel implements CommunityMainListItem {

    public enum LabelCatetory {
        FEATURED, LATEST
    }

    private LabelCatetory labelCatetory;
    private String labelName;

    public CommunityMainLabel(LabelCatetory labelCatetory) {
        this.labelCatetory = labelCatetory;
        this.labelName = Global.appContext.getString(labelCatetory == LabelCatetory.LATEST
                ? R.string.sdk_latest_posts_group_title : R.string.sdk_featured_posts_group_title);
    }

    public CommunityMainLabel(String labelName) {
        this.labelName = labelName;
    }

    public CommunityMainLabel(int labelNameResId) {
        this(Global.appContext.getString(labelNameResId));
    }

    public LabelCatetory getLabelCatetory() {
        return labelCatetory;
    }

    public String getLabelName() {
        return labelName;
    }
}
