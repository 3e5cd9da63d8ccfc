// Bukkit API stand-in: chat colours, each printing its section-sign code
package org.bukkit;

public enum ChatColor {
	YELLOW, GREEN, RED, BOLD;

	@Override
	public String toString(){
		return "\u00a7" + "eacl".charAt(ordinal());
	}
	// altColorChar before a code becomes the section sign
	public static String translateAlternateColorCodes(char altColorChar, String text){
		return text.replaceAll("(?i)" + altColorChar + "(?=[0-9a-fk-or])", "\u00a7");
	}
}
