/*
 * Provides static string and file helpers used by the page generator: counting matches, reading a
 * whole file as text, parsing command-line flags and literal text replacement.
 */
package ro.dalviro.adlic.htmlGen;

import java.io.FileInputStream;
import java.util.Hashtable;

public class Utils{

  /**
   * The search resumes one character after each match, so overlapping matches count: "aaa" with
   * "aa" gives 2.
   */
  public static  int countOccurences(String string, String substring){
    int occurences = 0;
    int pos = -1;

    pos = string.indexOf(substring, pos + 1);
    while(pos > -1){
      pos = string.indexOf(substring, pos + 1);
      occurences++;
    }
    return occurences;
  }
  public static String getFileContents(String filePath, String fileEncoding){
    StringBuffer fileContent = new StringBuffer();
    FileInputStream inputFile = null;
    int nrbytes = 0;

    try{
      inputFile = new FileInputStream(filePath);
        // Each chunk is decoded on its own; with the default ISO-8859-1 every byte maps to one
        // character.
        int BUFFSZ = 8192;
        byte[] buff = new byte[BUFFSZ];

        while ((nrbytes = inputFile.read(buff,0,BUFFSZ)) != -1){
          fileContent.append(new String(buff,0,nrbytes,fileEncoding)) ;
        }

    }catch(Exception e){
      Logger.log("Error in getfileContents",e);
      // null signals failure to the caller, replacing any partial content.
      fileContent = null;
    }finally{
      try{
        // If the stream never opened, close fails and the empty catch below absorbs it.
        inputFile.close();
      }catch(Exception e1){
      }
    }
    if(fileContent != null){
      return fileContent.toString();
    }else{
      return null;
    }
  } // getFileContents
  public static String getFileContents(String filePath){
    return getFileContents(filePath, "ISO-8859-1");
  } //getFileContents
  public static Hashtable getOpts(String[] args){
    Hashtable params = null;
    String arg = null;
    String value = null;

    if ((args == null) || (args.length < 1))
      return null;
    params = new Hashtable();
    for (int i = 0; i < args.length; i++){
      arg = args[i];
      value = null;
      // Value tokens are skipped here because they have no leading dash.
      if ( !arg.startsWith("-") ) continue;

      // A flag takes the next token as its value unless that token is another flag; otherwise it
      // becomes "y". For example, -configFile a.txt -v gives {configFile=a.txt, v=y}. A later
      // duplicate flag overwrites the earlier one.
      if((i + 1 < args.length) && (!args[i + 1].startsWith("-"))){
        value = args[i + 1];
      }else{
        value = "y";
      }
      params.put(arg.substring(1), value);
    }
    return params;
  } // getOpts

  // just replaces all occurences of `original' with `replacement'
  public static String replaceText(String source, String original, String replacement){
    StringBuffer output = null;
    if(source == null){
      return null;
    }
    if((original == null) || (replacement == null) ||(replacement.equals(original))){
      return source;
    }
    output = new StringBuffer(source.length());
    int previous = 0;
    int next = 0;

    next = source.indexOf(original, next);
    while (next > -1){
      output.append(source.substring(previous, next));
      output.append(replacement);
      previous = next + original.length();
      // Searching from the end of the last match makes replacements non-overlapping, left to
      // right: "aaa" with "aa"→"b" gives "ba".
      next = source.indexOf(original, previous);
    }
    output.append(source.substring(previous));
    return output.toString();

  } // replaceText
}
