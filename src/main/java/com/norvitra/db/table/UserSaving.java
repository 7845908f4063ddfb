/*
 * DBFlow model holding a user name, a password and a long loginData, stored with userName as the
 * key.
 */
package com.norvitra.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class UserSaving extends BaseModel implements Serializable {
    @Column
    public String userName;
    @Column
    public String passWord;
    @Column
    public long loginData;
}
