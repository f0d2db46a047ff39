/*
 * Holder for one printer's code, names, family, series, cutter support and paper width, all
 * assigned in the constructor.
 */
package app.printer;

public class PrinterSpec
{
	public int code;
	public String name;
	public String displayName;
	public String family;
	public String series;
	public boolean cutterSupported;
	public int paperWidth;
	
	public PrinterSpec(int code, String name, String displayName, String family, String series, boolean cutterSupported, int paperWidth)
	{
		this.code = code;
		this.name = name;
		this.displayName = displayName;
		this.family = family;
		this.series = series;
		this.cutterSupported = cutterSupported;
		this.paperWidth = paperWidth;
	}
	
	/**
	 * Getters exist only for code, width and the two names; family, series and cutter support are
	 * read through the public fields.
	 */
	public int getCode()
	{
		return this.code;
	}
	
	public int getPaperWidth()
	{
		return this.paperWidth;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public String getDisplayName()
	{
		return this.displayName;
	}
}
