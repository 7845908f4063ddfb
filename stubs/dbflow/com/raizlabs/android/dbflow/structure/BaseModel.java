// Replaces DBFlow's BaseModel: a model that saves, updates and deletes itself through its table's adapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Only save, update and delete exist here; DBFlow's BaseModel also offers insert, exists and load.
 */
public class BaseModel {

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(getClass()).getWritableDatabase();
    }

    public boolean save() {
        return adapter().save(this, database());
    }

    public boolean save(DatabaseWrapper wrapper) {
        return adapter().save(this, wrapper);
    }

    public boolean update() {
        return adapter().update(this, database());
    }

    public boolean delete() {
        return adapter().delete(this, database());
    }
}
