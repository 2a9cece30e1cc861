package com.ibm.datatools.db2.routines.deploy;

/**
 * This class contains the advanced build options for routines
 */
public class AdvancedOptions
{
	/**
	 * Plain option holder. Every field starts as null or false, and setters store values without
	 * checks. Only getAuthorizationID and getBuildOwner change a value when it is read.
	 */
	protected String				buildUtility;
	protected String				precompileOptions;
	protected String				compileOptions;
	protected String				compileTestOptions;
	protected String				prelinkOptions;
	protected String				linkOptions;
	protected String				bindOptions;
	protected String				runTimeOptions;
	protected String				runTimeTestOptions;
	protected String				wlmEnvironment;
	protected String				externalSecurity;
	protected boolean				fenced;
	protected boolean				forDebug;
	protected String				authorizationID;
	protected String				rootPackage;
	protected String				buildOwner;
	protected String				collectionID;
	protected String				bindPackage;
	protected String				bindOther;
	protected boolean				useDSN;
	protected boolean               stayResident;
	protected boolean				verbose;
	
	/**
	 * The constructor
	 */
	public AdvancedOptions()
	{
		super();
	}
	
	/**
	 * Set the build routine utility, if applicable
	 */
	public void setBuildUtility(String bUtility)
	{
		this.buildUtility=bUtility;
	}

	/**
	 * Return the build routine utility, if applicable
	 */
	public String getBuildUtility()
	{
		return buildUtility;
	}

	/**
	 * Set the precompiler options, if applicable
	 */
	public void setPrecompileOptions(String precompile)
	{
		this.precompileOptions=precompile;
	}

	/**
	 * Return the precompiler options, if applicable
	 */
	public String getPrecompileOptions()
	{
		return precompileOptions;
	}
	
	/**
	 * Gets the root package name.
	 * @return The root package.
	 */
    public String getRootPackage() 
    {
        return rootPackage;
    }

    /**
     * Sets the root package name.
     * @param rootPackage The root package.
     */
    public void setRootPackage(String rootPackage) 
    {
        this.rootPackage = rootPackage;
    }

	/**
	 * Set the compiler options, if applicable
	 */
	public void setCompileOptions(String compile)
	{
		this.compileOptions=compile;
	}

	/**
	 * Return the compiler options, if applicable
	 */
	public String getCompileOptions()
	{
		return compileOptions;
	}

	/**
	 * Set the prelinker options, if applicable
	 */
	public void setPrelinkOptions(String prelink)
	{
		this.prelinkOptions=prelink;
	}

	/**
	 * Return the prelinker options, if applicable
	 */
	public String getPrelinkOptions()
	{
		return prelinkOptions;
	}

	/**
	 * Set the linker options, if applicable
	 */
	public void setLinkOptions(String link)
	{
		this.linkOptions=link;
	}

	/**
	 * Return the linker options, if applicable
	 */
	public String getLinkOptions()
	{
		return linkOptions;
	}

	/**
	 * Set the binder options, if applicable
	 */
	public void setBindOptions(String bind)
	{
		this.bindOptions=bind;
	}

	/**
	 * Return the binder options, if applicable
	 */
	public String getBindOptions()
	{
		return bindOptions;
	}

	/**
	 * Set the run time options, if applicable
	 */
	public void setRunTimeOptions(String runTime)
	{
		this.runTimeOptions=runTime;
	}

	/**
	 * Return the run time options, if applicable
	 */
	public String getRunTimeOptions()
	{
		return runTimeOptions;
	}

	/**
	 * Set the WLM environment, if applicable
	 */
	public void setWlmEnvironment(String wlm)
	{
		this.wlmEnvironment=wlm;
	}

	/**
	 * Return the WLM environment, if applicable
	 */
	public String getWlmEnvironment()
	{
		return wlmEnvironment;
	}

    /**
     * Returns the external security.
     * @return String
     */
    public String getExternalSecurity() {
        return externalSecurity;
    }

