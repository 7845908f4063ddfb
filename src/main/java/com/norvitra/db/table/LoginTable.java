/*
 * DBFlow model holding token and userId as its only two columns.
 */
package com.norvitra.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class LoginTable extends BaseModel {
	@Column
	public String token;
	@Column
	public String userId;
}
