/*
 * Builds a wallet (objectId, amount, bank account) from JSON, each key in its own try, so a
 * missing or malformed one keeps the default from the field initializers. The toBuyStore,
 * createdAt and updatedAt values are read but not kept.
 */
package app.wallet.service;

import app.bank.BankAccount;
import app.net.http.DateUtils;

import java.util.Date;

import org.json.JSONObject;

public class Wallet {

    public String objectId = "";
    public WalletAmount amount = new WalletAmount();
    public BankAccount account = new BankAccount();

    public Wallet() {
        objectId = "";
        new Date();
        new Date();
    }

    public Wallet(JSONObject json) {
        this();

        try {
            this.objectId = json.getString("objectId");
        } catch (Exception e) {
        }
        try {
            json.getString("toBuyStore");
        } catch (Exception e) {
        }
        try {
            // amount and account are nested objects; if either is absent, the default WalletAmount
            // or BankAccount set at construction remains.
            this.amount = new WalletAmount(json.getJSONObject("amount"));
        } catch (Exception e) {
        }
        try {
            this.account = new BankAccount(json.getJSONObject("account"));
        } catch (Exception e) {
        }
        try {
            DateUtils.parseIsoUtc(json.getString("createdAt"));
        } catch (Exception e) {
        }
        try {
            DateUtils.parseIsoUtc(json.getString("updatedAt"));
        } catch (Exception e) {
        }
    }
}
