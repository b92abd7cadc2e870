/*
 * Writes an array of rendered pages to numbered files in a chosen encoding and logs progress.
 * writePages numbers pages from 1 and hands each to writeSinglePage, which also copies page 1 to
 * index.html.
 */
package ro.dalviro.adlic.htmlGen;

import java.io.File;
import java.io.FileOutputStream;

public class PageWriter
{
	public String extension = ".html";
	public String fileEncoding = "ISO-8859-1";
	public String filePrefix = sep + "0_out_dir" + sep + "report_";
	public String[] pages;
	
	/**
	 * Because sep is static, it is already set when the filePrefix initializer runs, even though
	 * it appears later.
	 */
	private static String sep = File.separator; 
	
	public PageWriter( String[] pages )
	{
		this.pages = pages;
	}
	
	public PageWriter()
	{
	}
	
	public void writePages()
	{
		if ( null == pages )
			return;
		
		int writtenPages = 0;
		for ( int i = 0; i < pages.length; i++ )
		{
			// A failed page is skipped without being counted, so progress lines come every 100
			// successful writes; 250 pages log at 100 and 200 before the final total.
			if ( !writeSinglePage( ( i + 1 ), pages[ i ] ) )
				continue;
			writtenPages++;
			if ( 0 == writtenPages % 100 )
				Logger.log( "Wrote " + writtenPages + " pages..." );
		}
		Logger.log( "Wrote " + writtenPages + " pages. Done." );
	}
	
	
	/*
	 * writes the page to <filePrefix><pageNo><extension>; the first page is also copied to index.html
	 * returns false when a file could not be written
	 * */
	public boolean writeSinglePage( int pageNo, String page )
	{
		FileOutputStream fos = null;
		String fileName = filePrefix + pageNo + extension;
		File file = new File( fileName );
		// The directory is the part of the name before the last separator, and it is created so
		// the write also succeeds for a fresh prefix.
		File fileDir = new File( fileName.substring( 0, fileName.lastIndexOf( sep ) ) );
		try
		{
			fileDir.mkdirs();
			file.createNewFile();
			fos = new FileOutputStream( file );
			
			fos.write( page.getBytes( fileEncoding ) );
			fos.flush();
			
			if ( 1 == pageNo )
			{
				file = new File( fileDir.getAbsolutePath() + sep + "index.html" );
				file.createNewFile();
				// The first stream is closed before it is replaced, so its file handle is
				// released; the finally block closes the second.
				fos.close();
				fos = new FileOutputStream( file );
				
				fos.write( page.getBytes( fileEncoding ) );
				fos.flush();
			}
			return true;
		}
		catch ( Exception e )
		{
			Logger.log( this, "writeSinglePage: error writing pages", e );
			return false;
		}
		finally
		{
			try
			{
				fos.close();
			}
			catch ( Exception e ){}
		}
	}
}
