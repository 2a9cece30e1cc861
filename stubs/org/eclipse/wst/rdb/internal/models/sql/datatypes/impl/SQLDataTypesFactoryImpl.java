/* Stand-in for the wst rdb SQL data type model's factory implementation (org.eclipse.wst.rdb.internal.models.sql.datatypes.impl),
   with the data type implementations as nested classes; all their features live in EMF's dynamic storage. */
package org.eclipse.wst.rdb.internal.models.sql.datatypes.impl;

import org.eclipse.wst.rdb.internal.models.sql.datatypes.*;
import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;
import org.eclipse.wst.rdb.internal.models.sql.schema.impl.SQLObjectImpl;
import org.eclipse.wst.rdb.internal.models.sql.schema.impl.StandInFactory;

/**
 * Creates one new data type object per method. The wst rdb factory can also create distinct
 * user-defined types, but this stub has no create method for DistinctUserDefinedTypeImpl.
 */
public class SQLDataTypesFactoryImpl extends StandInFactory implements SQLDataTypesFactory {
	public CharacterStringDataType createCharacterStringDataType() {
		return new CharacterStringDataTypeImpl();
	}

	public BinaryStringDataType createBinaryStringDataType() {
		return new BinaryStringDataTypeImpl();
	}

	public FixedPrecisionDataType createFixedPrecisionDataType() {
		return new FixedPrecisionDataTypeImpl();
	}

	public IntegerDataType createIntegerDataType() {
		return new IntegerDataTypeImpl();
	}

	public ApproximateNumericDataType createApproximateNumericDataType() {
		return new ApproximateNumericDataTypeImpl();
	}

	public BooleanDataType createBooleanDataType() {
		return new BooleanDataTypeImpl();
	}

	public DateDataType createDateDataType() {
		return new DateDataTypeImpl();
	}

	public TimeDataType createTimeDataType() {
		return new TimeDataTypeImpl();
	}

	public IntervalDataType createIntervalDataType() {
		return new IntervalDataTypeImpl();
	}

	public DataLinkDataType createDataLinkDataType() {
		return new DataLinkDataTypeImpl();
	}

	public abstract static class PredefinedDataTypeImpl extends SQLObjectImpl implements PredefinedDataType {
		public PrimitiveType getPrimitiveType() {
			return (PrimitiveType) mGet("primitiveType");
		}

		public void setPrimitiveType(PrimitiveType value) {
			mSet("primitiveType", value);
		}
	}

	/**
	 * Length can only be read here. The wst rdb class also has setLength.
	 */
	public static class CharacterStringDataTypeImpl extends PredefinedDataTypeImpl implements CharacterStringDataType {
		public int getLength() {
			return mInt("length");
		}
	}

	public static class BinaryStringDataTypeImpl extends PredefinedDataTypeImpl implements BinaryStringDataType {
		public int getLength() {
			return mInt("length");
		}

		public void setLength(int value) {
			mSet("length", value);
		}
	}

	public static class FixedPrecisionDataTypeImpl extends PredefinedDataTypeImpl implements FixedPrecisionDataType {
		public int getPrecision() {
			return mInt("precision");
		}

		public void setPrecision(int value) {
			mSet("precision", value);
		}

		public int getScale() {
			return mInt("scale");
		}

		public void setScale(int value) {
			mSet("scale", value);
		}
	}

	public static class IntegerDataTypeImpl extends PredefinedDataTypeImpl implements IntegerDataType {
		public int getPrecision() {
			return mInt("precision");
		}

		public void setPrecision(int value) {
			mSet("precision", value);
		}
	}

	/**
	 * Precision can only be read here. The wst rdb class also lets callers set it.
	 */
	public static class ApproximateNumericDataTypeImpl extends PredefinedDataTypeImpl implements ApproximateNumericDataType {
		public int getPrecision() {
			return mInt("precision");
		}
	}

	public static class BooleanDataTypeImpl extends PredefinedDataTypeImpl implements BooleanDataType {
	}

	public static class DateDataTypeImpl extends PredefinedDataTypeImpl implements DateDataType {
	}

	public static class TimeDataTypeImpl extends PredefinedDataTypeImpl implements TimeDataType {
		public int getPrecision() {
			return mInt("precision");
		}

		public void setPrecision(int value) {
			mSet("precision", value);
		}
	}

	public static class IntervalDataTypeImpl extends PredefinedDataTypeImpl implements IntervalDataType {
	}

	/**
	 * Length can only be read here. The wst rdb class also has setLength.
	 */
	public static class DataLinkDataTypeImpl extends PredefinedDataTypeImpl implements DataLinkDataType {
		public int getLength() {
			return mInt("length");
		}
	}

	public static class DistinctUserDefinedTypeImpl extends SQLObjectImpl implements DistinctUserDefinedType {
		public Schema getSchema() {
			return (Schema) mGet("schema");
		}

		public void setSchema(Schema value) {
			mSet("schema", value);
		}
	}
}
