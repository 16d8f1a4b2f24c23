/*
 * Holds one paragraph's text as a vector of single characters, together with its layout values.
 * Characters can be appended or inserted at an index, and inserting past the end pads the gap with
 * spaces. Only the character itself is kept from a Zeichen, so its formatting is not stored here.
 */
package model;

import java.util.Vector;

public class Absatz extends Textobjekt {
	private Vector<Character> alleZeichen = new Vector<Character>();
	private Vector<Tabelle> tabellen = new Vector<Tabelle>();
	private String ausrichtung;
	private int abstandVor;
	private int abstandNach;
	/**
	 * Defaults to 100, which ObjectPrinter shows as a percentage.
	 */
	private short zeilenabstand = 100;
	private int abstandRechts;
	private int abstandLinks;
	private int einzugErsteZeile;

	public Absatz(String text, String bez) {
		super(bez);
		char[] arr = text.toCharArray();
		for (int i = 0; i < arr.length; i++)
			alleZeichen.add(arr[i]);
		ausrichtung = "Links";
	}

	public String getText() {
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < alleZeichen.size(); i++)
			buff.append(alleZeichen.get(i));
		return buff.toString();
	}

	/**
	 * Returns the live vector, so changes made through it alter this paragraph's text.
	 */
	public Vector<Character> getZeichenkette() {
		return alleZeichen;
	}

	public void append(Zeichen zeichen) {
		alleZeichen.add(zeichen.getCharacter());
	}

	/**
	 * Past the end the gap is filled with spaces first: with size 3 and position 5, spaces go in
	 * at 3 and 4 and the character at 5, giving size 6. A negative position makes Vector.add
	 * throw.
	 */
	public void insertZeichen(Zeichen zeichen, short position) {
		if (position > alleZeichen.size()) {
			for (int i = alleZeichen.size(); i < position; i++)
				alleZeichen.add(i, ' ');
			alleZeichen.add(position, zeichen.getCharacter());
		} else
			alleZeichen.add(position, zeichen.getCharacter());
	}

	public void setAusrichtung(String ausrichtung) {
		this.ausrichtung = ausrichtung;
	}

	public String getAusrichtung() {
		return ausrichtung;
	}

	public void setAbstandVor(int value) {
		abstandVor = value;
	}

	public int getAbstandVor() {
		return abstandVor;
	}

	public void setAbstandNach(int value) {
		abstandNach = value;
	}

	public int getAbstandNach() {
		return abstandNach;
	}

	public void setZeilenabstand(short value) {
		zeilenabstand = value;
	}

	public short getZeilenabstand() {
		return zeilenabstand;
	}

	public void setAbstandRechts(int value) {
		abstandRechts = value;
	}

	public int getAbstandRechts() {
		return abstandRechts;
	}

	public void setAbstandLinks(int value) {
		abstandLinks = value;
	}

	public int getAbstandLinks() {
		return abstandLinks;
	}

	public void setEinzugErsteZeile(int value) {
		einzugErsteZeile = value;
	}

	public int getEinzugErsteZeile() {
		return einzugErsteZeile;
	}

	public void append(Tabelle momTab) {
		tabellen.add(momTab);

	}

}
