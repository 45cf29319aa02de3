package com.dallalix.platform2mc.struct;

/**
 * Stand-in for the platform SDK's Java struct of the same name (the native library fills and reads
 * it); only the members that the app uses.
 */
public class DeviceTree {
	public String treeId = "";
	private String treeName = "";
	private String treeVersion = "";
	private String rootId = "";

	public String getTreeID() {
		return treeId;
	}

	public void setTreeID(String treeId) {
		this.treeId = treeId;
	}

	public String getTreeName() {
		return treeName;
	}

	public void setTreeName(String treeName) {
		this.treeName = treeName;
	}

	public String getTreeVersion() {
		return treeVersion;
	}

	public void setTreeVersion(String treeVersion) {
		this.treeVersion = treeVersion;
	}

	public String getRootId() {
		return rootId;
	}

	public void setRootId(String rootId) {
		this.rootId = rootId;
	}
}
