/*
 * Shows the language's constants and method proposals as two drag-enabled trees in the tabs
 * "Konstanten" and "Methoden". Each tree has a root with one category node per row of a
 * String[][], and each string in that row becomes a leaf under it.
 */
package view;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**Zeigt Methoden und Konstanten
 * beim Compilen in einem Baum dar.
 *
 */
public class HelperPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;
	/**
	 * Die Konstanten, die in einem Baum dargestellt werden
	 */
	private String[][] konstanten = { 
			{ "ROT", "GRUEN", "BLAU", "GELB", "ORANGE", "PINK", "SCHWARZ",
					"WEISS", "ZUFALL", "AUFSTEIGEND", "rot,gruen,blau" },
			{ "LINKS", "RECHTS", "ZENTRIERT", "BLOCK" },
			{ "TIMES", "ARIAL", "HELVETICA", "COURIER", "VERDANA",
					"GEORGIA", "COMIC" }, { "NICHT", "EINFACH", "DOPPELT", "PUNKTIERT" },
			{ "JA", "NEIN" }, { "HOCHGESTELLT", "TIEFGESTELLT", "NORMAL" },
			{ "NICHT", "EINFACH", "DOPPELT", "FETT" } };

	/**
	 * Erzeugt die HelperPane mit einem Konstanten- und einem Methoden-Baum.
	 */
	public HelperPane(){
		JTree tree= makeConstantsTree();
        // Lets a user drag a selected entry out of the tree using Swing's default transfer
        // support.
        tree.setDragEnabled(true);
		JScrollPane pane = new JScrollPane(tree);
        this.add("Konstanten", pane);
        tree= makeMethodsTree();
        tree.setDragEnabled(true);
		pane = new JScrollPane(tree);
        this.add("Methoden", pane);
        
	}
		
	/**
	 * Erzeugt den Methoden-Baum
	 * @return der Methoden-Baum
	 */
	private JTree makeMethodsTree(){
		
        // Row i goes under childs[i]: Compiler.ABSATZPROPOSALS under "Absatz", ZEICHENPROPOSALS
        // under "Zeichen" and the single loop template under "Kontrollstrukturen"; a fourth row
        // would need a fourth category node.
        String[][] data = {compile.Compiler.ABSATZPROPOSALS, compile.Compiler.ZEICHENPROPOSALS, {"wiederhole von i=Zahl bis Zahl ABSATZ.gibZeichen(i).methode endewiederhole"}};

		DefaultMutableTreeNode wurzel =
            new DefaultMutableTreeNode("Methoden");
        DefaultMutableTreeNode[] childs= new DefaultMutableTreeNode[3];
        childs[0] = new DefaultMutableTreeNode("Absatz");
        childs[1] = new DefaultMutableTreeNode("Zeichen");
        childs[2] = new DefaultMutableTreeNode("Kontrollstrukturen");
        for (int i=0; i< data.length; i++){
    		for (int j=0; j<data[i].length; j++){
        		DefaultMutableTreeNode subchild = new DefaultMutableTreeNode(data[i][j]);
        		childs[i].add(subchild);
        	}
    		wurzel.add(childs[i]);
    	}
    	JTree tree =new JTree((new DefaultTreeModel(wurzel)));
		return tree;
	}
	
	/**
	 * Erzeugt den Konstanten-Baum
	 * @return der Konstanten-Baum
	 */
	private JTree makeConstantsTree(){
		DefaultMutableTreeNode wurzel =
            new DefaultMutableTreeNode("Konstanten");
        DefaultMutableTreeNode[] childs= new DefaultMutableTreeNode[7];
        childs[0] = new DefaultMutableTreeNode("Farben");
        childs[1] = new DefaultMutableTreeNode("Ausrichtungen");
        childs[2] = new DefaultMutableTreeNode("Schriftarten");
        childs[3] = new DefaultMutableTreeNode("Unterstreichungen");
        // The indices, not the order of these assignments, tie names to rows: row 3, ending in
        // PUNKTIERT, is the underline list, and row 6, ending in FETT, is the line-through list,
        // matching the values the parser records.
        childs[6] = new DefaultMutableTreeNode("Durchstreichungen");
        childs[4] = new DefaultMutableTreeNode("Wahrheitswerte");
        childs[5] = new DefaultMutableTreeNode("Positionen");
		// konstanten has seven rows and childs has seven slots, so an eighth row without a new
		// node would throw ArrayIndexOutOfBoundsException.
		for (int i=0; i< konstanten.length; i++){
    		for (int j=0; j<konstanten[i].length; j++){
        		DefaultMutableTreeNode subchild = new DefaultMutableTreeNode(konstanten[i][j]);
        		childs[i].add(subchild);
        	}
    		wurzel.add(childs[i]);
    	}
    	JTree tree =new JTree((new DefaultTreeModel(wurzel)));
		return tree;
	}
	
    /**
     * @return gibt einen String-Array zurueck, der die Konstanten
     *         der Sprache enthaelt.
     */
    public String[][] getKonstanten() {
            // Returns the field itself, not a copy; the trees were already built from it in the
            // constructor.
            return konstanten;
    }
    
}
