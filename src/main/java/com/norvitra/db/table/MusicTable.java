/*
 * Holds one song record for DBFlow: each @Column field becomes a column of MusicTable, with songId
 * as the primary key set in MusicTable_Table and the int and long fields stored as INTEGER.
 */
package com.norvitra.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * 云盘音乐到表
 */

public class MusicTable extends BaseModel implements Serializable {

    @Column
    public String songId;//歌曲id

    @Column
    public String userId;//用户id

    @Column
    public String deviceImei;//设备IMEI

    @Column
    public String songKey;//歌曲key

    @Column
    public String song;//歌曲名

    @Column
    public String artist;//歌手

    @Column
    public int source;//歌曲来源 0：硬盘音乐  1：网络音乐

    @Column
    public int status;//状态，1=有效，0=无效（已删除），

    @Column
    public long createTime;

    @Column
    public long updateTime;

}
