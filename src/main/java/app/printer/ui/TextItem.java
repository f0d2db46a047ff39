package app.printer.ui;

public class TextItem {
	/**
	 * A string that contains the desired text.
	 */
	public final String text;
	/**
	 * The identifier to reference the text view that is supposed to show this
	 * item.
	 */
	public final int textId;
	/**
	 * A boolean that serves as an indicator for the need of text coloration. It
	 * defaults to false.
	 */
	public boolean colorize;
	/**
	 * An integer containing the text color in ARGB format.
	 */
	public final int textColor;
	/**
	 * Tells the list adapter whether or not to fire an animation upon the
	 * corresponding text view.
	 */
	public boolean animate;
	/**
	 * In case this text view needs to be animated, use this integer for
	 * providing the desired animation's identifier.
	 */
	public final int animationId;

	/**
	 * Later assignments override earlier ones, so colorize and animate both end false. textColor
	 * and animationId are ignored unless the flags are set afterwards.
	 */
	public TextItem(String text, int textId) {
		this.text = text;
		this.textId = textId;
		this.animationId = 0;
		this.textColor = 0xFF4285F4;
		this.animate = true;
		this.colorize = true;
		this.animate = false;
		this.colorize = true;
		this.animate = false;
		this.colorize = false;
	}

}
