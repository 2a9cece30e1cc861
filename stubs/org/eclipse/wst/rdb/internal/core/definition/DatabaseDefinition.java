/* Stand-in for the data tools vendor definition layer's DatabaseDefinition: what one product at one version
   supports. Declares the members called through this type; DatabaseDefinitionDeploy implements it. */
package org.eclipse.wst.rdb.internal.core.definition;

public interface DatabaseDefinition {
	/** product name, e.g. "DB2 UDB", "DB2 UDB zSeries", "DB2 UDB iSeries", "IBM Cloudscape" */
	String getProduct();
	/** version label, e.g. "V9.1", "V8 (New-Function Mode)", "V5R4", "10.0" */
	String getVersion();
	boolean supportsXML();
}
