/*
 * Same shape as Tag but with a single string. toString prints both indices and the quoted tag
 * value.
 */
package ro.dalviro.adlic.htmlGen;

public class TagMark{
  public int startIndex;
  public int endIndex;
  public String tag;
  public TagMark(int startIndex, int endIndex, String tag){
    super();
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    this.tag = tag;
  }
  public TagMark(){
    super();
  }
  public String toString(){
  	return
	  	"(start="+startIndex+
	  	", end="+endIndex+
		", tag='"+tag+"')";
  }
}
