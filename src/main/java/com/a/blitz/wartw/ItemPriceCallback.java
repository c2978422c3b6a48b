/*
 * Receives the SKU price lookup from startItemPurchase; every result is logged, and on code 1 data
 * is appended to Global.Data.VIPInfo|ReSetInfo| and sent to Lua.
 */
package com.a.blitz.wartw;

import android.util.Log;

import com.aldatia.niceplaygb.SkuBillingHelper;

class ItemPriceCallback implements SkuBillingHelper.ResultCallback {
    final MyActivity activity;

    ItemPriceCallback(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String data, String msg) {
        Log.d("Unity","GetItemPrice Data = "+data+" , Message = "+msg);
        if(code == 1){
            activity.CallLua("Global.Data.VIPInfo|ReSetInfo|"+data);
        }
    }
}
