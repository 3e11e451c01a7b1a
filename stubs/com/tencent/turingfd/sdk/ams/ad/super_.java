// Stand-in for the Turing risk-control SDK (com.tencent.turingfd), which no public registry
// serves. The project reads one entry of its string table: the marker of a code-injection
// framework's library in a process's memory map. Here the table is plain text.
package com.tencent.turingfd.sdk.ams.ad;

public final class super_ {
    /** Index of the injection framework's library name. */
    public static final int m = 0;

    private static final String[] TABLE = {"XposedBridge"};

    private super_() {
    }

    /** The table entry at index, or "" past the end. */
    public static String a(int index) {
        return index >= 0 && index < TABLE.length ? TABLE[index] : "";
    }
}
