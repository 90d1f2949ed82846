// Stand-in for the Baidu search SDK; not the real one.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, ST_EN_TOO_NEAR, NOT_SUPPORT_BUS_2CITY }

	public ERRORNO error = ERRORNO.NO_ERROR;
}
