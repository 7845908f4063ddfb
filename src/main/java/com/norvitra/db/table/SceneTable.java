/*
 * Holds one scene: its sixteen @Column fields form the row stored by SceneTable_Table, while the
 * two lists carry the scene's actions and terms outside that table.
 */
package com.norvitra.db.table;

import com.raizlabs.android.dbflow.annotation.Column;

import java.io.Serializable;
import java.util.List;

public class SceneTable implements Serializable {
    @Column
    public String sceneId;

    @Column
    public String areaId;

    @Column
    public int executeStatus;

    @Column
    public int frequency;

    @Column
    public String name;

    @Column
    public String sceneDesc;

    @Column
    public String sceneImg;

    @Column
    public int sceneTag;

    @Column
    public int sceneType;

    @Column
    public long seqNo;

    @Column
    public long shortId;

    /**
     * Boxed so that a stored NULL comes back as null rather than 0; isYunBind below works the same
     * way.
     */
    @Column
    public Integer status;

    @Column
    public long termsRelation = 0L;

    @Column
    public long created;

    @Column
    public long updated;

    @Column
    public Integer isYunBind;

    public List<SceneActionTable> sceneActionEntityList;

    public List<SceneTermTable> sceneTermEntityList;

}
