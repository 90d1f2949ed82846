/*
 * Holds filter codes (applyStatus and stowListType) and paging values, plus a Pager of
 * SeekerApplyModel entries for the results.
 */
package com.solrevik.domain.model;

import com.solrevik.domain.Pager;

public class SeekerHistModel extends BaseModel {
	private Integer applyStatus;
	private Integer stowListType;
	private Integer page;
	private Integer pageSize;
	/**
	 * Pager typed to SeekerApplyModel entries; it is null until setPager is called.
	 */
	private Pager<SeekerApplyModel> pager;

	public Integer getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(Integer applyStatus) {
		this.applyStatus = applyStatus;
	}

	public Integer getStowListType() {
		return stowListType;
	}

	public void setStowListType(Integer stowListType) {
		this.stowListType = stowListType;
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

	public Pager<SeekerApplyModel> getPager() {
		return pager;
	}

	public void setPager(Pager<SeekerApplyModel> pager) {
		this.pager = pager;
	}
}
