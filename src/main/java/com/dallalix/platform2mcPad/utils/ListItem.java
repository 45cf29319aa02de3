/*
 * Serializable holder of one name, which getGroupName returns.
 */
package com.dallalix.platform2mcPad.utils;

import java.io.Serializable;

public class ListItem implements Serializable{

	private int mType;
	private String mName;

	public ListItem(String name) {
		mName = name;
	}

	public String getGroupName() {
		return mName;
	}
}
