/*
 * Serializable float x/y position for an object; GroupTable keeps a list of these that is never
 * persisted.
 */
package com.norvitra.db.table;

import java.io.Serializable;

public class LocationMapping implements Serializable {
    public String coordinatesId;
    public String objectId;
    public int objectType;
    public float x;
    public float y;
    public int seqNo;
}
