/*
 * When invoked from the AIR side, calls shutdown on the PtFacade singleton, ignoring its arguments
 * and returning null.
 */
package com.bririvel.pdk.api;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.putaolab.pdk.api.PtFacade;

public class PtShutdownFunction implements FREFunction
{

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		PtFacade.getInstance().shutdown();
		return null;
	}

}
