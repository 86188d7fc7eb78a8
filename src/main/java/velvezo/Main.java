/*
 * Entry point that passes the command-line arguments straight to App's JavaFX launcher.
 */
package velvezo;

public class Main {
	/**
	 * Starts program
	 */
	public static void main(String[] args) {
		App.main(args);
	}
}
