/*
 * Holds two int ids; the second is the first plus one.
 */
package unnamed;

public final class ActionBarIds {
	public static final int abc_action_bar_embed_tabs= 2131034112;
	public static final int abc_config_actionMenuItemAllCaps = abc_action_bar_embed_tabs +1;
}
