/*
 * Where a substring was found: its start index and its length, so it ends at location + length.
 */
package com.zennotro.zmosce.bean.commen;

public class IndexRange {
    private final int location;
    private final int length;

    public IndexRange(int location, int length) {
        this.location = location;
        this.length = length;
    }

    public int getLocation() {
        return location;
    }

    public int getLength() {
        return length;
    }
}
