/*
 * Static helpers that both test classes import: fenster() starts one Enterfield lazily and waits
 * for the office, and every other helper goes through it. ausfuehren is the core: it runs an
 * action on the Swing thread while the test thread watches for modal dialogs, records their
 * JOptionPane messages in meldungen and hands each dialog to the next answer built by antworte,
 * datei, waehle, knoepfe or auswahl. eingabe, ok, klicke, taste, klickeLabel, karte and ziehe are
 * built on it. feld reads private fields by reflection to reach components and the Controler, and
 * dokument and wert read the Writer text over UNO.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.star.awt.XWindow;
import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XEnumeration;
import com.sun.star.container.XEnumerationAccess;
import com.sun.star.frame.XDesktop;
import com.sun.star.lang.XServiceInfo;
import com.sun.star.text.XParagraphCursor;
import com.sun.star.text.XText;
import com.sun.star.text.XTextRange;
import com.sun.star.text.XTextTable;
import com.sun.star.uno.UnoRuntime;

import control.Controler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import util.ObjectPrinter;

/**
 * Gemeinsames Tolg-Fenster der Tests: es wird einmal wie von control.Starter gestartet und bedient
 * wie von einem Benutzer; Dialoge werden beantwortet, das Dokument wird ueber UNO gelesen.
 */
public class Tolg {
	/**
	 * Set once per JVM, by fenster() or by JobsTest.main in the second process.
	 */
	static Enterfield fenster;
	/** Lage des Office-Fensters gleich nach dem Start. */
	static com.sun.star.awt.Rectangle officeBeimStart;
	/** Meldungen der Dialoge, die waehrend der letzten Aktion erschienen. */
	static List<String> meldungen = new ArrayList<String>();

	/**
	 * Synchronized so that concurrent first calls cannot start two windows.
	 */
	static synchronized Enterfield fenster() throws Exception {
		if (fenster == null) {
			// Without config.cfg the program searches for the office anew and writes the file,
			// which job01Start reads.
			new File("config.cfg").delete();
			fenster = new Enterfield();
			long bis = System.currentTimeMillis() + 180000;
			// Ready means the Controler's static xText is set and the window is enabled; after 180
			// s the run fails.
			while (statisch("xText") == null || !fenster.isEnabled()) {
				assertTrue("LibreOffice kam nicht", System.currentTimeMillis() < bis);
				Thread.sleep(200);
			}
			officeBeimStart = ((XWindow) feld(controler(), "xWindow")).getPosSize();
		}
		return fenster;
	}

