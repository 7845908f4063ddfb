/*
 * Response whose data is a plain list of MusicTable records, not a page.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.db.table.MusicTable;
import java.util.List;

public class musics_get_res extends base_res {
    public List<MusicTable> data;
}
