/*
 * Backs requestProductList. call sends the product id string to the payment facade and returns
 * null at once. Later the inner listener turns the returned products into a JSON array and sends
 * it to the script side as a pt_productList status event. The listener keeps the context given to
 * call so it can dispatch the asynchronous result on it.
 */
package com.bririvel.pdk.api;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.putaolab.pdk.api.PtFacade;
import com.putaolab.pdk.api.PtProduct;
import com.putaolab.pdk.api.PtResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询产品列表
 * @Package com.bririvel.pdk.api
 */
public class PtRequestProductList  implements FREFunction{

	/**
	 * @see com.adobe.fre.FREFunction#call(com.adobe.fre.FREContext, com.adobe.fre.FREObject[])
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// A missing argument throws here and is only logged, so no request is sent and no
			// event ever arrives.
			String productIds = args[0].getAsString();
			GetProductListener listener = new GetProductListener(context);
			PtFacade.getInstance().requestProductList(productIds, listener);
			Log.i("PTLOG", "requestProductList,  send!");
		} catch (Exception e) {
			Log.e("PTLOG", e.getMessage());
		}
		return null;
	}

    class GetProductListener implements PtResponseListener<ArrayList<PtProduct>>{
    	private FREContext context = null;
    	
    	public GetProductListener(FREContext context) {
			this.context = context;
		}
        
    	@Override
        public void onSuccess(ArrayList<PtProduct> productList) {
    		// 获取产品列表成功，转为JSON
    		// 返回到AS,返回productId 	name 	description 	currency 	price 	originPrice 	percentOff 	version
    		JSONArray jsArr = new JSONArray();
        	JSONObject obj;
    		for(int i = 0; i < productList.size(); i++) {
   				PtProduct product = productList.get(i);
   				obj = new JSONObject();
   				// A failing put is ignored and the object is still added, so an entry may lack
   				// later keys.
   				try {
   					obj.put("productId", product.getProductId());
   					obj.put("name", product.getName());
   					obj.put("description", product.getDescription());
   					obj.put("currency", product.getCurrency());
 					obj.put("price", product.getPrice());
 					obj.put("originPrice", product.getOriginPrice());
 					obj.put("percentOff", product.getPercentOff());
 					obj.put("version", product.getVersion());
 				} catch(Exception e) {}
   				jsArr.put(obj);
    		}
    		Log.i("PTLOG", "GetProductListener Success");
    		// The payload is the array text, such as
    		// [{"productId":"p1","name":"Coin",...,"price":100,...}] for one product. An empty
    		// list yields [].
    		context.dispatchStatusEventAsync("pt_productList", jsArr.toString());
    	}

        /**
         * Failure and cancel dispatch nothing, so the script side gets no event in those cases.
         */
        @Override
        public void onFailure(int errorcode, String errormsg) {
        	// 获取产品列表失败
        }
        
        @Override
        public void onCancel() {
        	// 玩家取消了查询产品列表
        }
    };

}
