/*
 * Stand-in for the purchase report of an analytics service, which cannot be had here: the report
 * goes to the log.
 */
package analytics.event.purchase.report;

import android.util.Log;

public class PurchaseReporter {
    private static final PurchaseReporter INSTANCE = new PurchaseReporter();

    public static PurchaseReporter getInstance() {
        return INSTANCE;
    }

    public void reportPurchase(String amount, String orderId, String sku, String productName, String currency,
                               String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
        Log.i("PurchaseReporter", "purchase " + orderId + " " + sku + " " + productName + " " + amount + " " + currency
                + " role " + roleId + " " + roleName + " " + roleLevel + " zone " + zoneId + " " + zoneName);
    }
}
