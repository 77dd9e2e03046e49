/*
 * Holds one page of team summaries together with the total page count, alongside whatever BaseBean
 * carries; both stay null or zero until their setters run.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * 球队列表模型
 */

public class TeamListBean extends BaseBean{

	private List<TeamSimpleInfo> data;
	private int allpageno;


	public List<TeamSimpleInfo> getData() {
		return data;
	}

	public void setData(List<TeamSimpleInfo> data) {
		this.data = data;
	}

	public int getAllpageno() {
		return allpageno;
	}

	public void setAllpageno(int allpageno) {
		this.allpageno = allpageno;
	}
}
