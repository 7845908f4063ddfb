/*
 * Response whose data is a VersionEntity used by the version dialog.
 */
package com.norvitra.net.http.bean.result;

import com.norvitra.ui.view.versionDialog.VersionEntity;

public class version_res extends base_res {
    public VersionEntity data;
}
