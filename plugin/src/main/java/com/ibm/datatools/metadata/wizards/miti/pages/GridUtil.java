package com.ibm.datatools.metadata.wizards.miti.pages;

import org.eclipse.swt.layout.GridData;

/**
 * Each factory returns a new GridData, because one GridData must not be set on more than one
 * control.
 */
public class GridUtil {
  
	/**
	 * Create a GridData that fills in both directions
	 */
	public static GridData createFill(){
	  GridData gridData= new GridData();
	  gridData.horizontalAlignment= GridData.FILL;
	  gridData.grabExcessHorizontalSpace= true;
	  gridData.verticalAlignment= GridData.FILL;
	  gridData.grabExcessVerticalSpace= true;
	  return gridData;
	}  
	
	/**
	 * Create a horizontal fill GridData
	 */
	public static GridData createHorizontalFill(){
	  GridData gridData= new GridData();
	  gridData.horizontalAlignment= GridData.FILL;
	  gridData.grabExcessHorizontalSpace= true;
	  return gridData;
	}
	
	/**
	 * Create a vertical fill GridData
	 */
	public static GridData createVerticalFill(){
	  GridData gridData= new GridData();
	  gridData.verticalAlignment= GridData.FILL;
	  gridData.grabExcessVerticalSpace= true;
	  return gridData;
	}
	
	
}
