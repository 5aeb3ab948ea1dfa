package com.valreto.intellegere;

/** How ActivityHooks.attach lays out a screen's content layout. */
public enum LayoutMode {
	/**
	 * The only mode. With it, attach leaves the layout as the layout file gives it.
	 */
	NONE
}
