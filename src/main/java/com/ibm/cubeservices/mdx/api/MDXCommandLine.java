/*
 * An interactive MDX command-line tool. `main` reads its arguments to choose a driver kind and
 * whether to print the catalog. The three-argument constructor connects, prints a banner,
 * optionally walks the catalog, and then loops reading semicolon-terminated commands from standard
 * input, printing each result by its kind. The one-argument constructor opens an admin connection
 * only and keeps its statement in `mStatement`, which `start` and `stop` use to send commands;
 * `close` releases the connection. The field `con` is shared by the catalog walk, the loop's
 * disconnect handling and `close`.
 */
package com.ibm.cubeservices.mdx.api;

import com.ibm.cubeservices.mdx.common.CubeServerConstants;
import com.ibm.cubeservices.mdx.common.IDataSource;
import com.ibm.cubeservices.mdx.common.MDXException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;

@SuppressWarnings({"all"})

public class MDXCommandLine {

	// Output streams used by most printers; the banner, catalog and prompts write to `System.out`
	// directly instead.
	PrintStream err = System.err;
    
	PrintStream out = System.out;
	
	// Sentinel returned by `readCommand` for exit, quit or disconnect, and compared in
	// `runQueries` to end the session.
	private String DISCONNECT_CMD = "disconnect";
	
	IConnection con;
	private IStatement mStatement=null;
	// `ADMIN` and `XMLA` pick the driver; any other type value, such as the 0 that `main` passes,
	// falls through to the default `MDXDriver`.
	private static int ADMIN = 1;
	private static int XMLA = 2;
	public static void main(String args[]) throws Exception {
		if (args.length < 1) {
			System.err
        		.println("Usage: MDXCommandLine DataSourceName <adm | xmla> <nocubestatus>");
			System.exit(1);
		}

		// Argument traces: "ds xmla" gives XMLA with the catalog; "ds nocubestatus" gives the
		// default driver without it; any other shape, such as "ds foo" or four arguments, gives
		// the default driver with the catalog printed.
		if (args.length == 2 && (args[1].equals("adm")))
		{
			new MDXCommandLine(args[0], ADMIN, true /*showcubestatus*/);
		}
		else if (args.length == 2 && (args[1].equals("xmla")))
			new MDXCommandLine(args[0], XMLA, true /*showcubestatus*/);
         else if(args.length == 2 && (args[1].equals("nocubestatus"))){
             new   MDXCommandLine(args[0], 0, false);
         }
		
         else if (args.length == 3 && (args[2].equals("nocubestatus"))){
             // With three arguments ending in nocubestatus, an unrecognised second argument still
             // selects the default driver.
             if (args[1].equals("adm"))
			new MDXCommandLine(args[0], ADMIN, false /*showcubestatus*/);
		else if (args[1].equals("xmla") )
			new MDXCommandLine(args[0], XMLA, false /*showcubestatus*/);
                else 
                   new   MDXCommandLine(args[0], 0, false);
             
          }
		else new MDXCommandLine(args[0], 0, true /*showcubestatus*/);
			
	}
	
	// The constructor returns only after `runQueries` ends, so creating the object runs the whole
	// session.
	public MDXCommandLine(String dsn, int type, boolean bPrintCatalog) throws Exception {
		if(type == XMLA) {
		 	XMLADriver drv = new XMLADriver();
			con = drv.getConnection(dsn);
		} else {
			MDXDriver drv = null;
			if(type == ADMIN)
				drv = new MDXDriver("Admin");
			else 
				drv = new MDXDriver();
			con = drv.getConnection(dsn);
		}
		
		System.out.println("5724-E34 IBM InfoSphere Warehouse V9.7.2.0\n"+
			"5724DWECS Cubing Services V2.0.3." +
			CubeServerConstants.buildNumber + " Command Line Tool");
		System.out.println("\u00a9 Copyright IBM Corp. 1993-2007, 2009. All rights reserved.");
		System.out.println();
		if(bPrintCatalog)
			printCatalog(con);
		IStatement stmt = con.getStatement();
		// The assert is checked only when the JVM runs with assertions enabled.
		assert(stmt != null);
		runQueries(stmt);		
	}
	/**
	 * Call with one argument as the cube server name only the admin api are allowed to be used
	 */
	public MDXCommandLine(String cubeServerName) throws Exception {
		MDXDriver drv = new MDXDriver("Admin");
		con = drv.getConnection(cubeServerName);
		// This constructor does not start the query loop; the caller drives the connection through
		// `start`, `stop` and `close`.
		mStatement = con.getStatement();
		assert(mStatement!=null);
		
	}
	
