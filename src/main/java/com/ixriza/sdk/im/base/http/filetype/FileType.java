/*
 * Maps integer file type codes to the helper that handles downloads of that type. Each constant
 * owns one helper instance, shared by every lookup.
 */
package com.ixriza.sdk.im.base.http.filetype;

public enum FileType {

    Voice(1, new VoiceFileHelper());

    private int type;
    private FileTypeHelper helper;

    private FileType(int type, FileTypeHelper helper) {
        this.type = type;
        this.helper = helper;
    }

    public int getType() {
        return type;
    }

    public FileTypeHelper getHelper() {
        return helper;
    }

    public static FileTypeHelper getFileTypeHelper(int type) {
        // Scans the constants in order. Code 1 returns the VoiceFileHelper and any other code
        // returns null, so callers must handle a missing helper.
        for (FileType item : values()) {
            if (item.getType() == type) {
                return item.getHelper();
            }
        }
        return null;
    }
}
