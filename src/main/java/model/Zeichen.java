/*
 * Holds one character, fixed at construction, together with its formatting attributes, an optional
 * parent paragraph and a position. The setters only store values and check nothing. Numbers that
 * are never set stay zero, and the font and slant stay null.
 */
package model;

import com.sun.star.awt.FontSlant;

public class Zeichen extends Textobjekt {
	private char character;
	private Absatz parent;
	private int position;
	/**
	 * ObjectPrinter reads the weight as bold only when it equals FontWeight.BOLD exactly.
	 */
	private float weight;
	private float height;
	/**
	 * ObjectPrinter reads codes 0 to 3 as none, single, double and dotted.
	 */
	private short underline;
	private FontSlant slant;
	private String font;
	/**
	 * A packed RGB int, which ObjectPrinter compares with java.awt.Color getRGB values.
	 */
	private int color;
	/**
	 * ObjectPrinter treats 50 as raised, -50 as lowered and any other value as normal.
	 */
	private short linePosition;
	private boolean kontur;
	private boolean schatten;
	private boolean flash;
	/**
	 * ObjectPrinter names codes 0, 1, 2 and 4; any other value prints blank.
	 */
	private short strikeout;

	public Zeichen(char character, String bez) {
		super(bez);
		this.character = character;
	}

	public char getCharacter() {
		return character;
	}

	public Absatz getParent() {
		return parent;
	}

	public void setParent(Absatz parent) {
		this.parent = parent;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public float getWeight() {
		return weight;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getHeight() {
		return height;
	}

	public void setUnderline(short underline) {
		this.underline = underline;
	}

	public short getUnderline() {
		return underline;
	}

	public void setSlant(FontSlant slant) {
		this.slant = slant;
	}

	public FontSlant getSlant() {
		return slant;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public String getFont() {
		return font;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setLinePosition(short linePosition) {
		this.linePosition = linePosition;
	}

	public short getLinePosition() {
		return linePosition;
	}

	public void setKontur(boolean kontur) {
		this.kontur = kontur;
	}

	public boolean isKontur() {
		return kontur;
	}

	public void setSchatten(boolean schatten) {
		this.schatten = schatten;
	}

	public boolean isSchatten() {
		return schatten;
	}

	public void setFlash(boolean flash) {
		this.flash = flash;
	}

	public boolean isFlash() {
		return flash;
	}

	public short getStrikeout() {
		return strikeout;
	}

	public void setStrikeout(short strikeout) {
		this.strikeout = strikeout;
	}

}
