/*
 * Orders Column objects by ascending getIndex() for the sort in CourseCategoryCallback.
 */
package com.synovex.digitalschool.activity;

import com.synovex.digitalschool.model.Column;

import java.util.Comparator;

class ColumnComparator implements Comparator {
    final CourseCategoryCallback callback;

    ColumnComparator(CourseCategoryCallback callback) {
        this.callback = callback;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareColumns((Column) o1, (Column) o2);
    }

    public int compareColumns(Column e1, Column e2) {
        // Returns 1, -1 or 0 by comparison; for example, indexes 3 and 5 give -1. Equal indexes
        // give 0, and Collections.sort keeps such columns in their input order.
        return e1.getIndex() > e2.getIndex() ? 1 : (e1.getIndex() < e2.getIndex() ? -1 : 0);
    }
}