	/** Starts a cube
	 * 
	 * @param cubeName
	 * @return 0 on success, -1 on error
	 */

	public int start(String cubeName){
              // The name is wrapped in brackets, so `start("Sales")` sends "+start [Sales]".
              return executeStartStop("+start ["+cubeName+"]");
	}
	
	/** stops a cube
	 * 
	 * @param cubeName
	 * @return 0 on success, -1 on error
	 */
	public int stop(String cubeName){
		 return executeStartStop("+stop ["+cubeName+"]");
	}
	
	// The result of `execute` is ignored; an `MDXException` is printed to `err` and turned into
	// -1.
	private int executeStartStop(String cmd){
		int rc = 0;
		try{
			mStatement.execute(cmd);
		}
		catch(MDXException e){
            err.println("Exception: " + e.getMessage());
			rc = -1;
		}
		
		return rc;
	}
	
	// A failure to close is printed rather than thrown.
	public void close(){
		if(con != null)
			try {
				 con.close();
			} catch (MDXException e) {
				 err.println("Exception: " + e.getMessage());
			}
	}
	
	void printDataSources(MDXDriver drv)
		throws Exception
	{
		// A null list is reported on `err`; otherwise each data source is printed on one line.
		IDataSource[] dsList = drv.getDataSources();
		if (dsList == null) {
			err.println("No data source defined.");
			return;
		}
		for (int i = 0; i < dsList.length; i++) {
			out.println("Name = " + dsList[i].getName() + 
				" Desc = " + dsList[i].getDesc() + 
				" Server = " + dsList[i].getServer() + 
				" Port = " + dsList[i].getPort());
		}
	} 
	
	void printCatalog(IConnection con)
		throws Exception
	{
		ICatalog cat = con.getCatalog();
		String[] cubes = cat.getCubes();
		// A null cube list ends the walk after a message; a cube that cannot be fetched is
		// reported and skipped.
		if (cubes == null) {
			System.out.println("No cubes running on the server.");
			return;
		}

		for (int i = 0; i < cubes.length; i++) {
			ICube cube;
			
			try {
				cube = cat.getCube(cubes[i]);
			} catch (Exception e) {
				System.out.println("Exception fetching cube : " + cubes[i] + ": " + e);
				continue;
			}
			assert(cube.getName().equals(cubes[i]));
			// `print` without a newline keeps "[NOT RUNNING]" or the dimension count on the same
			// line as the name.
			System.out.print("Cube[" + i + "] Name: " + cube.getName());
			// status 3 means the cube is running
			if (cube.getStatus(false /*includeError*/) != 3)
			{
				System.out.println("[NOT RUNNING]");
				continue;
			}
			IDimension[] dimensions = cube.getDimensions();
			System.out.println(" => Number of Dimensions/Hierarchies: " + dimensions.length);
			for (int j = 0; j < dimensions.length; j++) {
				// The asserts cross-check the lookups by short and unique name, but they run only
				// with assertions enabled; the `lookupName`/`lookupLevel` calls whose results feed
				// `compareObjects` always run.
				assert(dimensions[j] == cube.lookupDimension(
						"[" + dimensions[j].getName() + "]"));
				assert(dimensions[j] == cube.lookupDimension(
						dimensions[j].getUniqueName()));
				assert(dimensions[j].getHierarchies().length == 1);
				// Only the first hierarchy of each dimension is read; the assert above expects
				// exactly one.
				IHierarchy hierarchy =
					dimensions[j].getHierarchies()[0];
				String hierarchyLabel = "   Hierarchy: " + hierarchy.getName() + " => ";
				assert(hierarchy == cube.lookupHierarchy(
						"[" + hierarchy.getName() + "]"));
				assert(hierarchy == cube.lookupHierarchy(
						hierarchy.getUniqueName()));
				Object named;
				if ((named = cube.lookupName(
						"[" + dimensions[j].getName() + "]"))
				    != hierarchy)
					compareObjects(hierarchy, named);
				ILevel[] levels = hierarchy.getLevels();
				for (int k = 0; k < levels.length; k++) {
					ILevel l = levels[k];
					String levelLabel = "       Level[" + k + "]: ";

					if ((named = cube.lookupLevel("[" + l.getName() + "]"))
					    != l)
						compareObjects(l, named);

					if ((named = cube.lookupName("[" + l.getName() + "]"))
					    != l)
						compareObjects(l, named);
					assert(l == cube.lookupLevel(l.getUniqueName()));

					// Each level is looked up by several qualified forms; for dimension Time,
					// hierarchy H and level Year these are [Time].[Year], [Time].[H].[Year], the
					// hierarchy's unique name plus .[Year], and [cube].[Year].
					if ((named = cube.lookupName(
							dimensions[j].getUniqueName()+ 
							".[" + l.getName() + "]"))
					    != l)
						compareObjects(l, named);
					assert(l == cube.lookupLevel(
							hierarchy.getUniqueName()+
							".[" + l.getName() + "]"));

					if ((named = cube.lookupName(
							"[" + dimensions[j].getName() + "].[" +
							l.getName() + "]"))
					    != l)
						compareObjects(l, named);
					assert(l == cube.lookupName(
							"[" + dimensions[j].getName() + "]." +
							"[" + hierarchy.getName() + "]." +
							"[" + l.getName() + "]"));

					if ((named = cube.lookupName(
							"[" + cube.getName() + "]." +
							"[" + l.getName() + "]"))
					    != l)
						compareObjects(l, named);
				} // for levels
			} // for dimensions
		} // for cubes		
	} // printCatalog
	
