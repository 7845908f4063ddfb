package com.norvitra.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * 地区表 (省 → 市 → 区), filled from assets/area_place.csv when the database is created; read only.
 */
public class AreaPlaceTable extends BaseModel implements Serializable {
    @Column
    public String place;
    @Column
    public String city;
    @Column
    public String area;
}
