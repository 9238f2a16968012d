/*
 * Base of tree nodes; setParent returns the node itself for chaining.
 */
package com.welmera.decision;

/**
 * 存储node的基本信息，有分支结点和结果节点之分
 */
public class Node {
	BranchNode parent;

	public BranchNode getParent() {
		return parent;
	}

	public Node setParent(BranchNode parent) {
		this.parent = parent;
		return this;
	}
}
