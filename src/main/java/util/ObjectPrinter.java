/*
 * Draws a labelled box diagram of one Textobjekt inside a JLabel's paint. A paragraph gets a box
 * of its layout values with lines down to one small box per stored character, laid out left to
 * right. A character gets a box listing each attribute, translated from its stored code into a
 * German word. Objects of any other type draw nothing, and because the object is read on every
 * repaint, later changes to it show on the next paint.
 */
package util;

import com.sun.star.awt.FontSlant;
import com.sun.star.awt.FontWeight;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;

import model.Absatz;
import model.Textobjekt;
import model.Zeichen;

public class ObjectPrinter extends JLabel {

	private static final long serialVersionUID = 1L;
	private Textobjekt data;

	public ObjectPrinter(Textobjekt data) {
		this.data = data;
	}

	/**
	 * JLabel's own painting is not invoked, so any label text or background is not drawn.
	 */
	@Override
	public void paint(Graphics g) {
		if (data instanceof Absatz) {
			Absatz ab = (Absatz) data;
			g.drawRoundRect(50, 40, 200, 270, 50, 50);
			g.drawLine(50, 90, 250, 90);
			g.setFont(new Font("Serif", Font.BOLD, 24));
			g.drawString(ab.getBezeichner() + ":ABSATZ", 60, 70);
			g.setFont(new Font("Serif", Font.PLAIN, 16));
			g.drawString("Ausrichtung = " + ab.getAusrichtung(), 60, 110);
			// Distances are divided by 100 with integer division before the mm suffix is added, so
			// 250 shows as 2mm.
			g.drawString("EinzugLinks = " + ab.getAbstandLinks() / 100 + "mm",
					60, 135);
			g.drawString("EinzugRechts = " + ab.getAbstandRechts() / 100 + "mm",
					60, 160);
			g.drawString("AbstandVor = " + ab.getAbstandVor() / 100 + "mm", 60,
					185);
			g.drawString("AbsatndNach = " + ab.getAbstandNach() / 100 + "mm",
					60, 210);
			g.drawString("Zeilenabstand = " + ab.getZeilenabstand() + "%", 60,
					235);
			g.drawString("EinzugErsteZeile = "
					+ ab.getEinzugErsteZeile() / 100 + "mm", 60, 260);
			// x is the centre of the next character box: the first is at 75 and each later one 125
			// further right. Each box is 100 wide and joined to the bottom of the paragraph box at
			// (150,310).
			int x = 75;
			for (int i = 0; i < ab.getZeichenkette().size(); i++) {
				g.drawLine(150, 310, x, 340);
				g.drawRoundRect(x - 50, 340, 100, 50, 25, 25);
				g.drawLine(x - 50, 365, x + 50, 365);
				g.setFont(new Font("Serif", Font.BOLD, 12));
				g.drawString((i + 1) + ":ZEICHEN", x - 40, 355);
				g.setFont(new Font("Serif", Font.PLAIN, 11));
				g.drawString("Symbol = " + ab.getZeichenkette().get(i), x - 40,
						380);
				g.drawString("...", x - 40, 385);
				x = x + 125;
			}
			// The preferred width follows the final x, so three characters give 75+375+100=550.
			setPreferredSize(new Dimension(x + 100, 385));
		} else if (data instanceof Zeichen) {
			Zeichen z = (Zeichen) data;
			g.drawRoundRect(50, 20, 200, 380, 50, 50);
			g.drawLine(50, 70, 250, 70);
			g.setFont(new Font("Serif", Font.BOLD, 24));
			g.drawString(z.getBezeichner() + ":ZEICHEN", 60, 50);
			g.setFont(new Font("Serif", Font.PLAIN, 16));
			g.drawString("Symbol = " + z.getCharacter(), 60, 90);
			g.drawString("Schriftart = " + z.getFont(), 60, 115);
			g.drawString("Schriftgröße = " + z.getHeight() + "pt", 60, 140);
			float weight = z.getWeight();
			String weightString = "";
			// Only an exact match with FontWeight.BOLD counts as bold, so the zero default shows
			// NEIN.
			if (weight == FontWeight.BOLD)
				weightString = "JA";
			else
				weightString = "NEIN";
			g.drawString("Fett = " + weightString, 60, 165);
			FontSlant slant = z.getSlant();
			String kursiv = "";
			// A missing slant counts as not italic.
			if (slant != null)
				if (slant.equals(FontSlant.ITALIC))
					kursiv = "JA";
				else
					kursiv = "NEIN";
			else
				kursiv = "NEIN";
			g.drawString("Kursiv = " + kursiv, 60, 190);
			short underline = z.getUnderline();
			String underlineString = "";
			// Codes without a case leave the text empty, so only the caption is drawn.
			if (underline == 0)
				underlineString = "NICHT";
			else if (underline == 1)
				underlineString = "EINFACH";
			else if (underline == 2)
				underlineString = "DOPPELT";
			else if (underline == 3)
				underlineString = "PUNKTIERT";
			g.drawString("Unterstreichung = " + underlineString, 60, 215);
			short strikeout = z.getStrikeout();
			String strikeoutString = "";
			if (strikeout == 0)
				strikeoutString = "NICHT";
			else if (strikeout == 1)
				strikeoutString = "EINFACH";
			else if (strikeout == 2)
				strikeoutString = "DOPPELT";
			else if (strikeout == 4)
				strikeoutString = "FETT";
			g.drawString("Durchstreichung = " + strikeoutString, 60, 240);
			int position = z.getLinePosition();
			String positionString = "";
			switch (position) {
			case 50:
				positionString = "HOCHGESTELLT";
				break;
			case -50:
				positionString = "TIEFGESTELLT";
				break;
			default:
				positionString = "NORMAL";
			}
			g.drawString("Position = " + positionString, 60, 265);
			String flash = "";
			if (z.isFlash())
				flash = "JA";
			else
				flash = "NEIN";
			g.drawString("Blinkend = " + flash, 60, 290);
			String schatten = "";
			if (z.isSchatten())
				schatten = "JA";
			else
				schatten = "NEIN";
			g.drawString("Schatten = " + schatten, 60, 315);
			String kontur = "";
			if (z.isKontur())
				kontur = "JA";
			else
				kontur = "NEIN";
			g.drawString("Kontur = " + kontur, 60, 340);
			int color = z.getColor();
			String colorString = "";
			// The checks run in order and the first match wins. Values are compared with getRGB,
			// which includes a full alpha byte, and the Utilities constants OOBLACK and OOWHITE
			// are accepted as well.
			if (color == Color.RED.getRGB())
				colorString = "ROT";
			else if (color == Color.YELLOW.getRGB())
				colorString = "GELB";
			else if (color == Color.BLUE.getRGB())
				colorString = "BLAU";
			else if (color == Color.GREEN.getRGB())
				colorString = "GRUEN";
			else if (color == Color.BLACK.getRGB() || color == Utilities.OOBLACK)
				colorString = "SCHWARZ";
			else if (color == Utilities.OOWHITE)
				colorString = "WEISS";
			else if (color == Color.PINK.getRGB())
				colorString = "PINK";
			else if (color == Color.ORANGE.getRGB())
				colorString = "ORANGE";
			else if (new Color(color) != null) {
				// Any other value is shown as float components from 0 to 1, so 0x336699 prints
				// about RGB[0.2,0.4,0.6].
				float[] rgb = new Color(color).getRGBColorComponents(
						null);
				colorString = "RGB[" + rgb[0] + "," + rgb[1] + "," + rgb[2]
						+ "]";
			} else
				colorString = "Unbekannt";
			g.drawString("Farbe = " + colorString, 60, 365);
		}
	}

}
