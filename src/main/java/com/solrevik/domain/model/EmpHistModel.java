/*
 * Carries a paged query over employer invitation history: an invitation status, the page number
 * and page size, and a list type, together with the Pager holding EmployerInvitedModel rows.
 */
package com.solrevik.domain.model;

import com.solrevik.domain.Pager;

public class EmpHistModel extends BaseModel {
	private Integer invitedStatus;
	/**
	 * page and pageSize are boxed, so null means unset; nothing here applies a default value or
	 * checks the range.
	 */
	private Integer page;
	private Integer pageSize;
	/**
	 * Primitive int, so it reads 0 when never set.
	 */
	private int stowListType;//接收列表或者拒绝列表
	private Pager<EmployerInvitedModel> pager;

	public Integer getInvitedStatus() {
		return invitedStatus;
	}

	public void setInvitedStatus(Integer invitedStatus) {
		this.invitedStatus = invitedStatus;
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public int getStowListType() {
		return stowListType;
	}

	public void setStowListType(int stowListType) {
		this.stowListType = stowListType;
	}

	public Pager<EmployerInvitedModel> getPager() {
		return pager;
	}

	public void setPager(Pager<EmployerInvitedModel> pager) {
		this.pager = pager;
	}

}
