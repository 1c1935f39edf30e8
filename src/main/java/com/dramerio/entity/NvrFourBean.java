/*
 * List of NvrFourChannelPlayBean cells with an int index.
 */
package com.dramerio.entity;

import java.util.List;

public class NvrFourBean {
	public List<NvrFourChannelPlayBean> list;
	public int index;
}
