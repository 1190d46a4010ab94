// Stand-in for org.litepal.crud.LitePalSupport of the LitePal ORM library: the base class of stored rows,
// only what this app calls. baseObjId is the row id (0 until saved; exported and imported JSON carries it).
package org.litepal.crud;

import org.litepal.LitePal;

import java.util.Collections;

public class LitePalSupport {
    protected long baseObjId;

    /** Inserts this row, or replaces the stored row with the same baseObjId. */
    public boolean save() {
        return LitePal.saveAll(Collections.singletonList(this));
    }
}
