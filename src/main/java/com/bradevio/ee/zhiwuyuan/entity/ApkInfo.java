/*
 * Serializable holder for one update-check result: a numeric version, a type string and the
 * package file's MD5, filled by UpdateService from the server's version list and then compared
 * against the installed version.
 */
package com.bradevio.ee.zhiwuyuan.entity;

import java.io.Serializable;

public class ApkInfo implements Serializable { 
	private static final long serialVersionUID = 1L; 
	/**
	 * 安装包版本号
	 */
	private double version;
	/**
	 * 安装包类型
	 */
	private String type;
	/**
	 * 安装包文件的MD5值
	 */
	private String filemd5;
	
	public String getFilemd5() {
		return filemd5;
	}

	public String getType() {
		return type;
	}

	public double getVersion() {
		return version;
	}

	public void setFilemd5(String filemd5) {
		this.filemd5 = filemd5;
	}
 

	public void setType(String type) {
		this.type = type;
	}
 
	public void setVersion(double version) {
		this.version = version;
	} 
 
}