	private void compareObjects(Object o1, Object o2)
		throws MDXException 
	{
	}
	
	private void displayObject(Object o)
		throws MDXException
	{
		// Prints the unique name for the four concrete model types; any other object prints
		// nothing.
		if (o instanceof Cube)
			System.out.println("   Cube: " + 
				((Cube)o).getUniqueName());
		else if (o instanceof Dimension)
			System.out.println("   Dimension: " + 
				((Dimension)o).getUniqueName());
		else if (o instanceof Hierarchy)
			System.out.println("   Hierarchy: " + 
				((Hierarchy)o).getUniqueName());
		else if (o instanceof Level)
			System.out.println("   Level: " + 
				((Level)o).getUniqueName());
	}
	
	void runQueries(IStatement stmt)
		throws Exception
	{
		BufferedReader stdin = 
			new BufferedReader(new InputStreamReader(System.in));
		while (true) {
			String cmd = readCommand(stdin);
			// A null or empty command ends the loop; entering just ";" yields "" and so ends the
			// session.
			if ((cmd == null) || (cmd.length() < 1))
				break;

			try {
				IResultSet rs;
				// "disconnect" closes the connection here and leaves the loop; an `MDXException`
				// from one command is printed and the loop continues.
				if(!cmd.equals(DISCONNECT_CMD)){
				    
						 rs = stmt.execute(cmd);
				}
				else {
					con.close();
					break;
				}
			      if (rs != null){
					// The three kind checks are separate ifs, not else-ifs, so every check that
					// matches runs its printer.
					if (rs.isMDResultSet() ) {
						try { printResultSet((IMDResultSet) rs); }
						finally { rs.close(); }
					}
				if(rs.isDDLResult() ){
					printResultSet((IDDLResult) rs);
					rs.close();
				}
				if(rs.isDrillThroughResultSet()){
					try { printResultSet((IDrillThroughResultSet) rs); }
					finally { rs.close(); }
				}
                    }
            } catch (MDXException e) {
                err.println("Exception: " + e.getMessage());
            }
		 }
		stdin.close();
	}
	
