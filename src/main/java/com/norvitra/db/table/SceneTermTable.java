/*
 * Holds one scene term, linked to its scene by sceneId; the @Column fields are persisted, while
 * the two entity fields hold related objects that have no column.
 */
package com.norvitra.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class SceneTermTable extends BaseModel implements Serializable {
    @Column
    public String sceneTermId;

    @Column
    public String sceneId;

    @Column
    public String termObjectId;

    @Column
    public int termType;

    @Column
    public int seqNo;

    @Column
    public long shortId;

    public DeviceMotionTable deviceMotionEntity;

    public TimingTable timingEntity;

}
