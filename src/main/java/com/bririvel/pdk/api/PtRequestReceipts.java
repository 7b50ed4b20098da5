/*
 * Starts a receipt query for one order and reports it as a "pt_getReceipt" status event carrying
 * one JSON object. call reads three string arguments (app, order and version, in that order) and
 * passes them to the PtFacade singleton with a ReceiptsStatusListener. That listener keeps the
 * calling context for its callbacks. onReady sends "pt_closeLoading", while cancel and failure
 * send nothing.
 */
package com.bririvel.pdk.api;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.putaolab.pdk.api.PtFacade;
import com.putaolab.pdk.api.PtPurchaseListener;
import com.putaolab.pdk.api.PtReceipt;

import org.json.JSONObject;

public class PtRequestReceipts implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// Fewer than three arguments, or one that cannot be read as a string, throws here. The
		// exception is logged and no request is made, and call still returns null.
		try
		{
			String app = args[0].getAsString();
			String order = args[1].getAsString();
			String version = args[2].getAsString();
			
			ReceiptsStatusListener listener = new ReceiptsStatusListener(context);
			PtFacade.getInstance().requestReceipts(app, order, version, listener);
			
		} catch (Exception e)
		{
			Log.e("PTLOG", e.getMessage() );
		}
		return null;
	}
	
	class ReceiptsStatusListener implements PtPurchaseListener<PtReceipt>
	{

		private FREContext context = null;

		public ReceiptsStatusListener(FREContext context)
		{
			this.context = context;
		}

		@Override
		public void onCancel()
		{
		}

		@Override
		public void onFailure(int errorcode, String errormsg)
		{
		}

		@Override
		public void onSuccess(PtReceipt receipt)
		{
			// Uses the same keys as each entry of the receipt-list event. If a put throws partway,
			// the object is still dispatched with only the fields set before the failure.
			JSONObject obj = new JSONObject();
			try
			{
				obj.put("productId", receipt.getProductId());
				obj.put("currency", receipt.getCurrency());
				obj.put("price", receipt.getPrice());
				obj.put("count", receipt.getCount());
				obj.put("purchaseDate", receipt.getPurchaseDate());
				obj.put("generateDate", receipt.getGenerateDate());
				obj.put("uuid", receipt.getUuid());
				obj.put("userId", receipt.getGamerId());
				obj.put("state", receipt.getStatus());
			} catch (Exception e)
			{
			}
			
			String gamerid = receipt.getGamerId();
			int mstatus = receipt.getStatus();
			Log.i("PTLOG", "getReceiptsStatus  onSuccess  gamerid:"
					+gamerid+"  mstatus:"+mstatus );	
			context.dispatchStatusEventAsync("pt_getReceipt", obj.toString());
		}

		@Override
		public void onReady() {
			Log.i("PTLOG", "getReceiptsStatus  onReady ready 2:");
			context.dispatchStatusEventAsync("pt_closeLoading", "");
		}

	}

}
