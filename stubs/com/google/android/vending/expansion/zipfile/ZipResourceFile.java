// Stand-in for the APK Expansion zip library's ZipResourceFile: reads the entries of an expansion zip
// (names, CRCs, sizes) and opens them, through java.util.zip.
package com.google.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    public static final class ZipEntryRO {
        public final String mZipFileName;
        public String mFileName;
        public long mCRC32;
        public long mCompressedLength;
        public long mUncompressedLength;

        ZipEntryRO(String zipFileName, ZipEntry entry) {
            mZipFileName = zipFileName;
            mFileName = entry.getName();
            mCRC32 = entry.getCrc();
            mCompressedLength = entry.getCompressedSize();
            mUncompressedLength = entry.getSize();
        }

        /** Offset of the entry's data in the zip; java.util.zip does not tell it, so -1. */
        public long getOffset() {
            return -1;
        }
    }

    private final ZipFile mZipFile;
    private final List<ZipEntryRO> mEntries = new ArrayList<ZipEntryRO>();

    public ZipResourceFile(String zipFileName) throws IOException {
        mZipFile = new ZipFile(zipFileName);
        Enumeration<? extends ZipEntry> entries = mZipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (!entry.isDirectory()) {
                mEntries.add(new ZipEntryRO(zipFileName, entry));
            }
        }
    }

    public ZipEntryRO[] getAllEntries() {
        return mEntries.toArray(new ZipEntryRO[0]);
    }

    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntry entry = mZipFile.getEntry(assetPath);
        return entry == null ? null : mZipFile.getInputStream(entry);
    }
}
