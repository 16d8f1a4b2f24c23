package model;

/**
 * Tabelle mit fester Zeilen- und Spaltenzahl, die nach einem Absatz eingefuegt werden kann.
 */
public class Tabelle extends Textobjekt {
	private int rows;
	private int columns;

	/**
	 * Rows and columns are stored as given; nothing here checks that either is positive.
	 */
	public Tabelle(String bez, int rows, int columns) {
		super(bez);
		this.rows = rows;
		this.columns = columns;
	}

	public int getRows() {
		return rows;
	}

	public int getColumns() {
		return columns;
	}
}
