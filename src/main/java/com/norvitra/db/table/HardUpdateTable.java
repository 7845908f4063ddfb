/*
 * Serializable holder of public fields: FTP host, port and credentials, plus a file's name, URL,
 * size, version and MD5 text. It has no methods or column annotations, so callers set and read the
 * fields directly.
 */
package com.norvitra.db.table;

import java.io.Serializable;

public class HardUpdateTable implements Serializable {

	public int status;
	public String ftpUserName;
	public String ftpUserPassword;
	public int isForce;
	public String ftpIp;
	public int ftpPort;
	public long uploadTime;

	public int fwType;
	public String firmwareId;
	public String fwPNorMac;
	public int fwVersionNo;
	public String fwVersion;
	public String descripCN;
	public String descripEN;
	public String fwFileName;
	public String fwFileUrl;
	public int fwFileSize;
	public String fwMd5;
	
}
