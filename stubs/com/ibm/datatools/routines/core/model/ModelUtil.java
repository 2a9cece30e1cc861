/* Stand-in for the routine tools ModelUtil (com.ibm.datatools.routines.core.model): routine model helpers. */
package com.ibm.datatools.routines.core.model;

import java.util.Iterator;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.ApproximateNumericDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.BinaryStringDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.CharacterStringDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.DataLinkDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.DataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.FixedPrecisionDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.PredefinedDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.PrimitiveType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.UserDefinedType;
import org.eclipse.wst.rdb.internal.models.sql.routines.Parameter;

import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Routine;

public class ModelUtil {

	/**
	 * The routine's parameters as text, e.g. "INTEGER, VARCHAR(20)"; with modes "IN INTEGER, OUT VARCHAR(20)";
	 * with names "P1 INTEGER, ..."; with both "IN P1 INTEGER, OUT P2 VARCHAR(20)".
	 */
	public static String getParameterSignature(DB2Routine routine, boolean withModes, boolean withNames) {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = routine.getParameters().iterator(); it.hasNext();) {
			Parameter p = (Parameter) it.next();
			if (withModes && p.getMode() != null)
				sb.append(p.getMode().getLiteral()).append(' ');
			if (withNames && p.getName() != null)
				sb.append(p.getName()).append(' ');
			sb.append(getDataTypeText(p)).append(it.hasNext() ? ", " : "");
		}
		return sb.toString();
	}

	/**
	 * SQL text of a parameter's data type: a user-defined type by its schema-qualified name; a predefined one by
	 * its name with length, precision and scale as its kind has them: CHAR(10), DECIMAL(7,2), FLOAT(53),
	 * "CHAR (10) FOR BIT DATA" (length put inside a name's "()"), INTEGER; a length or precision of 0 is left out.
	 */
	public static String getDataTypeText(Parameter parameter) {
		UserDefinedType udt = parameter.getReferencedType();
		if (udt != null)
			return udt.getSchema() == null ? udt.getName() : udt.getSchema().getName() + "." + udt.getName();
		DataType type = parameter.getContainedType();
		if (!(type instanceof PredefinedDataType))
			return type == null ? "" : type.getName();
		String name = type.getName();
		int length = 0;
		if (type instanceof CharacterStringDataType)
			length = ((CharacterStringDataType) type).getLength();
		else if (type instanceof BinaryStringDataType)
			length = ((BinaryStringDataType) type).getLength();
		else if (type instanceof DataLinkDataType)
			length = ((DataLinkDataType) type).getLength();
		else if (type instanceof FixedPrecisionDataType)
			return name + "(" + ((FixedPrecisionDataType) type).getPrecision() + "," + ((FixedPrecisionDataType) type).getScale() + ")";
		else if (type instanceof ApproximateNumericDataType && ((PredefinedDataType) type).getPrimitiveType() == PrimitiveType.FLOAT)
			length = ((ApproximateNumericDataType) type).getPrecision();
		if (length <= 0)
			return name.replace("()", "").replace("  ", " ");
		int paren = name.indexOf("()");
		return paren >= 0 ? name.substring(0, paren + 1) + length + name.substring(paren + 1) : name + "(" + length + ")";
	}

	/** a deep copy (parameters, source, options) that belongs to no schema */
	public static DB2Procedure getCopy(DB2Procedure procedure) {
		return EcoreUtil.copy(procedure);
	}

	/** "SCHEMA.NAME" of the routine (NAME alone without a schema), to tell editors of routines apart */
	public static String getTitleBarUniqueIdentifier(DB2Routine routine) {
		return routine.getSchema() == null ? routine.getName() : routine.getSchema().getName() + "." + routine.getName();
	}
}
