package ro.dalviro.adlic.htmlGen;

import java.util.Vector;

/**
 * Holds a table as column names plus a Vector of String[] rows; each row is expected to have at
 * least numberOfColumns entries.
 */
public class DbTable
{
	// fields
	public String[] colNames = null;
	public int numberOfColumns = 1;
	public Vector rows = null;

	
	// construktor
	public DbTable( int columnCount )
	{
		numberOfColumns = columnCount;
		init();
	}
	
	public DbTable()
	{
	}
	
	
	/**
	 * Must run before colNames or rows are used; the no-argument constructor leaves both null.
	 */
	public void init()
	{
		// aloca memoria pentru vector de coloane
		this.colNames = new String[ numberOfColumns ];
		// aloca memoria pentru structura randuri
		this.rows = new Vector();
	}
	
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		// nr de coloane din tabel
		int noOfCols = this.colNames.length;
		
		// capul de tabel
		for ( int i = 0; i < noOfCols; i++ )
			sb.append( " | " + this.colNames[ i ] );
		sb.append( " | " );
		
		
		// randurile tabelului
		for ( int i = 0; i < rows.size(); i++ )
		{
			sb.append( "\n" );
			
			// fiecare linie din tabel
			for ( int j = 0; j < noOfCols; j++ )
			{
				// Each row is cast to String[], so any other element type in rows throws
				// ClassCastException here.
				sb.append( " | " + ( ( String[] )this.rows.get( i ) )[ j ] ); 
			}
			sb.append( "|" );
		}
		
		return sb.toString();
	}
}
