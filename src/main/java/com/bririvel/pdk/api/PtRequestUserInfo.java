/*
 * Requests the current user's details from the PtFacade singleton and returns null at once.
 * UserInfoListener later sends the user name and uuid as a JSON "pt_getUserInfo" status event.
 * Cancel and failure are only logged, so the AIR side receives no event for them.
 */
package com.bririvel.pdk.api;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.putaolab.pdk.api.PtFacade;
import com.putaolab.pdk.api.PtResponseListener;
import com.putaolab.pdk.api.PtUser;

import org.json.JSONObject;

public class PtRequestUserInfo implements FREFunction
{

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// The initialization check only decides whether this log line is written; the request
		// below is made either way.
		if (PtFacade.getInstance().isInitialized())
		{
			Log.i("PTLOG", "pdk is Initialized!");
		}
		
		UserInfoListener listener = new UserInfoListener(context);
		PtFacade.getInstance().requestUserInfo(listener);
		
		Log.i("PTLOG", "test success!");
		
		return null;
	}
	
	class UserInfoListener implements PtResponseListener<PtUser>
	{
	
		private FREContext context = null;
		
		public UserInfoListener(FREContext context)
		{
			this.context = context;
		}
	
		@Override
		public void onCancel()
		{
			Log.i("PTLOG", " UserInfoListener Cancel Why?: ");
		}

		@Override
		public void onFailure(int errorcode, String errormsg)
		{
			Log.i("PTLOG", " UserInfoListener Failed: " + errorcode + "  info:" + errormsg);
		}

		@Override
		public void onSuccess(PtUser user)
		{
			String userName = user.getUserName();
			String uuid = user.getUuid();
			
			Log.i("PTLOG", " UserInfoListener  onSuccess  userName:" + userName +"  uuid:"+ uuid);
			// The JSON text travels as the event's level string under the "pt_getUserInfo" code.
			JSONObject jsonObj = new JSONObject();
			
			try
			{
				jsonObj.put("userName", userName);
				jsonObj.put("uuid", uuid);
			}
			catch(Exception e)
			{
				
			}
			context.dispatchStatusEventAsync("pt_getUserInfo", jsonObj.toString());
		}
		
	}

}