	// Prints column names, then one line per row; a row {1, "A"} at count 0 prints "Row[0]:  1,
	// A".
	void printResultSet(IDrillThroughResultSet rs)  throws MDXException{
		out.println("=== Column Names ===");
		String[] columnNames = rs.getColumnNames();
	 	   for (int i = 0; i<columnNames.length;i++){
	 		  out.println("Col[" + i + "]: " + columnNames[i]);
	 	   }

	 	   out.println();
	 	   out.println("=== Column Values ===");
 	  
	 	   int count=0;
	 	   Object[] results = null;
	 	   // One buffer is reused and reset for each row.
	 	   StringBuffer rowResult = new StringBuffer();
	 	   while (rs.hasMoreRows()) {
	 		   rowResult.setLength(0);

	 		   results = rs.getNextRow();
	 			 // Null rows are skipped without advancing `count`, so row numbers count only
	 			 // non-null rows; an empty row prints a blank line with no Row prefix.
	 			 if(results != null){
	 				 if (results.length > 0){
	 					 rowResult.append("Row[" + count + "]:  ");
	 				 }
	 				for (int i = 0; i < results.length; i++) {
	 					rowResult.append(results[i]);
	 					if (i<results.length-1){
	 						rowResult.append(", ");
	 			
	 					}
	 				}
	 				out.println(rowResult);
	 				 count++;
	 			}
	 		   }
	} // printResultSet(drillthroughRs) 
	
	void printResultSet(IDDLResult rs){
		out.println("=== DDL command ===");
		out.println("Statement type: " + rs.getDDLType());
		
		  out.println("Cube Name: " + rs.getCubeName());
		  // Member and set names appear only when non-null.
		  if (rs.getMemberName() != null)
			  out.println("Member Name: " + rs.getMemberName());
		  if (rs.getSetName() != null)
			  out.println("Set Name: " + rs.getSetName());
		  out.println("");
	}
	
	void printResultSet(IMDResultSet rs)
		throws MDXException
	{
		ITuple[][] tuples = rs.getAxes();
		// When the axes are null, the axis header and tuples are skipped and only cells are
		// printed.
		if (tuples != null) {
			out.println("===Axis Info===");
			printAxisTuples(tuples);
		}
		out.println("");
		int maxOrdinal = rs.getMaxOrdinal();
		// the highest cell index, not a count: a max ordinal of 5 prints cells 0 through 5
		for (int i = 0; i <= maxOrdinal; i++) {
			out.println("Cell[" + i + "]: " + 
				rs.getCellValue(i));
		}
		out.println("");
	} // printResultSet
	
	// Each axis prints as a brace list of tuples; members A, B and C in two tuples print "Axis[0]
	// = {(A, B), (C)}".
	void printAxisTuples(ITuple[][] tuples)
		throws MDXException
	{
		for (int i = 0; i < tuples.length; i++) {
			out.print("Axis[" + i + "] = {");
			if (tuples[i] != null) {
				for (int j = 0; j < tuples[i].length; j++) {
					IMember[] members = tuples[i][j].getMembers();
					out.print("(");
					for (int k = 0; k < members.length; k++) {
						out.print(members[k].getName());
						if (k < (members.length - 1))
							out.print(", ");
					}
					if (j == (tuples[i].length - 1))
						out.print(")");
					else
						out.print("), ");
				}
				out.println("}");
			}
		}
	} // printAxisTuples

	// Lines are joined until one ends with ";". Each line gains "\n", and a non-final line also
	// gains a space, so "select" then "from x;" becomes "select\n from x;\n", which is cut and
	// trimmed to "select\n from x". At end of input, the text gathered so far is returned trimmed,
	// possibly "".
	String readCommand(BufferedReader stdin)
		throws Exception
	{
		boolean isQuery = false;
		String inputLine;
		String query = "";

        String prompt1 = "mdx> ";
        String prompt2 = "   > ";
        System.out.print(prompt1);
        while ((inputLine = stdin.readLine()) != null) {
            query += inputLine + "\n";

            if (inputLine.endsWith(";")) {
                // drop the trailing ";\n"
                query = query.substring(0, query.length()-2);
                // Matching is by prefix before trimming, so "quit now;" ends the session but "
                // exit;" with a leading space is sent as a query.
                if (query.startsWith("exit") || query.startsWith("quit") ||
                	query.startsWith("disconnect"))
                	{
                	 return DISCONNECT_CMD;
                	}
                else {
                    break;
                }
            } else {
            	System.out.print(prompt2);
            	query += " ";
            }
        }
		return query.trim();

	} // readCommand
 
	}
	
	// End MDXCommandLine.java
