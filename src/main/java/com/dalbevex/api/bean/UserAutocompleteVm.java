/*
 * Serializable pair of an id and a name for one user suggestion, both read-only.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class UserAutocompleteVm implements Serializable {

	private static final long serialVersionUID = -4102544619645554247L;

	private String Id;
	private String Name;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}
}
