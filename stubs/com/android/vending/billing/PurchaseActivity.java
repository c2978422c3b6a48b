// Stand-in for the Play Store's purchase screen opened by the billing service's buy intent: answers at once, not paid unless a test marked the SKU paid.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        setResult(InAppBillingService.answer(getIntent(), result), result);
        finish();
    }
}
