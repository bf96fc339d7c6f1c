/*
 * Reads tables from three kinds of database and turns each row into an array of text fields, or
 * into station and vehicle objects, for export. Core and tally tables come from the files named in
 * the exporter's configuration. Per-location vehicle and axle tables come from a file named after
 * the location id in the configured directory. With MySQL or SQL Server every call reaches the one
 * configured database instead. Text fields are quoted, SQL nulls become the bare word NULL and
 * dates use the yyyy/MM/dd pattern, so callers get rows ready to write. Some tables are returned
 * as whole lists and others are streamed row by row to a caller's line writer; every public method
 * opens the connections it needs and closes them in finally blocks.
 */
package com.wellalin.vicroadsexport.db;

import com.wellalin.traffic.common.Axle;
import com.wellalin.traffic.common.LoggingPosition;
import com.wellalin.traffic.common.LoggingPositionList;
import com.wellalin.traffic.common.StationList;
import com.wellalin.traffic.common.TimeUtils;
import com.wellalin.traffic.common.TrafficMonitoringStation;
import com.wellalin.traffic.common.Vehicle;
import com.wellalin.traffic.filters.VehicleDelimitedWriter;
import com.wellalin.traffic.ps.StandardPsVehicle;
import com.wellalin.vicroadsexport.ElnoRelExporter;
import com.wellalin.vicroadsmigration.ElnorelMigration;
import com.vaultagemedia.apputils.jdbc.JdbcManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Keeps no connection between calls: each public method connects, reads and closes, so an instance
 * holds only the two file names and the date formatter.
 */
public class ElnoRelExportDatabase {

	/**
	 * Core database file holding sites, logging positions, site and location properties, users and
	 * groups; fixed at construction.
	 */
	private final String CORE_DB_FILE;
	/**
	 * Tally database file holding tallies, tally properties and veh_files records; fixed at
	 * construction.
	 */
	private final String TALLY_DB_FILE;

	/**
	 * One formatter is shared by getDate and getSiteGroups; SimpleDateFormat keeps internal state,
	 * so one instance should not format from several threads at once.
	 */
	private final SimpleDateFormat sdf = TimeUtils.simpleDateFormat("yyyy/MM/dd");

	/**
	 * Copies both file names from the static exporter configuration, which must already be loaded;
	 * a later change to that configuration does not reach this instance's file names.
	 */
	public ElnoRelExportDatabase() {
		CORE_DB_FILE = ElnoRelExporter.config.dbConfig.coredbfile;
		TALLY_DB_FILE = ElnoRelExporter.config.dbConfig.tallydbfile;
	}

	/**
	 * Loads the configured JDBC driver class, then opens a connection whose URL depends on the
	 * database type. For Firebird the URL is the configured prefix, then fdbFile, then the
	 * connection options. For MySQL and SQL Server fdbFile is ignored and the configured URL is
	 * used as is. For any other type no connection is opened and null is returned.
	 */
	private Connection connect(String fdbFile) throws ClassNotFoundException, SQLException {
		String dbDriver = ElnoRelExporter.config.dbConfig.dbDriver;
		// A wrong driver class name throws ClassNotFoundException here, before any connection is
		// tried.
		Class.forName(dbDriver);
		
		Connection conn = null;
		if (ElnoRelExporter.config.dbConfig.dbType == JdbcManager.DBTYPE.firebirdsql) {	
			conn = DriverManager.getConnection(ElnoRelExporter.config.dbConfig.connection + fdbFile + ElnoRelExporter.config.dbConfig.dbConnConfig, ElnoRelExporter.config.dbConfig.dbUser,
				ElnoRelExporter.config.dbConfig.dbPassword);
		} else if (ElnoRelExporter.config.dbConfig.dbType == JdbcManager.DBTYPE.mysql || ElnoRelExporter.config.dbConfig.dbType == JdbcManager.DBTYPE.sqlserver) {
			conn = DriverManager.getConnection(ElnoRelExporter.config.dbConfig.connection, ElnoRelExporter.config.dbConfig.dbUser,
			ElnoRelExporter.config.dbConfig.dbPassword);
		}
		return conn;	
	}

