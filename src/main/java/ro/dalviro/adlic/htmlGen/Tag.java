/*
 * Mutable holder for two int indices and two strings, filled by the four-argument constructor or
 * field by field. toString renders all four in one parenthesized line for logging.
 */
package ro.dalviro.adlic.htmlGen;

public class Tag{
	public int startIndex = 0;
	public int endIndex = 0;
	public String tagName = null;
	public String tagBody = null;
	public Tag(int startIndex, int endIndex, String tagName, String tagBody) {
		super();
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.tagName = tagName;
		this.tagBody = tagBody;
	}
	public Tag() {
		super();
	}
	public String toString(){
		return
				"(start="+startIndex+
				", end="+endIndex+
				", tagName="+tagName+
				", tagBody="+"'"+tagBody+"')";
	}	
}
