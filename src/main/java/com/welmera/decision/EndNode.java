/*
 * Leaf of the decision tree holding the value that traversal returns.
 */
package com.welmera.decision;

/**
 * 计算结果值
 */
public class EndNode extends Node {
	Double value;

	public EndNode(Double value) {
		super();
		this.value = value;
	}
	
}
