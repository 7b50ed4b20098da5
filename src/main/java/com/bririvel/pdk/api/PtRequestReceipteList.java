/*
 * Lets the AIR side request the receipt list from the PtFacade singleton. call returns null at
 * once, and the result arrives later through GetOrderListListener. That listener keeps the calling
 * FREContext, turns each receipt into a JSON object and sends the array as a "pt_orderList" status
 * event. onReady sends "pt_closeLoading", while cancel and failure send no event.
 */
package com.bririvel.pdk.api;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.putaolab.pdk.api.PtFacade;
import com.putaolab.pdk.api.PtPurchaseListener;
import com.putaolab.pdk.api.PtReceipt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PtRequestReceipteList implements FREFunction
{

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// The listener holds this context so its later callbacks dispatch events back to the same
		// extension context.
		GetOrderListListener listener = new GetOrderListListener(context);
		PtFacade.getInstance().requestReceipteList(listener);
		return null;
	}

	
	class GetOrderListListener implements
			PtPurchaseListener<ArrayList<PtReceipt>>
	{
		private FREContext context = null;

		public GetOrderListListener(FREContext context)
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
		public void onSuccess(ArrayList<PtReceipt> receiptList)
		{
			// The array keeps the list's order. A receipt whose fields throw while being put is
			// left out of the array, but the log line below still runs for it.
			JSONArray jsArr = new JSONArray();
			for (int i = 0; i < receiptList.size(); i++)
			{
				PtReceipt receipt = receiptList.get(i);
				JSONObject obj = new JSONObject();
				try
				{
				    obj.put( "productId", receipt.getProductId() );
				    obj.put( "currency", receipt.getCurrency() );
				    obj.put( "price", receipt.getPrice() );
				    obj.put( "count", receipt.getCount() );
				    obj.put( "purchaseDate", receipt.getPurchaseDate());
				    obj.put("generateDate", receipt.getGenerateDate());
				    obj.put( "uuid", receipt.getUuid() );
				    obj.put( "userId", receipt.getGamerId() );
				    obj.put( "state", receipt.getStatus());
				    
				    jsArr.put(obj);
				} catch (Exception e)
				{
				}
				
				String gamerid = receipt.getGamerId();
				int mstatus = receipt.getStatus();
				Log.i("PTLOG", "GetOrderListListener  onSuccess gamerid:"
						+gamerid+" mstatus:"+mstatus );
			}
			
			// The JSON text goes out as the status event's level string, and "pt_orderList" is the
			// event code.
			context.dispatchStatusEventAsync("pt_orderList", jsArr.toString());
		}

		@Override
		public void onReady() {
			Log.i("PTLOG", "GetOrderListListener  onReady ready 2:");
			context.dispatchStatusEventAsync("pt_closeLoading", "");
		}
		
	}
}
