/*
 * Starts the program by constructing the Enterfield view; command-line arguments are ignored.
 */
package control;

import view.Enterfield;

public class Starter {
	public static void main(String[] args) {
		new Enterfield();
	}
}
