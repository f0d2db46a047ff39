/*
 * Keeps a wallet's income as an int read from JSON, defaulting to 0; the withdrawal key is read
 * but not stored.
 */
package app.wallet.service;

import org.json.JSONObject;

public class WalletAmount {
    public int income = 0;

    public WalletAmount() {
        income = 0;
    }

    public WalletAmount(JSONObject json) {
        try {
            this.income = json.getInt("income");
        } catch (Exception e) {
        }
        try {
            json.getInt("withdrawal");
        } catch (Exception e) {
        }
    }
}
