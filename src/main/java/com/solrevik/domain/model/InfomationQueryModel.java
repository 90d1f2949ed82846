/*
 * Wraps a single CertifyInfo certification record and adds no other state to BaseModel.
 */
package com.solrevik.domain.model;

import com.solrevik.domain.CertifyInfo;

public class InfomationQueryModel extends BaseModel {
	private CertifyInfo certifyInfo;// 认证信息对象
	
	public CertifyInfo getCertifyInfo() {
		return certifyInfo;
	}

	public void setCertifyInfo(CertifyInfo certifyInfo) {
		this.certifyInfo = certifyInfo;
	}

}