	/** Ein privates Feld des Objekts, oder mit einer Klasse ein statisches. */
	static Object feld(Object o, String name) {
		// Given a Class, the static field of that class is read; given an object, its class is
		// searched up through the superclasses until the name is declared.
		Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static Object statisch(String name) {
		return feld(Controler.class, name);
	}

	static Controler controler() throws Exception {
		// The Controler is reached through the window's compiler field.
		return (Controler) feld(feld(fenster(), "compiler"), "controler");
	}

	static JTextField eingabefeld() throws Exception {
		return (JTextField) feld(fenster(), "field");
	}

	static String skript() throws Exception {
		return ((JTextArea) feld(fenster(), "script")).getText();
	}

	/**
	 * Fuehrt die Aktion im Swing-Thread aus und wartet auf ihr Ende; der n-te modale Dialog, der
	 * dabei erscheint, geht an die n-te Antwort, jeder weitere laesst den Test scheitern. Liefert die
	 * Zahl der beantworteten Dialoge.
	 */
	@SafeVarargs
	static int ausfuehren(final Runnable aktion, Consumer<JDialog>... antworten) throws Exception {
		fenster();
		// Cleared first so meldungen holds only the messages of this action.
		meldungen.clear();
		final CountDownLatch fertig = new CountDownLatch(1);
		final AtomicReference<Throwable> fehler = new AtomicReference<Throwable>();
		// invokeLater rather than invokeAndWait keeps the test thread free to answer modal dialogs
		// that block the action; anything thrown is rethrown afterwards as AssertionError.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					aktion.run();
				} catch (Throwable t) {
					fehler.set(t);
				} finally {
					fertig.countDown();
				}
			}
		});
		int n = 0;
		// A dialog may still be showing on the next scan, so the set makes each one count and get
		// answered only once.
		Set<Window> gesehen = new HashSet<Window>();
		long bis = System.currentTimeMillis() + 60000;
		// Nach dem Ende wird noch einmal geschaut, denn ein Dialog kann auch ohne zu warten modal werden.
		for (boolean ende = false; !ende;) {
			// Waits 50 ms per round; when the action has finished, the loop still scans the
			// windows one last time.
			ende = fertig.await(50, TimeUnit.MILLISECONDS);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal() && gesehen.add(w)) {
					final JDialog d = (JDialog) w;
					JOptionPane p = finde(d, JOptionPane.class);
					if (p != null)
						meldungen.add(String.valueOf(p.getMessage()));
					// The n-th dialog gets the n-th answer; a dialog beyond the answers is
					// disposed on the Swing thread and the test fails with all messages seen.
					if (n < antworten.length)
						antworten[n++].accept(d);
					else {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								d.dispose();
							}
						});
						fail("unerwarteter Dialog: " + d.getTitle() + " " + meldungen);
					}
				}
			}
			// The whole action including its dialogs must finish within 60 s.
			assertTrue("Aktion endet nicht", System.currentTimeMillis() < bis);
		}
		if (fehler.get() != null)
			throw new AssertionError(fehler.get());
		return n;
	}

	/** Schliesst einen JOptionPane-Dialog mit OK und der Eingabe (oder ohne). */
	static Consumer<JDialog> antworte(final Object eingabe) {
		// The consumer runs on the test thread, so the pane is changed on the Swing thread;
		// setValue closes the dialog, hence the input is set first, and null suits plain message
		// dialogs.
		return new Consumer<JDialog>() {
			public void accept(JDialog d) {
				final JOptionPane p = finde(d, JOptionPane.class);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (eingabe != null)
							p.setInputValue(eingabe);
						p.setValue(JOptionPane.OK_OPTION);
					}
				});
			}
		};
	}

	/** Waehlt im Dateidialog die Datei. */
	static Consumer<JDialog> datei(final File f) {
		return new Consumer<JDialog>() {
			public void accept(JDialog d) {
				// Selecting and approving stands for the user confirming the chooser.
				final JFileChooser c = finde(d, JFileChooser.class);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						c.setSelectedFile(f);
						c.approveSelection();
					}
				});
			}
		};
	}

	/** Doppelklick auf einen Eintrag einer Vorschlagsliste. */
	static Consumer<JDialog> waehle(final String eintrag) {
		return new Consumer<JDialog>() {
			public void accept(JDialog d) {
				final JList<?> liste = finde(d, JList.class);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						doppelklick(liste, eintrag);
					}
				});
			}
		};
	}

	static void doppelklick(JList<?> liste, String eintrag) {
		// The entry must exist in the list, otherwise selection stays elsewhere and the assertion
		// names the missing entry.
		liste.setSelectedValue(eintrag, false);
		assertTrue(eintrag, liste.getSelectedValue().equals(eintrag));
		// The window itself is the mouse listener; the event carries the list as source and a
		// click count of 2.
		fenster.mousePressed(new MouseEvent(liste, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 2, false));
	}

	/** Eine Zeile in die Live-Eingabe tippen und mit Enter bestaetigen; liefert die Meldung. */
	static String eingabe(final String text) throws Exception {
		final JTextField f = eingabefeld();
		// postActionEvent acts as Enter; antworte(null) confirms at most one message dialog, and a
		// second dialog fails the test.
		int n = ausfuehren(new Runnable() {
			public void run() {
				f.setText(text);
				f.postActionEvent();
			}
		}, antworte(null));
		// null means the statement raised no dialog; ok() treats any message as failure.
		return n == 0 ? null : meldungen.get(0);
	}

	static void ok(String... texte) throws Exception {
		for (String t : texte) {
			String m = eingabe(t);
			if (m != null)
				fail(t + ": " + m);
		}
	}

	static JMenuItem menueEintrag(String name) {
		// Searches the items of every top-level menu by text and fails if none matches.
		for (int i = 0; i < fenster.getJMenuBar().getMenuCount(); i++) {
			JMenu m = fenster.getJMenuBar().getMenu(i);
			for (int k = 0; k < m.getItemCount(); k++)
				if (m.getItem(k).getText().equals(name))
					return m.getItem(k);
		}
		throw new AssertionError(name);
	}

	/** Klickt den Menueeintrag; die Dialoge, die er oeffnet, bekommen die Antworten. */
	@SafeVarargs
	static void klicke(String name, Consumer<JDialog>... antworten) throws Exception {
		fenster();
		final JMenuItem item = menueEintrag(name);
		// The number of dialogs must equal the answers given, so an expected dialog that never
		// opened fails as well.
		assertEquals(name, antworten.length, ausfuehren(new Runnable() {
			public void run() {
				item.doClick(0);
			}
		}, antworten));
	}

	/** Klickt im Dialog der Reihe nach die Knoepfe; null schliesst ihn, wie ueber seinen Rahmen. */
	static Consumer<JDialog> knoepfe(final String... texte) {
		return new Consumer<JDialog>() {
			public void accept(final JDialog d) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Buttons are clicked in the given order; null disposes the dialog
						// instead.
						for (String t : texte)
							if (t == null)
								d.dispose();
							else
								knopf(d, t).doClick(0);
					}
				});
			}
		};
	}

	static AbstractButton knopf(Container c, String text) {
		// Depth-first search by button text; the first match wins, and null comes back when none
		// is found.
		if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
			return (AbstractButton) c;
		for (Component k : c.getComponents()) {
			AbstractButton b = k instanceof Container ? knopf((Container) k, text) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	/** Traegt im Auswahldialog der Zeichen die Stelle ein und bestaetigt. */
	static Consumer<JDialog> auswahl(final String stelle) {
		return new Consumer<JDialog>() {
			public void accept(final JDialog d) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// The first text field found in the dialog receives the position.
						finde(d, JTextField.class).setText(stelle);
						knopf(d, "OK").doClick(0);
					}
				});
			}
		};
	}

	static List<String> eintraege(JList<?> liste) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < liste.getModel().getSize(); i++)
			l.add(String.valueOf(liste.getModel().getElementAt(i)));
		return l;
	}

	/** Drueckt die Taste im Eingabefeld und liefert dessen Text. */
	static String taste(final int code) throws Exception {
		final JTextField f = eingabefeld();
		ausfuehren(new Runnable() {
			public void run() {
				// The key event goes straight to the field; its text is read after the action
				// finished.
				f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
						KeyEvent.CHAR_UNDEFINED));
			}
		});
		return f.getText();
	}

	/** Klick auf Play, Schritt, Pause oder Stop. */
	static void klickeLabel(String name) throws Exception {
		final JLabel label = (JLabel) feld(fenster(), name);
		ausfuehren(new Runnable() {
			public void run() {
				// The window handles the click and tells the labels apart by the event's source.
				fenster.mouseClicked(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
			}
		});
	}

	/** Klick auf den Eintrag im Objektbetrachter; liefert das Objekt der Objektkarte. */
	static Object karte(String... pfad) throws Exception {
		final JTree baum = (JTree) feld(fenster(), "tree");
		final TreePath p = new TreePath(knoten(pfad).getPath());
		ausfuehren(new Runnable() {
			public void run() {
				// Selecting the node and then clicking the tree opens the Objektkarte, which is
				// not modal and is found afterwards by its title.
				baum.setSelectionPath(p);
				baum.dispatchEvent(new MouseEvent(baum, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
			}
		});
		JDialog d = dialog("Objektkarte");
		// The shown object is the data field of the ObjectPrinter; the dialog is disposed so a
		// later lookup cannot find it again.
		Object daten = feld(finde(d, ObjectPrinter.class), "data");
		d.dispose();
		return daten;
	}

	/** Zieht einen Eintrag des Reiters der HelperPane in das Eingabefeld. */
	static void ziehe(String reiter, final String gruppe, final String eintrag) throws Exception {
		HelperPane h = (HelperPane) feld(fenster(), "helper");
		// The tab is found by title; if no entry matches group and entry, the selection stays as
		// it was.
		final JTree baum = finde(h.getComponentAt(h.indexOfTab(reiter)), JTree.class);
		final JTextField f = eingabefeld();
		ausfuehren(new Runnable() {
			public void run() {
				DefaultMutableTreeNode wurzel = (DefaultMutableTreeNode) baum.getModel().getRoot();
				for (int i = 0; i < wurzel.getChildCount(); i++)
					if (wurzel.getChildAt(i).toString().equals(gruppe))
						for (int k = 0; k < wurzel.getChildAt(i).getChildCount(); k++)
							if (wurzel.getChildAt(i).getChildAt(k).toString().equals(eintrag))
								baum.setSelectionPath(new TreePath(
										((DefaultMutableTreeNode) wurzel.getChildAt(i).getChildAt(k)).getPath()));
				// Export into a private clipboard and import into the field stand for a drag and
				// drop without a mouse.
				Clipboard ablage = new Clipboard("ziehen");
				baum.getTransferHandler().exportToClipboard(baum, ablage, TransferHandler.COPY);
				f.getTransferHandler().importData(f, ablage.getContents(null));
			}
		});
	}

	static void neu() throws Exception {
		// Neu opens no dialog; windows still showing, such as an Objektkarte, are closed so later
		// dialog() lookups find only new ones.
		klicke("Neu");
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				w.dispose();
	}

	@SuppressWarnings("unchecked")
	static <T> T finde(Component c, Class<T> typ) {
		// Depth-first, c itself included; the first component of the type wins, or null.
		if (typ.isInstance(c))
			return (T) c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				T t = finde(k, typ);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Der sichtbare Dialog mit diesem Titel. */
	static JDialog dialog(String titel) {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().equals(titel))
				return (JDialog) w;
		return null;
	}

	/** Wartet, bis die Bedingung gilt. */
	static void warte(String was, java.util.concurrent.Callable<Boolean> bedingung) throws Exception {
		// Polls every 50 ms and fails after 30 s with the given text.
		long bis = System.currentTimeMillis() + 30000;
		while (!bedingung.call()) {
			assertTrue(was, System.currentTimeMillis() < bis);
			Thread.sleep(50);
		}
	}

	/** Absaetze des Dokuments als Text, Tabellen als "TABELLE zxs". */
	static List<String> dokument() throws Exception {
		List<String> liste = new ArrayList<String>();
		// Enumerates the top level of the text: tables and paragraphs; other elements are skipped.
		XEnumeration en = UnoRuntime.queryInterface(XEnumerationAccess.class, text()).createEnumeration();
		while (en.hasMoreElements()) {
			Object o = en.nextElement();
			XTextTable t = UnoRuntime.queryInterface(XTextTable.class, o);
			if (t != null)
				liste.add("TABELLE " + t.getRows().getCount() + "x" + t.getColumns().getCount());
			else if (UnoRuntime.queryInterface(XServiceInfo.class, o).supportsService("com.sun.star.text.Paragraph"))
				liste.add(UnoRuntime.queryInterface(XTextRange.class, o).getString());
		}
		return liste;
	}

	static XText text() throws Exception {
		fenster();
		return (XText) statisch("xText");
	}

	/** Eigenschaft des Absatzes (ab 0) oder, mit zeichen ab 1, seines Zeichens. */
	static Object wert(int absatz, int zeichen, String eigenschaft) throws Exception {
		// The paragraph index counts from 0; with zeichen 0 the cursor stays collapsed at the
		// paragraph start and a paragraph property is read.
		XParagraphCursor c = UnoRuntime.queryInterface(XParagraphCursor.class, text().createTextCursor());
		c.gotoStart(false);
		for (int i = 0; i < absatz; i++)
			c.gotoNextParagraph(false);
		if (zeichen > 0) {
			// zeichen counts from 1: move zeichen-1 without selecting, then select one, so wert(0,
			// 3, …) reads the third character.
			c.goRight((short) (zeichen - 1), false);
			c.goRight((short) 1, true);
		}
		return UnoRuntime.queryInterface(XPropertySet.class, c).getPropertyValue(eigenschaft);
	}

	/** Laengen in 1/100 mm, die das Office auf seine Einheit rundet. */
	static void nah(int soll, Object ist) {
		// Allows a difference of up to 2 hundredths of a millimetre, since the office rounds to
		// its own unit.
		assertTrue(soll + " statt " + ist, Math.abs(soll - (Integer) ist) <= 2);
	}

	/** Anzahl der offenen Dokumente im Office. */
	static int dokumente() throws Exception {
		// The component loader is queried as XDesktop to enumerate all components it holds.
		XEnumeration en = UnoRuntime.queryInterface(XDesktop.class, Controler.xCompLoader).getComponents()
				.createEnumeration();
		int n = 0;
		for (; en.hasMoreElements(); en.nextElement())
			n++;
		return n;
	}

	/** Der Knoten des Objektbetrachters unter diesem Pfad, z.B. "Absätze", "a". */
	static DefaultMutableTreeNode knoten(String... pfad) throws Exception {
		TreeModel m = ((JTree) feld(fenster(), "tree")).getModel();
		DefaultMutableTreeNode k = (DefaultMutableTreeNode) m.getRoot();
		for (String teil : pfad) {
			DefaultMutableTreeNode gefunden = null;
			// Children are matched by their label; with duplicate labels the last one is taken.
			for (int i = 0; i < k.getChildCount(); i++)
				if (k.getChildAt(i).toString().equals(teil))
					gefunden = (DefaultMutableTreeNode) k.getChildAt(i);
			// Any step of the path that does not exist makes the whole lookup null.
			if (gefunden == null)
				return null;
			k = gefunden;
		}
		return k;
	}

	/** Die Kinder eines Knotens als Texte. */
	static List<String> kinder(String... pfad) throws Exception {
		DefaultMutableTreeNode k = knoten(pfad);
		// Unlike knoten, a missing path fails the test, with the path joined by "/" as message.
		assertNotNull(String.join("/", pfad), k);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < k.getChildCount(); i++)
			l.add(k.getChildAt(i).toString());
		return l;
	}
}
