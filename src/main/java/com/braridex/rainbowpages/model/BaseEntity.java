package com.braridex.rainbowpages.model;

import java.io.Serializable;

/**
 * Common base of the entities that carry a service id; the id stays null until set and is kept as
 * given, whatever its type.
 */
public abstract class BaseEntity implements Serializable {

	private static final long serialVersionUID = -5395311468094837066L;
	private Object id;

	public BaseEntity() {
	}

	public Object getId() {
		return id;
	}

	public void setId(Object id) {
		this.id = id;
	}

}
