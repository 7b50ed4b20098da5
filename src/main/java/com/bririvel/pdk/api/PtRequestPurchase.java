/*
 * Backs requestPurchase. call rebuilds a product from a JSON string using the same keys the
 * product list event emits, then asks the payment facade to buy the given count. The inner
 * listener answers later on the saved context. It sends the receipt as a pt_createPurchase event,
 * and a pt_closeLoading event when purchase loading ends.
 */
package com.bririvel.pdk.api;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.putaolab.pdk.api.PtFacade;
import com.putaolab.pdk.api.PtProduct;
import com.putaolab.pdk.api.PtPurchaseListener;
import com.putaolab.pdk.api.PtReceipt;

import org.json.JSONObject;

/**
 * 请求一个产品
 * @Package com.bririvel.pdk.api
 */
public class PtRequestPurchase implements FREFunction{

	/**
	 * @see com.adobe.fre.FREFunction#call(com.adobe.fre.FREContext, com.adobe.fre.FREObject[])
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			String jsonStr = args[0].getAsString();
			// getString and getInt throw on a missing or mistyped key. So if any of the eight
			// fields is absent, the error is logged and no purchase is requested. price,
			// originPrice, percentOff and version must be integers.
			JSONObject jsonObj = new JSONObject(jsonStr);
			Log.i("PTLOG", jsonObj.toString());
			Log.i("PTLOG", jsonObj.getString("productId"));
			Log.i("PTLOG", jsonObj.getString("name"));
			PtProduct product = new PtProduct(jsonObj.getString("productId"),
								jsonObj.getString("name"),
								jsonObj.getString("description"),
								jsonObj.getString("currency"),
								jsonObj.getInt("price"),
								jsonObj.getInt("originPrice"),
								jsonObj.getInt("percentOff"),
								jsonObj.getInt("version")) ;
			
			// The second argument is the quantity, passed through unchanged.
			int count = args[1].getAsInt();
			CreateProductListener listener = new CreateProductListener(context);
			PtFacade.getInstance().requestPurchase(product, count, listener);
		} catch (Exception e) {
			Log.e("PTLOG", e.getMessage());
		}
		
		return null;
	}

    class CreateProductListener implements PtPurchaseListener<PtReceipt> {

    	private FREContext context = null;
    	
    	public CreateProductListener(FREContext context) {
			this.context = context;
		}
    	
    	 @Override
    	 public void onSuccess(PtReceipt receipt){
    		// 购买成功，返回收据
    		// 返回到AS,返回productId 	currency 	price 	count 	
    		//	purchaseDate 	generateDate 	uuid 	userId 	state
    		Log.i("PTLOG", " CreateProductListener onSuccess");
    		JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("productId", receipt.getProductId());
				jsonObj.put("currency", receipt.getCurrency());
				jsonObj.put("price", receipt.getPrice());
				jsonObj.put("count", receipt.getCount());
				jsonObj.put("purchaseDate", receipt.getPurchaseDate());
				jsonObj.put("generateDate", receipt.getGenerateDate());
				jsonObj.put("uuid", receipt.getUuid());
				// The receipt's gamer id is published under the userId key.
				jsonObj.put("userId", receipt.getGamerId());
				jsonObj.put("state", receipt.getStatus());
			} catch (Exception e) {
			}
            // Put failures are swallowed, so the event may carry a partial receipt object.
            context.dispatchStatusEventAsync("pt_createPurchase", jsonObj.toString());
        }

        /**
         * Failure and cancel send no event to the script side.
         */
        @Override
        public void onFailure(int errorCode,String message){
        	// 购买失败
        }
        
        @Override
        public void onCancel() {
        	// 玩家取消了购买产品
        }
        
		@Override
		public void onReady() {
        	// 购买loading结束
			Log.i("PTLOG", "CreateProductListener  onReady ready 2:");
			// The payload is empty; the event type alone signals the script side.
			context.dispatchStatusEventAsync("pt_closeLoading", "");
		}
    };
}