    /**
     * Sets the external security.
     * @param externalSecurity The externalSecurity to set
     */
    public void setExternalSecurity(String externalSecurity) {
        this.externalSecurity = externalSecurity;
    }

	/**
	 * Return if build for debug
	 */
    public boolean isForDebug() {
		return forDebug;
	}

    /**
     * Set if build for debug
     */
    public void setForDebug(boolean forDebug) {
		this.forDebug = forDebug;
	}
	/**
	 * Sets whether the routine is fenced.
	 */
	public void setFenced(boolean isFenced) {
		fenced = isFenced;
	}

	public boolean isFenced() {
		return fenced;
	}

	/**
	 * Set the build authorization ID
	 */
	public void setAuthorizationID(String anID)
	{
		this.authorizationID=anID;
	}

	/**
	 * Return the build authorization
	 */
	public String getAuthorizationID()
	{
		// A null field and the literal text "null" both read back as an empty string, so callers
		// never get null here. The field itself keeps whatever was set.
		if (this.authorizationID!=null && !authorizationID.equals("null"))
		{
			return this.authorizationID;
		}
		else
		{
			return "";
		}
	}

	/**
	 * Set the build owner
	 */
	public void setBuildOwner(String anOwner)
	{
		this.buildOwner=anOwner;
	}
	/**
	 * Get the build owner
	 */
	public String getBuildOwner()
	{
		// Same rule as getAuthorizationID: null or "null" reads back as "".
		if (this.buildOwner!=null && !buildOwner.equals("null"))
		{
			return this.buildOwner;
		}
		else
		{
			return "";
		}	}
	/**
	*  Get the bind package
	*/
	public String getBindPackage()
	{
		return bindPackage;
	}
	/**
	*  Set the bind package
	*/
	public void setBindPackage(String aBindPackage)
	{
		bindPackage=aBindPackage;
	}

	/**
	*  Get the other bind options
	*/
	public String getBindOther()
	{
		return bindOther;
	}
	/**
	*  Set the other bind options
	*/
	public void setBindOther(String aBindOther)
	{
		this.bindOther=aBindOther;
	}
	/**
	*  Get the collection id
	*/
	public String getCollectionID()
	{
		return collectionID;
	}

	/**
	*  Set the collection id
	*/
	public void setCollectionID(String aCollID)
	{
		// The id is stored exactly as given, so getCollectionID can return "" even though the
		// package clause below then uses NULLID.
		collectionID=aCollID;
		if ("".equals(aCollID))
		{
			aCollID="NULLID";
		}
		// Every call rebuilds bindPackage and bindOptions, replacing anything set through
		// setBindPackage or setBindOptions. Example: id "COLL1" with bindOther "QUALIFIER(Q1)"
		// gives bindOptions "PACKAGE(COLL1) QUALIFIER(Q1)". An empty id with no bindOther gives
		// "PACKAGE(NULLID)".
		bindPackage=new StringBuffer("PACKAGE(").append(aCollID).append(")").toString();
		// bindOther is read only at this moment. Call setBindOther before setCollectionID, because
		// a later setBindOther does not update bindOptions.
		if (bindOther!=null && !bindOther.equals(""))
		{
			bindOptions=new StringBuffer(bindPackage).append(" ").append(bindOther).toString();
		}
		else
		{
			bindOptions=bindPackage;
		}
	}
	
    public void setUseDSN(boolean use){
    	useDSN = use;
    }
    public boolean isUseDSN(){
    	return useDSN;
    }

    
	public String getCompileTestOptions() {
		return compileTestOptions;
	}

	public void setCompileTestOptions(String compileTestOptions) {
		this.compileTestOptions = compileTestOptions;
	}

	public String getRunTimeTestOptions() {
		return runTimeTestOptions;
	}

	public void setRunTimeTestOptions(String runTimeTestOptions) {
		this.runTimeTestOptions = runTimeTestOptions;
	}
    public boolean isVerbose() {
		return verbose;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	public boolean isStayResident() {
		return stayResident;
	}

	public void setStayResident(boolean stayResident) {
		this.stayResident = stayResident;
	}

}
