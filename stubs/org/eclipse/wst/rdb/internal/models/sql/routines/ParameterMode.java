/* Stand-in for the wst rdb SQL model's ParameterMode enumeration (org.eclipse.wst.rdb.internal.models.sql.routines), an EMF
   Enumerator; the *_LITERAL constants keep the old enumerator naming. */
package org.eclipse.wst.rdb.internal.models.sql.routines;

import org.eclipse.emf.common.util.Enumerator;

public enum ParameterMode implements Enumerator {
	IN, OUT, INOUT;

	public static final ParameterMode IN_LITERAL = IN;
	public static final ParameterMode OUT_LITERAL = OUT;
	public static final ParameterMode INOUT_LITERAL = INOUT;

	public int getValue() {
		return ordinal();
	}

	public String getName() {
		return name();
	}

	public String getLiteral() {
		return name();
	}
}
