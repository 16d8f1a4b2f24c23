package util;

/**
 * Eine Formatierung aus einem geladenen Dokument: die Zeichen start bis end (ab 1 gezaehlt, end
 * eingeschlossen) im Absatz absatzNummer haben die Eigenschaft der Art command (0 bis 10) mit dem
 * Wert value.
 */
public class Format {
	private int start;
	private int end;
	private int command;
	private String value;
	private int absatzNummer;

	/**
	 * All values are stored as given; start, end and command are not checked against the ranges
	 * the class comment names.
	 */
	public Format(int start, int end, int command, String value, int absatzNummer) {
		this.start = start;
		this.end = end;
		this.command = command;
		this.value = value;
		this.absatzNummer = absatzNummer;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public int getCommand() {
		return command;
	}

	public String getValue() {
		return value;
	}

	public int getAbsatzNummer() {
		return absatzNummer;
	}
}
