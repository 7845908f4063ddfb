/*
 * Serializable group record whose fifteen @Column fields are the columns GroupTable_Table writes
 * and reads, with groupId as the key there. Its primitive fields load as 0 when the stored value
 * is NULL. The two list fields carry no annotation, so they are never persisted.
 */
package com.norvitra.db.table;

import com.raizlabs.android.dbflow.annotation.Column;

import java.io.Serializable;
import java.util.List;

public class GroupTable implements Serializable {
    @Column
    public String groupId;
    @Column
    public String areaId;
    @Column
    public int deviceCount;
    @Column
    public int groupModeCount;
    @Column
    public String name;
    @Column
    public String lastRunGroupModeId;
    @Column
    public int seqNo;
    @Column
    public Integer status;
    @Column
    public Integer switchStatus;
    @Column
    public long created;
    @Column
    public long updated;
    @Column
    public String backImageUrl;
    @Column
    public String outlineImageUrl;
    @Column
    public Integer isYunBind;
    @Column
    public String devices;

    public List<LocationMapping> coordinatesMappingEntityList;

    public List<String> deviceIds;
}
