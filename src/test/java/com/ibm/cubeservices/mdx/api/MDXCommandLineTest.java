/*
 * Runs the command-line client's main against a cube server started as a separate Java process,
 * feeding statements on stdin and checking the printed text. One server serves the whole class, so
 * state it keeps, such as a stopped cube, carries from one test to the next;
 * adminStartsAndStopsCubes restarts the cube it stops.
 */
package com.ibm.cubeservices.mdx.api;

import static org.junit.Assert.*;

import com.ibm.cubeservices.mdx.common.MDXException;

import java.io.*;
import java.net.Socket;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MDXCommandLineTest {
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs the Java source launcher on port 9500 with two CSV files; inheritIO sends the
		// server's output to the test's console.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CubeServer.java",
			"9500", "stubs/Sales.csv", "stubs/Stock.csv").inheritIO().start();
		// Polls up to 150 times with 200 ms pauses, about 30 seconds, until a socket connects.
		for (int i = 0; i < 150; i++) {
			try {
				new Socket("localhost", 9500).close();
				return;
			} catch (IOException e) {
				Thread.sleep(200);
			}
		}
		fail("the stand-in cube server did not start");
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	/** What main prints on stdout and stderr for the script, then exit; */
	private static String run(String script, String... args) throws Exception {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Every script ends with exit; and stderr shares the buffer, so errors and output appear
		// in the order printed.
		System.setIn(new ByteArrayInputStream((script + "exit;\n").getBytes()));
		System.setOut(new PrintStream(printed, true));
		System.setErr(System.out);
		try {
			MDXCommandLine.main(args);
		} finally {
			// Restores stdout and stderr even when main throws; the exception then reaches the
			// caller, as listsTheCatalog expects for an unknown data source.
			System.setOut(out);
			System.setErr(err);
		}
		return printed.toString();
	}

	@Test
	public void listsTheCatalog() throws Exception {
		String out = run("", "Sales");
		assertTrue(out.contains("Cube[0] Name: Sales => Number of Dimensions/Hierarchies: 2\n"
			+ "Cube[1] Name: Stock => Number of Dimensions/Hierarchies: 2\n"));
		try {
			run("", "Nowhere");
			fail();
		} catch (MDXException e) {
			assertTrue(e.getMessage().contains("Nowhere"));
		}
	}

	@Test
	public void selectPrintsAxesAndCells() throws Exception {
		String out = run("SELECT {[Time].[2024], [Time].[2025]} ON COLUMNS,\n"
			+ "{[Store].[USA], [Store].[Canada]} ON ROWS FROM [Sales] WHERE ([Measures].[Units]);\n",
			"Sales", "xmla", "nocubestatus");
		// Asserts no Cube lines are printed when nocubestatus is passed.
		assertFalse(out.contains("Cube[0]"));
		assertTrue(out.contains("Axis[0] = {(2024), (2025)}\nAxis[1] = {(USA), (Canada)}\n\n"
			+ "Cell[0]: 42\nCell[1]: 19\nCell[2]: 9\nCell[3]: 13\n"));
	}

	@Test
	public void ddlPrintsTheStatementTypeAndName() throws Exception {
		String out = run("CREATE MEMBER [Sales].[Measures].[Double] AS '[Measures].[Amount] * 2';\n"
			+ "CREATE SET [Sales].[Big] AS '{[Store].[USA]}';\n", "Sales", "nocubestatus");
		assertTrue(out.contains("Statement type: CREATE MEMBER\nCube Name: Sales\nMember Name: [Measures].[Double]\n"));
		assertTrue(out.contains("Statement type: CREATE SET\nCube Name: Sales\nSet Name: [Big]\n"));
	}

	@Test
	public void drillThroughPrintsTheFactsOfTheCell() throws Exception {
		String out = run("DRILLTHROUGH SELECT [Store].[Canada].[Toronto] ON COLUMNS FROM [Sales];\n",
			"Sales", "nocubestatus");
		assertTrue(out.contains("Col[5]: Units\n\n=== Column Values ===\n"
			+ "Row[0]:  Canada, Toronto, 2024, Q1, 90, 9\nRow[1]:  Canada, Toronto, 2025, Q3, 60, 6\nmdx> "));
	}

	@Test
	public void refusedStatementPrintsTheServersMessage() throws Exception {
		// The misspelt first statement is refused, yet the second still runs and prints its cell.
		String out = run("SELEC [Store].[USA] ON 0 FROM [Sales];\nSELECT [Store].[USA] ON 0 FROM [Sales];\n",
			"Sales", "nocubestatus");
		assertTrue(out.contains("Exception: Unknown statement: SELEC"));
		assertTrue(out.contains("Cell[0]: 650\n"));
	}

	@Test
	public void adminStartsAndStopsCubes() throws Exception {
		// Without the adm argument +stop is refused; with it the stop succeeds and stays in effect
		// for later runs.
		assertTrue(run("+stop [Stock];\n", "Sales", "nocubestatus").contains("Exception: +stop needs the Admin role"));
		assertFalse(run("+stop [Stock];\n", "Sales", "adm", "nocubestatus").contains("Exception"));
		// A run without nocubestatus lists Stock as NOT RUNNING and refuses queries on it.
		String out = run("SELECT [Product].[Tools] ON COLUMNS FROM [Stock];\n", "Sales");
		assertTrue(out.contains("Cube[1] Name: Stock[NOT RUNNING]\n"));
		assertTrue(out.contains("Exception: Cube [Stock] is not running"));

		MDXCommandLine admin = new MDXCommandLine("Sales");
		// start returns 0 on success; stop returns -1 for an unknown cube and after close.
		assertEquals(0, admin.start("Stock"));
		assertEquals(-1, admin.stop("Nowhere"));
		admin.close();
		assertEquals(-1, admin.stop("Stock"));
		// Restarted Stock is listed as running again, as listsTheCatalog expects.
		assertTrue(run("", "Sales").contains("Cube[1] Name: Stock => "));
	}
}
