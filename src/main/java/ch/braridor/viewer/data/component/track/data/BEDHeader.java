package ch.braridor.viewer.data.component.track.data;

import java.io.Serializable;

/**
 * Settings of a BED track line; each field starts at its default.
 */
public class BEDHeader implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = "BED User Track";
	private String description = "User supplied Track";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
