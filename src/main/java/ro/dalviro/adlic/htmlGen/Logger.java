/*
 * Prints messages and stack traces to standard output, optionally prefixed with the caller's class
 * name.
 */
package ro.dalviro.adlic.htmlGen;

public class Logger
{
	public static void log( Object obj, String mesg, Exception e )
	{
		log( "[" + obj.getClass().getName() + "] " + mesg, e );
	}
	
	public static void log( String mesg )
	{
		log( mesg, null );
	}
	
	public static void log( String mesg, Exception e )
	{
		if ( null != mesg )
			System.out.println( mesg );
		if ( null != e )
			e.printStackTrace( System.out );
	}
	
	public static void logIfNull( String objName, Object obj )
	{
		if ( null == obj )
			log( "object " + objName + " is null." );
	}
	
	/**
	 * Prints one backspace more than the number has digits, then the number; 345 gets four, so
	 * repeated calls overwrite the previous value on the same line.
	 */
	static public void printCounter( int number )
	{
		int i = 1;
		String delSeq = "\b";
		while ( number >= i )
		{
			i = i * 10;
			delSeq = delSeq + "\b";
		}
		System.out.print( delSeq + number );
	}	
}
