/* Stand-in for the routine services Db2Package: facts about the DB2 packages of Java routines. */
package com.ibm.datatools.routines.dbservices.java.db2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Db2Package {

	/** true when the jar holds SQLJ serialized profiles ("..._SJProfile<n>.ser"); false for null or unreadable bytes */
	public static boolean containsProfile(byte[] jar) {
		if (jar == null)
			return false;
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(jar))) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null;)
				if (e.getName().matches(".*_SJProfile\\d+\\.ser"))
					return true;
		} catch (IOException e) {
			return false;
		}
		return false;
	}
}
