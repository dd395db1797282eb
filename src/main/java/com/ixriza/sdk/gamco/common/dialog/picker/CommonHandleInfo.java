package com.ixriza.sdk.gamco.common.dialog.picker;

/** One row of a picker dialog: its text and the colour resource it is drawn in. */
public class CommonHandleInfo {
    private String text;
    private int colorId;

    public CommonHandleInfo(String text, int colorId) {
        this.text = text;
        this.colorId = colorId;
    }

    public String getText() {
        return text;
    }

    public int getColorId() {
        return colorId;
    }
}
