/*
 * Base for paragraphs and characters that stores their identifier string, which can be replaced
 * later.
 */
package model;

public class Textobjekt {
	private String bezeichner;

	public Textobjekt(String bez) {
		setBezeichner(bez);
	}

	public void setBezeichner(String bezeichner) {
		this.bezeichner = bezeichner;
	}

	public String getBezeichner() {
		return bezeichner;
	}

}
