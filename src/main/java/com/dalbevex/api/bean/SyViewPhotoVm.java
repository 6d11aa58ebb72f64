/*
 * Serializable photo reference made of an id and an image, both read-only.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class SyViewPhotoVm implements Serializable {

	private static final long serialVersionUID = 9109916351547889612L;

	private String Id;
	private String Pic;

	public String getId() {
		return Id;
	}

	public String getPic() {
		return Pic;
	}
}
