/*
 * Properties subclass tied to one file path. load reads that file into the object itself; when the
 * path is null or reading fails it logs instead of throwing. getProperties copies every name,
 * defaults included, with its value into a new Hashtable. Call load first, or the copy holds only
 * defaults.
 */
package ro.dalviro.adlic.htmlGen;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

public class PropertyReader extends Properties {
	public String propertyFilePath = null;
	public PropertyReader(String propertyFilePath) {
		super();
		this.propertyFilePath = propertyFilePath;
	}
	public Map getProperties(){
		Hashtable properties = new Hashtable();
		Enumeration e = this.propertyNames();
		String propertyName = null;
		while(e!=null&&e.hasMoreElements()){
			propertyName = (String)e.nextElement();
			properties.put(propertyName, getProperty(propertyName));
		}
		return properties;
	}
	public void load(){
		if(propertyFilePath==null){
			Logger.log("Cannot load file located at null");
			return;
		}
		try(FileInputStream in = new FileInputStream(propertyFilePath)){
			this.load(in);
		}catch(Exception e){
			Logger.log("exception in loading property file '"+propertyFilePath+"': ", e);
		}
	}
}
