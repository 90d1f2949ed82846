/*
 * Generic serializable wrapper around one list of rows, stored and returned by reference; rows is
 * null until set.
 */
package com.solrevik.domain;

import java.io.Serializable;
import java.util.List;

public class Pager<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<T> rows;

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}
}
