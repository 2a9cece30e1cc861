/* Stand-in for the wst rdb SQL data type model's EMF factory (org.eclipse.wst.rdb.internal.models.sql.datatypes). Each created
   type's EClass owns the int EAttributes its interface names: length (character/binary string, datalink), precision (integer,
   approximate numeric, fixed precision, time) and scale (fixed precision). */
package org.eclipse.wst.rdb.internal.models.sql.datatypes;

import com.ibm.db.models.db2.impl.DB2ModelPackageImpl;

import org.eclipse.emf.ecore.EFactory;

public interface SQLDataTypesFactory extends EFactory {
	SQLDataTypesFactory eINSTANCE = (SQLDataTypesFactory) DB2ModelPackageImpl.ePackage("datatypes").getEFactoryInstance();

	CharacterStringDataType createCharacterStringDataType();
	BinaryStringDataType createBinaryStringDataType();
	FixedPrecisionDataType createFixedPrecisionDataType();
	IntegerDataType createIntegerDataType();
	ApproximateNumericDataType createApproximateNumericDataType();
	BooleanDataType createBooleanDataType();
	DateDataType createDateDataType();
	TimeDataType createTimeDataType();
	IntervalDataType createIntervalDataType();
	DataLinkDataType createDataLinkDataType();
}
