/* Stand-in for the routine services DB2JavaRoutineExtracter: reads what a DB2 server's catalog knows of a Java
   stored procedure: where its code is (SYSCAT.ROUTINES JARSCHEMA, JAR_ID, CLASS, METHOD by schema and specific
   name), the source of its class kept with the jar (SYSIBM.SYSJARCONTENTS.CLASS_SOURCE) and the DB2 package named
   in the jar's bind options (SYSIBM.SYSJAVAOPTS.BIND_OPTS "PACKAGE(...)"). */
package com.ibm.datatools.routines.dbservices.java.db2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.rdb.internal.models.sql.routines.Source;

import com.ibm.datatools.common.util.Utility;
import com.ibm.datatools.db2.catalog.JavaProcedureInfo;
import com.ibm.datatools.routines.core.model.ModelFactory;
import com.ibm.db.models.db2.DB2Jar;
import com.ibm.db.models.db2.DB2JavaOptions;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Source;

public class DB2JavaRoutineExtracter implements JavaProcedureInfo {

	/** one class source of the routine's jar */
	public static class SysjarcontentsInfo {
		public String classsource;
		public boolean isSQLJ;
		public String db2PackageName;
	}

	/** where the routine's code is */
	public static class ProcInfo {
		public String jarschema, jarid, classname;
	}

	protected final Connection myConnection;
	/** SysjarcontentsInfo entries, filled by getRoutineSource */
	protected List mySourceList = new ArrayList();
	private final ProcInfo myProcInfo;

	public DB2JavaRoutineExtracter(DB2Procedure routine, Connection connection, ConnectionInfo info) throws Exception {
		myConnection = connection;
		myProcInfo = new ProcInfo();
		try (PreparedStatement ps = connection.prepareStatement(getProcInfoQuery())) {
			ps.setString(1, routine.getSchema().getName());
			ps.setString(2, routine.getSpecificName());
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next())
					throw new SQLException("Java routine " + routine.getSchema().getName() + "." + routine.getName() + " not found in the catalog");
				myProcInfo.jarschema = rs.getString(1);
				myProcInfo.jarid = rs.getString(2);
				myProcInfo.classname = rs.getString(3);
			}
		}
	}

	/** catalog query for JARSCHEMA, JAR_ID, CLASS, METHOD with parameters schema and specific name */
	protected String getProcInfoQuery() {
		return "SELECT JARSCHEMA, JAR_ID, CLASS, METHOD FROM SYSCAT.ROUTINES WHERE ROUTINESCHEMA = ? AND SPECIFICNAME = ?";
	}

	public ProcInfo getMyProcInfo() {
		return myProcInfo;
	}

	/** fills mySourceList with the source kept for the routine's class (nothing when the jar holds none) */
	protected void getRoutineSource() throws SQLException {
		mySourceList.clear();
		try (PreparedStatement ps = myConnection.prepareStatement("SELECT CLASS_SOURCE FROM SYSIBM.SYSJARCONTENTS WHERE JARSCHEMA = ? AND JAR_ID = ? AND CLASS = ? AND CLASS_SOURCE IS NOT NULL")) {
			ps.setString(1, myProcInfo.jarschema);
			ps.setString(2, myProcInfo.jarid);
			ps.setString(3, myProcInfo.classname);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					SysjarcontentsInfo info = new SysjarcontentsInfo();
					info.classsource = rs.getString(1);
					info.isSQLJ = info.classsource.contains("#sql");
					info.db2PackageName = info.isSQLJ ? getRootPackageName() : null;
					mySourceList.add(info);
				}
			}
		}
	}

	/** the package named by PACKAGE(...) in the bind options kept for the routine's jar, or null */
	public String getRootPackageName() throws SQLException {
		try (PreparedStatement ps = myConnection.prepareStatement("SELECT BIND_OPTS FROM SYSIBM.SYSJAVAOPTS WHERE JARSCHEMA = ? AND JAR_ID = ?")) {
			ps.setString(1, myProcInfo.jarschema);
			ps.setString(2, myProcInfo.jarid);
			try (ResultSet rs = ps.executeQuery()) {
				for (Object o : Utility.get390Options(rs.next() ? rs.getString(1) : null)) {
					String[] option = (String[]) o;
					if (option.length > 1 && option[0].equalsIgnoreCase("PACKAGE")) {
						String name = option[1].replace('(', ' ').replace(')', ' ').trim();
						return name.substring(name.lastIndexOf('.') + 1);
					}
				}
			}
		}
		return null;
	}

	/** "a.b" of "a.b.C"; "" without a package */
	public String getPackageNameFromClassName(String className) {
		return className == null || className.lastIndexOf('.') < 0 ? "" : className.substring(0, className.lastIndexOf('.'));
	}

	/** the routine's source as a DB2Source (body, file name Class.java or .sqlj, packages), or null when none is kept */
	public DB2Source getDB2Source() throws Exception {
		getRoutineSource();
		if (mySourceList.isEmpty())
			return null;
		SysjarcontentsInfo info = (SysjarcontentsInfo) mySourceList.get(0);
		DB2Source source = DB2ModelFactory.eINSTANCE.createDB2Source();
		source.setBody(info.classsource);
		source.setFileName(myProcInfo.classname.substring(myProcInfo.classname.lastIndexOf('.') + 1) + (info.isSQLJ ? ".sqlj" : ".java"));
		source.setPackageName(getPackageNameFromClassName(myProcInfo.classname));
		source.setDb2PackageName(info.db2PackageName);
		return source;
	}

	/** getDB2Source's answer (a subclass may override it), with the class source as its body when it has none */
	public Source getSource() {
		try {
			DB2Source source = getDB2Source();
			if (source != null && source.getBody() == null && !mySourceList.isEmpty())
				source.setBody(((SysjarcontentsInfo) mySourceList.get(0)).classsource);
			return source;
		} catch (Exception e) {
			return null;
		}
	}

	public String getDB2Package() {
		try {
			String name = getRootPackageName();
			return name == null ? "" : name;
		} catch (SQLException e) {
			return "";
		}
	}

	/** Java options naming the routine's jar */
	public DB2JavaOptions getJavaProcedure() {
		DB2JavaOptions options = DB2ModelFactory.eINSTANCE.createDB2JavaOptions();
		if (myProcInfo.jarid != null) {
			DB2Jar jar = DB2ModelFactory.eINSTANCE.createDB2Jar();
			jar.setName(myProcInfo.jarid);
			jar.setSchema(ModelFactory.getInstance().createSchema(myProcInfo.jarschema));
			options.setJar(jar);
		}
		return options;
	}
}
