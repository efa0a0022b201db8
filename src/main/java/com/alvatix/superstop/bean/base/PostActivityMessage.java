/*
 * Immutable message that carries an array of classes, an int type and a string map. The getters
 * return the stored array and map references, not copies.
 */
package com.alvatix.superstop.bean.base;

import java.util.Map;

public class PostActivityMessage {
	private Class<?>[] classTypeArray;
	private int type;
	private Map<String, String> value;

	public PostActivityMessage(Class<?>[] classTypeArray, int type, Map<String, String> value) {
		this.classTypeArray = classTypeArray;
		this.type = type;
		this.value = value;
	}

	public Class<?>[] getClassTypeArray() {
		return classTypeArray;
	}

	public int getType() {
		return type;
	}

	public Map<String, String> getValue() {
		return value;
	}
}
