/*
 * Plain holder; its default original value matches PlanScGen's waveClass "tr1".
 */
package ro.dalviro.adlic.htmlGen;

public class RowException{
	public String original = "tr1";
	public String replacement = "tr3";
	public String match = "";
	public int matchIndex = 0;
	public RowException(){
		super();
	}
}