	/**
	 * Returns every site property as {site_id, quoted name, quoted value}; the whole list is built
	 * in memory before the connection is closed.
	 */
	public ArrayList<String[]> getSiteProps() throws SQLException, ClassNotFoundException {
		ArrayList<String[]> result = new ArrayList<String[]>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT site_id, sp_name, sp_value FROM siteprops";
		try {
			conn = connect(CORE_DB_FILE);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				int idx = 0;
				String [] line = new String[3];
				// Java evaluates the array index before the right-hand side, so idx++ picks slot 0
				// and bumps idx to 1, which getInt then reads as JDBC column 1. Every later line
				// likewise fills slot n-1 from column n, so array order matches SELECT order.
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				result.add(line);
			}
		} finally {
			close(conn, ps, rs);
		}
		return result;
	}

	/**
	 * Returns each logging position as 10 fields: the nine selected columns in SELECT order plus a
	 * trailing placeholder.
	 */
	public ArrayList<String[]> getLoggingPositions() throws SQLException, ClassNotFoundException {
		ArrayList<String[]> result = new ArrayList<String[]>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT loc_id, loc_ownerid, loc_channelid," + " loc_dirfrom, loc_dirto, loc_lane, site_id, lrs_lng, lrs_lat" + " FROM logging_positions";
		try {
			conn = connect(CORE_DB_FILE);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				int idx = 0;
				String [] line = new String[10];
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				// getInt, getLong and getDouble return 0 for SQL null, so a null loc_lane or
				// site_id is written as 0 (or 0.0 for doubles) rather than NULL; this holds for
				// every numeric read in this class.
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Double.toString(rs.getDouble(idx));
				line[idx++] = Double.toString(rs.getDouble(idx));
				// The tenth field has no source column and is the bare NULL token in every row.
				line[idx++] = "NULL";
				result.add(line);
			}
		} finally {
			close(conn, ps, rs);
		}
		return result;
	}

	/**
	 * Returns every location property as {loc_id, quoted name, quoted value}, read from the core
	 * database.
	 */
	public ArrayList<String[]> getLocProps() throws SQLException, ClassNotFoundException {
		ArrayList<String[]> result = new ArrayList<String[]>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT loc_id, lp_name, lp_value FROM locprops";
		try {
			conn = connect(CORE_DB_FILE);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				int idx = 0;
				String [] line = new String[3];
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				result.add(line);
			}
		} finally {
			close(conn, ps, rs);
		}
		return result;
	}

	/**
	 * Returns each site as 22 fields: the 21 selected columns in SELECT order, with numbers and
	 * dates turned into text, plus a trailing NULL placeholder.
	 */
	public ArrayList<String[]> getStationAllProps() throws SQLException, ClassNotFoundException {
		ArrayList<String[]> result = new ArrayList<String[]>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stationSQL = "SELECT site_id, site_ownerid, site_isvirtual, site_loggerid, site_parentid, site_cameraid," + " road, route, description, primaryregion, roadclass, devtype, speedkm, createdate, archivedate," +
				" lrs_id, lrs_dfo_start, lrs_dfo_end, lrs_dfo, lrs_lng, lrs_lat" +
				" FROM sites";
		try {
			conn = connect(CORE_DB_FILE);
			ps = conn.prepareStatement(stationSQL);
			rs = ps.executeQuery();
			while (rs.next()) {
				int idx = 0;
				String [] line = new String[22];
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = getString(rs, idx);
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Double.toString(rs.getDouble(idx));
				
				// createdate and archivedate go through getDate, so a site with no archive date
				// gets the bare NULL token instead of a formatted date.
				line[idx++] = getDate(rs, idx);
				line[idx++] = getDate(rs, idx);
				
				line[idx++] = getString(rs, idx);
				line[idx++] = Double.toString(rs.getDouble(idx));
				line[idx++] = Double.toString(rs.getDouble(idx));
				line[idx++] = Double.toString(rs.getDouble(idx));
				line[idx++] = Double.toString(rs.getDouble(idx));
				line[idx++] = Double.toString(rs.getDouble(idx));
				line[idx++] = "NULL";
				
				result.add(line);
			}
		} finally {
			close(conn, ps, rs);
		}
		return result;
	}

	/**
	 * Returns each site group as 8 fields in SELECT order, with sg_ispublic and sg_year as
	 * integers and sg_archived as a date.
	 */
	public ArrayList<String[]> getSiteGroups() throws SQLException, ClassNotFoundException {
		ArrayList<String[]> result = new ArrayList<String[]>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT sg_name, sg_desc, sg_cat, sg_ispolygon, sg_ispublic, sg_owner," + " sg_year, sg_archived" + " FROM sitegroups";
		try {
			conn = connect(CORE_DB_FILE);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				int idx = 0;
				String [] line = new String[8];
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				line[idx++] = Integer.toString(rs.getInt(idx));

				line[idx++] = getString(rs, idx);
				line[idx++] = Integer.toString(rs.getInt(idx));
				// After seven assignments idx is 7, so idx+1 reads column 8, sg_archived, and the
				// next line stores it in slot 7; this matches the slot-then-column pattern of the
				// other lines.
				Date archivedate = rs.getDate(idx+1);
				line[idx++] = archivedate != null ? sdf.format(archivedate) : "NULL";

				
				result.add(line);
			}
		} finally {
			close(conn, ps, rs);
		}
		return result;
	}

	/**
	 * Returns each site-to-group link as {quoted group name, site_id, quoted reason, quoted
	 * order}.
	 */
	public ArrayList<String[]> getSiteSiteGroups() throws SQLException, ClassNotFoundException {
		ArrayList<String[]> result = new ArrayList<String[]>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT sg_name, site_id, ssg_reason, ssg_order" +
				" FROM sites_sitegroups";
		try {
			conn = connect(CORE_DB_FILE);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				int idx = 0;
				String [] line = new String[4];
				line[idx++] = getString(rs, idx);
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				result.add(line);
			}
		} finally {
			close(conn, ps, rs);
		}
		return result;
	}


	/**
	 * Streams every axle row of the location to write, one line per row, and returns the
	 * number of rows written.
	 */
	public int getAxles(int locid, ElnorelMigration.LineWriter write) throws SQLException, ClassNotFoundException {
		int numRecords = 0;
		// The location file is the configured directory followed by the id and .FDB, so location
		// 42 opens the directory path plus 42.FDB; for MySQL or SQL Server connect ignores this
		// name.
		String locFile = ElnoRelExporter.config.dbConfig.vbvDBDir + locid + ".FDB";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// There is no WHERE clause: the whole axles table is read, and loc_id is selected so rows
		// can be filtered in Java.
		String sql = "SELECT veh_id, veh_date, axle_id, axle_mass, axle_distrib, axle_space, loc_id" +
				" FROM axles";
		try {
			conn = connect(locFile);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				// With mysql or sqlserver the one database holds every location: keep this one's rows.
				if (rs.getInt(7) != locid) continue;
				int idx = 0;
				String [] line = new String[7];
				// veh_id is read as a long, so ids beyond the int range are kept; later slots
				// follow SELECT order.
				line[idx++] = Long.toString(rs.getLong(idx));
					
				line[idx++] = getDate(rs, idx);
				
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Double.toString(rs.getDouble(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));

				// loc_id (column 7) equals locid here.
				line[idx++] = Integer.toString(locid);
				
				// Each row goes to the writer as soon as it is built, so memory use does not grow
				// with table size; numRecords counts only rows that passed the location filter.
				write.writeLine(line);
				numRecords++;
			}
		} finally {
			close(conn, ps, rs);
		}
		return numRecords;
	}

	/**
	 * Streams every vehicle row of the location to write, one line per row, and returns the
	 * number of rows written.
	 */
	public int getVehicles(int locid, ElnorelMigration.LineWriter write) throws SQLException, ClassNotFoundException {
		int numRecords = 0;
		// Uses the same location file naming as getAxles: configured directory, location id, then
		// .FDB.
		String locFile = ElnoRelExporter.config.dbConfig.vbvDBDir + locid + ".FDB";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT veh_id, veh_date, veh_time, veh_numaxles, veh_numgroups, veh_speed, "+ 
					"veh_length, veh_wbase, veh_gap, veh_gvm, veh_class, veh_class2, veh_tare, veh_steermass, veh_steerdistrib,"+ 
					" veh_flow, veh_tag, veh_vendorcode, loc_id" +
					" FROM vehicles";

		try {
			conn = connect(locFile);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				// Column 19 is loc_id; rows of other locations are skipped before any field is
				// read and are not counted.
				if (rs.getInt(19) != locid) continue;
				int idx = 0;
				String [] line = new String[19];
				line[idx++] = Long.toString(rs.getLong(idx));
				
				line[idx++] = getDate(rs, idx);
				// veh_time is exported as a plain number; unlike getVehiclesForLocationByYear, it
				// is not combined with veh_date here.
				line[idx++] = Double.toString(rs.getDouble(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Double.toString(rs.getDouble(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Double.toString(rs.getDouble(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));

				// loc_id (column 19) equals locid here.
				line[idx++] = Integer.toString(locid);

				write.writeLine(line);
				numRecords++;
			}
		} finally {
			close(conn, ps, rs);
		}
		return numRecords;
	}

	/**
	 * Streams every tally row from the tally database to writer as 7 fields and returns how many
	 * were written; no location filter is applied.
	 */
	public int getTallies(ElnorelMigration.LineWriter writer) throws SQLException, ClassNotFoundException {
		int numRecords = 0;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT tally_id, tally_day, tally_hour, tally_num, loc_id, veh_id, tally_tag"
				+" FROM tallies";

		try {
			conn = connect(TALLY_DB_FILE);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				int idx = 0;
				String [] line = new String[7];
				line[idx++] = Long.toString(rs.getLong(idx));
				// tally_day is the only date column; a SQL null there becomes the bare NULL token.
				line[idx++] = getDate(rs, idx);
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				line[idx++] = Integer.toString(rs.getInt(idx));
				writer.writeLine(line);
				numRecords++;
	
			}
		} finally {
			close(conn, ps, rs);
		}
		return numRecords;
	}

	/**
	 * Streams every tally property as {tally_id, quoted name, quoted value} and returns the count.
	 */
	public int getTallyProps(ElnorelMigration.LineWriter writer) throws SQLException, ClassNotFoundException {
		int numRecords = 0;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT tally_id, prop_name, prop_value FROM tallyprops";
		try {
			conn = connect(TALLY_DB_FILE);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				int idx = 0;
				String [] line = new String[3];
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				writer.writeLine(line);
				numRecords++;
			}
		} finally {
			close(conn, ps, rs);
		}
		return numRecords;
	}

	/**
	 * Streams each veh_files row as 22 fields in SELECT order and returns the count. Columns not
	 * read as text are read as longs, file_entrytime included, except the last two, which are
	 * doubles.
	 */
	public int getVehFiles(ElnorelMigration.LineWriter writer) throws SQLException, ClassNotFoundException {
		int numRecords = 0;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT file_id, site_id, site_ownerid, loc_id, file_status, file_entrytime," +
				" file_enteredby, file_projectid, file_name, file_vehcount, file_vehid," +
				" file_tlycount, file_tlyid, file_firsttime, file_lasttime, file_vehs, file_trucks, file_hours," +
				" file_message, surveyid, file_lng, file_lat"+
				" FROM veh_files";
		try {
			conn = connect(TALLY_DB_FILE);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				int idx = 0;
				String [] line = new String[22];
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = getString(rs, idx);
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				// Backslashes in the quoted file name become forward slashes, so a stored a\b.vbv
				// is written as "a/b.vbv". A null name stays the bare NULL token, which has no
				// backslash to replace.
				line[idx++] = getString(rs, idx).replace('\\', '/');
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = getString(rs, idx);
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = Double.toString(rs.getDouble(idx));
				line[idx++] = Double.toString(rs.getDouble(idx));
				
				writer.writeLine(line);
				numRecords++;
			}
		} finally {
			close(conn, ps, rs);
		}
		return numRecords;
	}

	/**
	 * Streams each veh_filesqc row as {file_id, loc_id, site_id, prop_type, quoted name, quoted
	 * value} and returns the count.
	 */
	public int getVehFilesqc(ElnorelMigration.LineWriter writer) throws SQLException, ClassNotFoundException {
		int numRecords = 0;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT file_id, loc_id, site_id, prop_type, prop_name, prop_value"+
				" FROM veh_filesqc";
		try {
			conn = connect(TALLY_DB_FILE);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				int idx = 0;
				String [] line = new String[6];
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				
				writer.writeLine(line);
				numRecords++;
	
			}
		} finally {
			close(conn, ps, rs);
		}
		return numRecords;
	}


	/**
	 * Streams each user as 7 fields in SELECT order and returns the count; user_id and
	 * passwordhint are read as longs and the other five as quoted text.
	 */
	public int getUsers(ElnorelMigration.LineWriter writer) throws SQLException, ClassNotFoundException {
		int numRecords = 0;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		String sql = "SELECT user_id, user_name, userpassword, passwordhint," + 
		" userstart, userend, realm" +
		" FROM users";

		try {
			conn = connect(CORE_DB_FILE);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				int idx = 0;
				String [] line = new String[7];
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				writer.writeLine(line);
				numRecords++;
	
			}
		} finally {
			close(conn, ps, rs);
		}
		return numRecords;
	}
	
	/**
	 * Streams each user attribute as {user_id, quoted name, quoted value} and returns the count.
	 */
	public int getUserAttribs(ElnorelMigration.LineWriter writer) throws SQLException, ClassNotFoundException {
		int numRecords = 0;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		String sql = "SELECT user_id, attribname, attribvalue FROM userattrib";

		try {
			conn = connect(CORE_DB_FILE);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				int idx = 0;
				String [] line = new String[3];
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				writer.writeLine(line);
				numRecords++;
			}
		} finally {
			close(conn, ps, rs);
		}
		return numRecords;
	}

	/**
	 * Streams each group as {group_id, quoted name, quoted description, quoted realm} and returns
	 * the count.
	 */
	public int getGroups(ElnorelMigration.LineWriter writer) throws SQLException, ClassNotFoundException {
		int numRecords = 0;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		String sql = "SELECT group_id, group_name, group_desc, realm FROM groups";

		try {
			conn = connect(CORE_DB_FILE);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				int idx = 0;
				String [] line = new String[4];
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				line[idx++] = getString(rs, idx);
				writer.writeLine(line);
				numRecords++;
	
			}
		} finally {
			close(conn, ps, rs);
		}
		return numRecords;
	}

	/**
	 * Streams each membership as {user_id, group_id}; group_id is read as text, so unlike user_id
	 * it is written in quotes.
	 */
	public int getUserGroups(ElnorelMigration.LineWriter writer) throws SQLException, ClassNotFoundException {
		int numRecords = 0;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		String sql = "SELECT user_id, group_id FROM user_groups";

		try {
			conn = connect(CORE_DB_FILE);
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				int idx = 0;
				String [] line = new String[2];
				line[idx++] = Long.toString(rs.getLong(idx));
				line[idx++] = getString(rs, idx);
				writer.writeLine(line);
				numRecords++;
	
			}
		} finally {
			close(conn, ps, rs);
		}
		return numRecords;
	}

	/**
	 * Formats the column with the shared yyyy/MM/dd formatter; a SQL null yields the bare NULL
	 * token, which cannot be mistaken for a formatted date.
	 */
	private String getDate(ResultSet rs, int columnIndex) throws SQLException {
		Date date = rs.getDate(columnIndex);
		return date != null ? sdf.format(date) : "NULL";
	}

	/**
	 * Wraps a non-null value in double quotes, so abc becomes "abc", and returns the bare NULL for
	 * SQL null. A stored text value NULL therefore comes out as "NULL" and stays distinct from a
	 * missing value.
	 */
	private String getString(ResultSet rs, int columnIndex) throws SQLException {
		String result = rs.getString(columnIndex);
		if (result == null) {
			return "NULL";
		} else {
			return "\"" + result + "\"";
		}
	}

	/**
	 * Builds a StationList of sites, each with its logging positions. A null stationID loads every
	 * site; otherwise only sites whose site_ownerid equals it are loaded.
	 */
	public StationList getStations(String stationID) throws SQLException, ClassNotFoundException {
		
		StationList result = new StationList();
		Connection connStation = null;
		PreparedStatement psStation = null;
		ResultSet rsStation = null;
		String stationSQL = "SELECT site_id, site_ownerid FROM sites";
		try {
		
			// The WHERE clause and its parameter are added under the same null check, so the
			// placeholder is bound exactly when it is present.
			if (stationID != null) {
				stationSQL += " WHERE site_ownerid = ?;";
			}
			connStation = connect(CORE_DB_FILE);
			psStation = connStation.prepareStatement(stationSQL);
			if (stationID != null) {
				psStation.setString(1, stationID);
			}
			rsStation = psStation.executeQuery();
			while(rsStation.next()) {
				// Only site_id and site_ownerid are read from each sites row; the other columns of
				// sites are not used here.
				TrafficMonitoringStation tms = new TrafficMonitoringStation(0);
				tms.setId(rsStation.getInt(1));
				tms.setClientID(rsStation.getString(2));
				
				Connection connLoc=null;
				PreparedStatement psLoc = null;
				ResultSet rsLoc = null;
				try {
					// A second connection is opened for each site while the outer result set is
					// still open, so N sites mean N extra connections, each closed in the inner
					// finally before the next site is read.
					connLoc = connect(CORE_DB_FILE);
					psLoc = connLoc.prepareStatement("SELECT loc_id, loc_ownerid, loc_channelid,"
							+ " loc_dirfrom, loc_dirto, loc_lane FROM logging_positions WHERE site_id = ?");
					psLoc.setInt(1, tms.getId());
					rsLoc = psLoc.executeQuery();
					LoggingPositionList loggingPositions = new LoggingPositionList();
					while (rsLoc.next()) {
						int loc_id = rsLoc.getInt(1);
						String loc_ownerid=rsLoc.getString(2);
						int channel_id = rsLoc.getInt(3);
						LoggingPosition lp = new LoggingPosition(loc_id, channel_id);
						lp.setClientID(loc_ownerid);
						// non-numeric directions fall back to 0
						int dirFrom = 0;
						try {
							// Integer.parseInt throws NumberFormatException for null as well as
							// for non-numeric text, so a missing direction also ends up as 0.
							dirFrom = Integer.parseInt(rsLoc.getString(4));
						} catch (NumberFormatException ignore) {}
						lp.setDirectionFrom(dirFrom);
						int dirTo = 0;
						try {
							dirTo = Integer.parseInt(rsLoc.getString(5));
						} catch (NumberFormatException ignore) {}
						lp.setDirectionTo(dirTo);
						// Lane uses getInt, so a null lane becomes 0.
						lp.setLane(rsLoc.getInt(6));
						loggingPositions._addPosition(lp);
					}
					// The list is attached even when the site has no rows in logging_positions, so
					// such a station gets an empty list.
					tms._addPositions(loggingPositions);
				} finally {
					close(connLoc, psLoc, rsLoc);
				}
				result.add(tms);
				
			}
		} finally {
			close(connStation, psStation, rsStation);
		}
		return result;
	}
	
	
	
	/**
	 * Reads the location's vehicles for one calendar year, one month per query, turns each row
	 * into a Vehicle with axle data and hands it to vehiclePrinter. It returns the number of
	 * vehicles passed on across all twelve months.
	 */
	public int getVehiclesForLocationByYear(int locid, int year, VehicleDelimitedWriter vehiclePrinter) throws Exception {

		int result = 0;
		// Uses the same location file naming as getVehicles.
		String locFile = ElnoRelExporter.config.dbConfig.vbvDBDir + locid + ".FDB";
		GregorianCalendar gc = TimeUtils.newCalendar(year, 0, 1); //each query covers dates from the start of a month up to (not including) the start of the next
		for (int month = 0; month < 12; month++) {
					
			Connection connVehicles = null;
			PreparedStatement ps = null;
			Connection connAxles = null;
			PreparedStatement psAxles = null;
			ResultSet rs = null;
			String selectVehicles = "SELECT veh_id, veh_date, veh_time, veh_numaxles, veh_numgroups, veh_speed, "+ 
					"veh_length, veh_wbase, veh_gap, veh_gvm, veh_class, veh_class2, veh_tare, veh_steermass, veh_steerdistrib,"+ 
					" veh_flow, veh_tag, veh_vendorcode" +
					" FROM vehicles WHERE veh_date >= ? AND veh_date < ?"+
					" AND loc_id = ?";
			String selectAxles = "SELECT axle_id, axle_mass, axle_distrib, axle_space FROM axles WHERE veh_id = ?";
			try {
				connVehicles = connect(locFile);
				// Two connections to the same file are used: one holds the open vehicle result set
				// while the other runs the axle query for vehicles in the default branch. Both are
				// reopened each month and closed in the finally block.
				connAxles = connect(locFile);
				ps = connVehicles.prepareStatement(selectVehicles);
				// fromDate is taken before gc advances, so each query covers the start of the
				// month up to the start of the next; December's upper bound is January 1 of the
				// following year.
				java.sql.Date fromDate = new java.sql.Date(gc.getTimeInMillis());
				ps.setDate(1, fromDate);
				//move on to next month and set the range
				gc.add(GregorianCalendar.MONTH, 1);
				java.sql.Date toDate = new java.sql.Date(gc.getTimeInMillis());
				ps.setDate(2, toDate);
				// Unlike getVehicles, the location filter here is done in SQL through loc_id = ?.
				ps.setInt(3, locid);
				
				psAxles = connAxles.prepareStatement(selectAxles);
	
				rs = ps.executeQuery();
				while(rs.next()) {
					int idx = 1;
					// veh_numaxles (column 4) is read first because the Vehicle is sized by it;
					// the idx walk below steps over that column.
					int numAxles = rs.getInt(4);
					Vehicle v = new Vehicle(numAxles);
					v.setLocId(locid);
					// idx walks columns 1 to 18 in SELECT order; unused columns (axle count, group
					// count, gap, steer distribution, flow, tag) still advance idx, so later reads
					// stay aligned.
					v.setId(rs.getLong(idx++));
					java.sql.Date d = rs.getDate(idx++);
					//veh_time is a decimal representing time
					double time = rs.getDouble(idx++);
					// Combines veh_date and the decimal veh_time into the single long time set on
					// the vehicle.
					long vehTime = StandardPsVehicle.convertVehTime(d, time);
					v.setTime(vehTime);
					//no axles
					idx++;
					//num groups
					rs.getInt(idx++);
					//speed is a double
					v.setSpeed(rs.getDouble(idx++));
					//length is in mm
					v.setLength(rs.getInt(idx++)/1000d);
					//axle base
					double wbase = rs.getInt(idx++)/1000d;
					//veh_gap - ignore
					idx++;
					//gross mass in kg convert to tonnes
					double gvm = rs.getInt(idx++)/1000d;
					// Masses and lengths are stored as whole kg and mm and divided by 1000;
					// veh_gvm 42500 gives 42.5 tonnes and veh_length 4500 gives 4.5.
					v.setGrossMass(gvm);
					//class (2 columns)
					v.setVehicleClass(rs.getInt(idx++));
					v.setVehicleClass2(rs.getInt(idx++));
					//tare mass
					v.setTareMass(rs.getInt(idx++)/1000d);
					//steer mass
					double steerMass = rs.getInt(idx++)/1000d;
					// steerMass is also kept in a local because the one- and two-axle cases below
					// reuse it for axle 0.
					v.setSteerMass_Split(steerMass, 0);
					//steer distribution
					idx++;
					//veh flow
					idx++;
					//veh_tag
					idx++;
					//vehcode - status
					v.setVendorstatus(rs.getInt(idx++));
					
					//set axle masses and spacings wherever possible
					if (numAxles > 0) {
						//steer axle spacing = 0
						v.getAxle(0).setSpacing(0);
						//steer axle takes the total mass by default
						v.getAxle(0).setMass(gvm);
						//now handle special cases - trucks of various descriptions
						switch(numAxles) {
							// A single axle carries only the steer mass, replacing the gross mass
							// just set; a vehicle with zero axles skips this whole block and gets
							// no axle values.
							case 1:
								v.getAxle(0).setMass(steerMass);
								break;
							case 2:
								v.getAxle(0).setMass(steerMass);
								// The second axle takes the remainder; gvm 12.0 and steerMass 5.0
								// leave 7.0 tonnes on axle 1.
								v.getAxle(1).setMass(gvm - steerMass);
								//for 2 axle veh, axle base becomes spacing for 2nd axle
								if (wbase == 0d) {
									//use length instead if no axle base
									wbase = v.getLength();
								}
								// Spacing is in the same unit as wbase, so veh_wbase 4500 gives
								// 4.5; when veh_wbase is 0 the vehicle length is used instead.
								v.getAxle(1).setSpacing(wbase);
								break;
							// With three or more axles, masses and spacings come from the axles
							// table; if it has no rows for this vehicle, axle 0 keeps the gross
							// mass and zero spacing set above.
							default: //one of the trucks or bus
								//get the axle info from the axle table
								addAxlesToVehicle(connAxles, psAxles, v);
								break;
						}
					}
					
					// Each vehicle goes to the writer as soon as it is complete, so a month's
					// vehicles are not collected in a list first.
					vehiclePrinter.doFilter(v);
					
					result++;
		
				}
			} finally {
				// Both closes run even if the query or the printer throws; the axle statement
				// stays open across all vehicles of the month and is closed only here.
				close(connVehicles, ps, rs);
				close(connAxles, psAxles, null);
			}
		}
		
		return result;
	}
	
	/**
	 * Runs the caller's prepared axle query for v and writes mass, distribution and spacing onto
	 * v.getAxle(axle_id) for each row. The caller's connection and statement stay open so the next
	 * vehicle can reuse them.
	 */
	private void addAxlesToVehicle(Connection conn, PreparedStatement ps, Vehicle v) throws ClassNotFoundException, SQLException { 
		ResultSet rs = null;
		try {
			// Rebinding the single parameter lets one prepared statement serve every vehicle of
			// the month.
			ps.setLong(1, v.getId());
			rs = ps.executeQuery();
			while(rs.next()) {
				int axleid = rs.getInt(1);
				//mass in kg convert to tonnes
				double mass = rs.getInt(2)/1000d;
				Axle a = v.getAxle(axleid);
				// Mass goes from kg to tonnes, so axle_mass 8200 gives 8.2; axle_distrib is passed
				// through unchanged as a double.
				a.setMassDist(mass, rs.getDouble(3));
				//spacing in mm convert to metres
				a.setSpacing(rs.getInt(4)/1000d);
			}
		} finally {
			// Only the result set is closed here; the connection and statement belong to
			// getVehiclesForLocationByYear.
			close (null, null, rs);
		}
	}
	
	/**
	 * Closes whichever of the three are non-null, each in its own try. A failure on one does not
	 * stop the others or replace an exception already thrown from the caller's try block, and
	 * close exceptions are discarded.
	 */
	private void close(Connection conn, PreparedStatement ps, ResultSet rs) throws SQLException {
		if (conn != null) try { conn.close(); } catch (Exception ignore) {}
		if (ps != null) try { ps.close(); } catch (Exception ignore) {}
		if (rs != null) try { rs.close(); } catch (Exception ignore) {}
	};
	
}
