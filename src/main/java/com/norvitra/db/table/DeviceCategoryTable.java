/*
 * Serializable row model whose five String columns are written and read by
 * DeviceCategoryTable_Table, keyed on areaId plus deviceCategory.
 */
package com.norvitra.db.table;

import com.raizlabs.android.dbflow.annotation.Column;

import java.io.Serializable;

public class DeviceCategoryTable implements Serializable {
    @Column
    public String areaId;
    @Column
    public String deviceCategory;
    @Column
    public String categoryName;
    @Column
    public String seqNo;
    @Column
    public String deviceCount;
}
