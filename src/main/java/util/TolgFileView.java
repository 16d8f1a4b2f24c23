package util;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

import view.Enterfield;

/**
 * Erstellt Icons fuer Tolg-Dateien in der FileChooser-Ansicht
 *
 */
public class TolgFileView extends FileView {

	/**
	 * Ueberlaesst den Namen der Standardansicht
	 */
	@Override
	public String getName(File f) {
		return null;
	}

	/**
	 * Gibt das Icon fuer Tolg-Dateien zurueck
	 */
	public Icon getIcon(File f) {
		// Returning null lets the default view choose the icon for everything except .tolg files.
		String ext = getExtension(f);
		Icon icon = null;
		if (ext != null) {
			if (ext.equals("tolg")) {
				icon = new ImageIcon(Enterfield.class
						.getResource("resources/Tolg.png"));
			}
		}
		return icon;
	}

	/**
	 * Ueberlaesst die Beschreibung der Standardansicht
	 */
	public String getDescription(File f) {
		return null;
	}

	/**
	 * Gibt die Bezeichnung des Dateityps zurueck
	 */
	public String getTypeDescription(File f) {
		String ext = getExtension(f);
		String type = null;

		if (ext != null) {
			if (ext.equals("tolg")) {
				type = "Tolg-Datei";
			}
		}
		return type;
	}

	/**
	 * Ueberlaesst die Entscheidung, ob ein Verzeichnis betreten
	 * werden kann, der Standardansicht
	 */
	public Boolean isTraversable(File f) {
		return null;
	}

	/**
	 * Ließt die Endung aus dem Dateinamen
	 * @param f Die Datei
	 * @return Endung
	 */
	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		// The dot must be neither first nor last, so ".tolg" and "name." yield no extension; the
		// result is lower-cased, so "A.TOLG" also matches.
		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;

	}

}
