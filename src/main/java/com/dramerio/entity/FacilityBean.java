/*
 * Wraps a list of LocationBean entries together with an isDel flag.
 */
package com.dramerio.entity;

import java.util.List;

public class FacilityBean {
	public List<LocationBean> list;
	public boolean isDel;
}
